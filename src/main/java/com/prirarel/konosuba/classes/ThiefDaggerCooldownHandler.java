package com.prirarel.konosuba.classes;

import com.prirarel.konosuba.network.ModNetwork;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "konosuba")
public class ThiefDaggerCooldownHandler {
    /**
     * One counter is shared by every player, so changed ticks from all thieves add to it, and any
     * player's unchanged tick resets it.
     */
    private static int syncCounter = 0;

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase counts, so each cooldown drops by one per tick rather than two.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().f_46443_) return;

        // The cast binds the ServerPlayer that the network sync call takes.
        if (!(event.player instanceof ServerPlayer player)) return;
        if (!ClassHelper.isThief(player)) return;

        int prevBleed = ThiefDaggerCooldownHelper.getBleed(player);
        int prevShadow = ThiefDaggerCooldownHelper.getShadowstep(player);

        ThiefDaggerCooldownHelper.tickCooldowns(player);

        int newBleed = ThiefDaggerCooldownHelper.getBleed(player);
        int newShadow = ThiefDaggerCooldownHelper.getShadowstep(player);

        // Sync every 5 ticks instead of every tick
        boolean cooldownChanged = (prevBleed != newBleed) || (prevShadow != newShadow);
        // A tick without change resets the count, so a sync needs five changed ticks in a row; a
        // 200-tick bleed gives about 40 syncs.
        if (cooldownChanged) {
            syncCounter++;
            if (syncCounter >= 5) {
                syncCounter = 0;
                ModNetwork.syncThiefDaggerCooldowns(player);
            }
        } else {
            syncCounter = 0;
        }
    }
}
