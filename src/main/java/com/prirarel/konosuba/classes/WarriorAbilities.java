/*
 * Server-side Warrior abilities, each a static method returning true only when the cast goes
 * through. Every cast returns false when the level's f_46443_ flag is set. Otherwise it spends
 * mana via ManaHelper.consumeMana, sending a no_mana message and returning false on failure.
 * Effects and damage come next, then particles (only when the level is a ServerLevel), then
 * sounds. Shield Bash calls findTarget before taking mana. Whirlwind passes its continuing effect
 * to WarriorWhirlwindHandler.
 */
package com.prirarel.konosuba.classes;

import com.prirarel.konosuba.mana.ManaHelper;
import com.prirarel.konosuba.particle.ParticleFx;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Implements Warrior/Swordsman class abilities:
 * Cleave: AoE attack hitting all nearby enemies (5 mana)
 * Shield Bash: Stun + knockback single target (8 mana)
 * Charge: Dash forward damaging enemies in path (10 mana)
 * Whirlwind: Spin attack, AoE continuously for 5 seconds (15 mana)
 */
public class WarriorAbilities {

    // ============ CLEAVE ============
    // Wide horizontal sweep hitting everything nearby
    public static final int CLEAVE_MANA = 5;
    /**
     * Sizes the entity search box through m_82400_ and is reused as the outer particle ring
     * radius. The inner ring uses half of it, 2.0.
     */
    public static final double CLEAVE_RADIUS = 4.0;
    public static final float CLEAVE_DAMAGE = 8.0f;

    // ============ SHIELD BASH ============
    // Slam forward — stun + knockback
    public static final int SHIELD_BASH_MANA = 8;
    public static final double SHIELD_BASH_RANGE = 4.0;
    public static final float SHIELD_BASH_DAMAGE = 6.0f;
    /**
     * Used as the length, in ticks, of both effects Shield Bash applies.
     */
    public static final int SHIELD_BASH_STUN_DURATION = 60; // 3 seconds

    // ============ CHARGE ============
    // Dash forward, damaging enemies in path
    public static final int CHARGE_MANA = 10;
    /**
     * Multiplies the look vector to give the horizontal dash velocity, and the same vector
     * stretches the hit box.
     */
    public static final double CHARGE_POWER = 3.0;
    public static final float CHARGE_DAMAGE = 12.0f;

    // ============ WHIRLWIND ============
    // 360-degree spinning slash around the player
    public static final int WHIRLWIND_MANA = 15;
    /**
     * Passed both to the two self-effects and to WarriorWhirlwindHandler.startWhirlwind.
     */
    public static final int WHIRLWIND_DURATION = 100; // 5 seconds
    /**
     * In this class it only sizes the particle helix (scaled by 0.7) and the ring.
     */
    public static final double WHIRLWIND_RADIUS = 3.5;
    public static final float WHIRLWIND_DAMAGE = 5.0f;

