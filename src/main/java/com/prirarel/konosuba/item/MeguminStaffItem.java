/*
 * Implements a charged staff: m_7203_ vets the caster, stores a target point and two flags in the
 * stack's tag, then calls m_6672_. m_5929_ receives the remaining use ticks and turns them into a
 * charge time. While level.f_46443_ is true it draws three particle rings above the stored point.
 * Once the charge reaches MAX_CHARGE_TIME with the flag false, it spends mana and runs
 * performExplosion. The tag carries state between calls, so m_5929_ does nothing until TargetX
 * exists, and clearNbt in m_5929_ or m_5551_ wipes it after each cast.
 */
package com.prirarel.konosuba.item;

import com.prirarel.konosuba.classes.ClassHelper;
import com.prirarel.konosuba.classes.ClassItemGuard;
import com.prirarel.konosuba.client.renderer.MeguminStaffRenderer;
import com.prirarel.konosuba.mana.ManaHelper;
import com.prirarel.konosuba.network.ModNetwork;
import com.prirarel.konosuba.particle.ParticleFx;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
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
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class MeguminStaffItem extends Item implements GeoItem {

    /**
     * GeckoLib cache built from this item; getAnimatableInstanceCache returns this same instance
     * every time.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Checked with hasEnough before charging but deducted with consumeMana only when the charge
     * completes, so the explosion tick checks mana a second time.
     */
    public static final int MANA_COST = 70;
    /**
     * Short cooldown set on every refused cast: wrong class, missing advancement, too little mana
     * at the start, or too little at the end of the charge.
     */
    public static final int COOLDOWN_NO_MANA = 20;
    /**
     * m_8105_ adds 10 to this, so the explosion tick comes while 10 use ticks still remain.
     */
    public static final int MAX_CHARGE_TIME = 40; // 2 seconds

    /**
     * Height of the top ring above the target; spawnBeam reuses it so its waypoints at 16, 18 and
     * 20 blocks up line up with the three rings drawn in m_5929_.
     */
    public static final double SKY_HEIGHT = 20.0;
    /**
     * Ring k (0, 1, 2) grows one particle per tick during charge ticks 13k to 13k+12, then is
     * drawn whole; since 13 is below RING_PARTICLES, a growing ring shows only indices 0 to 12
     * before switching to all 60.
     */
    public static final int RING_SPAWN_TIME = 13; // Charge ticks between each ring
    /**
     * Points per ring, so ring angles step by 2π/60, which is 6 degrees.
     */
    public static final int RING_PARTICLES = 60;
    public static final int COOLDOWN_TICKS = 600;
    public static final int DEBUFF_DURATION = 600;
    /**
     * The target is fixed when the cast starts; rings, beam and explosion all read these stored
     * coordinates, not the current look direction.
     */
    private static final String NBT_TARGET_X = "TargetX";
    private static final String NBT_TARGET_Y = "TargetY";
    private static final String NBT_TARGET_Z = "TargetZ";
    /**
     * Read at the top of m_5929_ to end the use; written false at cast start and true after the
     * explosion.
     */
    private static final String NBT_HAS_EXPLODED = "HasExploded";
    /**
     * Lets m_5551_ tell whether mana was already taken, and so whether the long cooldown applies.
     */
    private static final String NBT_MANA_SPENT = "ManaSpent";

    public MeguminStaffItem(Properties properties) {
        super(properties);
    }

    /**
     * Total use length of 50 ticks; m_5929_ subtracts the remaining ticks from it, so remaining 50
     * is charge 0 and remaining 10 is charge 40.
     */
    @Override
    public int m_8105_(ItemStack stack) {
        return MAX_CHARGE_TIME + 10;
    }

    /**
     * Only the branch with level.f_46443_ false checks the caster and writes the tag; with it true
     * the method goes straight to m_6672_ and m_19096_.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        if (!level.f_46443_) {
            // Class check: blocks non-Mages
            if (!ClassHelper.isMage(player)) {
                player.m_5661_(Component.m_237115_("message.konosuba.staff_mage_only"), true);
                player.m_36335_().m_41524_(this, COOLDOWN_NO_MANA);
                return InteractionResultHolder.m_19100_(stack);
            }
            // Blocks if the class has not been fully advanced yet
            if (!ClassItemGuard.canUseClassItem(player, "advanced.konosuba.archmage")) {
                player.m_36335_().m_41524_(this, COOLDOWN_NO_MANA);
                return InteractionResultHolder.m_19100_(stack);
            }
            if (!ManaHelper.hasEnough(player, MANA_COST)) {
                player.m_5661_(Component.m_237115_("message.konosuba.no_mana"), true);
                player.m_36335_().m_41524_(this, COOLDOWN_NO_MANA);
                return InteractionResultHolder.m_19100_(stack);
            }
            // Computed once here; later ticks never re-aim.
            Vec3 target = getTargetPos(level, player);
            CompoundTag tag = stack.m_41784_();
            tag.m_128347_(NBT_TARGET_X, target.f_82479_);
            tag.m_128347_(NBT_TARGET_Y, target.f_82480_);
            tag.m_128347_(NBT_TARGET_Z, target.f_82481_);
            // Resetting both flags keeps leftovers of an earlier cast from ending this one at once
            // or adding the long cooldown on release.
            tag.m_128379_(NBT_HAS_EXPLODED, false);
            tag.m_128379_(NBT_MANA_SPENT, false);
        }

        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5929_(Level level, LivingEntity livingEntity, ItemStack stack, int remainingUseTicks) {
        // Only players charge the staff; any other user is ignored.
        if (!(livingEntity instanceof Player player)) return;

        CompoundTag tag = stack.m_41784_();
        if (tag.m_128471_(NBT_HAS_EXPLODED)) {
            // Already exploded: ends the use
            player.m_5810_();
            return;
        }

        // With no stored target there is nothing to draw or explode, which is also how calls after
        // clearNbt end here.
        if (!tag.m_128441_(NBT_TARGET_X)) return;

        // Computes the time elapsed since the charge started
        int chargeTime = m_8105_(stack) - remainingUseTicks;
        Vec3 target = new Vec3(tag.m_128459_(NBT_TARGET_X), tag.m_128459_(NBT_TARGET_Y), tag.m_128459_(NBT_TARGET_Z));

        // Stage 1: initial spiral (charge)
        if (level.f_46443_) {
            // First ring (highest)
            if (chargeTime < RING_SPAWN_TIME) {
                // Ticks 0 to 12 add one particle each, at the ring index equal to the charge time.
                spawnSingleParticle(level, target, SKY_HEIGHT, 5.0, chargeTime);
            } else {
                spawnFullRing(level, target, SKY_HEIGHT, 5.0);
            }

            // Middle ring (appears in sequence)
            if (chargeTime >= RING_SPAWN_TIME && chargeTime < RING_SPAWN_TIME * 2) {
                int sub = chargeTime - RING_SPAWN_TIME;
                spawnSingleParticle(level, target, 18.0, 3.5, sub);
            } else if (chargeTime >= RING_SPAWN_TIME * 2) {
                spawnFullRing(level, target, 18.0, 3.5);
            }

            // Last ring (lowest)
            if (chargeTime >= RING_SPAWN_TIME * 2 && chargeTime < RING_SPAWN_TIME * 3) {
                int sub = chargeTime - (RING_SPAWN_TIME * 2);
                spawnSingleParticle(level, target, 16.0, 2.0, sub);
            } else if (chargeTime >= RING_SPAWN_TIME * 3) {
                spawnFullRing(level, target, 16.0, 2.0);
            }

            // Effects on the staff
            if (chargeTime % 4 == 0) {
                spawnStaffParticles(level, player);
            }
        }

        // Final stage: the explosion
        if (!level.f_46443_ && chargeTime >= MAX_CHARGE_TIME) {
            // If mana dropped below the cost during the charge, the cast is cancelled with the
            // short cooldown and no explosion.
            if (!ManaHelper.consumeMana(player, MANA_COST)) {
                player.m_5661_(Component.m_237115_("message.konosuba.no_mana"), true);
                player.m_36335_().m_41524_(this, COOLDOWN_NO_MANA);
                player.m_5810_(); // Stops using
                clearNbt(tag);
                return;
            }

            // Marked before the explosion so m_5551_ treats the mana as spent.
            tag.m_128379_(NBT_MANA_SPENT, true);

            performExplosion(level, player, target);

            tag.m_128379_(NBT_HAS_EXPLODED, true);
            player.m_5810_(); // Stops using
            // The item cooldown, COOLDOWN_TICKS, is 600 ticks, the same length as the effects put
            // on the caster.
            player.m_36335_().m_41524_(this, COOLDOWN_TICKS);
            // Mana was just deducted here, so the new amount is pushed to that player.
            if (player instanceof ServerPlayer sp) {
                ModNetwork.syncMana(sp);
            }
            clearNbt(tag);
        }
    }

    // =====================================================
    // STAFF PARTICLES
    // =====================================================
    private void spawnStaffParticles(Level level, Player player) {
        // The look vector gives the staff's rough position: 0.8 ahead, 0.4 to the right and 0.4
        // down from the eyes.
        Vec3 eyePos = player.m_146892_();
        Vec3 lookVec = player.m_20154_();
        // Crossing the look direction with world up gives a horizontal vector to the player's
        // right; normalising keeps the 0.4 offset in blocks.
        Vec3 rightVec = lookVec.m_82537_(new Vec3(0, 1, 0)).m_82541_();

        // Approximate position of the staff
        Vec3 staffCenter = eyePos.m_82549_(lookVec.m_82490_(0.8))
                .m_82549_(rightVec.m_82490_(0.4))
                .m_82520_(0, -0.4, 0);

        // Three particles per call, on a random circle of radius 0.25 to 0.4 around that point and
        // up to 0.2 above or below it.
        for (int i = 0; i < 3; i++) {
            double angle = Math.random() * Math.PI * 2;
            double radius = 0.25 + Math.random() * 0.15;
            double offsetX = radius * Math.cos(angle);
            double offsetZ = radius * Math.sin(angle);
            double offsetY = (Math.random() - 0.5) * 0.4;

            double x = staffCenter.f_82479_ + offsetX;
            double y = staffCenter.f_82480_ + offsetY;
            double z = staffCenter.f_82481_ + offsetZ;

            // Tangential velocity
            double tangentX = -Math.sin(angle) * 0.04;
            double tangentZ = Math.cos(angle) * 0.04;

            level.m_7106_(ParticleTypes.f_123765_, x, y, z, tangentX, 0.01, tangentZ);
        }
    }

    /**
     * Reached only from the explosion branch of m_5929_; the level.f_46443_ check repeats that
     * branch's guard.
     */
    private void performExplosion(Level level, Player player, Vec3 target) {
        if (level.f_46443_) return;

        // Beam to the target
        spawnBeam(level, player, target);

        // Strong explosion (power 30)
        float power = 30.0f;
        // Power 30 is also passed to hurtArea below, giving the damage radius 30 / 2 + 3 = 18.
        level.m_254849_(player, target.f_82479_, target.f_82480_, target.f_82481_,
                power, Level.ExplosionInteraction.NONE);

        // Massive damage to enemies
        hurtArea(level, player, target, power);

        // Fire (10 blocks)
        igniteArea(level, target, 10);

        // Particles
        if (level instanceof ServerLevel sl) {
            // Every effect below is centred 0.5 above the target.
            Vec3 t = target.m_82520_(0, 0.5, 0); // Slightly raises the center of the effects
            ParticleFx.ring(sl, t, 3, 30, ParticleTypes.f_123744_, 0.4);
            ParticleFx.ring(sl, t, 5, 34, ParticleTypes.f_123745_, 0.2);
            ParticleFx.ring(sl, t, 8, 40, ParticleTypes.f_123744_, 0.1);
            ParticleFx.burst(sl, t, 80, 5, ParticleTypes.f_123744_, 0.5);
            ParticleFx.burst(sl, t, 50, 4, ParticleTypes.f_123756_, 0.3);
            ParticleFx.burst(sl, t, 60, 6, ParticleTypes.f_123762_, 0.2);
            sl.m_8767_(ParticleTypes.f_123812_, target.f_82479_, target.f_82480_, target.f_82481_,
                    3, 2, 1, 2, 0);
        }

        // Sound
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0f, 1.0f);

        // Debuff
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, DEBUFF_DURATION, 2));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, DEBUFF_DURATION, 2));
    }

    /**
     * One point of a ring: index 15 gives angle π/2, so the particle sits at x offset 0 and z
     * offset radius; indices of 60 or more are dropped instead of wrapping.
     */
    private void spawnSingleParticle(Level level, Vec3 target, double height, double radius, int index) {
        if (index >= RING_PARTICLES) return;
        double angle = (Math.PI * 2 * index) / RING_PARTICLES;
        double cx = target.f_82479_;
        double cy = target.f_82480_ + height;
        double cz = target.f_82481_;
        double x = cx + radius * Math.cos(angle);
        double z = cz + radius * Math.sin(angle);
        level.m_7106_(ParticleTypes.f_123744_, x, cy, z, 0, 0, 0);
    }

    /**
     * Draws all 60 points at once, and m_5929_ calls it every tick for each finished ring, so
     * three finished rings cost 180 particles per tick.
     */
    private void spawnFullRing(Level level, Vec3 target, double height, double radius) {
        double cx = target.f_82479_;
        double cy = target.f_82480_ + height;
        double cz = target.f_82481_;
        for (int i = 0; i < RING_PARTICLES; i++) {
            double angle = (Math.PI * 2 * i) / RING_PARTICLES;
            double x = cx + radius * Math.cos(angle);
            double z = cz + radius * Math.sin(angle);
            level.m_7106_(ParticleTypes.f_123744_, x, cy, z, 0, 0, 0);
        }
    }

    /**
     * Traces 30 blocks from the eyes against block outlines, ignoring fluids; the hit point is the
     * target, or with no hit the point 30 blocks ahead in the air.
     */
    private Vec3 getTargetPos(Level level, Player player) {
        Vec3 eyePos = player.m_146892_();
        Vec3 lookVec = player.m_20154_();
        Vec3 targetPos = eyePos.m_82549_(lookVec.m_82490_(30));
        BlockHitResult hitResult = level.m_45547_(new ClipContext(eyePos, targetPos, ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE, player));
        return hitResult.m_6662_() == HitResult.Type.BLOCK ? hitResult.m_82450_() : targetPos;
    }

    /**
     * Runs with the time left; it always clears the tag, and if mana was spent it sets
     * COOLDOWN_TICKS unless m_41519_ is already true, so a running cooldown is not restarted.
     */
    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity livingEntity, int timeLeft) {
        if (!(livingEntity instanceof Player player)) return;
        CompoundTag tag = stack.m_41784_();
        if (tag.m_128471_(NBT_MANA_SPENT)) {
            clearNbt(tag);
            if (!player.m_36335_().m_41519_(this)) {
                player.m_36335_().m_41524_(this, COOLDOWN_TICKS);
            }
        } else {
            clearNbt(tag);
        }
    }

    /**
     * Removes every key m_7203_ writes; a new key added there must also be removed here, or it
     * stays on the stack.
     */
    private void clearNbt(CompoundTag tag) {
        tag.m_128473_(NBT_TARGET_X);
        tag.m_128473_(NBT_TARGET_Y);
        tag.m_128473_(NBT_TARGET_Z);
        tag.m_128473_(NBT_HAS_EXPLODED);
        tag.m_128473_(NBT_MANA_SPENT);
    }

    /**
     * Beam path: eyes, then 16, 18 and 20 blocks above the target, then straight down to the
     * target itself.
     */
    private void spawnBeam(Level level, Player player, Vec3 target) {
        Vec3 eyePos = player.m_146892_();
        Vec3 ringBottom = new Vec3(target.f_82479_, target.f_82480_ + SKY_HEIGHT - 4.0, target.f_82481_);
        Vec3 ringMiddle = new Vec3(target.f_82479_, target.f_82480_ + SKY_HEIGHT - 2.0, target.f_82481_);
        Vec3 ringTop    = new Vec3(target.f_82479_, target.f_82480_ + SKY_HEIGHT, target.f_82481_);
        drawLine(level, eyePos, ringBottom);
        drawLine(level, ringBottom, ringMiddle);
        drawLine(level, ringMiddle, ringTop);
        drawLine(level, ringTop, target);
    }

    /**
     * Places points every 0.25 blocks from the start, stopping before the end point, so a 10-block
     * segment gives 40 particles.
     */
    private void drawLine(Level level, Vec3 from, Vec3 to) {
        Vec3 direction = to.m_82546_(from);
        double length = direction.m_82553_();
        // Segments under 0.01 long are skipped, which also avoids normalising a near-zero vector.
        if (length < 0.01) return;
        direction = direction.m_82541_();
        double step = 0.25;
        for (double d = 0.0; d < length; d += step) {
            double x = from.f_82479_ + direction.f_82479_ * d;
            double y = from.f_82480_ + direction.f_82480_ * d;
            double z = from.f_82481_ + direction.f_82481_ * d;
            // The beam is drawn on the server, so its particles are sent to the clients
            if (level instanceof ServerLevel sl) sl.m_8767_(ParticleTypes.f_123744_, x, y, z, 1, 0, 0, 0, 0);
        }
    }

    /**
     * Scans a cube of side 2 × radius + 1 around the centre (21 × 21 × 21 = 9261 positions for
     * 10), stepping whole blocks from the unrounded centre.
     */
    private void igniteArea(Level level, Vec3 center, int radius) {
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockPos pos = BlockPos.m_274561_(
                            center.f_82479_ + x,
                            center.f_82480_ + y,
                            center.f_82481_ + z
                    );
                    BlockPos below = pos.m_7495_();
                    // Fire placed lower in this loop is no ground, or the fire would climb in columns
                    if (level.m_8055_(pos).m_60795_() && !level.m_8055_(below).m_60795_()
                            && !level.m_8055_(below).m_60713_(Blocks.f_50083_)) {
                        level.m_46597_(pos, Blocks.f_50083_.m_49966_());
                    }
                }
            }
        }
    }

    /**
     * Radius 30 / 2 + 3 = 18 blocks, compared squared (324) to avoid a square root per entity.
     */
    private void hurtArea(Level level, Player player, Vec3 center, float power) {
        float radius = power / 2 + 3;
        double rSq = radius * radius;
        // The box query takes the cube around the centre, and the squared-distance test below
        // trims it to a sphere.
        for (LivingEntity entity : level.m_45976_(LivingEntity.class, new AABB(
                center.f_82479_ - radius, center.f_82480_ - radius, center.f_82481_ - radius,
                center.f_82479_ + radius, center.f_82480_ + radius, center.f_82481_ + radius
        ))) {
            // The caster and entities for which m_7307_ is true for the caster are never hurt.
            if (entity == player || entity.m_7307_(player)) continue;
            double dSq = entity.m_20182_().m_82557_(center);
            if (dSq > rSq) continue;
            // Distance is clamped to at least 1, so anything within a block takes the full 34.
            float dist = Math.max(1, (float) Math.sqrt(dSq));
            // Linear falloff plus 4: at distance 10, 30 × (1 - 9/18) + 4 = 19; at the edge, 18,
            // about 5.7.
            float dmg = power * (1.0f - ((dist - 1) / radius)) + 4.0f;
            entity.m_6469_(level.m_269111_().m_269075_(player), Math.max(1.0f, dmg));
        }
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The renderer is created on the first getCustomRenderer call and reused afterwards.
        consumer.accept(new IClientItemExtensions() {
            private BlockEntityWithoutLevelRenderer renderer;
            @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) renderer = new MeguminStaffRenderer();
                return renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
        // One controller named "staff" with transition 0 whose handler returns CONTINUE on every
        // call.
        registrar.add(new AnimationController<>(this, "staff", 0, state -> PlayState.CONTINUE));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
