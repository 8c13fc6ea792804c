/*
 * Implements the priest's five spells as static methods. Each takes the casting player and returns
 * true only when the spell fired. Every caster follows the same order: return false when the
 * level's f_46443_ flag is set, resolve a target where one is needed, spend mana through
 * ManaHelper (sending message.konosuba.no_mana on refusal), apply the gameplay effect, spawn
 * particles only on a ServerLevel, then play a sound. Bless picks its target with the private
 * findTarget ray test, while Mass Heal and Light Barrier act on every Player found in a box around
 * the caster.
 */
package com.prirarel.konosuba.classes;

import com.prirarel.konosuba.mana.ManaHelper;
import com.prirarel.konosuba.particle.ParticleFx;

import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class PriestAbilities {

    /**
     * Shared by all casts in this class. Each draw is independent, so one cast can pick the same
     * effect more than once and end up with fewer distinct effects than draws.
     */
    private static final Random RANDOM = new Random();

    // Beneficial effects granted by blessings
    private static final MobEffect[] POSITIVE_EFFECTS = {
            MobEffects.f_19596_, MobEffects.f_19598_, MobEffects.f_19600_,
            MobEffects.f_19601_, MobEffects.f_19603_, MobEffects.f_19605_,
            MobEffects.f_19606_, MobEffects.f_19607_, MobEffects.f_19608_,
            MobEffects.f_19611_, MobEffects.f_19616_, MobEffects.f_19617_,
            MobEffects.f_19618_, MobEffects.f_19621_
    };

    /**
     * Drawn from only when Bless hits a Monster; each of the ten entries is equally likely on
     * every draw.
     */
    private static final MobEffect[] NEGATIVE_EFFECTS = {
            MobEffects.f_19597_, MobEffects.f_19599_, MobEffects.f_19613_,
            MobEffects.f_19614_, MobEffects.f_19615_, MobEffects.f_19610_,
            MobEffects.f_19612_, MobEffects.f_19604_, MobEffects.f_19590_,
            MobEffects.f_19620_
    };

    // Constants
    public static final int BLESS_MANA = 40;
    public static final int SUPER_PUNCH_MANA = 60;
    public static final int MASS_HEAL_MANA = 80;
    /**
     * Passed to m_82400_ on the caster's own box from m_20191_, so the reach is a box around the
     * caster rather than a sphere.
     */
    public static final double MASS_HEAL_RANGE = 10.0;
    public static final float MASS_HEAL_AMOUNT = 15.0f;
    public static final int BARRIER_MANA = 60;
    public static final double BARRIER_RANGE = 10.0;
    /**
     * 200 ticks is 10 seconds at 20 ticks per second, matching the Light Barrier description.
     */
    public static final int BARRIER_DURATION = 200;
    public static final int SELF_BLESS_MANA = 50;

    /**
     * Self-Bless: apply 3 random positive effects to self only.
     */
    public static boolean castSelfBless(Player player) {
        Level level = player.m_9236_();
        // Returning here happens before any mana is touched, so the flagged side never spends or
        // applies anything.
        if (level.f_46443_) return false;

        // Mana is taken before any effect is applied; on refusal the caster only receives the
        // no_mana message and the method returns false.
        if (!ManaHelper.consumeMana(player, SELF_BLESS_MANA)) {
            player.m_5661_(Component.m_237115_("message.konosuba.no_mana"), true);
            return false;
        }

        // Apply 3 random positive effects to self (30 seconds each)
        for (int i = 0; i < 3; i++) {
            MobEffect effect = POSITIVE_EFFECTS[RANDOM.nextInt(POSITIVE_EFFECTS.length)];
            // 600 ticks is 30 seconds at amplifier 0; three draws from 14 entries may repeat an
            // effect.
            player.m_7292_(new MobEffectInstance(effect, 600, 0, false, true));
        }

        if (level instanceof ServerLevel sl) {
            // All three shapes and the extra particle spray are anchored 1.0 above the player's
            // position.
            Vec3 p = player.m_20182_().m_82520_(0, 1.0, 0);
            ParticleFx.helix(sl, p, 1.2, 2.5, 3, 20, ParticleTypes.f_123810_, 0.08);
            ParticleFx.ring(sl, p, 1.5, 30, ParticleTypes.f_123748_, 0.05);
            ParticleFx.burst(sl, p, 30, 1.8, ParticleTypes.f_123810_, 0.2);

            sl.m_8767_(ParticleTypes.f_123767_,
                    player.m_20185_(), player.m_20186_() + 1, player.m_20189_(),
                    40, 0.5, 1.0, 0.5, 0.2);
        }

        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0f, 1.5f);

        return true;
    }

    /**
     * Bless: apply random positive effects to the target, or negative effects if it is hostile
     */
    public static boolean castBless(Player player) {
        Level level = player.m_9236_();
        if (level.f_46443_) return false;

        // The target is found before mana is consumed, so casting at nothing costs no mana. 20.0
        // is both the search length and the distance cap inside findTarget.
        LivingEntity target = findTarget(player, 20.0);
        if (target == null) {
            player.m_5661_(Component.m_237115_("message.konosuba.no_target"), true);
            return false;
        }

        if (!ManaHelper.consumeMana(player, BLESS_MANA)) {
            player.m_5661_(Component.m_237115_("message.konosuba.no_mana"), true);
            return false;
        }

        // Any Monster subclass counts as hostile and is debuffed. Every other living entity, other
        // players included, gets buffs.
        boolean hostile = target instanceof Monster;

        if (hostile) {
            // Debuff instead
            for (int i = 0; i < 3; i++) {
                MobEffect effect = NEGATIVE_EFFECTS[RANDOM.nextInt(NEGATIVE_EFFECTS.length)];
                // Debuffs last 400 ticks (20 seconds), and hostile targets get three draws against
                // two for friendly ones.
                target.m_7292_(new MobEffectInstance(effect, 400, 0, false, true));
            }

            if (level instanceof ServerLevel sl) {
                Vec3 tp = target.m_20182_().m_82520_(0, 1.0, 0);
                ParticleFx.helix(sl, tp, 1.0, 2.2, 3, 18, ParticleTypes.f_123746_, 0.06);
                ParticleFx.ring(sl, tp, 1.2, 26, ParticleTypes.f_123745_, 0.05);
                ParticleFx.burst(sl, tp, 20, 1.5, ParticleTypes.f_123762_, 0.15);
            }
        } else {
            // Apply 2 random positive effects
            for (int i = 0; i < 2; i++) {
                MobEffect effect = POSITIVE_EFFECTS[RANDOM.nextInt(POSITIVE_EFFECTS.length)];
                target.m_7292_(new MobEffectInstance(effect, 600, 0, false, true));
            }

            if (level instanceof ServerLevel sl) {
                // Halo ring around target
                for (int i = 0; i < 40; i++) {
                    // Forty steps of PI/20 cover a full circle: i = 10 gives PI/2 and i = 39 gives
                    // 39·PI/20, so points sit 9 degrees apart on a 1.2 radius, 0.5 above the
                    // target's feet.
                    double angle = i * Math.PI / 20;
                    double r = 1.2;
                    double x = target.m_20185_() + Math.cos(angle) * r;
                    double z = target.m_20189_() + Math.sin(angle) * r;
                    sl.m_8767_(ParticleTypes.f_123748_,
                            x, target.m_20186_() + 0.5, z, 1, 0, 0.1, 0, 0);
                }
                sl.m_8767_(ParticleTypes.f_123810_,
                        target.m_20185_(), target.m_20186_() + 1, target.m_20189_(),
                        30, 0.5, 1.0, 0.5, 0.05);
            }
        }

        // Unlike the other spells, this sound plays at the target's position, not the caster's.
        level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                SoundEvents.f_144243_, SoundSource.PLAYERS, 1.0f, 1.5f);

        return true;
    }

    /**
     * Super Punch: strong melee knockback + destroy blocks
     */
    public static boolean castSuperPunch(Player player) {
        Level level = player.m_9236_();
        if (level.f_46443_) return false;

        // Mana is consumed before any block or entity is touched, and the punch then runs even if
        // nothing is in front.
        if (!ManaHelper.consumeMana(player, SUPER_PUNCH_MANA)) {
            player.m_5661_(Component.m_237115_("message.konosuba.no_mana"), true);
            return false;
        }

        Vec3 lookVec = player.m_20154_();
        Vec3 eyePos = player.m_146892_();

        // Destroy blocks in front (5 blocks deep, 3x3 area)
        Vec3 right = lookVec.m_82537_(new Vec3(0, 1, 0)).m_82541_();
        // 5 depths × 3 widths × 3 heights gives 45 candidate positions, all measured from the eye
        // position.
        for (int depth = 1; depth <= 5; depth++) {
            for (int width = -1; width <= 1; width++) {
                for (int height = -1; height <= 1; height++) {
                    Vec3 offset = lookVec.m_82490_(depth)
                            .m_82549_(right.m_82490_(width))
                            .m_82520_(0, height, 0);
                    // Example, assuming a look along +x and right along +z: depth 2, width 1,
                    // height -1 gives offset (2, -1, 1) from the eye. BlockPos.m_274446_ then
                    // turns that point into a block position.
                    BlockPos pos = BlockPos.m_274446_(eyePos.m_82549_(offset));
                    // Only positions whose state does not report m_60795_ are passed to m_46961_,
                    // with false as its second argument.
                    if (!level.m_8055_(pos).m_60795_()) {
                        level.m_46961_(pos, false);
                    }
                }
            }
        }

        // Knockback + damage nearby entities
        Vec3 center = eyePos.m_82549_(lookVec.m_82490_(3));
        AABB area = new AABB(
                center.f_82479_ - 3, center.f_82480_ - 2, center.f_82481_ - 3,
                center.f_82479_ + 3, center.f_82480_ + 2, center.f_82481_ + 3);

        for (LivingEntity entity : level.m_45976_(LivingEntity.class, area)) {
            // The caster is skipped so the punch cannot damage or launch them.
            if (entity == player) continue;
            // Every living entity in the box takes a flat 25.0f, with the damage source built from
            // the caster.
            entity.m_6469_(level.m_269111_().m_269075_(player), 25.0f);
            // The push points from the caster to the entity and is scaled to 2.5. Example: an
            // entity 4 blocks due east at the same height gets (2.5, 0, 0).
            Vec3 knockback = entity.m_20182_().m_82546_(player.m_20182_())
                    .m_82541_().m_82490_(2.5);
            // Only the horizontal parts of the push are used; vertical velocity is set to a fixed
            // 0.5, so the previous motion is replaced, not added to.
            entity.m_20334_(knockback.f_82479_, 0.5, knockback.f_82481_);
        }

        if (level instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123813_,
                    center.f_82479_, center.f_82480_, center.f_82481_,
                    40, 2.0, 1.5, 2.0, 0.1);
            sl.m_8767_(ParticleTypes.f_123797_,
                    center.f_82479_, center.f_82480_, center.f_82481_,
                    80, 3.0, 2.0, 3.0, 0.3);
            sl.m_8767_(ParticleTypes.f_123796_,
                    center.f_82479_, center.f_82480_, center.f_82481_,
                    50, 2.0, 1.0, 2.0, 0.1);
            sl.m_8767_(ParticleTypes.f_123766_,
                    center.f_82479_, center.f_82480_, center.f_82481_,
                    20, 1.5, 1.0, 1.5, 0.1);
        }

        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11913_, SoundSource.PLAYERS, 2.0f, 0.5f);

        return true;
    }

    /**
     * Mass Heal: heal all players in 10 block radius
     * Cost: 80 Mana
     */
    public static boolean castMassHeal(Player player) {
        Level level = player.m_9236_();
        if (level.f_46443_) return false;

        if (!ManaHelper.consumeMana(player, MASS_HEAL_MANA)) {
            player.m_5661_(Component.m_237115_("message.konosuba.no_mana"), true);
            return false;
        }

        // The box grows from the caster's own box, so the caster always lies inside it.
        AABB area = player.m_20191_().m_82400_(MASS_HEAL_RANGE);
        // Nothing filters the caster out, so the caster is healed too.
        List<Player> targets = level.m_45976_(Player.class, area);

        for (Player target : targets) {
            // Each listed player is healed by MASS_HEAL_AMOUNT (15.0f) through m_5634_. The same
            // list drives the particle loop, so every player shown effects is exactly a player who
            // was healed.
            target.m_5634_(MASS_HEAL_AMOUNT);
        }

        if (level instanceof ServerLevel sl) {
            for (Player target : targets) {
                Vec3 tpos = target.m_20182_().m_82520_(0, 1.0, 0);
                ParticleFx.helix(sl, tpos, 1.4, 2.8, 4, 22, ParticleTypes.f_123748_, 0.08);
                ParticleFx.ring(sl, tpos, 1.5, 30, ParticleTypes.f_123750_, 0.06);
                ParticleFx.burst(sl, target.m_20182_().m_82520_(0, 0.5, 0),
                        25, 1.8, ParticleTypes.f_123810_, 0.2);

                sl.m_8767_(ParticleTypes.f_123767_,
                        target.m_20185_(), target.m_20186_() + 1, target.m_20189_(),
                        30, 0.5, 1.0, 0.5, 0.1);
            }
        }

        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12275_, SoundSource.PLAYERS, 1.5f, 1.5f);

        return true;
    }

    /**
     * Light Barrier: create light barrier for nearby players
     * Cost: 60 Mana, Duration: 10 seconds
     */
    public static boolean castLightBarrier(Player player) {
        Level level = player.m_9236_();
        if (level.f_46443_) return false;

        if (!ManaHelper.consumeMana(player, BARRIER_MANA)) {
            player.m_5661_(Component.m_237115_("message.konosuba.no_mana"), true);
            return false;
        }

        AABB area = player.m_20191_().m_82400_(BARRIER_RANGE);
        // Like Mass Heal, the list includes the caster.
        List<Player> targets = level.m_45976_(Player.class, area);

        for (Player target : targets) {
            // Both effects use amplifier 1 (level II) for BARRIER_DURATION ticks; a player already
            // under a stronger instance is handled by the library's merge rules.
            target.m_7292_(new MobEffectInstance(MobEffects.f_19606_, BARRIER_DURATION, 1, false, true));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19617_, BARRIER_DURATION, 1, false, true));
        }

        if (level instanceof ServerLevel sl) {
            for (Player target : targets) {
                Vec3 tp = target.m_20182_().m_82520_(0, 1.0, 0);
                ParticleFx.column(sl, tp, 1.2, 2.2, 6, 18, ParticleTypes.f_123810_);
                ParticleFx.ring(sl, tp.m_82520_(0, 1.2, 0), 0.8, 16, ParticleTypes.f_123809_, 0.05);
            }
        }

        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_144243_, SoundSource.PLAYERS, 1.5f, 0.8f);

        return true;
    }

    // ---- Closest living entity roughly along the player's line of sight ----
    private static LivingEntity findTarget(Player player, double range) {
        Level level = player.m_9236_();
        Vec3 eyePos = player.m_146892_();
        Vec3 lookVec = player.m_20154_();
        Vec3 endPos = eyePos.m_82549_(lookVec.m_82490_(range));
        // The box built from eyePos and endPos only narrows the entity query; the distance and
        // angle checks below do the real filtering.
        AABB rayBox = new AABB(eyePos, endPos).m_82400_(5.0);

        LivingEntity closest = null;
        // Starting closestDist at range means an entity must be strictly nearer than range to be
        // chosen.
        double closestDist = range;

        for (LivingEntity entity : level.m_45976_(LivingEntity.class, rayBox)) {
            if (entity == player) continue;
            // Distances are measured to a point halfway up the entity's m_20206_ height, not to
            // its feet.
            Vec3 entityCenter = entity.m_20182_().m_82520_(0, entity.m_20206_() / 2, 0);
            Vec3 toEntity = entityCenter.m_82546_(eyePos);
            double distToEntity = toEntity.m_82553_();
            if (distToEntity > range) continue;
            // A dot above 0.5 keeps entities within about 60 degrees of the look direction.
            double dot = toEntity.m_82541_().m_82526_(lookVec);
            Vec3 closestPointOnRay = eyePos.m_82549_(
                    lookVec.m_82490_(toEntity.m_82526_(lookVec)));
            double distToRay = entityCenter.m_82554_(closestPointOnRay);
            // Example: two entities pass the angle and 5.0 ray tests at distances 8 and 12; 8
            // replaces 20.0 first, and 12 then fails distToEntity < closestDist, so the nearer one
            // wins in either order.
            if (dot > 0.5 && distToRay < 5.0 && distToEntity < closestDist) {
                closestDist = distToEntity;
                closest = entity;
            }
        }
        return closest;
    }
}
