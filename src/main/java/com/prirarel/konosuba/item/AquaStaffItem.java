/*
 * Implements a staff item that casts one of five abilities per use, chosen by an integer mode
 * stored in the stack's tag and changed by cycleMode. A use passes through gates in a fixed order:
 * the class check, the class-item guard, a per-mode cooldown, mana, and for two modes a target
 * check. Only then is mana spent, the cast method for the mode run, and the cooldown written.
 * Cooldowns live in the player's persistent data under a key per mode; tickCooldowns counts them
 * down and getClientCooldown reads them. Mana and cooldowns are pushed to the client after every
 * successful cast.
 */
package com.prirarel.konosuba.item;

import com.prirarel.konosuba.classes.ClassHelper;
import com.prirarel.konosuba.classes.ClassItemGuard;
import com.prirarel.konosuba.mana.ManaHelper;
import com.prirarel.konosuba.network.ModNetwork;
import com.prirarel.konosuba.particle.ParticleFx;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Aqua's staff.
 *
 * WORKS ONLY FOR THE "Archpriest" CLASS (advanced.konosuba.archpriest).
 *
 * Right click — uses the ability of the current mode.
 *
 * Modes:
 *   0 — Heal (10 HP, range 15) — 30 mana, cd 3s
 *   1 — Heal self (8 HP) — 50 mana, cd 10s
 *   2 — Create water (places water) — 20 mana, cd 3s
 *   3 — Cleanse (RemoveEffects) — 20 mana, cd 3s
 *   4 — Holy strike (20 damage to undead, 12 to others) — 10 mana, cd 6s
 *
 * All abilities have a mana cost. Without mana — does nothing.
 * Without Archpriest — blocked.
 */
public class AquaStaffItem extends Item {

    /**
     * Tag key for the selected mode; cycleMode, getMode and the use handler all read or write it
     * on the stack's own tag.
     */
    private static final String NBT_MODE = "Mode";

    // Cooldowns in ticks
    public static final int COOLDOWN_HEAL = 60;          // 3 sec
    public static final int COOLDOWN_SELF_HEAL = 200;    // 10 sec
    public static final int COOLDOWN_CREATE_WATER = 60;  // 3 sec
    public static final int COOLDOWN_CLEANSE = 60;       // 3 sec
    public static final int COOLDOWN_HOLY_STRIKE = 120;  // 6 sec
    /**
     * Applied as an item cooldown on failed class or mana checks, separate from the per-mode
     * counters kept in persistent data.
     */
    public static final int NO_MANA_COOLDOWN = 20;       // 1 sec after no mana

    // Mana costs
    public static final int MANA_HEAL = 30;
    public static final int MANA_SELF_HEAL = 50;
    public static final int MANA_CREATE_WATER = 20;
    public static final int MANA_CLEANSE = 20;
    public static final int MANA_HOLY_STRIKE = 10;

    // Constants
    public static final int HEAL_AMOUNT = 10;
    public static final int SELF_HEAL_AMOUNT = 8;
    /**
     * Used both as the holy strike's search radius for the pre-check and as the length and largest
     * accepted distance of the cone search in castHolyStrike.
     */
    public static final double HOLY_STRIKE_RANGE = 25.0;
    public static final float HOLY_STRIKE_DAMAGE = 12.0f;
    public static final float HOLY_STRIKE_UNDEAD_DAMAGE = 20.0f;

    /**
     * Mode ids double as the suffix of the persistent-data cooldown key, so "KonosubaAquaCD_3"
     * holds the cleanse cooldown.
     */
    public static final int MODE_HEAL = 0;
    public static final int MODE_SELF_HEAL = 1;
    public static final int MODE_CREATE_WATER = 2;
    public static final int MODE_CLEANSE = 3;
    public static final int MODE_HOLY_STRIKE = 4;
    /**
     * Bounds the wrap in cycleMode and the loop in tickCooldowns; a new mode must stay below this
     * count to be ticked.
     */
    public static final int TOTAL_MODES = 5;

