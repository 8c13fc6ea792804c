package com.prirarel.konosuba.classes;

import com.prirarel.konosuba.network.ModNetwork;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "konosuba")
public class WarriorCooldownHandler {

    /**
     * Counts the warrior cooldowns down once per server tick. Clients are synced every 5 ticks
     * while a cooldown runs, and on the tick one ends, so the HUD never stops short of ready.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        int[] before = {WarriorCooldownHelper.getCleave(player), WarriorCooldownHelper.getShieldBash(player),
                WarriorCooldownHelper.getCharge(player), WarriorCooldownHelper.getWhirlwind(player)};

        WarriorCooldownHelper.tickCooldowns(player);

        int[] after = {WarriorCooldownHelper.getCleave(player), WarriorCooldownHelper.getShieldBash(player),
                WarriorCooldownHelper.getCharge(player), WarriorCooldownHelper.getWhirlwind(player)};

        boolean changed = false;
        boolean ended = false;
        for (int i = 0; i < before.length; i++) {
            if (before[i] != after[i]) {
                changed = true;
                if (after[i] == 0) ended = true;
            }
        }

        if (changed && (ended || player.f_19797_ % 5 == 0)) {
            ModNetwork.syncWarriorCooldowns(player);
        }
    }
}
