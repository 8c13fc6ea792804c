/*
 * Implements the thief's four spells as static methods on the casting player, each returning true
 * only when it fired. They share the priest's order of steps: stop when the level's f_46443_ flag
 * is set, find a target where needed, consume mana or send message.konosuba.no_mana, apply the
 * effect, show particles on a ServerLevel, then play a sound. Steal uses a private findTarget with
 * a 3.0 tolerance and spawns an item rolled by getRandomLoot, which reads the shared RANDOM.
 */
package com.prirarel.konosuba.classes;

import com.prirarel.konosuba.mana.ManaHelper;
import com.prirarel.konosuba.particle.ParticleFx;

import java.util.Random;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class ThiefAbilities {

    private static final Random RANDOM = new Random();

    // Constants
    public static final int STEAL_MANA = 20;
    public static final double STEAL_RANGE = 5.0;
    public static final int DASH_MANA = 30;
    public static final double DASH_POWER = 2.5;
    public static final int INVIS_MANA = 50;
    /**
     * 100 ticks is 5 seconds; SMOKE_DURATION's 60 ticks is 3 seconds.
     */
    public static final int INVIS_DURATION = 100;
    public static final int SMOKE_MANA = 40;
    public static final int SMOKE_DURATION = 60;

    /**
     * Steal: attempt to "steal" random items from nearby entity
     * Actually gives the player random loot-like items
     */
    public static boolean castSteal(Player player) {
        Level level = player.m_9236_();
        if (level.f_46443_) return false;

        // The target must be found before mana is spent, so a miss costs nothing; STEAL_RANGE caps
        // the search at 5.0.
        LivingEntity target = findTarget(player, STEAL_RANGE);
        if (target == null) {
            player.m_5661_(Component.m_237115_("message.konosuba.no_target"), true);
            return false;
        }

        if (!ManaHelper.consumeMana(player, STEAL_MANA)) {
            player.m_5661_(Component.m_237115_("message.konosuba.no_mana"), true);
            return false;
        }

        // Give random loot based on weighted roll
        ItemStack loot = getRandomLoot();
        // The target itself is never changed. A fresh stack is dropped as an ItemEntity 1 block
        // above the caster and added to the level by m_7967_.
        ItemEntity itemEntity = new ItemEntity(level,
                player.m_20185_(), player.m_20186_() + 1, player.m_20189_(), loot);
        level.m_7967_(itemEntity);

        if (level instanceof ServerLevel sl) {
            Vec3 tp = target.m_20182_().m_82520_(0, target.m_20206_() / 2, 0);
            ParticleFx.burst(sl, tp, 25, 1.2, ParticleTypes.f_123797_, 0.3);
            ParticleFx.ring(sl, tp, 1.0, 16, ParticleTypes.f_123808_, 0.05);
        }

        level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                SoundEvents.f_12019_, SoundSource.PLAYERS, 1.0f, 1.5f);

        return true;
    }

    private static ItemStack getRandomLoot() {
        // roll is 0–99, so the tiers are 60% common (0–59), 30% uncommon (60–89), 8% rare (90–97)
        // and 2% super rare (98–99). For example, a roll of 95 takes the rare branch.
        int roll = RANDOM.nextInt(100);
        if (roll < 60) {
            // Common loot
            return switch (RANDOM.nextInt(3)) {
                // Each common item is a third of the tier, 20% overall, in a stack of 1 or 2.
                case 0 -> new ItemStack(Items.f_42583_, 1 + RANDOM.nextInt(2));
                case 1 -> new ItemStack(Items.f_42401_, 1 + RANDOM.nextInt(2));
                default -> new ItemStack(Items.f_42500_, 1 + RANDOM.nextInt(2));
            };
        } else if (roll < 90) {
            // Uncommon loot
            return switch (RANDOM.nextInt(4)) {
                case 0 -> new ItemStack(Items.f_42406_, 1 + RANDOM.nextInt(2));
                // 1 + nextInt(4) gives 1 to 4 items, the widest count range of any tier; the
                // default case gives 1 to 3.
                case 1 -> new ItemStack(Items.f_42412_, 1 + RANDOM.nextInt(4));
                case 2 -> new ItemStack(Items.f_42454_, 1 + RANDOM.nextInt(2));
                default -> new ItemStack(Items.f_42749_, 1 + RANDOM.nextInt(3));
            };
        } else if (roll < 98) {
            // Rare loot
            return switch (RANDOM.nextInt(2)) {
                case 0 -> new ItemStack(Items.f_42587_, 1 + RANDOM.nextInt(3));
                // In the rare tier, each branch is half of the 8%. Only the first branch varies
                // its count, giving 1 to 3.
                default -> new ItemStack(Items.f_42616_, 1);
            };
        } else {
            // Super Rare
            return new ItemStack(Items.f_42415_, 1);
        }
    }

    /**
     * Dash: fast dash forward
     * Cost: 30 Mana
     */
    public static boolean castDash(Player player) {
        Level level = player.m_9236_();
        if (level.f_46443_) return false;

        if (!ManaHelper.consumeMana(player, DASH_MANA)) {
            player.m_5661_(Component.m_237115_("message.konosuba.no_mana"), true);
            return false;
        }

        Vec3 lookVec = player.m_20154_();
        // Example: a look of (0.6, -0.8, 0) scaled by 2.5 gives (1.5, -2.0, 0).
        Vec3 dashVec = lookVec.m_82490_(DASH_POWER);

        // Only the horizontal parts of the scaled look are kept, and vertical speed is fixed at
        // 0.3. The example above becomes (1.5, 0.3, 0), so looking steeply down shortens the dash.
        player.m_20334_(dashVec.f_82479_, 0.3, dashVec.f_82481_);
        player.f_19864_ = true;

        if (level instanceof ServerLevel sl) {
            Vec3 p = player.m_20182_().m_82520_(0, 1.0, 0);
            Vec3 dir = player.m_20154_();
            for (int i = 0; i < 14; i++) {
                // Particles step back 0.4 per index, from 0 to 5.2 behind the player along dir,
                // with up to ±0.25 sideways jitter and 0 to 0.5 upward.
                double back = -i * 0.4;
                double x = p.f_82479_ + dir.f_82479_ * back + (Math.random() - 0.5) * 0.5;
                double y = p.f_82480_ + Math.random() * 0.5;
                double z = p.f_82481_ + dir.f_82481_ * back + (Math.random() - 0.5) * 0.5;
                sl.m_8767_(ParticleTypes.f_123796_, x, y, z, 1, 0, 0.02, 0, 0.08);
            }
            ParticleFx.column(sl, p, 0.5, 1.5, 4, 10, ParticleTypes.f_123796_);
        }

        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11893_, SoundSource.PLAYERS, 1.0f, 1.5f);

        return true;
    }

    /**
     * Invisibility: full invisibility for a duration
     * Cost: 50 Mana
     */
    public static boolean castInvisibility(Player player) {
        Level level = player.m_9236_();
        if (level.f_46443_) return false;

        if (!ManaHelper.consumeMana(player, INVIS_MANA)) {
            player.m_5661_(Component.m_237115_("message.konosuba.no_mana"), true);
            return false;
        }

        // Both effects last INVIS_DURATION ticks; the speed-style second effect uses amplifier 1,
        // and both pass false, false, true for their flags.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, INVIS_DURATION, 0, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, INVIS_DURATION, 1, false, false, true));

        if (level instanceof ServerLevel sl) {
            Vec3 p = player.m_20182_().m_82520_(0, 1.0, 0);
            ParticleFx.helix(sl, p, 0.8, 2.2, 3, 18, ParticleTypes.f_123762_, 0.05);
            ParticleFx.burst(sl, p, 20, 1.5, ParticleTypes.f_123755_, 0.15);
        }

        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0f, 1.5f);

        return true;
    }

    /**
     * Smoke: create a smoke screen around the player
     * Cost: 40 Mana
     */
    public static boolean castSmoke(Player player) {
        Level level = player.m_9236_();
        if (level.f_46443_) return false;

        if (!ManaHelper.consumeMana(player, SMOKE_MANA)) {
            player.m_5661_(Component.m_237115_("message.konosuba.no_mana"), true);
            return false;
        }

        // Give the player speed + resistance
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, SMOKE_DURATION, 2, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, SMOKE_DURATION, 1, false, false, true));

        if (level instanceof ServerLevel sl) {
            Vec3 p = player.m_20182_().m_82520_(0, 0.5, 0);
            ParticleFx.ring(sl, p, 1.5, 20, ParticleTypes.f_123755_, 0.05);
            ParticleFx.ring(sl, p.m_82520_(0, 0.6, 0), 2.5, 24, ParticleTypes.f_123777_, 0.04);
            ParticleFx.burst(sl, p.m_82520_(0, 0.5, 0), 40, 2.5, ParticleTypes.f_123762_, 0.2);
        }

        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11937_, SoundSource.PLAYERS, 1.0f, 0.8f);

        return true;
    }

    // ---- Closest living entity roughly along the player's line of sight ----
    private static LivingEntity findTarget(Player player, double range) {
        Level level = player.m_9236_();
        Vec3 eyePos = player.m_146892_();
        Vec3 lookVec = player.m_20154_();
        Vec3 endPos = eyePos.m_82549_(lookVec.m_82490_(range));
        // This box is inflated by 3.0 instead of the priest's 5.0, matching the tighter distToRay
        // limit below.
        AABB rayBox = new AABB(eyePos, endPos).m_82400_(3.0);

        LivingEntity closest = null;
        // Ties at exactly STEAL_RANGE are rejected because the check below is strictly less than.
        double closestDist = range;

        for (LivingEntity entity : level.m_45976_(LivingEntity.class, rayBox)) {
            if (entity == player) continue;
            Vec3 entityCenter = entity.m_20182_().m_82520_(0, entity.m_20206_() / 2, 0);
            Vec3 toEntity = entityCenter.m_82546_(eyePos);
            double distToEntity = toEntity.m_82553_();
            if (distToEntity > range) continue;
            // dot above 0.5 keeps entities within about 60 degrees of where the player looks.
            double dot = toEntity.m_82541_().m_82526_(lookVec);
            Vec3 closestPointOnRay = eyePos.m_82549_(
                    lookVec.m_82490_(toEntity.m_82526_(lookVec)));
            double distToRay = entityCenter.m_82554_(closestPointOnRay);
            // Example: at range 5.0, an entity 4 away and 2 off the ray is accepted, but one 2
            // away and 3.5 off the ray fails the 3.0 limit even though it is nearer.
            if (dot > 0.5 && distToRay < 3.0 && distToEntity < closestDist) {
                closestDist = distToEntity;
                closest = entity;
            }
        }
        return closest;
    }
}
