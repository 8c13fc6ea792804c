/*
 * Stores five mage spell cooldowns as integer tick counts in the player's persistent data, with
 * one key per spell. The tick handler calls tickCooldowns once per server tick, and that call
 * lowers each positive count by one until it reaches zero. A spell counts as on cooldown while its
 * count is above zero. The percent getters turn a count into the share of the full cooldown still
 * left, for display.
 */
package com.prirarel.konosuba.classes;

import net.minecraft.world.entity.player.Player;

public class MageCooldownHelper {

    /**
     * Keys in the player's persistent data; renaming one leaves any value written under the old
     * key unread.
     */
    private static final String NBT_FIREBALL_CD = "KonosubaFireballCD";
    private static final String NBT_FREEZE_CD = "KonosubaFreezeCD";
    private static final String NBT_SHIELD_CD = "KonosubaShieldCD";
    private static final String NBT_METEOR_CD = "KonosubaMeteorCD";
    private static final String NBT_WAVE_CD = "KonosubaWaveCD";

    /**
     * Full cooldown lengths in ticks, used here only as the divisors of the percent getters; at 20
     * ticks per second, 100 is five seconds.
     */
    public static final int FIREBALL_COOLDOWN = 100;
    public static final int FREEZE_COOLDOWN = 200;
    public static final int SHIELD_COOLDOWN = 400;
    public static final int METEOR_COOLDOWN = 600;
    public static final int WAVE_COOLDOWN = 400;

    public static int getFireballCooldown(Player p) {
        return p.getPersistentData().m_128451_(NBT_FIREBALL_CD);
    }

    /**
     * Any value is stored as given, with no clamping, so callers start a cooldown by passing its
     * full length.
     */
    public static void setFireballCooldown(Player p, int v) {
        p.getPersistentData().m_128405_(NBT_FIREBALL_CD, v);
    }

    /**
     * A spell is ready only when its count is zero or below.
     */
    public static boolean isFireballOnCooldown(Player p) {
        return getFireballCooldown(p) > 0;
    }

    public static int getFreezeCooldown(Player p) {
        return p.getPersistentData().m_128451_(NBT_FREEZE_CD);
    }

    public static void setFreezeCooldown(Player p, int v) {
        p.getPersistentData().m_128405_(NBT_FREEZE_CD, v);
    }

    public static boolean isFreezeOnCooldown(Player p) {
        return getFreezeCooldown(p) > 0;
    }

    public static int getShieldCooldown(Player p) {
        return p.getPersistentData().m_128451_(NBT_SHIELD_CD);
    }

    public static void setShieldCooldown(Player p, int v) {
        p.getPersistentData().m_128405_(NBT_SHIELD_CD, v);
    }

    public static boolean isShieldOnCooldown(Player p) {
        return getShieldCooldown(p) > 0;
    }

    public static int getMeteorCooldown(Player p) {
        return p.getPersistentData().m_128451_(NBT_METEOR_CD);
    }

    public static void setMeteorCooldown(Player p, int v) {
        p.getPersistentData().m_128405_(NBT_METEOR_CD, v);
    }

    public static boolean isMeteorOnCooldown(Player p) {
        return getMeteorCooldown(p) > 0;
    }

    public static int getWaveCooldown(Player p) {
        return p.getPersistentData().m_128451_(NBT_WAVE_CD);
    }

    public static void setWaveCooldown(Player p, int v) {
        p.getPersistentData().m_128405_(NBT_WAVE_CD, v);
    }

    public static boolean isWaveOnCooldown(Player p) {
        return getWaveCooldown(p) > 0;
    }

    /**
     * Each count above zero drops by one, and a count at zero or below is left alone, so this
     * method never pushes a count below zero; a meteor set to 600 reaches 0 after 600 calls.
     */
    public static void tickCooldowns(Player p) {
        if (getFireballCooldown(p) > 0)
            setFireballCooldown(p, getFireballCooldown(p) - 1);
        if (getFreezeCooldown(p) > 0)
            setFreezeCooldown(p, getFreezeCooldown(p) - 1);
        if (getShieldCooldown(p) > 0)
            setShieldCooldown(p, getShieldCooldown(p) - 1);
        if (getMeteorCooldown(p) > 0)
            setMeteorCooldown(p, getMeteorCooldown(p) - 1);
        if (getWaveCooldown(p) > 0)
            setWaveCooldown(p, getWaveCooldown(p) - 1);
    }

    /**
     * Share of the full cooldown still left: 50 ticks gives 50 / 100 = 0.5, and zero or a negative
     * count gives 0. A count set above FIREBALL_COOLDOWN gives more than 1.
     */
    public static float getFireballPercent(Player p) {
        int cd = getFireballCooldown(p);
        return cd <= 0 ? 0f : (float) cd / FIREBALL_COOLDOWN;
    }

    public static float getFreezePercent(Player p) {
        int cd = getFreezeCooldown(p);
        return cd <= 0 ? 0f : (float) cd / FREEZE_COOLDOWN;
    }

    public static float getShieldPercent(Player p) {
        int cd = getShieldCooldown(p);
        return cd <= 0 ? 0f : (float) cd / SHIELD_COOLDOWN;
    }

    public static float getMeteorPercent(Player p) {
        int cd = getMeteorCooldown(p);
        // Same scaling with the meteor length: 300 ticks left gives 300 / 600 = 0.5.
        return cd <= 0 ? 0f : (float) cd / METEOR_COOLDOWN;
    }

    public static float getWavePercent(Player p) {
        int cd = getWaveCooldown(p);
        return cd <= 0 ? 0f : (float) cd / WAVE_COOLDOWN;
    }
}
