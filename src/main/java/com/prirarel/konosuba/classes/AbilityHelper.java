/*
 * Stores each player's ability progress in the player's persistent data: a compound of boolean
 * entries keyed by ability id under NBT_UNLOCKED, plus an advanced flag under NBT_ADVANCED. The
 * query and mutation methods read and write only that live pair. The save and restore methods keep
 * a separate snapshot of both for each class id under prefixed keys, so switching classes means
 * saving under the old id and then restoring under the new one. Prices depend on whether
 * ClassHelper reports the player as an adventurer, and the id constants are the ids the other
 * classes store and check.
 */
package com.prirarel.konosuba.classes;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

public class AbilityHelper {

    /**
     * These keys live in the player's persistent data, so renaming one leaves progress already
     * stored under the old key unread.
     */
    private static final String NBT_UNLOCKED      = "KonosubaUnlockedAbilities";
    private static final String NBT_ADVANCED      = "KonosubaAdvancedClass";
    /**
     * Snapshot keys are formed by appending the class id, so an id x gives
     * KonosubaSavedAbilities_x and KonosubaSavedAdvanced_x; two classes with the same id would
     * share one snapshot.
     */
    private static final String NBT_SAVED_PREFIX  = "KonosubaSavedAbilities_";
    private static final String NBT_SAVED_ADVANCED_PREFIX = "KonosubaSavedAdvanced_";

    // ── cost in class levels per ability / class advance ─────────────────────
    // Adventurers pay 5 (easier), true classes pay 10 (harder)
    public static final int ADVENTURER_ABILITY_COST = 5;
    /**
     * Both ability unlocks and the class advance are priced here: 5 levels for an adventurer, 10
     * for anyone else. It is read fresh on each call, so a class change alters the price at once.
     */
    public static int abilityCost(Player player) {
        return ClassHelper.isAdventurer(player) ? ADVENTURER_ABILITY_COST : 10;
    }
    /**
     * Delegates to abilityCost, so changing that price changes the advance price too.
     */
    public static int advanceCost(Player player) {
        return abilityCost(player);
    }

    /* Ability ids */
    public static final String MAGE_FIREBALL   = "mage_fireball";
    public static final String MAGE_SHIELD     = "mage_shield";
    public static final String MAGE_FREEZE     = "mage_freeze";
    public static final String MAGE_METEOR     = "mage_meteor";
    public static final String MAGE_WAVE       = "mage_wave";
    public static final String MAGE_CLASS_ITEM = "mage_class_item";

    public static final String PRIEST_SELF_BLESS = "priest_self_bless";
    public static final String PRIEST_BLESS      = "priest_bless";
    public static final String PRIEST_SUPER_PUNCH= "priest_super_punch";
    public static final String PRIEST_MASS_HEAL  = "priest_mass_heal";
    public static final String PRIEST_BARRIER    = "priest_barrier";
    public static final String PRIEST_CLASS_ITEM = "priest_class_item";

    public static final String THIEF_STEAL       = "thief_steal";
    public static final String THIEF_DASH        = "thief_dash";
    public static final String THIEF_INVISIBILITY= "thief_invisibility";
    public static final String THIEF_SMOKE       = "thief_smoke";
    public static final String THIEF_CLASS_ITEM  = "thief_class_item";

    public static final String WARRIOR_CLEAVE      = "warrior_cleave";
    public static final String WARRIOR_SHIELD_BASH = "warrior_shield_bash";
    public static final String WARRIOR_CHARGE      = "warrior_charge";
    public static final String WARRIOR_WHIRLWIND   = "warrior_whirlwind";
    public static final String WARRIOR_CLASS_ITEM  = "warrior_class_item";

    /**
     * Matches on prefix only, so the class item ids count, as does any id that starts with one of
     * these prefixes even if it is not declared here. A null id throws from startsWith.
     */
    public static boolean isClassAbility(String abilityId) {
        return abilityId.startsWith("mage_")   ||
               abilityId.startsWith("priest_") ||
               abilityId.startsWith("thief_")  ||
               abilityId.startsWith("warrior_");
    }

    // Query

    public static boolean isUnlocked(Player player,
                                     String abilityId) {
        CompoundTag data = player.getPersistentData();
        // Without an NBT_UNLOCKED entry, which is the case for a player who has never unlocked
        // anything, every id reads as locked.
        if (!data.m_128441_(NBT_UNLOCKED)) return false;
        return data.m_128469_(NBT_UNLOCKED).m_128471_(abilityId);
    }

    // Mutation

    public static void unlock(Player player,
                              String abilityId) {
        CompoundTag data     = player.getPersistentData();
        // The compound is put back under NBT_UNLOCKED after the entry is set, so the change stays
        // stored whether or not the fetched compound was already the one held in the data.
        CompoundTag unlocked = data.m_128469_(NBT_UNLOCKED);
        unlocked.m_128379_(abilityId, true);
        data.m_128365_(NBT_UNLOCKED, unlocked);
    }

