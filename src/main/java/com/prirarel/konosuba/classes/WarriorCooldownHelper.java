/*
 * Stores four warrior ability cooldowns as integer tick counts in the player's persistent data,
 * one key per ability. Callers set a count when an ability is used, and tickCooldowns lowers each
 * positive count by one per call. An ability is on cooldown while its count is above zero. The
 * percent getters turn the remaining count into a fraction of that ability's base cooldown for
 * icons.
 */
package com.prirarel.konosuba.classes;

import net.minecraft.world.entity.player.Player;

public class WarriorCooldownHelper {
    /**
     * Keys under which each cooldown count is kept; renaming one separates it from counts already
     * stored under the old key.
     */
    private static final String NBT_CLEAVE = "KonosubaCleaveCD";
    private static final String NBT_SHIELD_BASH = "KonosubaShieldBashCD";
    private static final String NBT_CHARGE = "KonosubaChargeCD";
    private static final String NBT_WHIRLWIND = "KonosubaWhirlwindCD";

    /**
     * Base cooldowns in ticks. The charge handler passes CHARGE_COOLDOWN through
     * AdventurerHelper.cooldown before storing it, so a stored count need not equal these values.
     */
    public static final int CLEAVE_COOLDOWN = 60;
    public static final int SHIELD_BASH_COOLDOWN = 160;
    public static final int CHARGE_COOLDOWN = 200;
    public static final int WHIRLWIND_COOLDOWN = 500;

    public static int getCleave(Player player) {
        return player.getPersistentData().m_128451_(NBT_CLEAVE);
    }

    public static void setCleave(Player player, int value) {
        player.getPersistentData().m_128405_(NBT_CLEAVE, value);
    }

    public static boolean isCleaveOnCooldown(Player player) {
        return getCleave(player) > 0;
    }

    // ── Shield Bash ──

    public static int getShieldBash(Player player) {
        return player.getPersistentData().m_128451_(NBT_SHIELD_BASH);
    }

    public static void setShieldBash(Player player, int value) {
        player.getPersistentData().m_128405_(NBT_SHIELD_BASH, value);
    }

    public static boolean isShieldBashOnCooldown(Player player) {
        return getShieldBash(player) > 0;
    }

    // ── Charge ──

    public static int getCharge(Player player) {
        return player.getPersistentData().m_128451_(NBT_CHARGE);
    }

    public static void setCharge(Player player, int value) {
        player.getPersistentData().m_128405_(NBT_CHARGE, value);
    }

    public static boolean isChargeOnCooldown(Player player) {
        return getCharge(player) > 0;
    }

    // ── Whirlwind ──

    public static int getWhirlwind(Player player) {
        return player.getPersistentData().m_128451_(NBT_WHIRLWIND);
    }

    public static void setWhirlwind(Player player, int value) {
        player.getPersistentData().m_128405_(NBT_WHIRLWIND, value);
    }

    public static boolean isWhirlwindOnCooldown(Player player) {
        return getWhirlwind(player) > 0;
    }

    // ── Tick all cooldowns ──

    public static void tickCooldowns(Player player) {
        // Each count is lowered only while positive, so this method stops it at zero and never
        // makes it negative; a count of 3 reaches 0 after three calls.
        if (getCleave(player) > 0)
            setCleave(player, getCleave(player) - 1);
        if (getShieldBash(player) > 0)
            setShieldBash(player, getShieldBash(player) - 1);
        if (getCharge(player) > 0)
            setCharge(player, getCharge(player) - 1);
        if (getWhirlwind(player) > 0)
            setWhirlwind(player, getWhirlwind(player) - 1);
    }

    // ── Percent for icons ──

    public static float getCleavePercent(Player player) {
        int cd = getCleave(player);
        // Zero or negative counts report 0, so the icon shows no cooldown.
        if (cd <= 0)
            return 0f;
        // Example: 30 ticks left on Cleave gives 30 / 60 = 0.5. A stored count above the base
        // cooldown gives a value above 1.
        return (float) cd / CLEAVE_COOLDOWN;
    }

    public static float getShieldBashPercent(Player player) {
        int cd = getShieldBash(player);
        if (cd <= 0)
            return 0f;
        return (float) cd / SHIELD_BASH_COOLDOWN;
    }

    public static float getChargePercent(Player player) {
        int cd = getCharge(player);
        if (cd <= 0)
            return 0f;
        return (float) cd / CHARGE_COOLDOWN;
    }

    public static float getWhirlwindPercent(Player player) {
        int cd = getWhirlwind(player);
        if (cd <= 0)
            return 0f;
        return (float) cd / WHIRLWIND_COOLDOWN;
    }
}
