/*
 * Keeps each player's current mana, max mana and last-use time in the player's persistent data
 * tag. The getters fill in missing values on first read: max mana comes from the player's class,
 * and current mana from max. consumeMana subtracts a cost, discounted for Adventurers with an
 * active set, and stamps the wall-clock time that canRegen compares against REGEN_DELAY_MS.
 * regenMana raises mana toward the max, and initMana resets the max to the class value.
 */
package com.prirarel.konosuba.mana;

import com.prirarel.konosuba.classes.AdventurerHelper;
import com.prirarel.konosuba.classes.ClassHelper;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

public class ManaHelper {

    /**
     * These keys hold saved player data, so renaming one leaves previously stored values unread.
     */
    private static final String NBT_MANA = "KonosubaMana";
    private static final String NBT_MAX_MANA = "KonosubaMaxMana";
    private static final String NBT_LAST_USE = "KonosubaLastManaUse";

    public static final int DEFAULT_MAX_MANA = 100;
    public static final long REGEN_DELAY_MS = 3000;
    public static final int REGEN_INTERVAL_TICKS = 10;

    public static int getMana(Player player) {
        CompoundTag tag = player.getPersistentData();
        // The first read seeds current mana with the max, so a new player starts full.
        if (!tag.m_128441_(NBT_MANA)) {
            tag.m_128405_(NBT_MANA, getMaxMana(player));
        }
        return tag.m_128451_(NBT_MANA);
    }

    public static void setMana(Player player, int mana) {
        CompoundTag tag = player.getPersistentData();
        int maxMana = getMaxMana(player);
        // Clamps to the range 0..max. With a max of 100, a request of 150 stores 100 and a request
        // of -5 stores 0.
        tag.m_128405_(NBT_MANA, Math.max(0, Math.min(mana, maxMana)));
    }

    /**
     * Returns the player's max mana. Defaults to their class's maxMana.
     */
    public static int getMaxMana(Player player) {
        CompoundTag tag = player.getPersistentData();
        // The class value is looked up on every call but written only when no max is stored yet,
        // so a stored max takes precedence over the class.
        int classMax = ClassHelper.getPlayerClass(player).getMaxMana();
        if (!tag.m_128441_(NBT_MAX_MANA)) {
            tag.m_128405_(NBT_MAX_MANA, classMax);
        }
        return tag.m_128451_(NBT_MAX_MANA);
    }

    /**
     * Sets the max mana directly.
     */
    public static void setMaxMana(Player player, int maxMana) {
        CompoundTag tag = player.getPersistentData();
        // The value is not clamped, and current mana is not lowered. A current value above the new
        // max stays until the next setMana or initMana.
        tag.m_128405_(NBT_MAX_MANA, maxMana);
    }

    public static long getLastUseTime(Player player) {
        return player.getPersistentData().m_128454_(NBT_LAST_USE);
    }

    public static void markManaUsed(Player player) {
        player.getPersistentData().m_128356_(NBT_LAST_USE, System.currentTimeMillis());
    }

    public static boolean hasEnough(Player player, int amount) {
        // Compares against the raw amount, without the Adventurer discount that consumeMana may
        // apply.
        return getMana(player) >= amount;
    }

    public static boolean consumeMana(Player player, int amount) {
        // Adventurers with an active set pay a discounted cost
        if (ClassHelper.isAdventurer(player) && AdventurerHelper.hasActiveSet(player)) {
            amount = AdventurerHelper.discountedManaCost(amount);
        }
        int current = getMana(player);
        // On failure nothing is written, so the regen delay is not restarted.
        if (current < amount) return false;
        setMana(player, current - amount);
        markManaUsed(player);
        return true;
    }

    /**
     * Same as consumeMana, but the Adventurer discount is only applied
     * when adventurerDiscount is true.
     */
    public static boolean consumeMana(Player player, int amount, boolean adventurerDiscount) {
        if (adventurerDiscount && ClassHelper.isAdventurer(player) && AdventurerHelper.hasActiveSet(player)) {
            amount = AdventurerHelper.discountedManaCost(amount);
        }
        int current = getMana(player);
        if (current < amount) return false;
        setMana(player, current - amount);
        markManaUsed(player);
        return true;
    }

    /**
     * Consume mana for an ability, with the usual Adventurer discount.
     */
    public static boolean consumeManaForAbility(Player player, int amount) {
        return consumeMana(player, amount);
    }

    public static void regenMana(Player player, int amount) {
        int current = getMana(player);
        int max = getMaxMana(player);
        if (current < max) {
            // For example, current 95, max 100 and amount 10 give min(105, 100) = 100. At or above
            // the max, nothing is written.
            setMana(player, Math.min(current + amount, max));
        }
    }

    public static boolean canRegen(Player player) {
        long lastUse = getLastUseTime(player);
        // Zero counts as no recorded use, so regen is allowed at once. Otherwise, with a use at
        // time t, t+2999 ms fails and t+3000 ms passes.
        if (lastUse == 0) return true;
        return System.currentTimeMillis() - lastUse >= REGEN_DELAY_MS;
    }

    /**
     * Initialize mana data for a player based on their class.
     * Sets max mana to the class value and caps current mana to it.
     */
    public static void initMana(Player player) {
        CompoundTag tag = player.getPersistentData();
        int classMax = ClassHelper.getPlayerClass(player).getMaxMana();
        // The max is overwritten unconditionally, unlike getMaxMana, which keeps a stored value.
        tag.m_128405_(NBT_MAX_MANA, classMax);
        if (!tag.m_128441_(NBT_MANA)) {
            tag.m_128405_(NBT_MANA, classMax);
        } else {
            int current = tag.m_128451_(NBT_MANA);
            if (current > classMax) {
                tag.m_128405_(NBT_MANA, classMax);
            }
        }
    }
}
