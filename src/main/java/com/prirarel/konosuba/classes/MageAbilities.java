/*
 * Implements four mage spells as static methods that each take the casting player and return
 * whether the spell went off. Each method returns false on the client-side level and checks the
 * caster's mana through ManaHelper, sending a translatable message on failure. It then applies the
 * effect and finishes with particles and sounds. Mana is spent before the effect runs. Freeze
 * alone needs a target first, so a miss costs it nothing. The public constants hold each spell's
 * mana cost, cooldown and size, and other code can read them.
 */
package com.prirarel.konosuba.classes;

import com.prirarel.konosuba.entity.MageFireballEntity;
import com.prirarel.konosuba.mana.ManaHelper;
import com.prirarel.konosuba.particle.ParticleFx;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The Mage's 4 special abilities. All cast actions run server-side with particle/sound feedback.
 */
public class MageAbilities {

    // ----- Fireball -----
    public static final int FIREBALL_MANA = 30;
    /**
     * No method in this class reads the cooldown constants; they are only exposed for other code.
     */
    public static final int FIREBALL_COOLDOWN = 100;

    // ----- Freeze -----
    public static final int FREEZE_MANA = 60;
    public static final int FREEZE_COOLDOWN = 200;
    /**
     * Used both as the length of the two effects and as the delay handed to MageFreezeHandler, so
     * a mob's AI is restored when the effects run out.
     */
    public static final int FREEZE_DURATION = 400; // ~20s

    // ----- Meteor -----
    public static final int METEOR_MANA = 100;
    public static final int METEOR_COOLDOWN = 600;
    /**
     * Length in blocks of the aiming ray; if it hits nothing, the meteor lands in mid-air at this
     * distance from the eyes.
     */
    public static final double METEOR_RANGE = 30.0D;
    public static final float METEOR_DAMAGE = 40.0f;
    /**
     * Half-width of both the damage box and the fire-placing cube, so 6 spans 13 positions on each
     * horizontal axis.
     */
    public static final int METEOR_RADIUS = 6;

    // ----- Explosion Wave -----
    public static final int WAVE_MANA = 80;
    public static final int WAVE_COOLDOWN = 400;
    /**
     * The caster's bounding box is grown by this on every side to find targets, so the reach is a
     * box rather than a sphere.
     */
    public static final double WAVE_RADIUS = 8.0D;
    public static final float WAVE_DAMAGE = 20.0f;

    /** Fireball: fires a small fireball projectile along the look direction. */
    public static boolean castFireball(Player player) {
        Level level = player.m_9236_();
        // Returns false on the client-side level so the projectile and the mana change happen only
        // on the server.
        if (level.f_46443_) return false;

        // Mana is taken before anything spawns; if it cannot be paid, no fireball is launched.
        if (!ManaHelper.consumeMana(player, FIREBALL_MANA)) {
            player.m_5661_(Component.m_237115_("message.konosuba.no_mana"), true);
            return false;
        }

        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_();
        MageFireballEntity fireball = new MageFireballEntity(level, player, look.f_82479_, look.f_82480_, look.f_82481_);
        // Places the fireball half a block in front of the eyes along the look vector so it does
        // not start inside the caster.
        fireball.m_6034_(eye.f_82479_ + look.f_82479_ * 0.5, eye.f_82480_ + look.f_82480_ * 0.5, eye.f_82481_ + look.f_82481_ * 0.5);
        fireball.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, 1.2f, 1.0f);
        level.m_7967_(fireball);

