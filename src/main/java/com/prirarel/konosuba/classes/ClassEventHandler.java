/*
 * Keeps each player's maximum health matched to their class and pushes class data to the client on
 * player lifecycle events. Login, respawn, clone and dimension change all go through applyHealth.
 * Login also opens class selection when no class is set, and login and respawn sync class and
 * mana. Clone copies the class from the original player to the new one before health is applied
 * and the class is synced.
 */
package com.prirarel.konosuba.classes;

import com.prirarel.konosuba.network.ModNetwork;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "konosuba")
public class ClassEventHandler {

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players are handled, because applyHealth and the network calls take a
        // ServerPlayer.
        if (event.getEntity() instanceof ServerPlayer sp) {
            // Apply max HP right away on login
            applyHealth(sp);
            // If no class is chosen yet, open the menu
            if (!ClassHelper.hasClass(sp)) {
                ModNetwork.openClassSelection(sp);
            }
            // Sync class data to the client
            ModNetwork.syncClass(sp);
            ModNetwork.syncMana(sp);
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            applyHealth(sp);
            ModNetwork.syncClass(sp);
            ModNetwork.syncMana(sp);
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            // With no original player, nothing is copied, health is not applied and nothing is
            // synced.
            if (event.getOriginal() == null) return;
            // Copy the class via getPlayerClass (not raw NBT)
            PlayerClass pc = ClassHelper.getPlayerClass(event.getOriginal());
            // The class is set before applyHealth, so the new maximum is read from the copied
            // class rather than from the new player's own data.
            ClassHelper.setPlayerClass(sp, pc);
            applyHealth(sp);
            ModNetwork.syncClass(sp);
        }
    }

    @SubscribeEvent
    public static void onPlayerChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            // Only health is reapplied here; class and mana are not resynced on a dimension
            // change.
            applyHealth(sp);
        }
    }

    public static void applyHealth(ServerPlayer player) {
        AttributeInstance maxHealth =
                player.m_21051_(Attributes.f_22276_);
        // If the attribute instance is missing, the method returns and the player's current health
        // is left as it is.
        if (maxHealth == null) return;
        PlayerClass pc = ClassHelper.getPlayerClass(player);
        maxHealth.m_22100_(pc.getMaxHealth());
        // If current HP is above the new maximum, correct it
        if (player.m_21223_() > pc.getMaxHealth()) {
            player.m_21153_(pc.getMaxHealth());
        }
    }
}
