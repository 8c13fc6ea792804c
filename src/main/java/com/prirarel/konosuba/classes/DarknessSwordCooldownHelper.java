package com.prirarel.konosuba.classes;

import net.minecraft.world.entity.player.Player;

/**
 * Server-side storage of cooldown data for the Darkness sword.
 * Cooldowns are kept in persistent NBT and synced to the client every N ticks.
 */
public class DarknessSwordCooldownHelper {

    // NBT keys
    private static final String NBT_TAUNT     = "KonosubaDarknessTauntCD";
    private static final String NBT_SACRIFICE = "KonosubaDarknessSacrificeCD";

    // Maximum values
    public static final int TAUNT_COOLDOWN     = 400;
    public static final int SACRIFICE_COOLDOWN = 160;

    // ── Taunt ─────────────────────────────────────────────────────────────
    public static int getTaunt(Player p) {
        return p.getPersistentData().m_128451_(NBT_TAUNT);
    }
    public static void setTaunt(Player p, int v) {
        p.getPersistentData().m_128405_(NBT_TAUNT, v);
    }
    public static boolean isTauntOnCooldown(Player p) {
        return getTaunt(p) > 0;
    }

    // ── Sacrifice ─────────────────────────────────────────────────────────
    public static int getSacrifice(Player p) {
        return p.getPersistentData().m_128451_(NBT_SACRIFICE);
    }
    public static void setSacrifice(Player p, int v) {
        p.getPersistentData().m_128405_(NBT_SACRIFICE, v);
    }
    public static boolean isSacrificeOnCooldown(Player p) {
        return getSacrifice(p) > 0;
    }

    // ── Cooldown tick (called from DarknessSwordCooldownHandler) ──────────
    public static void tickCooldowns(Player p) {
        int t = getTaunt(p);
        if (t > 0) setTaunt(p, t - 1);

        int s = getSacrifice(p);
        if (s > 0) setSacrifice(p, s - 1);
    }
}
