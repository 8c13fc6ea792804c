package com.prirarel.konosuba.classes;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

/**
 * Player stats: Adventure XP (progress bar toward next level) plus current Ability Levels
 * (the spendable currency). Earning XP auto-levels up; levels can be spent and refunded.
 */
public class ClassXpHelper {
    private static final String NBT_XP = "KonosubaClassXp";
    private static final String NBT_LEVELS = "KonosubaClassLevels";

    /** Extra ability levels added on top of a refund. */
    public static final int LEVELS_PER_ABILITY = 10;

    public static final int BASE_XP_FOR_LEVEL = 5;

    /**
     * Cost rises by 3 per level held: 5 XP at level 0, 8 at level 1, 11 at level 2. Spending
     * levels lowers the cost again.
     */
    public static int xpNeededForNext(Player player) {
        return BASE_XP_FOR_LEVEL + getLevels(player) * 3;
    }

    public static int getXpProgress(Player player) {
        return player.getPersistentData().m_128451_(NBT_XP);
    }

    /** Adds XP, auto-leveling; returns levels gained. */
    public static int addXp(Player player, int amount) {
        CompoundTag tag = player.getPersistentData();
        // Negative amounts are ignored, so XP never drops here.
        int xp = tag.m_128451_(NBT_XP) + Math.max(0, amount);
        int levels = getLevels(player);
        int gained = 0;
        int needed = BASE_XP_FOR_LEVEL + levels * 3;
        // Several levels can roll over at once. From 0 XP at level 0, adding 15 pays 5, then 8,
        // leaving 2 XP at level 2 and returning 2. The loop ends because needed is at least 5
        // while levels stay non-negative.
        while (xp >= needed) {
            xp -= needed;
            levels++;
            gained++;
            needed = BASE_XP_FOR_LEVEL + levels * 3;
        }
        tag.m_128405_(NBT_XP, xp);
        tag.m_128405_(NBT_LEVELS, levels);
        return gained;
    }

    public static void setXpProgress(Player player, int amount) {
        player.getPersistentData().m_128405_(NBT_XP, Math.max(0, amount));
    }

    // ----- Ability Levels (spendable currency) -----

    public static int getLevels(Player player) {
        return player.getPersistentData().m_128451_(NBT_LEVELS);
    }

    public static void setLevels(Player player, int levels) {
        // Clamps at 0, so addLevels with a large negative amount bottoms out at zero.
        player.getPersistentData().m_128405_(NBT_LEVELS, Math.max(0, levels));
    }

    public static void addLevels(Player player, int amount) {
        setLevels(player, getLevels(player) + amount);
    }

    public static boolean hasEnoughLevels(Player player, int cost) {
        return getLevels(player) >= cost;
    }

    public static boolean consumeLevels(Player player, int cost) {
        int levels = getLevels(player);
        if (levels < cost) return false;
        setLevels(player, levels - cost);
        return true;
    }

    /** Ability levels to refund: the given levels plus LEVELS_PER_ABILITY. */
    public static int refundableLevels(int currentLevels) {
        // Example: 3 current levels refund 13.
        return currentLevels + LEVELS_PER_ABILITY;
    }

    public static void reset(Player player) {
        setLevels(player, 0);
        setXpProgress(player, 0);
    }
}
