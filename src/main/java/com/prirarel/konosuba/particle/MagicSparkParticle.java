/*
 * Client-side spark particle, created through its nested Provider. The particle engine calls the
 * provider's factory method with a position and a velocity. The provider builds a spark tied to
 * the sprite set it received when it was constructed. The spark copies the spawn velocity into its
 * own motion fields, lives 20 ticks and applies the sprite set through m_108335_.
 */
package com.prirarel.konosuba.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * A short-lived spark that drifts with the speed it was spawned with.
 */
public class MagicSparkParticle extends TextureSheetParticle {

    protected MagicSparkParticle(ClientLevel level, double x, double y, double z,
                                 double dx, double dy, double dz, SpriteSet sprites) {
        super(level, x, y, z);
        // Copying the three spawn speeds into the particle's motion fields is what makes the spark
        // drift with the velocity it was spawned with.
        this.f_107215_ = dx;
        this.f_107216_ = dy;
        this.f_107217_ = dz;
        // The lifetime is fixed at 20 ticks whatever is passed at spawn.
        this.f_107225_ = 20;
        this.m_108335_(sprites);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107430_;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        /**
         * One sprite set, shared by every spark this provider creates.
         */
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double dx, double dy, double dz) {
            // The velocity arguments pass straight through, so the spawner alone decides each
            // spark's drift.
            return new MagicSparkParticle(level, x, y, z, dx, dy, dz, sprites);
        }
    }
}
