/*
 * Counts down the Thief's two dagger cooldowns once per server tick and tells the client about the
 * change. Each tick, the cooldowns are read through ThiefDaggerCooldownHelper, ticked, and read
 * again. The difference decides whether ModNetwork.syncThiefDaggerCooldowns is called.
 * syncCounters, keyed by player UUID, limits how often that sync goes out.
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
public class ThiefDaggerCooldownHandler {
    /** Each player's count of changed ticks since their last sync. */
    private static final Map<UUID, Integer> syncCounters = new HashMap<>();

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The event is handled only in the END phase, so the cooldowns drop by one per tick rather
        // than two.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().f_46443_) return;

        // A ServerPlayer is required because the sync call takes one.
        if (!(event.player instanceof ServerPlayer player)) return;
        if (!ClassHelper.isThief(player)) return;

        // Values are read before ticking so the change can be detected by comparing them with the
        // values read afterwards.
        int prevBleed = ThiefDaggerCooldownHelper.getBleed(player);
        int prevShadow = ThiefDaggerCooldownHelper.getShadowstep(player);

        ThiefDaggerCooldownHelper.tickCooldowns(player);

        int newBleed = ThiefDaggerCooldownHelper.getBleed(player);
        int newShadow = ThiefDaggerCooldownHelper.getShadowstep(player);

        // Sync every 5 ticks instead of every tick, and on the tick a cooldown ends
        boolean cooldownChanged = (prevBleed != newBleed) || (prevShadow != newShadow);
        // && binds tighter than ||, so this is true when either cooldown went from positive to
        // exactly zero this tick.
        boolean ended = newBleed == 0 && prevBleed > 0 || newShadow == 0 && prevShadow > 0;
        if (cooldownChanged) {
            // Example: after bleed is set to 200, changed ticks push the counter to 1, 2, 3, 4 and
            // then 5, which syncs and resets it to 0. The step from 1 to 0 syncs at once through
            // ended.
            int syncCounter = syncCounters.getOrDefault(player.m_20148_(), 0) + 1;
            if (syncCounter >= 5 || ended) {
                syncCounter = 0;
                ModNetwork.syncThiefDaggerCooldowns(player);
            }
            syncCounters.put(player.m_20148_(), syncCounter);
        } else {
            // Once neither value moves, the entry is dropped, so the next cooldown starts counting
            // from 1.
            syncCounters.remove(player.m_20148_());
        }
    }
}