    /**
     * Cleave: damage and knock back all nearby enemies
     */
    public static boolean castCleave(Player player) {
        Level level = player.m_9236_();
        if (level.f_46443_) return false;

        // Mana is spent before any targets are sought, so a Cleave with nobody in range still
        // costs 5.
        if (!ManaHelper.consumeMana(player, CLEAVE_MANA)) {
            player.m_5661_(Component.m_237115_("message.konosuba.no_mana"), true);
            return false;
        }

        AABB area = player.m_20191_().m_82400_(CLEAVE_RADIUS);
        List<LivingEntity> targets = level.m_45976_(LivingEntity.class, area);

        for (LivingEntity target : targets) {
            // The search box surrounds the caster, so the caster is in the list and must be
            // skipped.
            if (target == player) continue;

            // The damage source is built from the player, so the hit counts as theirs.
            target.m_6469_(level.m_269111_().m_269075_(player), CLEAVE_DAMAGE);

            // Horizontal knockback (spin knockback)
            Vec3 knockback = target.m_20182_().m_82546_(player.m_20182_()).m_82541_().m_82490_(1.5);
            // Only the x and z parts of the 1.5-scaled direction are kept, and y is forced to 0.3.
            // Example: a target 3 blocks due east gets velocity (1.5, 0.3, 0) whatever the height
            // difference.
            target.m_20334_(knockback.f_82479_, 0.3, knockback.f_82481_);
            target.f_19864_ = true;
        }

        if (level instanceof ServerLevel serverLevel) {
            Vec3 center = player.m_20182_().m_82520_(0, 1, 0);

            // Wide horizontal slash rings around the player
            ParticleFx.doubleRing(serverLevel, center, CLEAVE_RADIUS,
                    40, ParticleTypes.f_123766_, 0.10);
            // A second, smaller ring with fewer points (26) fills the space inside the outer one.
            ParticleFx.doubleRing(serverLevel, center, CLEAVE_RADIUS * 0.5,
                    26, ParticleTypes.f_123797_, 0.08);

            // Burst of hit particles from the center
            ParticleFx.burst(serverLevel, center, 20, 1.5,
                    ParticleTypes.f_123808_, 0.20);
        }

        // Sounds play at the caster's feet position.
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12317_, SoundSource.PLAYERS, 1.2f, 1.0f);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12316_, SoundSource.PLAYERS, 0.8f, 0.9f);
        return true;
    }

    /**
     * Shield Bash: slam the targeted enemy — stun + knockback
     */
    public static boolean castShieldBash(Player player) {
        Level level = player.m_9236_();
        if (level.f_46443_) return false;

        // Looking for a target first means a miss costs no mana.
        LivingEntity target = findTarget(player, SHIELD_BASH_RANGE);
        if (target == null) {
            player.m_5661_(Component.m_237115_("message.konosuba.no_target"), true);
            return false;
        }

        if (!ManaHelper.consumeMana(player, SHIELD_BASH_MANA)) {
            player.m_5661_(Component.m_237115_("message.konosuba.no_mana"), true);
            return false;
        }

        // Shield slam damage
        target.m_6469_(level.m_269111_().m_269075_(player), SHIELD_BASH_DAMAGE);

        // Stun (slowness + weakness)
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, SHIELD_BASH_STUN_DURATION, 4, false, true));
        // Both effects last SHIELD_BASH_STUN_DURATION ticks, with amplifiers 4 and 2.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, SHIELD_BASH_STUN_DURATION, 2, false, true));

        // Strong knockback away from the player
        Vec3 knockback = target.m_20182_().m_82546_(player.m_20182_()).m_82541_().m_82490_(2.0);
        // Stronger than Cleave: direction scaled by 2.0, with a fixed vertical push of 0.4.
        target.m_20334_(knockback.f_82479_, 0.4, knockback.f_82481_);
        target.f_19864_ = true;

        if (level instanceof ServerLevel serverLevel) {
            Vec3 targetCenter = target.m_20182_().m_82520_(0, 1, 0);

            // Shield slam ring at impact point
            ParticleFx.ring(serverLevel, targetCenter, 1.5,
                    20, ParticleTypes.f_123796_, 0.06);
            ParticleFx.burst(serverLevel, targetCenter, 25, 1.2,
                    ParticleTypes.f_123797_, 0.30);
            ParticleFx.burst(serverLevel, targetCenter, 15, 1.6,
                    ParticleTypes.f_123808_, 0.20);
        }

        // Unlike the other abilities, these sounds play at the target's position.
        level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                SoundEvents.f_12346_, SoundSource.PLAYERS, 1.2f, 0.8f);
        level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                SoundEvents.f_11668_, SoundSource.PLAYERS, 0.6f, 1.5f);
        return true;
    }

    /**
     * Charge: Dash forward and damage enemies in path
     */
    public static boolean castCharge(Player player) {
        Level level = player.m_9236_();
        if (level.f_46443_) return false;

        if (!ManaHelper.consumeMana(player, CHARGE_MANA)) {
            player.m_5661_(Component.m_237115_("message.konosuba.no_mana"), true);
            return false;
        }

        // Dash in the direction the player is looking
        Vec3 lookVec = player.m_20154_();
        Vec3 chargeVec = lookVec.m_82490_(CHARGE_POWER);
        // Vertical velocity is fixed at 0.2, so only the horizontal part of the look counts.
        // Example: looking flat north, (0,0,-1), gives (0, 0.2, -3). Looking straight down barely
        // moves the player.
        player.m_20334_(chargeVec.f_82479_, 0.2, chargeVec.f_82481_);
        player.f_19864_ = true;

        // Hit enemies in the charge path
        AABB pathBox = player.m_20191_()
                .m_82369_(chargeVec)
                .m_82400_(1.0);
        // Targets are collected once, in the same call that sets the velocity. Hits depend on
        // where entities stand at cast time, not on where the dash carries the player.
        List<LivingEntity> targets = level.m_45976_(LivingEntity.class, pathBox);

        for (LivingEntity target : targets) {
            if (target == player) continue;
            // Charge only deals damage; hit entities get no knockback.
            target.m_6469_(level.m_269111_().m_269075_(player), CHARGE_DAMAGE);
        }

        if (level instanceof ServerLevel serverLevel) {
            Vec3 feetPos = player.m_20182_().m_82520_(0, 0.6, 0);
            Vec3 look = player.m_20154_();

            // Dash trail — particles spread out behind the player along the path
            for (int i = 0; i < 30; i++) {
                // The offset runs from 0 down to -8.7 along the look direction, 0.3 per step, so
                // the trail trails behind the player. For example, i = 10 puts a particle 3 blocks
                // back. Height is random within 0.6 above feetPos.
                double back = -i * 0.3;
                double px = feetPos.f_82479_ + look.f_82479_ * back + (Math.random() - 0.5) * 0.6;
                double py = feetPos.f_82480_ + Math.random() * 0.6;
                double pz = feetPos.f_82481_ + look.f_82481_ * back + (Math.random() - 0.5) * 0.6;
                serverLevel.m_8767_(ParticleTypes.f_123796_,
                        px, py, pz,
                        1, 0, 0.03, 0,
                        0.10);
            }

            // Forward blade beam showing the attack path
            ParticleFx.beam(serverLevel, feetPos, feetPos.m_82549_(look.m_82490_(3.0)),
                    0.3, ParticleTypes.f_123797_, 1, 0.12);

            // Impact explosion at feet
            serverLevel.m_8767_(ParticleTypes.f_123813_,
                    feetPos.f_82479_, feetPos.f_82480_, feetPos.f_82481_,
                    3, 0.5, 0.2, 0.5, 0.05);
        }

        // Sounds play at the caster's position after the velocity change.
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12363_, SoundSource.PLAYERS, 1.2f, 1.5f);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11893_, SoundSource.PLAYERS, 0.8f, 1.2f);
        return true;
    }

    /**
     * Whirlwind: Continuous spinning slash for 5 seconds
     */
    public static boolean castWhirlwind(Player player) {
        Level level = player.m_9236_();
        if (level.f_46443_) return false;

        if (!ManaHelper.consumeMana(player, WHIRLWIND_MANA)) {
            player.m_5661_(Component.m_237115_("message.konosuba.no_mana"), true);
            return false;
        }

        // Player gets resistance + speed during whirlwind
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, WHIRLWIND_DURATION, 0, false, false));
        // Both self-effects run WHIRLWIND_DURATION ticks at amplifier 0.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, WHIRLWIND_DURATION, 0, false, false));

        // Start tick-based whirlwind effect
        if (player instanceof ServerPlayer serverPlayer) {
            // If the player is not a ServerPlayer, no repeating whirlwind starts, but the mana is
            // spent and the self-effects and particles still happen.
            WarriorWhirlwindHandler.startWhirlwind(serverPlayer, WHIRLWIND_DURATION);
        }

        if (level instanceof ServerLevel serverLevel) {
            // The one-time particles are centred 1 block above the player's position.
            Vec3 center = player.m_20182_().m_82520_(0, 1, 0);

            // Spinning helix of slashes around the player
            ParticleFx.helix(serverLevel, center, WHIRLWIND_RADIUS * 0.7,
                    2.0, 4, 24, ParticleTypes.f_123766_, 0.05);

            // Horizontal ring sweeps
            ParticleFx.doubleRing(serverLevel, center, WHIRLWIND_RADIUS,
                    40, ParticleTypes.f_123766_, 0.06);

            // Burst from center
            ParticleFx.burst(serverLevel, center, 30, 2.5,
                    ParticleTypes.f_123744_, 0.20);

            // Initial explosion
            serverLevel.m_8767_(ParticleTypes.f_123812_,
                    center.f_82479_, center.f_82480_ + 0.5, center.f_82481_, 1, 0, 0, 0, 0);
        }

        // Sounds play at the caster's position, the first at volume 1.8 and pitch 0.5.
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12317_, SoundSource.PLAYERS, 1.8f, 0.5f);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12563_, SoundSource.PLAYERS, 0.4f, 2.0f);
        return true;
    }

    /**
     * Finds the nearest living entity within range whose centre lies inside a cone around the look
     * direction. Returns null when none qualifies.
     */
    private static LivingEntity findTarget(Player player, double range) {
        Level level = player.m_9236_();
        Vec3 eyePos = player.m_146892_();
        Vec3 lookVec = player.m_20154_();
        Vec3 endPos = eyePos.m_82549_(lookVec.m_82490_(range));

        // The box spans from the eye to the end point, grown by 2.0, as a rough first filter. The
        // real checks on distance and angle follow in the loop.
        AABB rayBox = new AABB(eyePos, endPos).m_82400_(2.0);
        LivingEntity closest = null;
        // Starting at range with a strict < later means an entity exactly at range is never
        // chosen.
        double closestDist = range;

        for (LivingEntity entity : level.m_45976_(LivingEntity.class, rayBox)) {
            if (entity == player) continue;

            // Aims at the entity's vertical midpoint: its position plus half of m_20206_.
            Vec3 entityCenter = entity.m_20182_().m_82520_(0, entity.m_20206_() / 2, 0);
            Vec3 toEntity = entityCenter.m_82546_(eyePos);
            double distToEntity = toEntity.m_82553_();

            // Box corners reach past the range, so the true eye-to-centre distance is checked
            // again.
            if (distToEntity > range) continue;

            // Both vectors are unit length, so the dot product is the cosine of the angle between
            // them. Above 0.7 means within about 45.6° of the look direction. An entity straight
            // to the side (dot 0) is rejected even when it is adjacent.
            double dot = toEntity.m_82541_().m_82526_(lookVec);
            if (dot > 0.7 && distToEntity < closestDist) {
                closestDist = distToEntity;
                closest = entity;
            }
        }

        // Null reaches castShieldBash, which reports no_target.
        return closest;
    }
}
