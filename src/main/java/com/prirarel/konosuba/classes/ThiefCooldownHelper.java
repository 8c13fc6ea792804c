/*
 * Tracks the thief's four ability countdowns (steal, dash, invisibility, smoke) as ints in the
 * player's persistent data, one key per ability. tickCooldowns lowers each positive counter by
 * one, and each isXOnCooldown check is true while its counter is above zero. The percent methods
 * divide the remaining count by the matching constant.
 */
package com.prirarel.konosuba.classes;

import net.minecraft.world.entity.player.Player;

public class ThiefCooldownHelper {

    /**
     * These keys must stay distinct from each other and from the priest keys stored in the same
     * persistent data, or the counters would overwrite one another.
     */
    private static final String NBT_STEAL = "KonosubaStealCD";
    private static final String NBT_DASH = "KonosubaDashCD";
    private static final String NBT_INVIS = "KonosubaInvisCD";
    private static final String NBT_SMOKE = "KonosubaSmokeCD";

    /**
     * Full cooldown lengths, used here only as the percent denominators. For example,
     * DASH_COOLDOWN is 160, so 40 ticks left gives 0.25.
     */
    public static final int STEAL_COOLDOWN = 200;
    public static final int DASH_COOLDOWN = 160;
    public static final int INVIS_COOLDOWN = 400;
    public static final int SMOKE_COOLDOWN = 300;

    // === Steal ===
    public static int getSteal(Player p) { return p.getPersistentData().m_128451_(NBT_STEAL); }
    /**
     * No clamping: the value is stored as given, so setting zero or a negative value clears the
     * cooldown at once.
     */
    public static void setSteal(Player p, int v) { p.getPersistentData().m_128405_(NBT_STEAL, v); }
    public static boolean isStealOnCooldown(Player p) { return getSteal(p) > 0; }

    // === Dash ===
    public static int getDash(Player p) { return p.getPersistentData().m_128451_(NBT_DASH); }
    public static void setDash(Player p, int v) { p.getPersistentData().m_128405_(NBT_DASH, v); }
    public static boolean isDashOnCooldown(Player p) { return getDash(p) > 0; }

    // === Invisibility ===
    public static int getInvisibility(Player p) { return p.getPersistentData().m_128451_(NBT_INVIS); }
    public static void setInvisibility(Player p, int v) { p.getPersistentData().m_128405_(NBT_INVIS, v); }
    public static boolean isInvisibilityOnCooldown(Player p) { return getInvisibility(p) > 0; }

    // === Smoke ===
    public static int getSmoke(Player p) { return p.getPersistentData().m_128451_(NBT_SMOKE); }
    public static void setSmoke(Player p, int v) { p.getPersistentData().m_128405_(NBT_SMOKE, v); }
    public static boolean isSmokeOnCooldown(Player p) { return getSmoke(p) > 0; }

    /**
     * Counters at or below zero are skipped, so repeated calls leave a finished cooldown at zero
     * instead of counting into negatives.
     */
    public static void tickCooldowns(Player p) {
        if (getSteal(p) > 0) setSteal(p, getSteal(p) - 1);
        if (getDash(p) > 0) setDash(p, getDash(p) - 1);
        if (getInvisibility(p) > 0) setInvisibility(p, getInvisibility(p) - 1);
        if (getSmoke(p) > 0) setSmoke(p, getSmoke(p) - 1);
    }

    public static float getStealPercent(Player p) {
        int cd = getSteal(p);
        // A remaining count of 50 against 200 gives 0.25. A count of zero or less gives 0.0, and a
        // count above 200 gives more than 1.0.
        return cd <= 0 ? 0f : (float) cd / STEAL_COOLDOWN;
    }
    public static float getDashPercent(Player p) {
        int cd = getDash(p);
        return cd <= 0 ? 0f : (float) cd / DASH_COOLDOWN;
    }
    public static float getInvisibilityPercent(Player p) {
        int cd = getInvisibility(p);
        // A remaining count of 100 against INVIS_COOLDOWN 400 gives 0.25.
        return cd <= 0 ? 0f : (float) cd / INVIS_COOLDOWN;
    }
    public static float getSmokePercent(Player p) {
        int cd = getSmoke(p);
        return cd <= 0 ? 0f : (float) cd / SMOKE_COOLDOWN;
    }
}
