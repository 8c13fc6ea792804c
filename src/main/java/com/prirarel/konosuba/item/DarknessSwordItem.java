/*
 * Runs the sword's two abilities when it is used. use checks the player's class rights, reads the
 * mode stored in the stack's tag and hands off to tryTaunt or trySacrifice, while cycleMode
 * changes that stored mode. Each ability checks its cooldown first and spends mana only after
 * every other check has passed, so a refused use costs nothing. On success it applies its effects,
 * plays particles and sounds, sets its cooldown in DarknessSwordCooldownHelper and then syncs mana
 * and cooldowns through ModNetwork. findTarget supplies the single target that Sacrifice needs.
 */
package com.prirarel.konosuba.item;

import com.prirarel.konosuba.classes.ClassHelper;
import com.prirarel.konosuba.classes.ClassItemGuard;
import com.prirarel.konosuba.classes.DarknessSwordCooldownHelper;
import com.prirarel.konosuba.mana.ManaHelper;
import com.prirarel.konosuba.network.ModNetwork;
import com.prirarel.konosuba.particle.ParticleFx;

import java.util.List;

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
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Darkness's greatsword — Crusader weapon with 2 modes, used with right click:
 * Mode 0 "Taunt": nearby monsters target the wielder and glow; wielder gets Resistance I & Strength I for 8s. 10 mana.
 * Mode 1 "Sacrifice": take 4 self damage, hit the looked-at target for 20 dmg (requires more than 6 HP). 5 mana.
 */
public class DarknessSwordItem extends SwordItem {

    /**
     * Key under which the mode index is kept in the stack's tag, so the mode stays with the item;
     * getMode and cycleMode both read it.
     */
    private static final String NBT_MODE = "DarknessSwordMode";
    public static final int MODE_TAUNT = 0;
    public static final int MODE_SACRIFICE = 1;
    /**
     * Modulus for cycleMode's wrap-around. use sends any mode other than MODE_TAUNT to Sacrifice,
     * so adding a mode also needs a new branch there.
     */
    public static final int TOTAL_MODES = 2;

    // Mode 0: Taunt — AoE forced aggro + defensive buffs for Darkness
    public static final int TAUNT_MANA = 10;
    public static final double TAUNT_RADIUS = 8.0;
    /**
     * Shared by the monsters' effect and both self buffs, so changing it changes all three; 160 at
     * 20 per second gives the 8 seconds noted.
     */
    public static final int TAUNT_DURATION = 160; // 8 seconds

    // Mode 1: Sacrifice — trade HP for single-target burst
    public static final int SACRIFICE_MANA = 5;
    /**
     * Used twice in findTarget: as the length of the look ray that sizes the search box, and as
     * the largest allowed distance from the eye to an entity's centre.
     */
    public static final double SACRIFICE_RANGE = 4.0;
    public static final float SACRIFICE_SELF_DAMAGE = 4.0f;
    public static final float SACRIFICE_DAMAGE = 20.0f;
    /**
     * Compared with <=, so the player needs strictly more than this: 6.0 is refused and 6.5 is
     * allowed. The health_too_low message passes a fixed 3 that does not follow this value.
     */
    public static final float SACRIFICE_MIN_HEALTH = 6.0f; // health points — must have > 3 hearts

