/*
 * Spends class levels to unlock abilities and to advance a class, and resets progress. tryUnlock
 * and tryAdvance check every condition first and only then consume levels and write the change, so
 * a refused request costs nothing. After any change they sync class XP and abilities to the
 * client. Each class's abilities form a chain checked in isPreviousUnlocked: the first needs
 * nothing, later base abilities need their predecessor, the advanced ones need the flag that
 * tryAdvance sets, and the class item needs the same base abilities that tryAdvance requires.
 */
package com.prirarel.konosuba.classes;

import com.prirarel.konosuba.item.ModItems;
import com.prirarel.konosuba.network.ModNetwork;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class AbilityUnlockHandler {

    /** True if the previous-in-chain ability is unlocked (or no prerequisite). */
    private static boolean isPreviousUnlocked(ServerPlayer player, String abilityId) {
        // Each line checks one prerequisite, not the whole chain, but the chain still holds step
        // by step; for example, MAGE_FREEZE needs MAGE_SHIELD, which could only be bought once
        // MAGE_FIREBALL was unlocked.
        if (abilityId.equals(AbilityHelper.MAGE_FIREBALL)) return true;
        if (abilityId.equals(AbilityHelper.MAGE_SHIELD)) return AbilityHelper.isUnlocked(player, AbilityHelper.MAGE_FIREBALL);
        if (abilityId.equals(AbilityHelper.MAGE_FREEZE)) return AbilityHelper.isUnlocked(player, AbilityHelper.MAGE_SHIELD);
        // The first advanced ability asks only for the advanced flag, because tryAdvance already
        // required the whole base chain before setting it.
        if (abilityId.equals(AbilityHelper.MAGE_METEOR)) return AbilityHelper.isAdvanced(player);
        if (abilityId.equals(AbilityHelper.MAGE_WAVE)) return AbilityHelper.isUnlocked(player, AbilityHelper.MAGE_METEOR);
        if (abilityId.equals(AbilityHelper.MAGE_CLASS_ITEM)) return AbilityHelper.isUnlocked(player, AbilityHelper.MAGE_FIREBALL) && AbilityHelper.isUnlocked(player, AbilityHelper.MAGE_SHIELD) && AbilityHelper.isUnlocked(player, AbilityHelper.MAGE_FREEZE);

        if (abilityId.equals(AbilityHelper.PRIEST_SELF_BLESS)) return true;
        if (abilityId.equals(AbilityHelper.PRIEST_BLESS)) return AbilityHelper.isUnlocked(player, AbilityHelper.PRIEST_SELF_BLESS);
        if (abilityId.equals(AbilityHelper.PRIEST_SUPER_PUNCH)) return AbilityHelper.isUnlocked(player, AbilityHelper.PRIEST_BLESS);
        if (abilityId.equals(AbilityHelper.PRIEST_MASS_HEAL)) return AbilityHelper.isAdvanced(player);
        if (abilityId.equals(AbilityHelper.PRIEST_BARRIER)) return AbilityHelper.isUnlocked(player, AbilityHelper.PRIEST_MASS_HEAL);
        if (abilityId.equals(AbilityHelper.PRIEST_CLASS_ITEM)) return AbilityHelper.isUnlocked(player, AbilityHelper.PRIEST_SELF_BLESS) && AbilityHelper.isUnlocked(player, AbilityHelper.PRIEST_BLESS) && AbilityHelper.isUnlocked(player, AbilityHelper.PRIEST_SUPER_PUNCH);

        if (abilityId.equals(AbilityHelper.THIEF_STEAL)) return true;
        if (abilityId.equals(AbilityHelper.THIEF_DASH)) return AbilityHelper.isUnlocked(player, AbilityHelper.THIEF_STEAL);
        if (abilityId.equals(AbilityHelper.THIEF_INVISIBILITY)) return AbilityHelper.isAdvanced(player);
        if (abilityId.equals(AbilityHelper.THIEF_SMOKE)) return AbilityHelper.isUnlocked(player, AbilityHelper.THIEF_INVISIBILITY);
        if (abilityId.equals(AbilityHelper.THIEF_CLASS_ITEM)) return AbilityHelper.isUnlocked(player, AbilityHelper.THIEF_STEAL) && AbilityHelper.isUnlocked(player, AbilityHelper.THIEF_DASH);

        // ── Warrior chain: Cleave(free) → Shield Bash → Charge → Advance → Whirlwind; Class Item needs the first three ──
        if (abilityId.equals(AbilityHelper.WARRIOR_CLEAVE)) return true;
        if (abilityId.equals(AbilityHelper.WARRIOR_SHIELD_BASH)) return AbilityHelper.isUnlocked(player, AbilityHelper.WARRIOR_CLEAVE);
        if (abilityId.equals(AbilityHelper.WARRIOR_CHARGE)) return AbilityHelper.isUnlocked(player, AbilityHelper.WARRIOR_SHIELD_BASH);
        if (abilityId.equals(AbilityHelper.WARRIOR_WHIRLWIND)) return AbilityHelper.isAdvanced(player);
        if (abilityId.equals(AbilityHelper.WARRIOR_CLASS_ITEM)) return AbilityHelper.isUnlocked(player, AbilityHelper.WARRIOR_CLEAVE) && AbilityHelper.isUnlocked(player, AbilityHelper.WARRIOR_SHIELD_BASH) && AbilityHelper.isUnlocked(player, AbilityHelper.WARRIOR_CHARGE);

        // Unknown or mistyped ids fall through to false, so tryUnlock refuses them without
        // charging levels.
        return false;
    }

    /** Unlock one ability. Costs class levels. Returns false if not met. */
    public static boolean tryUnlock(ServerPlayer player, String abilityId) {
        // An id that is already unlocked is rejected first, so the same ability is never charged
        // twice. The price is 5 levels for an adventurer and 10 otherwise.
        if (AbilityHelper.isUnlocked(player, abilityId)) return false;
        int cost = AbilityHelper.abilityCost(player);
        if (!ClassXpHelper.hasEnoughLevels(player, cost)) return false;
        // Prerequisites are checked after levels but before any change, so a false here leaves
        // levels and unlocks as they were.
        if (!isPreviousUnlocked(player, abilityId)) return false;

        // Levels are paid before the unlock is written, and both happen only after all three
        // checks have passed.
        ClassXpHelper.consumeLevels(player, cost);
        AbilityHelper.unlock(player, abilityId);

        // Mage class item
        if (abilityId.equals(AbilityHelper.MAGE_CLASS_ITEM)) {
            // The item is handed over only at the moment of unlock, dropped at the player's feet
            // when the inventory is full. Because resetAll clears unlocks, buying the class item
            // again after a reset grants another copy.
            ItemStack item = new ItemStack(
                ModItems.MEGUMIN_STAFF.get());
            if (!player.m_150109_().m_36054_(item)) player.m_36176_(item, false);
            // The message is sent either way, whether the staff went into the inventory or was
            // dropped.
            player.m_213846_(Component.m_237115_("message.konosuba.got_megumin_staff"));
        }

        // Priest class item
        if (abilityId.equals(AbilityHelper.PRIEST_CLASS_ITEM)) {
            ItemStack item = new ItemStack(
                ModItems.AQUA_STAFF.get());
            if (!player.m_150109_().m_36054_(item)) player.m_36176_(item, false);
            player.m_213846_(Component.m_237115_("message.konosuba.got_aqua_staff"));
        }

        // Thief class item
        if (abilityId.equals(AbilityHelper.THIEF_CLASS_ITEM)) {
            ItemStack item = new ItemStack(
                ModItems.THIEF_DAGGER.get());
            if (!player.m_150109_().m_36054_(item)) player.m_36176_(item, false);
            player.m_213846_(Component.m_237115_("message.konosuba.got_thief_dagger"));
        }

        // Warrior class item
        if (abilityId.equals(AbilityHelper.WARRIOR_CLASS_ITEM)) {
            ItemStack item = new ItemStack(
                ModItems.DARKNESS_SWORD.get());
            if (!player.m_150109_().m_36054_(item)) player.m_36176_(item, false);
            player.m_213846_(Component.m_237115_("message.konosuba.got_darkness_sword"));
        }

        // Both syncs run after every successful unlock, class items included, so the client gets
        // the new level count and unlock set together.
        ModNetwork.syncClassXp(player);
        ModNetwork.syncAbilities(player);
        return true;
    }

    /** Advance the player's class. Costs levels. */
    public static boolean tryAdvance(ServerPlayer player) {
        // A player who is already advanced is refused before the cost is read, so advancing cannot
        // be bought twice.
        if (AbilityHelper.isAdvanced(player)) return false;
        // Priced with abilityCost, which advanceCost returns unchanged, so advancing costs the
        // same 5 or 10 levels as one ability.
        int cost = AbilityHelper.abilityCost(player);
        if (!ClassXpHelper.hasEnoughLevels(player, cost)) return false;

        // The player's base chain must be fully unlocked. For a PlayerClass outside these four, no
        // abilities are checked and only the level cost applies.
        PlayerClass pc = ClassHelper.getPlayerClass(player);
        if (pc == PlayerClass.MAGE) {
            if (!AbilityHelper.isUnlocked(player, AbilityHelper.MAGE_FIREBALL)) return false;
            if (!AbilityHelper.isUnlocked(player, AbilityHelper.MAGE_SHIELD)) return false;
            if (!AbilityHelper.isUnlocked(player, AbilityHelper.MAGE_FREEZE)) return false;
        } else if (pc == PlayerClass.PRIEST) {
            if (!AbilityHelper.isUnlocked(player, AbilityHelper.PRIEST_SELF_BLESS)) return false;
            if (!AbilityHelper.isUnlocked(player, AbilityHelper.PRIEST_BLESS)) return false;
            if (!AbilityHelper.isUnlocked(player, AbilityHelper.PRIEST_SUPER_PUNCH)) return false;
        } else if (pc == PlayerClass.THIEF) {
            if (!AbilityHelper.isUnlocked(player, AbilityHelper.THIEF_STEAL)) return false;
            if (!AbilityHelper.isUnlocked(player, AbilityHelper.THIEF_DASH)) return false;
        } else if (pc == PlayerClass.WARRIOR) {
            if (!AbilityHelper.isUnlocked(player, AbilityHelper.WARRIOR_CLEAVE)) return false;
            if (!AbilityHelper.isUnlocked(player, AbilityHelper.WARRIOR_SHIELD_BASH)) return false;
            if (!AbilityHelper.isUnlocked(player, AbilityHelper.WARRIOR_CHARGE)) return false;
        }

        // The flag written here is what isPreviousUnlocked reads to open each class's advanced
        // abilities.
        ClassXpHelper.consumeLevels(player, cost);
        AbilityHelper.setAdvanced(player, true);
        ModNetwork.syncClassXp(player);
        ModNetwork.syncAbilities(player);
        return true;
    }

    public static void resetAll(ServerPlayer player) {
        // The class is read before clearing so its starting ability can be granted again
        // afterwards. Levels go to 0, and the per-class snapshots in AbilityHelper are not
        // touched.
        PlayerClass pc = ClassHelper.getPlayerClass(player);
        AbilityHelper.resetAll(player);
        ClassXpHelper.setLevels(player, 0);
        AbilityHelper.unlockStartingAbility(player, pc);
        ModNetwork.syncClassXp(player);
        ModNetwork.syncAbilities(player);
    }
}
