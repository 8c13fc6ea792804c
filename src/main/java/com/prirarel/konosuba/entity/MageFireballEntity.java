/*
 * SmallFireball subclass whose hit handler creates a radius-4 explosion at the projectile's
 * current position, with fire and BLOCK interaction, before running the inherited hit handling.
 */
package com.prirarel.konosuba.entity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Fireball with fireball-like explosion when hitting a block or entity. */
public class MageFireballEntity extends SmallFireball {
    public static final float EXPLOSION_RADIUS = 4.0f;
    public static final boolean DESTROY_BLOCKS = true;
    public static final boolean CAUSE_FIRE = true;

    public MageFireballEntity(Level level, LivingEntity shooter, double x, double y, double z) {
        super(level, shooter, x, y, z);
    }

    @Override
    protected void m_6532_(HitResult hitResult) {
        // The explosion is created only when the level's f_46443_ flag is false.
        if (!m_9236_().f_46443_) {
            Vec3 pos = m_20182_();
            // The explosion is centred on the projectile's own position, not the hit location from
            // hitResult.
            m_9236_().m_255391_(
                this,
                pos.f_82479_, pos.f_82480_, pos.f_82481_,
                EXPLOSION_RADIUS,
                CAUSE_FIRE,
                DESTROY_BLOCKS
                    ? Level.ExplosionInteraction.BLOCK
                    : Level.ExplosionInteraction.NONE
            );
        }
        // The parent handler runs after the explosion on both sides, so its own hit behaviour is
        // kept.
        super.m_6532_(hitResult);
    }
}
