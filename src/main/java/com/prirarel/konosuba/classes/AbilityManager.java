/*
 * Handles a cast request on the server. castAbility checks that the player's class matches the
 * key's class and maps the slot to an ability id. It refuses a locked or cooling ability with a
 * status message, then hands the slot to the mage or priest caster. Each caster calls the ability
 * and starts the cooldown and syncs mana only when that call reports success, so a failed cast
 * costs no cooldown. Only mage and priest slots lead to an effect here.
 */
package com.prirarel.konosuba.classes;

import com.prirarel.konosuba.network.ModNetwork;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Server-side ability dispatcher.
 * Checks unlock and cooldown before delegating to MageAbilities/PriestAbilities.
 */
public class AbilityManager {

    /**
     * @param player    casting player
     * @param ability   ability slot (0, 1, 2, 4 or 5)
     * @param isMageClass true if mage, false if priest
     */
    public static void castAbility(ServerPlayer player, int ability, boolean isMageClass) {
        // When isMageClass is false, any class other than priest, thief and warrior included, is
        // refused with the priest-only message.
        PlayerClass pc = ClassHelper.getPlayerClass(player);

        // Reject if player's class doesn't match the key pressed
        if (isMageClass && pc != PlayerClass.MAGE) {
            player.m_5661_(Component.m_237115_("message.konosuba.mage_only"), true);
            return;
        }
        if (!isMageClass && pc != PlayerClass.PRIEST) {
            player.m_5661_(Component.m_237115_("message.konosuba.priest_only"), true);
            return;
        }

        // Map ability slot to ability id
        String abilityId = getAbilityId(pc, ability);
        if (abilityId == null) return;

        // Check unlock
        if (!AbilityHelper.isUnlocked(player, abilityId)) {
            player.m_5661_(Component.m_237115_("message.konosuba.ability_locked"), true);
            return;
        }

        // Check cooldown
        if (!CooldownManager.canUse(player, abilityId)) {
            player.m_5661_(Component.m_237115_("message.konosuba.cooldown_generic"), true);
            return;
        }

        // Execute
        if (isMageClass) {
            castMageAbility(player, ability);
        } else {
            castPriestAbility(player, ability);
        }
    }

    /**
     * Slot numbers must match castMageAbility and castPriestAbility case for case. The id checked
     * here for unlock and cooldown is the one those methods later put on cooldown; for example,
     * mage slot 4 checks MAGE_METEOR and then sets MAGE_METEOR's cooldown.
     */
    private static String getAbilityId(PlayerClass pc, int slot) {
        if (pc == PlayerClass.MAGE) {
            return switch (slot) {
                case 0 -> AbilityHelper.MAGE_FIREBALL;
                case 1 -> AbilityHelper.MAGE_SHIELD;
                case 2 -> AbilityHelper.MAGE_FREEZE;
                case 4 -> AbilityHelper.MAGE_METEOR;
                case 5 -> AbilityHelper.MAGE_WAVE;
                default -> null;
            };
        } else if (pc == PlayerClass.PRIEST) {
            return switch (slot) {
                case 0 -> AbilityHelper.PRIEST_SELF_BLESS;
                case 1 -> AbilityHelper.PRIEST_BLESS;
                case 2 -> AbilityHelper.PRIEST_SUPER_PUNCH;
                case 4 -> AbilityHelper.PRIEST_MASS_HEAL;
                case 5 -> AbilityHelper.PRIEST_BARRIER;
                default -> null;
            };
        }
        return null;
    }

    /**
     * A successful cast sets the cooldown from MageCooldownHelper and pushes mana to the client; a
     * false return leaves both untouched.
     */
    private static void castMageAbility(ServerPlayer player, int slot) {
        switch (slot) {
            case 0 -> { // Fireball — 5s cooldown
                if (MageAbilities.castFireball(player)) {
                    CooldownManager.setCooldown(player, AbilityHelper.MAGE_FIREBALL, MageCooldownHelper.FIREBALL_COOLDOWN);
                    ModNetwork.syncMana(player);
                }
            }
            // Unlike the other slots, the shield sets no cooldown and sends no mana sync from
            // here, and nothing depends on a result from activateShield.
            case 1 -> { // Shield
                MageShieldHandler.activateShield(player);
            }
            case 2 -> { // Freeze — 10s cooldown
                if (MageAbilities.castFreeze(player)) {
                    CooldownManager.setCooldown(player, AbilityHelper.MAGE_FREEZE, MageCooldownHelper.FREEZE_COOLDOWN);
                    ModNetwork.syncMana(player);
                }
            }
            case 4 -> { // Meteor — 30s
                if (MageAbilities.castMeteor(player)) {
                    CooldownManager.setCooldown(player, AbilityHelper.MAGE_METEOR, MageCooldownHelper.METEOR_COOLDOWN);
                    ModNetwork.syncMana(player);
                }
            }
            case 5 -> { // Explosion Wave — 20s
                if (MageAbilities.castExplosionWave(player)) {
                    CooldownManager.setCooldown(player, AbilityHelper.MAGE_WAVE, MageCooldownHelper.WAVE_COOLDOWN);
                    ModNetwork.syncMana(player);
                }
            }
        }
    }

    /**
     * Follows the same pattern as the mage caster, with priest ids and PriestCooldownHelper
     * durations; its slot-to-id pairs must stay in step with getAbilityId.
     */
    private static void castPriestAbility(ServerPlayer player, int slot) {
        switch (slot) {
            case 0 -> { // Self Bless — 40s
                if (PriestAbilities.castSelfBless(player)) {
                    CooldownManager.setCooldown(player, AbilityHelper.PRIEST_SELF_BLESS, PriestCooldownHelper.SELF_BLESS_COOLDOWN);
                    ModNetwork.syncMana(player);
                }
            }
            case 1 -> { // Bless — 20s
                if (PriestAbilities.castBless(player)) {
                    CooldownManager.setCooldown(player, AbilityHelper.PRIEST_BLESS, PriestCooldownHelper.BLESS_COOLDOWN);
                    ModNetwork.syncMana(player);
                }
            }
            case 2 -> { // Super Punch — 10s
                if (PriestAbilities.castSuperPunch(player)) {
                    CooldownManager.setCooldown(player, AbilityHelper.PRIEST_SUPER_PUNCH, PriestCooldownHelper.SUPER_PUNCH_COOLDOWN);
                    ModNetwork.syncMana(player);
                }
            }
            case 4 -> { // Mass Heal — 30s
                if (PriestAbilities.castMassHeal(player)) {
                    CooldownManager.setCooldown(player, AbilityHelper.PRIEST_MASS_HEAL, PriestCooldownHelper.MASS_HEAL_COOLDOWN);
                    ModNetwork.syncMana(player);
                }
            }
            case 5 -> { // Light Barrier — 20s
                if (PriestAbilities.castLightBarrier(player)) {
                    CooldownManager.setCooldown(player, AbilityHelper.PRIEST_BARRIER, PriestCooldownHelper.BARRIER_COOLDOWN);
                    ModNetwork.syncMana(player);
                }
            }
        }
    }
}
