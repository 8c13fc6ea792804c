// Stand-in for Minecraft's small fireball: flies straight, burns what it hits and is gone.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class SmallFireball extends Projectile {
    public static final EntityType<SmallFireball> TYPE = new EntityType<>("small_fireball", 0.3125f, 0.3125f, 0, null, (t, l) -> null);

    public SmallFireball(Level level, LivingEntity shooter, double x, double y, double z) {
        super(TYPE, level);
        m_5602_(shooter);
        m_6034_(shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_());
        m_20256_(new Vec3(x, y, z).m_82541_().m_82490_(0.1));
    }

    @Override
    protected void m_6532_(HitResult hit) {
        if (!m_9236_().f_46443_) {
            // Unlike Minecraft, fire-immune targets are set on fire too, and a block hit lights no
            // fire.
            if (hit instanceof EntityHitResult eh) {
                eh.m_82443_().m_20254_(5);
                eh.m_82443_().m_6469_(m_9236_().m_269111_().m_269425_(), 5.0f);
            }
            m_146870_();
        }
    }
}
