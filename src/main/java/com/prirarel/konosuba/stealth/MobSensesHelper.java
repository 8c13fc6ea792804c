package com.prirarel.konosuba.stealth;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Core detection check: can this mob see / smell this player?
 *
 * Line-of-sight via vanilla raycasting (eye position → eye position).
 * Light/darkness from world light level.
 * Invisibility reduces vision range.
 * Sneaking reduces smell range.
 */
public final class MobSensesHelper {

    private static final double MIN_VISION_LIGHT = 0.15;
    private static final double INVIS_VISION_FACTOR = 0.35;
    private static final double SNEAK_SMELL_FACTOR = 0.5;

    private MobSensesHelper() {}

    /**
     * True if mob can detect the player by any sense (vision / smell).
     */
    public static boolean canSensePlayer(Mob mob, Player player) {
        // The client side never detects; only the server decides.
        if (mob.m_9236_().f_46443_) return false;

        // Existing target always detected
        if (mob.m_5448_() == player) return true;

        return seesPlayer(mob, player) || smellsPlayer(mob, player);
    }

    /**
     * Vision: distance + FOV + line-of-sight + darkness check.
     */
    public static boolean seesPlayer(Mob mob, Player player) {
        MobSensesRegistry.MobSenses s = MobSensesRegistry.getSenses(mob);
        // A range of 0 or below turns vision off.
        if (s.visionRange <= 0) return false;

        // This is a squared distance, hence the comparison against rangeEffective squared. For
        // example, vision 16 against an invisible player in light 4 gives 16 × 0.35 × 0.5 = 2.8
        // blocks.
        double distSq = mob.m_20280_(player);
        double rangeEffective = s.visionRange;
        if (player.m_20145_()) rangeEffective *= INVIS_VISION_FACTOR;
        rangeEffective *= lightFactor(mob);

        if (distSq > rangeEffective * rangeEffective) return false;

        // FOV check
        Vec3 mobLook = mob.m_20154_().m_82541_();
        // A near-zero look vector falls back to -Z so the angle test still has a direction.
        if (mobLook.m_82556_() < 1e-4) mobLook = new Vec3(0, 0, -1);
        Vec3 toPlayer = player.m_146892_().m_82546_(mob.m_146892_()).m_82541_();
        double dot = mobLook.m_82526_(toPlayer);
        // The dot is clamped because rounding can push it past ±1, where acos returns NaN.
        double angleDeg = Math.toDegrees(Math.acos(Mth.m_14008_(dot, -1.0, 1.0)));
        double behindHalfAngle = s.visionNoSightBehindDeg / 2.0;
        double totalFovHalf = s.visionFov / 2.0;
        // Both limits apply. FOV 180 with a 60-degree blind zone sees up to 90 degrees, since the
        // blind zone only starts at 150. The blind zone matters only when FOV/2 exceeds 180 minus
        // half its width.
        if (angleDeg > totalFovHalf) return false;
        double behindStart = 180.0 - behindHalfAngle;
        if (angleDeg > behindStart) return false;   // inside the blind zone behind the mob

        // Line of sight via raycast
        return hasLineOfSight(mob, player);
    }

    /**
     * Smell: distance only (no LOS, no FOV) but reduced by sneaking.
     */
    public static boolean smellsPlayer(Mob mob, Player player) {
        MobSensesRegistry.MobSenses s = MobSensesRegistry.getSenses(mob);
        if (s.smellRange <= 0) return false;

        double rangeEffective = s.smellRange;
        // Sneaking halves smell range, so 8 blocks becomes 4.
        if (player.m_6144_()) rangeEffective *= SNEAK_SMELL_FACTOR;

        double distSq = mob.m_20280_(player);
        if (distSq > rangeEffective * rangeEffective) return false;

        return true;
    }

    /**
     * Returns true if the mob is within the smaller of the event radius and its hearing range.
     */
    public static boolean hearsEvent(Mob mob, Player player, double volume) {
        MobSensesRegistry.MobSenses s = MobSensesRegistry.getSenses(mob);
        if (s.hearingRange <= 0) return false;
        // The smaller range wins. Volume 10 with hearing 16 reacts within 10 blocks.
        double range = Math.min(volume, s.hearingRange);
        return mob.m_20280_(player) <= range * range;
    }

    /**
     * On a loud event, every living mob near the player that hears it and is not
     * riding anything targets the player. Returns true if any mob reacted.
     */
    public static boolean onLoudEvent(Level level, Vec3 pos, Player player, double radius) {
        if (level.f_46443_) return false;
        boolean any = false;
        // The box extends 8 blocks past radius, and hearsEvent then caps the reach at radius.
        for (Mob mob : level.m_45976_(Mob.class,
                player.m_20191_().m_82400_(radius + 8))) {
            if (!mob.m_6084_()) continue;
            // There is no hostility check here, unlike the periodic scan. Any living mob that
            // hears the event and is not riding takes the player as target.
            if (hearsEvent(mob, player, radius) && !mob.m_20159_()) {
                mob.m_6710_(player);
                // Also mark the player as the mob's last attacker
                mob.m_6598_(player);
                any = true;
            }
        }
        return any;
    }

    // ── Internals ────────────────────────────────────────────────────────────

    private static boolean hasLineOfSight(Mob mob, Player player) {
        Level level = mob.m_9236_();
        Vec3 from = mob.m_146892_();
        Vec3 to = player.m_146892_();
        // Fluids are ignored, so water or lava never blocks sight; only blocks with a collision
        // shape do.
        var hit = level.m_45547_(new ClipContext(
                from, to,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                mob));
        // Visible unless the ray hits a block
        return hit.m_6662_() != HitResult.Type.BLOCK;
    }

    /**
     * Light-level based vision falloff.
     * Light 8 or more = 1.0, darker scales linearly down to MIN_VISION_LIGHT.
     */
    private static double lightFactor(Mob mob) {
        Level level = mob.m_9236_();
        BlockPos pos = mob.m_20183_();
        // Local light level at the mob's position
        float light = level.m_46803_(pos);
        // Light levels 8 and up give full range.
        if (light >= 8) return 1.0;
        // Linear falloff
        double t = light / 8.0;
        // Below 8, the factor is level/8 with a floor. Level 4 gives 0.5, and level 1 gives 0.125,
        // which is raised to 0.15.
        return Math.max(MIN_VISION_LIGHT, Math.min(1.0, t));
    }

    /** Returns the mob's configured smell range. */
    public static double smellRangeOf(Mob mob) {
        return MobSensesRegistry.getSenses(mob).smellRange;
    }
}
