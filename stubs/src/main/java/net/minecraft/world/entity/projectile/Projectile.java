// Stand-in for Minecraft's projectile: an owner, a straight flight and a hit on a block or an entity.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void m_5602_(Entity owner) { this.owner = owner; }

    /**
     * Inaccuracy is ignored here, whereas Minecraft adds a random spread scaled by it.
     */
    public void m_6686_(double x, double y, double z, float speed, float inaccuracy) {
        m_20256_(new Vec3(x, y, z).m_82541_().m_82490_(speed));
    }

    /**
     * Empty here, whereas Minecraft's base projectile passes the hit on to its entity or block hit
     * handling.
     */
    protected void m_6532_(HitResult hit) {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 from = m_20182_(), to = from.m_82549_(m_20184_());
        HitResult hit = m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.m_6662_() != HitResult.Type.MISS) to = hit.m_82450_();
        Entity victim = null;
        double best = Double.MAX_VALUE;
        for (LivingEntity e : m_9236_().m_45976_(LivingEntity.class, m_20191_().m_82369_(to.m_82546_(from)).m_82400_(1))) {
            if (e == owner || !e.m_6084_()) continue;
            Optional<Vec3> at = e.m_20191_().m_82400_(0.3).m_82371_(from, to);
            if (at.isPresent() && at.get().m_82557_(from) < best) {
                best = at.get().m_82557_(from);
                victim = e;
                hit = new EntityHitResult(e, at.get());
            }
        }
        m_6034_(hit.m_82450_().f_82479_, hit.m_82450_().f_82480_, hit.m_82450_().f_82481_);
        if (victim != null || hit.m_6662_() != HitResult.Type.MISS) m_6532_(hit);
        if (m_20182_().f_82480_ < -64 || f_19797_ > 1200) m_146870_();
    }
}
