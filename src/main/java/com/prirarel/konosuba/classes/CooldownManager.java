package com.prirarel.konosuba.classes;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

public class CooldownManager {

    private static final String NBT_PREFIX = "KonosubaCD_";

    /** Check whether the ability can be used */
    public static boolean canUse(Player player, String abilityId) {
        return getCooldown(player, abilityId) <= 0;
    }

    /** Get the remaining cooldown in ticks */
    public static int getCooldown(Player player, String abilityId) {
        return player.getPersistentData().m_128451_(NBT_PREFIX + abilityId);
    }

    /** Set the cooldown in ticks */
    public static void setCooldown(Player player, String abilityId, int ticks) {
        player.getPersistentData().m_128405_(NBT_PREFIX + abilityId, ticks);
    }

    /** Reduce all of the player's cooldowns by one tick */
    public static void tickCooldowns(Player player) {
        CompoundTag data = player.getPersistentData();
        // Mage
        String[] ids = {
                "mage_fireball", "mage_shield", "mage_freeze",
                "mage_meteor", "mage_wave",
                // Priest
                "priest_self_bless", "priest_bless", "priest_super_punch",
                "priest_mass_heal", "priest_barrier"
        };
        for (String id : ids) {
            String key = NBT_PREFIX + id;
            int cd = data.m_128451_(key);
            if (cd > 0) data.m_128405_(key, cd - 1);
        }
    }

    /** Reset all cooldowns */
    public static void resetAll(Player player) {
        CompoundTag data = player.getPersistentData();
        String[] ids = {
                "mage_fireball", "mage_shield", "mage_freeze",
                "mage_meteor", "mage_wave",
                "priest_self_bless", "priest_bless", "priest_super_punch",
                "priest_mass_heal", "priest_barrier"
        };
        for (String id : ids) data.m_128405_(NBT_PREFIX + id, 0);
    }

    /** Cooldown as a fraction of the maximum (for display) */
    public static float getCooldownPercent(Player player, String abilityId, int maxCooldown) {
        int cd = getCooldown(player, abilityId);
        if (cd <= 0 || maxCooldown <= 0) return 0f;
        return (float) cd / maxCooldown;
    }
}
