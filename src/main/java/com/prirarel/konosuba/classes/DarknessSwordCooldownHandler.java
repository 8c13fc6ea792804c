/*
 * Counts down the Darkness sword Taunt and Sacrifice cooldowns once per server tick for warrior
 * players, and limits how often they are sent to the client. A per-player counter records
 * consecutive ticks in which either cooldown changed. A sync is sent on the fifth such tick, or at
 * once when a cooldown reaches zero. An unchanged tick drops the counter.
 */
package com.prirarel.konosuba.classes;

import com.prirarel.konosuba.network.ModNetwork;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "konosuba")
public class DarknessSwordCooldownHandler {

    private static final Map<UUID, Integer> syncCounters = new HashMap<>(); // sync the cooldown every 5 ticks and on the tick it ends

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        // Non-warriors return before the countdown, so their stored cooldowns stop decreasing
        // until they are warriors again.
        if (!ClassHelper.isWarrior(player)) return;

        int beforeTaunt     = DarknessSwordCooldownHelper.getTaunt(player);
        int beforeSacrifice = DarknessSwordCooldownHelper.getSacrifice(player);

        DarknessSwordCooldownHelper.tickCooldowns(player);

        int afterTaunt     = DarknessSwordCooldownHelper.getTaunt(player);
        int afterSacrifice = DarknessSwordCooldownHelper.getSacrifice(player);

        UUID uuid = player.m_20148_();
        boolean changed = (beforeTaunt != afterTaunt) || (beforeSacrifice != afterSacrifice);
        // && binds tighter than ||, so this is true when either cooldown dropped to zero on this
        // tick.
        boolean ended = afterTaunt == 0 && beforeTaunt > 0 || afterSacrifice == 0 && beforeSacrifice > 0;
        if (changed) {
            int syncCounter = syncCounters.getOrDefault(uuid, 0) + 1;
            // For example, Taunt going from 3 to 2 to 1 to 0 gives counter values 1, 2 and 3. On
            // the third step ended is true, so the sync fires and the counter resets to 0.
            if (syncCounter >= 5 || ended) {
                syncCounter = 0;
                ModNetwork.syncDarknessSwordCooldowns(player);
            }
            syncCounters.put(uuid, syncCounter);
        } else {
            // Removing the entry on an idle tick keeps idle players out of the map, and the next
            // run of changes counts from one again.
            syncCounters.remove(uuid);
        }
    }
}