        if (level instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_175834_, eye.f_82479_, eye.f_82480_, eye.f_82481_, 8, 0.2, 0.2, 0.2, 0.02);
            sl.m_8767_(ParticleTypes.f_123744_, eye.f_82479_ + look.f_82479_ * 0.4, eye.f_82480_ + look.f_82480_ * 0.4, eye.f_82481_ + look.f_82481_ * 0.4, 6, 0.1, 0.1, 0.1, 0.02);
        }
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11874_, SoundSource.PLAYERS, 1.0F, 1.0F);
        return true;
    }

    /** Freeze: freezes the entity the player is looking at (extreme slowness and jump effects, AI disabled). */
    public static boolean castFreeze(Player player) {
        Level level = player.m_9236_();
        if (level.f_46443_) return false;

        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_();
        LivingEntity target = null;
        // Only entities closer than 25 blocks can win; the 25-block box inflation alone would also
        // admit its corners, which lie farther away.
        double best = 25.0D;
        for (LivingEntity e : level.m_45976_(LivingEntity.class, player.m_20191_().m_82400_(25.0D))) {
            if (e == player) continue;
            Vec3 toEntity = e.m_20182_().m_82520_(0, e.m_20206_() / 2.0f, 0).m_82546_(eye);
            // Cosine between the look vector and the direction to the entity's mid-height; above
            // 0.85 means within about 32 degrees of the aim. Among those the nearest is kept, e.g.
            // mobs at 10 and 6 blocks both inside the cone yield the one at 6.
            double dot = toEntity.m_82541_().m_82526_(look);
            if (dot > 0.85) {
                double dist = toEntity.m_82553_();
                if (dist < best) { best = dist; target = e; }
            }
        }
        // Target is checked before mana, so aiming at nothing costs no mana.
        if (target == null) {
            player.m_5661_(Component.m_237115_("message.konosuba.no_target"), true);
            return false;
        }

        if (!ManaHelper.consumeMana(player, FREEZE_MANA)) {
            player.m_5661_(Component.m_237115_("message.konosuba.no_mana"), true);
            return false;
        }

        // Very high effect levels so the entity can neither move nor jump
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, FREEZE_DURATION, 255, false, false));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19603_, FREEZE_DURATION, 128, false, false));
        // Only Mob instances get their AI switched off and a scheduled restore; any other living
        // target, such as a player, gets just the two effects.
        if (target instanceof Mob mob) {
            mob.m_21557_(true);
            MageFreezeHandler.scheduleUnfreeze(mob, FREEZE_DURATION);
        }

        if (level instanceof ServerLevel sl) {
            // Mid-height point of the target, used as the centre of the icy effects.
            Vec3 tpos = target.m_20182_().m_82520_(0, target.m_20206_() / 2.0f, 0);
            // Icy particle burst, column and helix around the frozen target
            ParticleFx.burst(sl, tpos, 40, 1.6, ParticleTypes.f_175821_, 0.25);
            ParticleFx.column(sl, tpos, 0.8, 2.0, 8, 12, ParticleTypes.f_175821_);
            ParticleFx.helix(sl, tpos, 0.9, target.m_20206_() + 1.0, 3, 14, ParticleTypes.f_123754_, 0.05);
            sl.m_8767_(ParticleTypes.f_175821_, target.m_20185_(), target.m_20186_() + target.m_20206_() / 2.0f, target.m_20189_(),
                    30, 0.6, 1.0, 0.6, 0.05);
        }
        level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                SoundEvents.f_11983_, SoundSource.PLAYERS, 1.0F, 0.5F);
        return true;
    }

    /** Meteor: large on-screen meteor shower; explodes and burns everything around the targeted block. */
    public static boolean castMeteor(Player player) {
        Level level = player.m_9236_();
        if (level.f_46443_) return false;

        if (!ManaHelper.consumeMana(player, METEOR_MANA)) {
            player.m_5661_(Component.m_237115_("message.konosuba.no_mana"), true);
            return false;
        }

        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_();
        Vec3 targetPos = eye.m_82549_(look.m_82490_(METEOR_RANGE));
        // Ray from the eyes to METEOR_RANGE that stops at block outlines and passes through
        // fluids; the impact is the block hit point, or the ray's end when no block was hit.
        BlockHitResult hit = level.m_45547_(new ClipContext(eye, targetPos, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
        Vec3 impact = hit.m_6662_() == HitResult.Type.BLOCK ? hit.m_82450_() : targetPos;

        // Falling particles above the impact point
        if (level instanceof ServerLevel sl) {
            // 60 falling particle pairs, spread up to one block horizontally from the impact and
            // 30 to 40 blocks above it.
            for (int i = 0; i < 60; i++) {
                double x = impact.f_82479_ + (Math.random() - 0.5) * 2.0;
                double y = impact.f_82480_ + 30.0 + Math.random() * 10.0;
                double z = impact.f_82481_ + (Math.random() - 0.5) * 2.0;
                sl.m_8767_(ParticleTypes.f_123744_, x, y, z, 1, 0, -0.5, 0, 0.3);
                sl.m_8767_(ParticleTypes.f_123756_, x, y, z, 1, 0, -0.5, 0, 0.2);
            }
            // A streak of particles from above the player toward the impact
            Vec3 dir = impact.m_82546_(eye).m_82541_();
            // 30 one-block steps from the eyes toward the impact, raised 20 blocks, so the streak
            // runs overhead parallel to the aim line.
            for (double d = 0; d < 30; d += 1.0) {
                double x = eye.f_82479_ + dir.f_82479_ * d;
                double y = eye.f_82480_ + dir.f_82480_ * d + 20.0;
                double z = eye.f_82481_ + dir.f_82481_ * d;
                sl.m_8767_(ParticleTypes.f_123744_, x, y, z, 2, 0.1, 0.1, 0.1, 0.02);
            }
        }

        // Real explosion at the impact point
        level.m_254849_(null, impact.f_82479_, impact.f_82480_, impact.f_82481_, 8.0f, Level.ExplosionInteraction.TNT);
        // Extra targeted damage
        AABB area = new AABB(impact.f_82479_ - METEOR_RADIUS, impact.f_82480_ - 3, impact.f_82481_ - METEOR_RADIUS,
                impact.f_82479_ + METEOR_RADIUS, impact.f_82480_ + 3, impact.f_82481_ + METEOR_RADIUS);
        // Runs after the explosion: every living entity in a box 12 wide and 6 tall around the
        // impact takes METEOR_DAMAGE and is set burning, except the caster and anything allied to
        // it.
        for (LivingEntity e : level.m_45976_(LivingEntity.class, area)) {
            if (e == player || e.m_7307_(player)) continue;
            e.m_6469_(level.m_269111_().m_269075_(player), METEOR_DAMAGE);
            e.m_20254_(15);
        }

        // Keep the meteor on-screen: a large particle field over the impact area
        if (level instanceof ServerLevel sl) {
            Vec3 imp = impact.m_82520_(0, 0.5, 0);
            sl.m_8767_(ParticleTypes.f_123812_, impact.f_82479_, impact.f_82480_, impact.f_82481_, 3, 2.0, 1.0, 2.0, 0.0);
            ParticleFx.ring(sl, imp, 4.0, 36, ParticleTypes.f_123744_, 0.5);
            ParticleFx.ring(sl, imp, 6.0, 30, ParticleTypes.f_123745_, 0.1);
            ParticleFx.burst(sl, imp, 60, 4.0, ParticleTypes.f_123744_, 0.5);
            ParticleFx.burst(sl, imp, 40, 3.0, ParticleTypes.f_123756_, 0.3);
            ParticleFx.burst(sl, imp, 50, 5.0, ParticleTypes.f_123762_, 0.2);
            ParticleFx.burst(sl, imp, 30, 6.0, ParticleTypes.f_123796_, 0.15);
        }

        // Set fire to every air block resting on the ground around the impact
        BlockPos center = BlockPos.m_274446_(impact);
        // Scans 13 by 6 by 13 positions, from two below to three above the impact, and puts fire
        // into each air block that has a non-air block beneath it. This runs after the explosion,
        // so it works on the blocks left standing.
        for (int x = -METEOR_RADIUS; x <= METEOR_RADIUS; x++) {
            for (int y = -2; y <= 3; y++) {
                for (int z = -METEOR_RADIUS; z <= METEOR_RADIUS; z++) {
                    BlockPos pos = center.m_7918_(x, y, z);
                    if (level.m_8055_(pos).m_60795_() && !level.m_8055_(pos.m_7495_()).m_60795_()) {
                        level.m_46597_(pos, Blocks.f_50083_.m_49966_());
                    }
                }
            }
        }
        level.m_6263_(null, impact.f_82479_, impact.f_82480_, impact.f_82481_, SoundEvents.f_11913_, SoundSource.PLAYERS, 2.0F, 0.5F);
        level.m_6263_(null, impact.f_82479_, impact.f_82480_, impact.f_82481_, SoundEvents.f_12090_, SoundSource.PLAYERS, 1.0F, 0.8F);
        return true;
    }

    /** Explosion wave: damages, ignites and knocks back all non-allied entities around the player. */
    public static boolean castExplosionWave(Player player) {
        Level level = player.m_9236_();
        if (level.f_46443_) return false;

        if (!ManaHelper.consumeMana(player, WAVE_MANA)) {
            player.m_5661_(Component.m_237115_("message.konosuba.no_mana"), true);
            return false;
        }

        Vec3 center = player.m_20182_();
        AABB area = player.m_20191_().m_82400_(WAVE_RADIUS);
        // Same exclusion as the meteor: the caster and its allies are skipped.
        for (LivingEntity e : level.m_45976_(LivingEntity.class, area)) {
            if (e == player || e.m_7307_(player)) continue;
            e.m_6469_(level.m_269111_().m_269075_(player), WAVE_DAMAGE);
            e.m_20254_(5);
            // Pushes targets away from the caster: the normalized offset scaled to length 3 sets
            // horizontal speed, and vertical speed is replaced by a fixed 1.0, e.g. an entity 4
            // blocks east gets motion (3, 1, 0).
            Vec3 knockback = e.m_20182_().m_82546_(player.m_20182_()).m_82541_().m_82490_(3.0);
            e.m_20334_(knockback.f_82479_, 1.0, knockback.f_82481_);
            e.f_19864_ = true;
        }

        if (level instanceof ServerLevel sl) {
            Vec3 c = center.m_82520_(0, 0.5, 0);
            // Big expanding concentric particle rings sweeping outward
            for (int radius = 2; radius <= 10.0; radius += 2) {
                ParticleFx.ring(sl, c, radius, radius * 6, ParticleTypes.f_123744_, 0.12);
                ParticleFx.ring(sl, c.m_82520_(0, 0.4, 0), radius, radius * 5, ParticleTypes.f_123745_, 0.08);
            }
            sl.m_8767_(ParticleTypes.f_123813_, center.f_82479_, center.f_82480_ + 1.0, center.f_82481_, 25, 2.0, 1.0, 2.0, 0.1);
            ParticleFx.burst(sl, c, 40, 3.0, ParticleTypes.f_123756_, 0.3);
            ParticleFx.burst(sl, c, 30, 4.0, ParticleTypes.f_123762_, 0.2);
        }
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.5F, 1.2F);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11892_, SoundSource.PLAYERS, 1.0F, 0.8F);
        return true;
    }
}
