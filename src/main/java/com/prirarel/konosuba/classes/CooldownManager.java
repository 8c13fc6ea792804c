package com.prirarel.konosuba.classes;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

public class CooldownManager {

    private static final String NBT_PREFIX = "KonosubaCD_";

    /** Проверить — можно ли использовать способность */
    public static boolean canUse(Player player, String abilityId) {
        return getCooldown(player, abilityId) <= 0;
    }

    /** Получить оставшийся кулдаун в тиках */
    public static int getCooldown(Player player, String abilityId) {
        return player.getPersistentData().m_128451_(NBT_PREFIX + abilityId);
    }

    /** Установить кулдаун в тиках */
    public static void setCooldown(Player player, String abilityId, int ticks) {
        player.getPersistentData().m_128405_(NBT_PREFIX + abilityId, ticks);
    }

    /** Уменьшить все кулдауны игрока на один тик */
    public static void tickCooldowns(Player player) {
        CompoundTag data = player.getPersistentData();
        // Маг
        String[] ids = {
                "mage_fireball", "mage_shield", "mage_freeze",
                "mage_meteor", "mage_wave",
                // Жрица
                "priest_self_bless", "priest_bless", "priest_super_punch",
                "priest_mass_heal", "priest_barrier"
        };
        for (String id : ids) {
            String key = NBT_PREFIX + id;
            int cd = data.m_128451_(key);
            if (cd > 0) data.m_128405_(key, cd - 1);
        }
    }

    /** Сбросить все кулдауны */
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

    /** Кулдаун в процентах от максимального (для отображения) */
    public static float getCooldownPercent(Player player, String abilityId, int maxCooldown) {
        int cd = getCooldown(player, abilityId);
        if (cd <= 0 || maxCooldown <= 0) return 0f;
        return (float) cd / maxCooldown;
    }
}
