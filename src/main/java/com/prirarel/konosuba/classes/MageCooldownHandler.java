package com.prirarel.konosuba.classes;

import com.prirarel.konosuba.network.ModNetwork;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "konosuba")
public class MageCooldownHandler {

    /**
     * Counts the mage cooldowns down once per server tick. Clients are synced at most every 5
     * ticks while something changes, and on the tick a cooldown ends.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The player tick fires in both START and END phases. Only END is handled, so the
        // decrement happens once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().f_46443_) return;

        Player player = event.player;

        // On the server, track cooldowns manually
        if (player instanceof ServerPlayer sp) {
            boolean changed = false;

            int fbBefore = MageCooldownHelper.getFireballCooldown(player);
            int frzBefore = MageCooldownHelper.getFreezeCooldown(player);
            int shBefore = MageCooldownHelper.getShieldCooldown(player);
            int mtBefore = MageCooldownHelper.getMeteorCooldown(player);
            int wvBefore = MageCooldownHelper.getWaveCooldown(player);

            MageCooldownHelper.tickCooldowns(player);

            int fbAfter = MageCooldownHelper.getFireballCooldown(player);
            int frzAfter = MageCooldownHelper.getFreezeCooldown(player);
            int shAfter = MageCooldownHelper.getShieldCooldown(player);
            int mtAfter = MageCooldownHelper.getMeteorCooldown(player);
            int wvAfter = MageCooldownHelper.getWaveCooldown(player);

            if (fbBefore != fbAfter || frzBefore != frzAfter ||
                    shBefore != shAfter || mtBefore != mtAfter || wvBefore != wvAfter) {
                changed = true;
            }

            // A cooldown that reaches zero is sent at once, so the client's HUD gets to ready
            boolean ended = fbAfter == 0 && fbBefore > 0 || frzAfter == 0 && frzBefore > 0 || shAfter == 0 && shBefore > 0
                    || mtAfter == 0 && mtBefore > 0 || wvAfter == 0 && wvBefore > 0;
            // Send updates to the client every 5 ticks on changes, and a cooldown's end at once
            if (changed && (ended || player.f_19797_ % 5 == 0)) {
                ModNetwork.syncCooldowns(sp);
            }
        }
    }
}
