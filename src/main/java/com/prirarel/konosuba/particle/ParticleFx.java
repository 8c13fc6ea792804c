package com.prirarel.konosuba.particle;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/**
 * Server-side particle effect helper.
 * Sends particle packets to clients within range.
 *
 * All coords are in blocks. Velocities are the spread/direction along each axis.
 */
public final class ParticleFx {

    private ParticleFx() {}

    // ── Low-level packet senders ─────────────────────────────────────────────

    /**
     * Spawn a single magic spark particle with a specific velocity. A count of 0 makes the client
     * read the three values, times the speed of 1, as the velocity.
     */
    public static void spark(ServerLevel level, Vec3 pos, double vx, double vy, double vz) {
        level.m_8767_(ModParticles.MAGIC_SPARK.get(),
                pos.f_82479_, pos.f_82480_, pos.f_82481_,
                0, vx, vy, vz, 1.0);
    }

    /** Spawn count sparks jittered around center, each with a random velocity scaled by speed. */
    public static void sparkBurst(ServerLevel level, Vec3 center, int count, double speed) {
        // A count of zero or less spawns nothing.
        for (int i = 0; i < count; i++) {
            // Each velocity component lies in [-speed/2, speed/2), and each position is jittered
            // by up to 0.25 blocks per axis.
            double vx = (Math.random() - 0.5) * speed;
            double vy = (Math.random() - 0.5) * speed;
            double vz = (Math.random() - 0.5) * speed;
            double x  = center.f_82479_ + (Math.random() - 0.5) * 0.5;
            double y  = center.f_82480_ + (Math.random() - 0.5) * 0.5;
            double z  = center.f_82481_ + (Math.random() - 0.5) * 0.5;
            spark(level, new Vec3(x, y, z), vx, vy, vz);
        }
    }

    // ── Shape effects ─────────────────────────────────────────────────────────

    /**
     * Ring of particles at radius around center, at the center's height.
     */
    public static void ring(ServerLevel level, Vec3 center, double radius, int steps,
                            ParticleOptions particle, double speed) {
        for (int i = 0; i < steps; i++) {
            // With steps 8, a point falls every 45 degrees. With steps 0 the loop never runs, so
            // this division is never reached.
            double angle = (Math.PI * 2.0 * i) / steps;
            double x = center.f_82479_ + Math.cos(angle) * radius;
            double z = center.f_82481_ + Math.sin(angle) * radius;
            level.m_8767_(particle, x, center.f_82480_, z, 1, 0.0, 0.0, 0.0, speed);
        }
    }

    /**
     * Two rings, slightly above and below center, for denser circle visuals.
     */
    public static void doubleRing(ServerLevel level, Vec3 center, double radius, int steps,
                                   ParticleOptions particle, double speed) {
        // The two rings sit 0.1 blocks above and below center, 0.2 blocks apart.
        ring(level, center.m_82520_(0.0, 0.1, 0.0), radius, steps, particle, speed);
        ring(level, center.m_82520_(0.0, -0.1, 0.0), radius, steps, particle, speed);
    }

    /**
     * Helix column — particles spiral up from center.
     * height in blocks, turns = full spirals around the column.
     */
    public static void helix(ServerLevel level, Vec3 center, double radius, double height,
                              int turns, int stepsPerTurn, ParticleOptions particle, double speed) {
        int total = turns * stepsPerTurn;
        for (int i = 0; i < total; i++) {
            // The angle advances per stepsPerTurn while the height advances per total, so the
            // spiral wraps exactly turns times.
            double angle = (Math.PI * 2.0 * i) / stepsPerTurn;
            // The last point sits just below the top. With turns 2 and stepsPerTurn 10, total is
            // 20 and the top point is at 0.95 × height.
            double y = center.f_82480_ + ((double) i / total * height);
            double x = center.f_82479_ + Math.cos(angle) * radius;
            double z = center.f_82481_ + Math.sin(angle) * radius;
            level.m_8767_(particle, x, y, z, 1, 0.0, speed * 0.2, 0.0, 0.0);
        }
    }

