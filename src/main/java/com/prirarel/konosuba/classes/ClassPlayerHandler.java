/*
 * Keeps class data with the player when the server reconnects or replaces the player entity. On
 * login and on respawn it sends the five sync packets for class, xp, abilities, adventurer set and
 * mana. On Clone it copies the same state from the old entity to the new one and then sends those
 * packets, so the client gets the carried-over values.
 */
package com.prirarel.konosuba.classes;

import com.prirarel.konosuba.mana.ManaHelper;
import com.prirarel.konosuba.network.ModNetwork;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "konosuba")
public class ClassPlayerHandler {

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            ModNetwork.syncClass(sp);
            ModNetwork.syncClassXp(sp);
            ModNetwork.syncAbilities(sp);
            ModNetwork.syncAdventurerSet(sp);
            ModNetwork.syncMana(sp);
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            ModNetwork.syncClass(sp);
            ModNetwork.syncClassXp(sp);
            ModNetwork.syncAbilities(sp);
            ModNetwork.syncAdventurerSet(sp);
            ModNetwork.syncMana(sp);
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only server-side clones with an original are handled; the cast below expects the
        // original to be a ServerPlayer as well.
        if (!(event.getEntity() instanceof ServerPlayer newPlayer)) return;
        if (event.getOriginal() == null) return;
        ServerPlayer oldPlayer = (ServerPlayer) event.getOriginal();

        PlayerClass pc = ClassHelper.getPlayerClass(oldPlayer);
        ClassHelper.setPlayerClass(newPlayer, pc);
        ClassXpHelper.setLevels(newPlayer, ClassXpHelper.getLevels(oldPlayer));
        ClassXpHelper.setXpProgress(newPlayer, ClassXpHelper.getXpProgress(oldPlayer));
        // The advanced flag is copied only when it is set; a false value leaves the new entity's
        // flag as it is.
        if (AbilityHelper.isAdvanced(oldPlayer)) {
            AbilityHelper.setAdvanced(newPlayer, true);
        }
        // Abilities carried over to the new player entity
        String[] ids = {
            "mage_fireball","mage_shield","mage_freeze","mage_meteor","mage_wave","mage_class_item",
            "priest_self_bless","priest_bless","priest_super_punch","priest_mass_heal","priest_barrier","priest_class_item",
            "thief_steal","thief_dash","thief_invisibility","thief_smoke","thief_class_item",
            "warrior_cleave","warrior_shield_bash","warrior_charge","warrior_whirlwind","warrior_class_item"
        };
        // Only the ids in this array are checked with isUnlocked and copied, so an ability whose
        // id is not listed is not carried over by this loop.
        for (String id : ids) {
            if (AbilityHelper.isUnlocked(oldPlayer, id)) {
                AbilityHelper.unlock(newPlayer, id);
            }
        }
        // Saved per-class abilities are copied separately from the unlocked ones above.
        AbilityHelper.copySavedAbilities(oldPlayer, newPlayer);
        ManaHelper.setMana(newPlayer, ManaHelper.getMana(oldPlayer));
        ManaHelper.setMaxMana(newPlayer, ManaHelper.getMaxMana(oldPlayer));
        AdventurerHelper.setActiveSet(newPlayer, AdventurerHelper.getActiveSet(oldPlayer));

        // The syncs come after all the copies, so each packet carries the values copied from the
        // old entity.
        ModNetwork.syncClass(newPlayer);
        ModNetwork.syncClassXp(newPlayer);
        ModNetwork.syncAbilities(newPlayer);
        ModNetwork.syncAdventurerSet(newPlayer);
        ModNetwork.syncMana(newPlayer);
    }
}
