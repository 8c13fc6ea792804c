package com.prirarel.konosuba.classes;

import com.prirarel.konosuba.item.AdventurerCardItem;
import com.prirarel.konosuba.item.ModItems;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class AdventurerHelper {

    private static final String NBT_SET = "KonosubaAdventurerSet";

    // ── tuning ───────────────────────────────────────────────────────────────

    /** Total mana cost is multiplied by this. */
    public static final float MANA_MULTIPLIER = 0.80f; // all manas -20%

    /** Abilities deal this fraction of their normal damage. */
    public static final float DAMAGE_MULTIPLIER = 0.70f; // -30%

    /** ALL ability cooldowns are multiplied by this: -50%. */
    public static final float COOLDOWN_MULTIPLIER = 0.50f;

    public static final int REFUND_LEVELS_PER_ABILITY = 2;
    public static final float REFUND_RATIO = 0.50f;

    public static int cooldown(Player player, int base) {
        // Cooldowns are halved only when the player is an adventurer with an active set; otherwise
        // base passes through. For example, 100 ticks becomes 50, and 1 stays 1 because of the
        // floor.
        return hasActiveSet(player) && ClassHelper.isAdventurer(player) ? Math.max(1, (int)(base * COOLDOWN_MULTIPLIER)) : base;
    }

    // ── runtime flags ────────────────────────────────────────────────────────
    private static final Set<UUID> ACTIVE_ABILITY = new HashSet<>();

    // ── active set helpers ───────────────────────────────────────────────────

    /** Active set id, or "" if none. */
    public static String getActiveSet(Player player) {
        return player.getPersistentData().m_128461_(NBT_SET);
    }

    public static void setActiveSet(Player player, String classId) {
        player.getPersistentData().m_128359_(NBT_SET, classId);
    }

    public static PlayerClass visibleSet(Player player) {
        return PlayerClass.fromId(getActiveSet(player));
    }

    public static boolean hasActiveSet(Player player) {
        return !getActiveSet(player).isEmpty();
    }

    public static boolean isUsing(Player player, PlayerClass set) {
        return ClassHelper.isAdventurer(player)
                && set.getId().equalsIgnoreCase(getActiveSet(player))
                && canUseAbilities(player);
    }

    /** Card gate: need an adventurer set AND the card in inventory. */
    public static boolean canUseAbilities(Player player) {
        if (!ClassHelper.isAdventurer(player)) return false;
        if (!hasActiveSet(player)) return false;
        // A card in any inventory slot counts, not just one held in hand.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (player.m_150109_().m_8020_(i)
                    .m_41720_() instanceof AdventurerCardItem)
                return true;
        }
        return false;
    }

    public static void giveCard(Player player) {
        // don't duplicate a card already owned
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (player.m_150109_().m_8020_(i)
                    .m_41720_() instanceof AdventurerCardItem) return;
        }
        player.m_150109_().m_36054_(new ItemStack(
                ModItems.ADVENTURER_CARD.get()));
    }

    // ── scaling ──────────────────────────────────────────────────────────────

    /** Mana cost after the -20% discount (min 1). */
    public static int discountedManaCost(int cost) {
        // The cost is rounded up and then floored at 1: a cost of 3 stays 3 (2.4 rounded up), and
        // a cost of 0 becomes 1.
        return Math.max(1, (int) Math.ceil(cost * MANA_MULTIPLIER));
    }

    // ── damage scaling ───────────────────────────────────────────────────────

    public static void beginAbility(Player player) {
        // Every beginAbility must be matched by an endAbility, or damageMult keeps scaling this
        // player's damage. The set is held in memory only and is not saved with the player.
        ACTIVE_ABILITY.add(player.m_20148_());
    }

    public static void endAbility(Player player) {
        ACTIVE_ABILITY.remove(player.m_20148_());
    }

    /** Damage multiplier for the ability the player is currently casting. */
    public static float damageMult(Player player) {
        // Damage is reduced only when all three hold: the player is an adventurer, is between
        // beginAbility and endAbility, and has a set chosen.
        if (ClassHelper.isAdventurer(player)
                && ACTIVE_ABILITY.contains(player.m_20148_())
                && hasActiveSet(player))
            return DAMAGE_MULTIPLIER;
        return 1.0f;
    }
}
