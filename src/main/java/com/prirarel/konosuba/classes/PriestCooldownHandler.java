/*
 * At the end of each server-side player tick, advances that player's priest and Aqua staff
 * cooldowns, then every fifth tick sends both cooldown sets to the client.
 */
package com.prirarel.konosuba.classes;

import com.prirarel.konosuba.item.AquaStaffItem;
import com.prirarel.konosuba.network.ModNetwork;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Priest cooldown handler + sync with the client.
 */
@Mod.EventBusSubscriber(modid = "konosuba")
public class PriestCooldownHandler {

    // Tick counter until the next sync, separate for each player
    private static final Map<UUID, Integer> SYNC_COUNTERS = new HashMap<>();

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().f_46443_) return;

        if (!(event.player instanceof ServerPlayer player)) return;

        PriestCooldownHelper.tickCooldowns(player);

        AquaStaffItem.tickCooldowns(player);

        // merge stores 1 for a new player and otherwise adds 1; reaching 5 triggers a sync and a
        // reset to 0, so syncs happen on ticks 5, 10, 15 and so on.
        int syncCounter = SYNC_COUNTERS.merge(player.m_20148_(), 1, Integer::sum);
        if (syncCounter >= 5) {
            SYNC_COUNTERS.put(player.m_20148_(), 0);
            ModNetwork.syncPriestCooldowns(player);
            ModNetwork.syncAquaCooldowns(player);
        }
    }

}
