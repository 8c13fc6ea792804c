/*
 * Iron-tier sword for the thief class that adds stealth strikes to melee hits and two mana-costed
 * abilities on use, chosen by a mode kept in the stack's tag. On a server-side hit, a Mob that
 * does not see the player takes an extra hit, a target counted as behind takes a flat bonus, and
 * other nearby mobs counted as behind get an effect. On use, the class and ClassItemGuard checks
 * gate the ability, then getMode picks Bleed or Shadowstep. Each ability checks its cooldown,
 * finds a target, spends mana and applies its effect, then sets the cooldown and syncs mana and
 * cooldowns to the client.
 */
package com.prirarel.konosuba.item;

import com.prirarel.konosuba.classes.ClassHelper;
import com.prirarel.konosuba.classes.ClassItemGuard;
import com.prirarel.konosuba.classes.ThiefDaggerCooldownHelper;
import com.prirarel.konosuba.mana.ManaHelper;
import com.prirarel.konosuba.network.ModNetwork;
import com.prirarel.konosuba.particle.ParticleFx;
import com.prirarel.konosuba.stealth.MobSensesHelper;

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
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class ThiefDaggerItem extends SwordItem {

    private static final String NBT_MODE = "ThiefDaggerMode";

    public static final int MODE_BLEED = 0;
    public static final int MODE_SHADOWSTEP = 1;
    public static final int TOTAL_MODES = 2;

    public static final int BLEED_MANA = 8;
    public static final double BLEED_RANGE = 3.0;
    public static final float BLEED_DAMAGE = 6.0F;
    /**
     * Durations here and below are in ticks, 20 per second, so 160 is eight seconds and 40 is two.
     */
    public static final int BLEED_WITHER_DURATION = 160;

    public static final int SHADOWSTEP_MANA = 15;
    public static final double SHADOWSTEP_RANGE = 10.0;
    public static final int SHADOWSTEP_INVIS_DURATION = 40;

    /**
     * Blocks by which the player's bounding box grows to find bystander mobs after a hit. The
     * bonus damage and the 40-tick effect go only to a struck target that isBehind accepts.
     */
    public static final double BACKSTAB_RADIUS = 3.0;
    public static final float BACKSTAB_BONUS_DAMAGE = 5.0F;
    public static final int BACKSTAB_SLOWNESS_DURATION = 40;

    public ThiefDaggerItem(Item.Properties properties) {
        super(Tiers.IRON, 2, -1.6F, properties);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // The normal hit runs first, and its result is returned unchanged whatever extra effects
        // follow. The rest runs only on the server and only for a ServerPlayer attacker.
        boolean result = super.m_7579_(stack, target, attacker);

        if (attacker.m_9236_().f_46443_) return result;
        if (!(attacker instanceof ServerPlayer player)) return result;

        Level level = player.m_9236_();

        if (target instanceof Mob targetMob) {
            // Only a Mob target can get this extra hit; a non-Mob target skips straight to the
            // behind check. If the target also counts as behind, both extra hits land on the same
            // swing.
            if (!MobSensesHelper.seesPlayer(targetMob, player)) {
                // Extra damage is sneakAttackDamage on top of the normal hit. That hit has just
                // made the target immune, so the immunity is cleared for the extra to land in full.
                target.f_19802_ = 0;
                target.m_6469_(level.m_269111_().m_269075_(player), sneakAttackDamage(stack));
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, BACKSTAB_SLOWNESS_DURATION, 1, false, true));

                if (level instanceof ServerLevel sl) {
                    // Effects are centred at mid-height: the feet position plus half the entity's
                    // height.
                    Vec3 tp = target.m_20182_().m_82520_(0, target.m_20206_() / 2.0F, 0);
                    ParticleFx.burst(sl, tp, 35, 1.5, ParticleTypes.f_123797_, 0.4);
                    ParticleFx.ring(sl, tp, 1.2, 20, ParticleTypes.f_123808_, 0.08);
                    ParticleFx.burst(sl, tp, 15, 1.8, ParticleTypes.f_123762_, 0.2);
                }
                level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                        SoundEvents.f_12313_, SoundSource.PLAYERS, 1.0F, 1.4F);
                player.m_5661_(Component.m_237115_("message.konosuba.sneak_attack_double"), true);
            }
        }

        // Unlike the block above, this applies to any LivingEntity target and does not need the
        // target to be unseen; isBehind alone decides.
        if (isBehind(target, player)) {
            target.f_19802_ = 0;
            target.m_6469_(level.m_269111_().m_269075_(player), BACKSTAB_BONUS_DAMAGE);
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, BACKSTAB_SLOWNESS_DURATION, 1, false, true));

            if (level instanceof ServerLevel sl) {
                sl.m_8767_(ParticleTypes.f_123797_,
                        target.m_20185_(), target.m_20186_() + target.m_20206_() / 2.0F, target.m_20189_(),
                        30, 0.5, 0.5, 0.5, 0.3);
            }
            level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    SoundEvents.f_12313_, SoundSource.PLAYERS, 1.0F, 1.2F);
            player.m_5661_(Component.m_237115_("message.konosuba.sneak_attack"), true);
        }

        // Box grown BACKSTAB_RADIUS in every direction. Nearby living mobs other than the target that count as
        // behind get the effect without damage, including any with a null m_5448_.
        AABB area = player.m_20191_().m_82400_(BACKSTAB_RADIUS);
        List<Mob> nearbyMobs = level.m_45976_(Mob.class, area);
        for (Mob mob : nearbyMobs) {
            // The struck target is skipped because it was handled above, and dead mobs get
            // nothing.
            if (mob == target || !mob.m_6084_()) continue;
            if (!isBehind(mob, player)) continue;

            mob.m_7292_(new MobEffectInstance(MobEffects.f_19597_, BACKSTAB_SLOWNESS_DURATION, 1, false, true));
            if (level instanceof ServerLevel sl) {
                sl.m_8767_(ParticleTypes.f_123797_,
                        mob.m_20185_(), mob.m_20186_() + mob.m_20206_() / 2.0F, mob.m_20189_(),
                        10, 0.3, 0.3, 0.3, 0.2);
            }
        }

        return result;
    }

    /**
     * A Mob with no m_5448_ counts as behind whatever way it faces. Otherwise the mob's look
     * vector is compared with the unit vector toward the player. For a mob looking along +x, a
     * player due -x gives a dot of -1 and counts as behind, while a player directly to one side
     * gives 0 and does not. Vertical offset enters the dot product too.
     */
    private boolean isBehind(LivingEntity mob, Player player) {
        if (mob instanceof Mob m && m.m_5448_() == null) {
            return true;
        }

        Vec3 mobLook = mob.m_20154_();
        Vec3 toPlayer = player.m_20182_().m_82546_(mob.m_20182_()).m_82541_();
        double dot = mobLook.m_82526_(toPlayer);

        return dot < -0.5;
    }

    /**
     * Sums two damage figures from the SwordItem superclass, so the value depends on the item and
     * its tier.
     */
    private float sneakAttackDamage(ItemStack stack) {
        return m_43299_() + m_43314_().m_6631_();
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // On the client this returns the same holder as a successful cast and does nothing else.
        // The abilities run only on the server, which is why the casts to ServerPlayer below hold.
        if (level.f_46443_) return InteractionResultHolder.m_19090_(stack);

        if (!ClassHelper.isThief(player)) {
            player.m_5661_(Component.m_237115_("message.konosuba.dagger_thief_only"), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        // A player who fails this guard is refused without any message from this method.
        if (!ClassItemGuard.canUseClassItem(player, "advanced.konosuba.assassin")) {
            return InteractionResultHolder.m_19100_(stack);
        }

        int mode = getMode(stack);

        // Any stored mode other than MODE_BLEED, including values outside 0 and 1, runs
        // Shadowstep.
        if (mode == MODE_BLEED) {
            return tryBleed((ServerPlayer) player, stack);
        } else {
            return tryShadowstep((ServerPlayer) player, stack);
        }
    }

    private InteractionResultHolder<ItemStack> tryBleed(ServerPlayer player, ItemStack stack) {
        // The checks run in the order cooldown, target, mana, so a miss or an active cooldown
        // costs no mana. The remaining ticks are shown as seconds: 30 ticks prints 1.5.
        if (ThiefDaggerCooldownHelper.isBleedOnCooldown(player)) {
            float sec = ThiefDaggerCooldownHelper.getBleed(player) / 20.0F;
            player.m_5661_(Component.m_237110_("message.konosuba.bloodletting_cooldown", String.format("%.1f", sec)), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        LivingEntity target = findTargetInSight(player, BLEED_RANGE);
        if (target == null) {
            player.m_5661_(Component.m_237115_("message.konosuba.no_target_hint"), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        if (!ManaHelper.consumeMana(player, BLEED_MANA)) {
            player.m_5661_(Component.m_237115_("message.konosuba.no_mana"), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        Level level = player.m_9236_();
        target.m_6469_(level.m_269111_().m_269075_(player), BLEED_DAMAGE);
        // Bleed deals BLEED_DAMAGE at once and adds a 160-tick effect at amplifier 0.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, BLEED_WITHER_DURATION, 0, false, true));

        if (level instanceof ServerLevel sl) {
            Vec3 tp = target.m_20182_().m_82520_(0, target.m_20206_() / 2.0F, 0);
            ParticleFx.burst(sl, tp, 30, 1.5, ParticleTypes.f_123798_, 0.25);
            ParticleFx.implode(sl, tp, 20, 2.0, ParticleTypes.f_123746_, 0.12);
        }

        level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                SoundEvents.f_12313_, SoundSource.PLAYERS, 1.0F, 1.5F);
        level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                SoundEvents.f_12557_, SoundSource.PLAYERS, 0.6F, 1.2F);

        player.m_5661_(Component.m_237115_("message.konosuba.bloodletting"), true);

        // The cooldown is set only after mana is spent and damage is dealt. Both syncs follow so
        // the client shows the new mana and cooldown.
        ThiefDaggerCooldownHelper.setBleed(player, ThiefDaggerCooldownHelper.BLEED_COOLDOWN);

        ModNetwork.syncMana(player);
        ModNetwork.syncThiefDaggerCooldowns(player);

        return InteractionResultHolder.m_19090_(stack);
    }

    private InteractionResultHolder<ItemStack> tryShadowstep(ServerPlayer player, ItemStack stack) {
        if (ThiefDaggerCooldownHelper.isShadowstepOnCooldown(player)) {
            float sec = ThiefDaggerCooldownHelper.getShadowstep(player) / 20.0F;
            player.m_5661_(Component.m_237110_("message.konosuba.shadowstep_cooldown", String.format("%.1f", sec)), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        // Unlike Bleed, the target need not be in sight: the nearest living Mob within
        // SHADOWSTEP_RANGE in any direction is chosen.
        LivingEntity target = findNearestMob(player, SHADOWSTEP_RANGE);
        if (target == null) {
            player.m_5661_(Component.m_237115_("message.konosuba.no_enemies_nearby"), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        if (!ManaHelper.consumeMana(player, SHADOWSTEP_MANA)) {
            player.m_5661_(Component.m_237115_("message.konosuba.no_mana"), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        Level level = player.m_9236_();
        // Saved before the teleport so the departure particles and sound appear where the player
        // started.
        Vec3 oldPos = player.m_20182_();

        Vec3 targetLook = target.m_20154_();
        // The point 1.5 blocks opposite the target's look vector: a target at (10, 64, 10) looking
        // along +z gives (10, 64, 8.5). The teleport uses the target's feet height rather than
        // this vector's y. The particles and the sound at the arrival point still use behindPos,
        // whose height shifts with the target's pitch.
        Vec3 behindPos = target.m_20182_().m_82546_(targetLook.m_82490_(1.5));

        player.m_6021_(behindPos.f_82479_, target.m_20186_(), behindPos.f_82481_);

        // Shadowstep gives the player a 40-tick effect with its particles hidden.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, SHADOWSTEP_INVIS_DURATION, 0, false, false));

        if (level instanceof ServerLevel sl) {
            Vec3 old = oldPos.m_82520_(0, 1.0, 0);
            Vec3 nw = behindPos.m_82520_(0, 1.0, 0);
            ParticleFx.helix(sl, old, 0.8, 2.2, 3, 18, ParticleTypes.f_123762_, 0.05);
            sl.m_8767_(ParticleTypes.f_123760_,
                    oldPos.f_82479_, oldPos.f_82480_ + 1, oldPos.f_82481_,
                    20, 0.5, 0.5, 0.5, 0.5);
            ParticleFx.burst(sl, nw, 25, 1.5, ParticleTypes.f_123796_, 0.18);
        }

        level.m_6263_(null, oldPos.f_82479_, oldPos.f_82480_, oldPos.f_82481_,
                SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0F, 1.2F);
        level.m_6263_(null, behindPos.f_82479_, behindPos.f_82480_, behindPos.f_82481_,
                SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0F, 1.5F);

        player.m_5661_(Component.m_237115_("message.konosuba.shadowstep"), true);

        ThiefDaggerCooldownHelper.setShadowstep(player, ThiefDaggerCooldownHelper.SHADOWSTEP_COOLDOWN);

        ModNetwork.syncMana(player);
        ModNetwork.syncThiefDaggerCooldowns(player);

        return InteractionResultHolder.m_19090_(stack);
    }

    public static int getMode(ItemStack stack) {
        // A stack whose tag has never held the key reads as 0, which is MODE_BLEED, because an
        // absent int reads as 0.
        return stack.m_41784_().m_128451_(NBT_MODE);
    }

    public static void cycleMode(ItemStack stack, int direction) {
        CompoundTag tag = stack.m_41784_();
        int mode = tag.m_128451_(NBT_MODE);
        // Adding TOTAL_MODES before the modulo keeps the result non-negative for a direction of -1
        // or -2. From mode 0, -1 gives (0 - 1 + 2) % 2 = 1, and from mode 1, +1 gives 0.
        mode = (mode + direction + TOTAL_MODES) % TOTAL_MODES;
        tag.m_128405_(NBT_MODE, mode);
    }

    private LivingEntity findTargetInSight(Player player, double range) {
        Level level = player.m_9236_();
        Vec3 eyePos = player.m_146892_();
        Vec3 lookVec = player.m_20154_();

        Vec3 endPos = eyePos.m_82549_(lookVec.m_82490_(range));
        // The box spans the eye-to-range segment grown by 2 blocks. Entities in it are kept only
        // if their centre is within range of the eye and the cosine to the look direction is above
        // 0.7, about 46 degrees off-axis; the nearest one wins, or null if none qualifies. A
        // centre 2 blocks ahead and 1 to the side has a cosine near 0.89 and qualifies.
        AABB rayBox = new AABB(eyePos, endPos).m_82400_(2.0);

        LivingEntity closest = null;
        // Starting at range with a strict comparison means an entity exactly at range is never
        // picked.
        double closestDist = range;

        for (LivingEntity entity : level.m_45976_(LivingEntity.class, rayBox)) {
            if (entity == player || !entity.m_6084_()) continue;

            Vec3 entityCenter = entity.m_20182_().m_82520_(0, entity.m_20206_() / 2.0F, 0);
            Vec3 toEntity = entityCenter.m_82546_(eyePos);

            double distToEntity = toEntity.m_82553_();
            if (distToEntity > range) continue;

            double dot = toEntity.m_82541_().m_82526_(lookVec);
            if (dot > 0.7 && distToEntity < closestDist) {
                closestDist = distToEntity;
                closest = entity;
            }
        }

        return closest;
    }

    private LivingEntity findNearestMob(Player player, double range) {
        Level level = player.m_9236_();
        // The grown box is a cube, so the squared-distance test against range * range drops its
        // corners. Non-Mob living entities are skipped, and a mob exactly at range is not chosen.
        AABB area = player.m_20191_().m_82400_(range);

        LivingEntity closest = null;
        double closestDist = range * range;

        for (LivingEntity entity : level.m_45976_(LivingEntity.class, area)) {
            if (entity == player || !entity.m_6084_()) continue;
            if (!(entity instanceof Mob)) continue;

            double distSqr = entity.m_20280_(player);
            if (distSqr < closestDist) {
                closestDist = distSqr;
                closest = entity;
            }
        }

        return closest;
    }
}
