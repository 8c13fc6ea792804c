/*
 * Keeps one countdown per priest ability (self bless, bless, super punch, mass heal, barrier) as
 * an int in the player's persistent data, each under its own key. tickCooldowns lowers every
 * positive counter by one per call, and each isXOnCooldown check reports true while its counter is
 * above zero. The percent methods divide the remaining count by the matching cooldown constant.
 * The setters store any value, so the constants only fix the scale of the percents.
 */
package com.prirarel.konosuba.classes;

import net.minecraft.world.entity.player.Player;

public class PriestCooldownHelper {

    /**
     * Each ability needs a distinct key, since two abilities sharing one key would share a single
     * counter.
     */
    private static final String NBT_SELF_BLESS = "KonosubaSelfBlessCD";
    private static final String NBT_BLESS = "KonosubaBlessCD";
    private static final String NBT_SUPER_PUNCH = "KonosubaSuperPunchCD";
    private static final String NBT_MASS_HEAL = "KonosubaMassHealCD";
    private static final String NBT_BARRIER = "KonosubaBarrierCD";

    // Cooldown tick constants
    public static final int SELF_BLESS_COOLDOWN = 800;
    /**
     * Full cooldown lengths, used here only as the denominators of the percent methods; they do
     * not limit what the setters store.
     */
    public static final int BLESS_COOLDOWN = 400;
    public static final int SUPER_PUNCH_COOLDOWN = 200;
    public static final int MASS_HEAL_COOLDOWN = 600;
    public static final int BARRIER_COOLDOWN = 400;

    // === Self Bless ===
    public static int getSelfBless(Player p) { return p.getPersistentData().m_128451_(NBT_SELF_BLESS); }
    /**
     * Stores v as given, with no clamping. A negative value reads as off cooldown, and a value
     * above SELF_BLESS_COOLDOWN gives a percent above 1.0.
     */
    public static void setSelfBless(Player p, int v) { p.getPersistentData().m_128405_(NBT_SELF_BLESS, v); }
    public static boolean isSelfBlessOnCooldown(Player p) { return getSelfBless(p) > 0; }

    // === Bless ===
    public static int getBless(Player p) { return p.getPersistentData().m_128451_(NBT_BLESS); }
    public static void setBless(Player p, int v) { p.getPersistentData().m_128405_(NBT_BLESS, v); }
    public static boolean isBlessOnCooldown(Player p) { return getBless(p) > 0; }

    // === Super Punch ===
    public static int getSuperPunch(Player p) { return p.getPersistentData().m_128451_(NBT_SUPER_PUNCH); }
    public static void setSuperPunch(Player p, int v) { p.getPersistentData().m_128405_(NBT_SUPER_PUNCH, v); }
    public static boolean isSuperPunchOnCooldown(Player p) { return getSuperPunch(p) > 0; }

    // === Mass Heal ===
    public static int getMassHeal(Player p) { return p.getPersistentData().m_128451_(NBT_MASS_HEAL); }
    public static void setMassHeal(Player p, int v) { p.getPersistentData().m_128405_(NBT_MASS_HEAL, v); }
    public static boolean isMassHealOnCooldown(Player p) { return getMassHeal(p) > 0; }

    // === Barrier ===
    public static int getBarrier(Player p) { return p.getPersistentData().m_128451_(NBT_BARRIER); }
    public static void setBarrier(Player p, int v) { p.getPersistentData().m_128405_(NBT_BARRIER, v); }
    public static boolean isBarrierOnCooldown(Player p) { return getBarrier(p) > 0; }

    /**
     * Decrements all cooldowns by one tick.
     */
    public static void tickCooldowns(Player p) {
        // Each counter is lowered only while it is positive, so it stops at zero and a negative
        // stored value is left unchanged. The five abilities count down on the same call,
        // independently of one another.
        if (getSelfBless(p) > 0) setSelfBless(p, getSelfBless(p) - 1);
        if (getBless(p) > 0) setBless(p, getBless(p) - 1);
        if (getSuperPunch(p) > 0) setSuperPunch(p, getSuperPunch(p) - 1);
        if (getMassHeal(p) > 0) setMassHeal(p, getMassHeal(p) - 1);
        if (getBarrier(p) > 0) setBarrier(p, getBarrier(p) - 1);
    }

    /** Returns cooldown percentage (0.0 = ready, 1.0 = just used) */
    public static float getSelfBlessPercent(Player p) {
        // Example: 200 ticks left of 800 gives 0.25. Zero or a negative count gives 0.0, so a
        // ready ability never yields a negative fraction.
        int cd = getSelfBless(p);
        return cd <= 0 ? 0f : (float) cd / SELF_BLESS_COOLDOWN;
    }

    public static float getBlessPercent(Player p) {
        int cd = getBless(p);
        // Same mapping with BLESS_COOLDOWN as the denominator: 100 left of 400 gives 0.25.
        return cd <= 0 ? 0f : (float) cd / BLESS_COOLDOWN;
    }

    public static float getSuperPunchPercent(Player p) {
        int cd = getSuperPunch(p);
        return cd <= 0 ? 0f : (float) cd / SUPER_PUNCH_COOLDOWN;
    }

    public static float getMassHealPercent(Player p) {
        int cd = getMassHeal(p);
        return cd <= 0 ? 0f : (float) cd / MASS_HEAL_COOLDOWN;
    }

    public static float getBarrierPercent(Player p) {
        int cd = getBarrier(p);
        return cd <= 0 ? 0f : (float) cd / BARRIER_COOLDOWN;
    }
}