    public DarknessSwordItem(Item.Properties properties) {
        // Netherite tier, with 4 and -2.6 as SwordItem's attack damage and attack speed modifiers.
        super(Tiers.NETHERITE, 4, -2.6f, properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // When f_46443_ is set, the stack is returned unchanged and nothing else runs; the
        // ServerPlayer casts below are reached only when it is false.
        if (level.f_46443_) return InteractionResultHolder.m_19090_(stack);

        if (!ClassHelper.isWarrior(player)) {
            player.m_5661_(Component.m_237115_("message.konosuba.sword_warrior_only"), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        // A second gate after the warrior check; this branch fails without sending a message of
        // its own.
        if (!ClassItemGuard.canUseClassItem(player, "advanced.konosuba.crusader")) {
            return InteractionResultHolder.m_19100_(stack);
        }

        int mode = getMode(stack);
        // Only mode 0 taunts; every other stored value, including one out of range, falls through
        // to Sacrifice.
        if (mode == MODE_TAUNT) {
            return tryTaunt((ServerPlayer) player, stack);
        } else {
            return trySacrifice((ServerPlayer) player, stack);
        }
    }

    /**
     * Mode 0: Taunt — force all nearby monsters to target Darkness + Resistance I & Strength I on self.
     */
    private InteractionResultHolder<ItemStack> tryTaunt(ServerPlayer player, ItemStack stack) {
        if (DarknessSwordCooldownHelper.isTauntOnCooldown(player)) {
            // The remaining cooldown is divided by 20 and shown to one decimal, so a stored 150
            // reads as 7.5.
            float sec = DarknessSwordCooldownHelper.getTaunt(player) / 20f;
            player.m_5661_(
                    Component.m_237110_("message.konosuba.taunt_cooldown", String.format("%.1f", sec)), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        // Checked after the cooldown, so a use on cooldown never reaches the mana charge; a false
        // result stops here with the no_mana message.
        if (!ManaHelper.consumeMana(player, TAUNT_MANA)) {
            player.m_5661_(Component.m_237115_("message.konosuba.no_mana"), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        Level level = player.m_9236_();
        AABB area = player.m_20191_().m_82400_(TAUNT_RADIUS);
        List<Monster> mobs = level.m_45976_(Monster.class, area);

        // Counts every monster found, whether or not it was already targeting the player; the
        // total goes into the taunt message.
        int taunted = 0;
        for (Monster mob : mobs) {
            mob.m_6710_(player);
            mob.m_7292_(new MobEffectInstance(MobEffects.f_19619_, TAUNT_DURATION, 0, false, true));
            taunted++;

            // Particles are sent for each monster only when the level is a ServerLevel; the
            // targeting and effect above apply either way.
            if (level instanceof ServerLevel sl) {
                sl.m_8767_(ParticleTypes.f_123792_,
                        mob.m_20185_(), mob.m_20186_() + mob.m_20206_() + 0.5, mob.m_20189_(), 3, 0.3, 0.1, 0.3, 0);
            }
        }

        // Self buff: Resistance I + Strength I
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, TAUNT_DURATION, 0, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, TAUNT_DURATION, 0, false, true));

        // VFX
        if (level instanceof ServerLevel sl) {
            // All effects are centred one block above the player's position.
            Vec3 p = player.m_20182_().m_82520_(0, 1, 0);
            ParticleFx.doubleRing(sl, p, 2.5, 30, ParticleTypes.f_123746_, 0.08);
            ParticleFx.helix(sl, p, 1.8, 2.0, 3, 20, ParticleTypes.f_123745_, 0.06);
            ParticleFx.burst(sl, p.m_82520_(0, 0.5, 0), 20, 2.0, ParticleTypes.f_123792_, 0.15);
            sl.m_8767_(ParticleTypes.f_123812_, p.f_82479_, p.f_82480_ + 0.5, p.f_82481_, 1, 0, 0, 0, 0);
        }
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12363_, SoundSource.PLAYERS, 1.5f, 0.8f);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12563_, SoundSource.PLAYERS, 0.5f, 1.5f);

        player.m_5661_(Component.m_237110_("message.konosuba.taunt", taunted), true);
        // The cooldown is set only at the end of a successful taunt, so refused uses never start
        // it.
        DarknessSwordCooldownHelper.setTaunt(player, DarknessSwordCooldownHelper.TAUNT_COOLDOWN); // 20s
        // Sync runs after both mana and the cooldown have changed, so each message carries the new
        // values.
        ModNetwork.syncMana(player);
        ModNetwork.syncDarknessSwordCooldowns(player);
        return InteractionResultHolder.m_19090_(stack);
    }

    /**
     * Mode 1: Sacrifice — take 4 self damage (must have > 3 hearts), hit target for 20 dmg.
     * Requires looking at a valid target within range.
     */
    private InteractionResultHolder<ItemStack> trySacrifice(ServerPlayer player, ItemStack stack) {
        if (DarknessSwordCooldownHelper.isSacrificeOnCooldown(player)) {
            float sec = DarknessSwordCooldownHelper.getSacrifice(player) / 20f;
            player.m_5661_(
                    Component.m_237110_("message.konosuba.sacrifice_cooldown", String.format("%.1f", sec)), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        // Check min health > 3 hearts = player health must be > 6 hp
        if (player.m_21223_() <= SACRIFICE_MIN_HEALTH) {
            player.m_5661_(
                    Component.m_237110_("message.konosuba.health_too_low", 3), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        // Find target
        LivingEntity target = findTarget(player, SACRIFICE_RANGE);
        // A null target ends the use here, before any mana is spent or damage is dealt.
        if (target == null) {
            player.m_5661_(Component.m_237115_("message.konosuba.no_target_hint"), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        // Mana is charged last among the checks (after cooldown, health and target), so only a use
        // that goes through pays.
        if (!ManaHelper.consumeMana(player, SACRIFICE_MANA)) {
            player.m_5661_(Component.m_237115_("message.konosuba.no_mana"), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        // Self damage is applied before the target is hit, and the result of neither damage call
        // is checked, so the target is struck whatever happened to the player.
        Level level = player.m_9236_();

        // Self damage
        player.m_6469_(level.m_269111_().m_269425_(), SACRIFICE_SELF_DAMAGE);

        // Target damage
        target.m_6469_(level.m_269111_().m_269075_(player), SACRIFICE_DAMAGE);

        // VFX
        if (level instanceof ServerLevel sl) {
            Vec3 pp = player.m_20182_().m_82520_(0, 1, 0);
            // Target effects are centred at half the entity's height above its position.
            Vec3 tp = target.m_20182_().m_82520_(0, target.m_20206_() / 2f, 0);
            ParticleFx.implode(sl, pp, 30, 1.5, ParticleTypes.f_123798_, 0.2);
            ParticleFx.ring(sl, pp, 1.5, 20, ParticleTypes.f_123745_, 0.06);
            ParticleFx.burst(sl, tp, 45, 2.0, ParticleTypes.f_123797_, 0.35);
            ParticleFx.implode(sl, tp, 30, 2.5, ParticleTypes.f_123746_, 0.12);
            sl.m_8767_(ParticleTypes.f_123812_, tp.f_82479_, tp.f_82480_, tp.f_82481_, 1, 0, 0, 0, 0);
        }
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12557_, SoundSource.PLAYERS, 1.0f, 0.8f);
        level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                SoundEvents.f_12555_, SoundSource.PLAYERS, 1.0f, 0.5f);
        level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                SoundEvents.f_12313_, SoundSource.PLAYERS, 1.0f, 0.8f);

        player.m_5661_(Component.m_237115_("message.konosuba.sacrifice"), true);
        DarknessSwordCooldownHelper.setSacrifice(player, DarknessSwordCooldownHelper.SACRIFICE_COOLDOWN); // 8s
        ModNetwork.syncMana(player);
        ModNetwork.syncDarknessSwordCooldowns(player);
        return InteractionResultHolder.m_19090_(stack);
    }

    // ===== Mode logic =====

    public static int getMode(ItemStack stack) {
        // Returns the stored index with no range check, so any value written into the tag reaches
        // use unchanged.
        return stack.m_41784_().m_128451_(NBT_MODE);
    }

    public static void cycleMode(ItemStack stack, int direction) {
        CompoundTag tag = stack.m_41784_();
        int mode = tag.m_128451_(NBT_MODE);
        // Adding TOTAL_MODES before % keeps a step of -1 non-negative: mode 0 with direction -1
        // gives (0-1+2)%2 = 1, and mode 1 with +1 gives 0. The result stays in 0..1 only for a
        // direction no lower than -TOTAL_MODES.
        mode = (mode + direction + TOTAL_MODES) % TOTAL_MODES;
        tag.m_128405_(NBT_MODE, mode);
    }

    private LivingEntity findTarget(Player player, double range) {
        Level level = player.m_9236_();
        Vec3 eyePos = player.m_146892_();
        Vec3 lookVec = player.m_20154_();
        Vec3 endPos = eyePos.m_82549_(lookVec.m_82490_(range));
        // The box is only a coarse prefilter; the loop below applies the real distance and
        // direction tests.
        AABB rayBox = new AABB(eyePos, endPos).m_82400_(2.0);

        LivingEntity closest = null;
        // Starting at range and using a strict < means an entity at exactly range is never chosen,
        // and on equal distances the first entity listed wins.
        double closestDist = range;

        for (LivingEntity entity : level.m_45976_(LivingEntity.class, rayBox)) {
            // Skips the user itself and any entity for which m_6084_ is false.
            if (entity == player || !entity.m_6084_()) continue;
            Vec3 entityCenter = entity.m_20182_().m_82520_(0, entity.m_20206_() / 2f, 0);
            Vec3 toEntity = entityCenter.m_82546_(eyePos);
            // The distance is measured from the eye to the entity's mid-height point computed
            // above, not to its feet.
            double distToEntity = toEntity.m_82553_();
            if (distToEntity > range) continue;
            // The dot product of the direction to the entity and the look vector must exceed 0.7,
            // so entities behind the player (negative dot) or far off to the side are skipped;
            // among those that pass, the nearest wins.
            double dot = toEntity.m_82541_().m_82526_(lookVec);
            if (dot > 0.7 && distToEntity < closestDist) {
                closestDist = distToEntity;
                closest = entity;
            }
        }
        // Null when no entity passes, which trySacrifice turns into the no_target_hint message.
        return closest;
    }
}