    public AquaStaffItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // The mode and its cost are read before the side check, so both sides compute them, but
        // only the branch below acts on them.
        ItemStack stack = player.m_21120_(hand);
        int mode = stack.m_41784_().m_128451_(NBT_MODE);
        int manaCost = getManaCostForMode(mode);

        // All gating, mana spending and casting happen inside this branch; outside it the method
        // only runs the final two lines.
        if (!level.f_46443_) {
            // Check priest class requirement
            if (!ClassHelper.isPriest(player)) {
                player.m_5661_(Component.m_237115_("message.konosuba.staff_priest_only"), true);
                // Blocks the item for NO_MANA_COOLDOWN ticks so repeated clicks by a non-priest do
                // not re-run the checks every tick.
                player.m_36335_().m_41524_(this, NO_MANA_COOLDOWN);
                return InteractionResultHolder.m_19100_(stack);
            }

            // Double-check via advanced class items guard
            if (!ClassItemGuard.canUseClassItem(player, "advanced.konosuba.archpriest")) {
                // No message is sent here; any feedback for this failure must come from the guard
                // itself.
                player.m_36335_().m_41524_(this, NO_MANA_COOLDOWN);
                return InteractionResultHolder.m_19100_(stack);
            }

            // Check ability cooldown
            int currentCd = player.getPersistentData().m_128451_("KonosubaAquaCD_" + mode);
            // A cooldown failure sends a message but sets no item cooldown, unlike the class and
            // mana failures.
            if (currentCd > 0) {
                player.m_5661_(Component.m_237115_("message.konosuba.ability_cooldown"), true);
                return InteractionResultHolder.m_19100_(stack);
            }

            // Check mana
            if (!ManaHelper.hasEnough(player, manaCost)) {
                player.m_5661_(Component.m_237115_("message.konosuba.no_mana"), true);
                player.m_36335_().m_41524_(this, NO_MANA_COOLDOWN);
                return InteractionResultHolder.m_19100_(stack);
            }

            // Check target for heal mode
            if (mode == MODE_HEAL) {
                // Repeats the filter castHeal applies, so a failed target search returns here with
                // no mana spent and no cooldown set.
                LivingEntity healTarget = findTarget(level, player, 15);
                if (healTarget == null || healTarget == player || healTarget instanceof Monster || !healTarget.m_6084_()) {
                    player.m_5661_(Component.m_237115_("message.konosuba.no_target"), true);
                    // NO cooldown — target check happens before effect fires
                    return InteractionResultHolder.m_19100_(stack);
                }
            }

            // Check holy strike target
            if (mode == MODE_HOLY_STRIKE) {
                // This pre-check only needs some living entity other than the player inside the
                // radius box; castHolyStrike then chooses its victim separately by direction.
                LivingEntity strikeTarget = findTargetAny(level, player, HOLY_STRIKE_RANGE);
                if (strikeTarget == null) {
                    player.m_5661_(Component.m_237115_("message.konosuba.no_target"), true);
                    return InteractionResultHolder.m_19100_(stack);
                }
            }

            // Consume mana
            ManaHelper.consumeMana(player, manaCost);

            // Cast based on mode
            switch (mode) {
                // Mana is already taken before this switch; an unknown mode runs no case but still
                // gets a cooldown from the default branch below.
                case MODE_HEAL -> castHeal(level, player);
                case MODE_SELF_HEAL -> castSelfHeal(level, player);
                case MODE_CREATE_WATER -> castCreateWater(level, player);
                case MODE_CLEANSE -> castCleanse(level, player);
                case MODE_HOLY_STRIKE -> castHolyStrike(level, player);
            }

            // Set cooldown
            player.getPersistentData().m_128405_("KonosubaAquaCD_" + mode, getCooldownForMode(mode));
            // Only a server player can be synced; the cooldown written just above is what
            // syncAquaCooldowns has to send.
            if (player instanceof ServerPlayer sp) {
                ModNetwork.syncMana(sp);
                ModNetwork.syncAquaCooldowns(sp);
            }
        }