    /**
     * Sphere burst — particles expand outward in all directions (sphere shell).
     * count random points on the sphere surface, each with outward velocity.
     */
    public static void burst(ServerLevel level, Vec3 center, int count, double radius,
                              ParticleOptions particle, double speed) {
        for (int i = 0; i < count; i++) {
            // Uniform random point on the sphere surface
            double theta = Math.random() * Math.PI * 2.0;
            // acos(2u - 1) makes cos(phi) uniform in [-1, 1], which spreads points evenly by area.
            // A uniform phi would bunch them at the poles.
            double phi = Math.acos(2.0 * Math.random() - 1.0);
            double x = center.f_82479_ + Math.sin(phi) * Math.cos(theta) * radius;
            double y = center.f_82480_ + Math.cos(phi) * radius;
            double z = center.f_82481_ + Math.sin(phi) * Math.sin(theta) * radius;
            // Velocity = direction outward from center (count 0 sends it as the velocity)
            double vx = (x - center.f_82479_) * speed;
            double vy = (y - center.f_82480_) * speed;
            double vz = (z - center.f_82481_) * speed;
            level.m_8767_(particle, x, y, z, 0, vx, vy, vz, 1.0);
        }
    }

    /**
     * Sphere implode — particles start at radius and rush inward to center.
     */
    public static void implode(ServerLevel level, Vec3 center, int count, double radius,
                                ParticleOptions particle, double pull) {
        for (int i = 0; i < count; i++) {
            double theta = Math.random() * Math.PI * 2.0;
            double phi = Math.acos(2.0 * Math.random() - 1.0);
            double x = center.f_82479_ + Math.sin(phi) * Math.cos(theta) * radius;
            double y = center.f_82480_ + Math.cos(phi) * radius;
            double z = center.f_82481_ + Math.sin(phi) * Math.sin(theta) * radius;
            // Each particle points back at center with magnitude radius × pull.
            double vx = (center.f_82479_ - x) * pull;
            double vy = (center.f_82480_ - y) * pull;
            double vz = (center.f_82481_ - z) * pull;
            level.m_8767_(particle, x, y, z, 0, vx, vy, vz, 1.0);
        }
    }

    /**
     * Beam — line of particles from start to end.
     * step = distance between each particle point.
     */
    public static void beam(ServerLevel level, Vec3 from, Vec3 to, double step,
                             ParticleOptions particle, int perStep, double speed) {
        Vec3 dir = to.m_82546_(from);
        double len = dir.m_82553_();
        Vec3 n = dir.m_82541_();
        // Points fall at d = 0, step, 2·step while d is below len, so the end point itself is
        // never drawn. For example, len 1 with step 0.4 gives 0, 0.4 and 0.8. step must be above
        // zero. When from equals to, len is 0 and nothing spawns.
        for (double d = 0; d < len; d += step) {
            double x = from.f_82479_ + n.f_82479_ * d;
            double y = from.f_82480_ + n.f_82480_ * d;
            double z = from.f_82481_ + n.f_82481_ * d;
            level.m_8767_(particle, x, y, z, perStep, 0.02, 0.02, 0.02, speed);
        }
    }

    /**
     * Cube — particles scattered randomly inside a cube around center.
     * half = half-width of the cube.
     */
    public static void cube(ServerLevel level, Vec3 center, double half, int count,
                            ParticleOptions particle) {
        for (int i = 0; i < count; i++) {
            // Each axis is uniform in [-half, half).
            double x = center.f_82479_ + (Math.random() * 2 - 1) * half;
            double y = center.f_82480_ + (Math.random() * 2 - 1) * half;
            double z = center.f_82481_ + (Math.random() * 2 - 1) * half;
            level.m_8767_(particle, x, y, z, 1, 0, 0, 0, 0);
        }
    }

    /**
     * Projectile trail — a beam from start to end with two particles per step.
     */
    public static void projectile(ServerLevel level, Vec3 from, Vec3 to, int steps,
                                   ParticleOptions particle, double speed) {
        // Uses a fixed 0.4-block spacing with two particles per point.
        beam(level, from, to, 0.4, particle, 2, speed);
    }

    /**
     * Column pillar — vertical line of rings stacked upward.
     */
    public static void column(ServerLevel level, Vec3 center, double radius, double height,
                               int rings, int perRing, ParticleOptions particle) {
        // The inclusive bound gives rings + 1 layers, from center height up to the full height.
        // With rings 4 and height 2, there is a layer every 0.5 blocks.
        for (int r = 0; r <= rings; r++) {
            double y = center.f_82480_ + height * r / rings;
            for (int i = 0; i < perRing; i++) {
                double angle = (Math.PI * 2.0 * i) / perRing;
                double x = center.f_82479_ + Math.cos(angle) * radius;
                double z = center.f_82481_ + Math.sin(angle) * radius;
                level.m_8767_(particle, x, y, z, 1, 0, 0, 0, 0);
            }
        }
    }
}
