/*
 * Keeps two ability cooldowns as tick counts in the player's persistent data, under two string
 * keys. It offers get/set pairs, "on cooldown" checks that test for a value above zero, and
 * tickCooldowns, which lowers each value by one. ThiefDaggerCooldownHandler calls tickCooldowns
 * once per server tick.
 */
package com.prirarel.konosuba.classes;

import net.minecraft.world.entity.player.Player;

public class ThiefDaggerCooldownHelper {
    private static final String NBT_BLEED = "KonosubaBleedCD";
    private static final String NBT_SHADOWSTEP = "KonosubaShadowstepCD";

    public static final int BLEED_COOLDOWN = 200;      // 10 seconds
    public static final int SHADOWSTEP_COOLDOWN = 300;  // 15 seconds

    public static int getBleed(Player p) { return p.getPersistentData().m_128451_(NBT_BLEED); }
    public static void setBleed(Player p, int v) { p.getPersistentData().m_128405_(NBT_BLEED, v); }
    public static boolean isBleedOnCooldown(Player p) { return getBleed(p) > 0; }

    public static int getShadowstep(Player p) { return p.getPersistentData().m_128451_(NBT_SHADOWSTEP); }
    public static void setShadowstep(Player p, int v) { p.getPersistentData().m_128405_(NBT_SHADOWSTEP, v); }
    public static boolean isShadowstepOnCooldown(Player p) { return getShadowstep(p) > 0; }

    /**
     * Only positive values are lowered, so a cooldown stops at 0. A negative value set through a
     * setter is left as it is and does not count as on cooldown.
     */
    public static void tickCooldowns(Player p) {
        int b = getBleed(p);
        if (b > 0) setBleed(p, b - 1);
        int s = getShadowstep(p);
        if (s > 0) setShadowstep(p, s - 1);
    }
}