        // Every path that gets this far ends with this hand call and the success result, while
        // each early return above uses the other result kind.
        player.m_6674_(hand);
        return InteractionResultHolder.m_19090_(stack);
    }

    /**
     * Unknown modes fall back to the heal cooldown, 60 ticks.
     */
    public static int getCooldownForMode(int mode) {
        return switch (mode) {
            case MODE_HEAL -> COOLDOWN_HEAL;
            case MODE_SELF_HEAL -> COOLDOWN_SELF_HEAL;
            case MODE_CREATE_WATER -> COOLDOWN_CREATE_WATER;
            case MODE_CLEANSE -> COOLDOWN_CLEANSE;
            case MODE_HOLY_STRIKE -> COOLDOWN_HOLY_STRIKE;
            default -> COOLDOWN_HEAL;
        };
    }

    /**
     * Unknown modes cost 0, so ManaHelper.hasEnough is asked about zero mana for them.
     */
    public static int getManaCostForMode(int mode) {
        return switch (mode) {
            case MODE_HEAL -> MANA_HEAL;
            case MODE_SELF_HEAL -> MANA_SELF_HEAL;
            case MODE_CREATE_WATER -> MANA_CREATE_WATER;
            case MODE_CLEANSE -> MANA_CLEANSE;
            case MODE_HOLY_STRIKE -> MANA_HOLY_STRIKE;
            default -> 0;
        };
    }

    public static void cycleMode(ItemStack stack, int direction) {
        CompoundTag tag = stack.m_41784_();
        int mode = tag.m_128451_(NBT_MODE);
        // Adding TOTAL_MODES keeps a one-step backwards move non-negative: mode 0 with direction
        // -1 gives (0 - 1 + 5) % 5 = 4, and mode 4 with +1 gives 10 % 5 = 0.
        mode = (mode + direction + TOTAL_MODES) % TOTAL_MODES;
        tag.m_128405_(NBT_MODE, mode);
    }

    public static int getMode(ItemStack stack) {
        return stack.m_41784_().m_128451_(NBT_MODE);
    }

    /**
     * Decrement all ability cooldowns by 1 tick.
     */
    public static void tickCooldowns(Player player) {
        // Each call lowers every counter above zero by one, so a heal cooldown of 60 clears after
        // 60 calls; the caller must call it once per tick for the values to be ticks.
        for (int i = 0; i < TOTAL_MODES; i++) {
            String key = "KonosubaAquaCD_" + i;
            int cd = player.getPersistentData().m_128451_(key);
            // Counters stop at 0, so calls made while a mode is not cooling down leave its key
            // unchanged.
            if (cd > 0) {
                player.getPersistentData().m_128405_(key, cd - 1);
            }
        }
    }

    /**
     * Get current cooldown for a mode (for client display).
     */
    public static int getClientCooldown(Player player, int mode) {
        // Reads the same key the use handler writes, so this gives the client's view only once
        // syncAquaCooldowns has copied it across.
        return player.getPersistentData().m_128451_("KonosubaAquaCD_" + mode);
    }

    // ==================== ABILITIES ====================

    private void castHeal(Level level, Player player) {
        // Searches again with the same radius and filter as the pre-check, so within the same call
        // it normally finds the same nearest target.
        LivingEntity target = findTarget(level, player, 15);
        if (target != null && target != player && !(target instanceof Monster) && target.m_6084_()) {
            target.m_5634_(HEAL_AMOUNT);

            level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0f, 1.5f);

            if (level instanceof ServerLevel sl) {
                // Effects are centred one block above the target's position.
                Vec3 p = target.m_20182_().m_82520_(0, 1.0, 0);
                ParticleFx.helix(sl, p, 0.8, 2.0, 3, 14, ParticleTypes.f_123750_, 0.06);
                ParticleFx.ring(sl, p, 1.2, 18, ParticleTypes.f_123748_, 0.05);
            }
        } else {
            // No valid target → no cast
            return;
        }
    }

    private void castSelfHeal(Level level, Player player) {
        player.m_5634_(SELF_HEAL_AMOUNT);

        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0f, 1.2f);

        if (level instanceof ServerLevel sl) {
            Vec3 p = player.m_20182_().m_82520_(0, 1.0, 0);
            ParticleFx.ring(sl, p, 1.4, 22, ParticleTypes.f_123750_, 0.05);
            ParticleFx.helix(sl, p, 1.0, 2.2, 3, 16, ParticleTypes.f_123810_, 0.06);
        }
    }

    private void castCreateWater(Level level, Player player) {
        Vec3 eyePos = player.m_146892_();
        Vec3 lookVec = player.m_20154_();
        // The ray runs 10 blocks along the look direction and ignores fluids, so it hits the first
        // block outline in that range.
        Vec3 targetPos = eyePos.m_82549_(lookVec.m_82490_(10));

        BlockHitResult hit = level.m_45547_(new ClipContext(eyePos, targetPos,
                ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));

        if (hit.m_6662_() == HitResult.Type.BLOCK) {
            // The new block goes into the neighbouring position on the side that was hit, not into
            // the hit block itself.
            BlockPos pos = hit.m_82425_().m_121945_(hit.m_82434_());
            // Only that position passing this state check gets the block; the sound and particles
            // below play even when nothing was placed.
            if (level.m_8055_(pos).m_60795_()) {
                level.m_46597_(pos, Blocks.f_49990_.m_49966_());
            }

            // Sound and particles are inside the block-hit branch, so looking at nothing within 10
            // blocks spends mana and cooldown with no effect.
            level.m_5594_(null, pos, SoundEvents.f_11778_, SoundSource.PLAYERS, 1.0f, 1.0f);

            if (level instanceof ServerLevel sl) {
                sl.m_8767_(ParticleTypes.f_123769_,
                        pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                        30, 0.5, 0.5, 0.5, 0.2);
            }
        }
    }

    private void castCleanse(Level level, Player player) {
        // findTarget skips Monster instances and the player, so the nearest such entity within 10
        // blocks is cleansed, or the player if none is found.
        LivingEntity target = findTarget(level, player, 10);
        if (target == null) target = player;

        target.m_21219_();

        level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                SoundEvents.f_144243_, SoundSource.PLAYERS, 1.0f, 1.5f);

        if (level instanceof ServerLevel sl) {
            Vec3 p = target.m_20182_().m_82520_(0, 1.0, 0);
            ParticleFx.burst(sl, p, 25, 1.6, ParticleTypes.f_123810_, 0.25);
            ParticleFx.helix(sl, p, 1.0, 2.5, 3, 18, ParticleTypes.f_123809_, 0.06);
        }
    }

    private void castHolyStrike(Level level, Player player) {
        Vec3 eyePos = player.m_146892_();
        Vec3 lookVec = player.m_20154_();
        // endPos is only used as the beam end when no entity is picked.
        Vec3 endPos = eyePos.m_82549_(lookVec.m_82490_(HOLY_STRIKE_RANGE));

        LivingEntity target = null;
        // Starting at the range means only entities closer than 25 blocks to the eyes can replace
        // the null target.
        double closestDist = HOLY_STRIKE_RANGE;

        // Candidates come from the player's box combined with the look vector scaled to the range
        // and a margin of 3; the cone test below makes the final choice.
        AABB searchBox = player.m_20191_()
                .m_82369_(lookVec.m_82490_(HOLY_STRIKE_RANGE))
                .m_82400_(3.0);

        List<LivingEntity> entities = level.m_45976_(LivingEntity.class, searchBox);
        for (LivingEntity entity : entities) {
            if (entity == player) continue;
            // The direction is measured to the entity's mid-height, so tall and short entities are
            // aimed at their centres.
            Vec3 toEntity = entity.m_20182_().m_82520_(0, entity.m_20206_() / 2.0f, 0).m_82546_(eyePos);
            double dot = toEntity.m_82541_().m_82526_(lookVec);
            // A dot product above 0.7 against the look vector keeps entities within roughly 45.6
            // degrees of where the player looks, and the nearest of those wins.
            if (dot > 0.7) {
                double dist = toEntity.m_82553_();
                if (dist < closestDist) {
                    closestDist = dist;
                    target = entity;
                }
            }
        }

        if (level instanceof ServerLevel sl) {
            // The beam is drawn whether or not a target was found, ending at the target's position
            // or at the full-range point.
            drawHolyBeam(sl, eyePos, target != null ? target.m_20182_() : endPos);
        }

        if (target != null) {
            boolean isUndead = target.m_6336_() == MobType.f_21641_;
            // Picks 20 damage for the matched mob type and 12 otherwise; only the matched type
            // also gets the 200-tick effect at amplifier 1.
            float damage = isUndead ? HOLY_STRIKE_UNDEAD_DAMAGE : HOLY_STRIKE_DAMAGE;

            target.m_6469_(level.m_269111_().m_269075_(player), damage);

            if (isUndead) {
                target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 200, 1));
            }

            level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    SoundEvents.f_12089_, SoundSource.PLAYERS, 1.0f, 1.5f);

            if (level instanceof ServerLevel sl) {
                Vec3 tp = target.m_20182_().m_82520_(0, 1.0, 0);
                ParticleFx.burst(sl, tp, 30, 1.8, ParticleTypes.f_123810_, 0.3);
                ParticleFx.ring(sl, tp, 1.4, 20, ParticleTypes.f_123808_, 0.06);
            }
        } else {
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_144243_, SoundSource.PLAYERS, 1.0f, 2.0f);
        }
    }

    private LivingEntity findTarget(Level level, Player player, double radius) {
        // The search box is the player's box grown by radius, so corners reach farther than
        // radius; the nearest match by distance wins.
        AABB area = player.m_20191_().m_82400_(radius);
        List<LivingEntity> entities = level.m_45976_(LivingEntity.class, area);
        LivingEntity closest = null;
        double closestDist = Double.MAX_VALUE;

        for (LivingEntity entity : entities) {
            // Skips the player and entities failing this check, then below skips Monster
            // instances, which is what makes this the friendly-target search.
            if (entity == player || !entity.m_6084_()) continue;
            // Heal target must be a non-hostile creature (not monster)
            if (entity instanceof Monster) continue;
            double dist = entity.m_20280_(player);
            if (dist < closestDist) {
                closestDist = dist;
                closest = entity;
            }
        }
        return closest;
    }

    private LivingEntity findTargetAny(Level level, Player player, double radius) {
        AABB area = player.m_20191_().m_82400_(radius);
        List<LivingEntity> entities = level.m_45976_(LivingEntity.class, area);
        LivingEntity closest = null;
        double closestDist = Double.MAX_VALUE;

        for (LivingEntity entity : entities) {
            // Same search as findTarget without the Monster filter, so hostile mobs can be
            // returned for the holy strike pre-check.
            if (entity == player || !entity.m_6084_()) continue;
            double dist = entity.m_20280_(player);
            if (dist < closestDist) {
                closestDist = dist;
                closest = entity;
            }
        }
        return closest;
    }

    private void drawHolyBeam(ServerLevel level, Vec3 from, Vec3 to) {
        Vec3 direction = to.m_82546_(from);
        double length = direction.m_82553_();
        // Returns early on near-zero length, as normalizing such a vector would give no usable
        // direction.
        if (length < 0.01) return;
        direction = direction.m_82541_();

        // One particle every 0.3 blocks from the start point, excluding the end: a 6-block beam
        // draws 20 particles, at d = 0, 0.3, up to 5.7.
        double step = 0.3;
        for (double d = 0; d < length; d += step) {
            double x = from.f_82479_ + direction.f_82479_ * d;
            double y = from.f_82480_ + direction.f_82480_ * d;
            double z = from.f_82481_ + direction.f_82481_ * d;
            level.m_8767_(ParticleTypes.f_123810_,
                    x, y, z, 1, 0, 0, 0, 0);
        }
    }
}
