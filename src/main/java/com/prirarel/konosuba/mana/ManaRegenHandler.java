package com.prirarel.konosuba.mana;

import com.prirarel.konosuba.classes.ClassHelper;
import com.prirarel.konosuba.network.ModNetwork;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Tick handler for passive mana regeneration.
 * Runs on the SERVER side every tick for all players.
 * Regenerates mana only when the player has not used mana recently.
 */
@Mod.EventBusSubscriber(modid = "konosuba")
public class ManaRegenHandler {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only run at the end of the tick and only on the server
        if (event.phase != TickEvent.Phase.END) return;
        // The client side returns here so mana is only changed by the server.
        if (event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        // Check whether the player can regenerate (has not used mana recently)
        if (!ManaHelper.canRegen(player)) return;

        // Regenerate every X ticks to avoid overloading
        if (player.f_19797_ % ManaHelper.REGEN_INTERVAL_TICKS != 0) return;

        // Compute how much to regenerate based on the class
        int regenAmount = 1; // Default
        // Only crouching mages get 2 per interval; every other case stays at 1.
        if (ClassHelper.isMage(player) && player.m_6144_()) {
            // Crouching mages regenerate double
            regenAmount = 2;
        }

        // Reading before and after lets the sync be skipped when mana was already full.
        int previousMana = ManaHelper.getMana(player);
        ManaHelper.regenMana(player, regenAmount);
        int newMana = ManaHelper.getMana(player);

        // Sync with the client if the mana changed
        if (previousMana != newMana) {
            // Sent only on change, so a value set elsewhere without syncing stays stale on the
            // client until the next regen step.
            ModNetwork.syncMana(player);
        }
    }
}