    /**
     * Clears unlocks and the advanced flag for the current state only. Per-class snapshots under
     * the saved prefixes are left in place, so a later restore can bring that progress back.
     */
    public static void resetAll(Player player) {
        player.getPersistentData().m_128365_(NBT_UNLOCKED, new CompoundTag());
        player.getPersistentData().m_128379_(NBT_ADVANCED, false);
    }

    // ── Advanced class flag ────────────────────────────────────────────────

    public static boolean isAdvanced(
            Player player) {
        return player.getPersistentData().m_128471_(NBT_ADVANCED);
    }

    public static void setAdvanced(
            Player player, boolean advanced) {
        player.getPersistentData().m_128379_(NBT_ADVANCED, advanced);
    }

    // ── per-class ability save/restore ────────────────────────────────────
    // Each class stores its own ability set so a re-chosen class restores
    // where the player left off.

    public static void saveAbilitiesForClass(
            Player player, String classId) {
        // Overwrites any earlier snapshot for classId. Call this before restoreAbilitiesForClass
        // for another class, because restore replaces the live unlocks and flag and anything
        // unsaved is lost.
        CompoundTag data = player.getPersistentData();
        CompoundTag currentUnlocked = data.m_128469_(NBT_UNLOCKED).m_6426_();
        data.m_128365_(NBT_SAVED_PREFIX + classId, currentUnlocked);
        // Save advanced flag too
        boolean advanced = data.m_128471_(NBT_ADVANCED);
        data.m_128379_(NBT_SAVED_ADVANCED_PREFIX + classId, advanced);
    }

    public static void restoreAbilitiesForClass(
            Player player, String classId) {
        CompoundTag data = player.getPersistentData();

        // Restore unlocked abilities
        String savedKey = NBT_SAVED_PREFIX + classId;
        // A class that was never saved starts from an empty unlock set and a cleared advanced
        // flag, so nothing from the previous class carries over.
        if (data.m_128441_(savedKey)) {
            CompoundTag saved = data.m_128469_(savedKey).m_6426_();
            data.m_128365_(NBT_UNLOCKED, saved);
        } else {
            data.m_128365_(NBT_UNLOCKED, new CompoundTag());
        }

        // Restore advanced flag
        String savedAdvancedKey = NBT_SAVED_ADVANCED_PREFIX + classId;
        if (data.m_128441_(savedAdvancedKey)) {
            data.m_128379_(NBT_ADVANCED, data.m_128471_(savedAdvancedKey));
        } else {
            data.m_128379_(NBT_ADVANCED, false);
        }
    }

    /** Copies every class's snapshot, so switching back after a death restores it. */
    public static void copySavedAbilities(
            Player from, Player to) {
        // Only the per-class snapshots move to the new player; the live unlock set and flag of to
        // are untouched. A class with no snapshot on from leaves any snapshot already on to in
        // place.
        CompoundTag old = from.getPersistentData();
        for (PlayerClass saved : PlayerClass.values()) {
            String abilities = NBT_SAVED_PREFIX + saved.getId(), advanced = NBT_SAVED_ADVANCED_PREFIX + saved.getId();
            if (old.m_128441_(abilities)) to.getPersistentData().m_128365_(abilities, old.m_128469_(abilities).m_6426_());
            if (old.m_128441_(advanced)) to.getPersistentData().m_128379_(advanced, old.m_128471_(advanced));
        }
    }

    public static void resetAllWithoutSave(
            Player player) {
        // Delegates straight to resetAll and, like it, writes no snapshot before clearing.
        resetAll(player);
    }

    // ── unlock starting ability ────────────────────────────────────────────

    public static void unlockStartingAbility(
            Player player,
            PlayerClass playerClass) {
        // Grants the first, prerequisite-free ability of the four chained classes; any other
        // PlayerClass value gets nothing. The isUnlocked guards make repeat calls harmless.
        if (playerClass == PlayerClass.MAGE) {
            if (!isUnlocked(player, MAGE_FIREBALL)) {
                unlock(player, MAGE_FIREBALL);
            }
        } else if (playerClass == PlayerClass.PRIEST) {
            if (!isUnlocked(player, PRIEST_SELF_BLESS)) {
                unlock(player, PRIEST_SELF_BLESS);
            }
        } else if (playerClass == PlayerClass.THIEF) {
            if (!isUnlocked(player, THIEF_STEAL)) {
                unlock(player, THIEF_STEAL);
            }
        } else if (playerClass == PlayerClass.WARRIOR) {
            if (!isUnlocked(player, WARRIOR_CLEAVE)) {
                unlock(player, WARRIOR_CLEAVE);
            }
        }
    }
}
