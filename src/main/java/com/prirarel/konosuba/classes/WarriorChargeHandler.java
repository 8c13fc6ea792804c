/*
 * Counts, per player UUID, how many end-phase player ticks a charge has been held, and fires the
 * charge ability once the count reaches CHARGE_HOLD_TICKS. startCharge arms the counter,
 * releaseCharge cancels it, and onPlayerTick advances it; the static map is shared by all players.
 * When the cast succeeds, the charge cooldown is stored and mana and cooldowns are synced to the
 * client.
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
public class WarriorChargeHandler {

    // How many ticks each player has been holding the charge
    private static final Map<UUID, Integer> CHARGE_HOLD = new HashMap<>();
    public static final int CHARGE_HOLD_TICKS = 30; // 1.5 seconds

    public static void startCharge(ServerPlayer player) {
        // Putting 0 restarts a charge that is already in progress instead of keeping its count.
        CHARGE_HOLD.put(player.m_20148_(), 0);
    }

    public static void releaseCharge(ServerPlayer player) {
        CHARGE_HOLD.remove(player.m_20148_());
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END)
            return;
        if (event.player.m_9236_().f_46443_)
            return;
        if (!(event.player instanceof ServerPlayer player))
            return;

        Integer ticks = CHARGE_HOLD.get(player.m_20148_());
        // No entry means this player is not holding a charge.
        if (ticks == null)
            return;

        int newTicks = ticks + 1;
        // The counter starts at 0, so with 30 the dash fires on the 30th ticked call after
        // startCharge. The entry is removed first, so each startCharge fires at most once.
        if (newTicks >= CHARGE_HOLD_TICKS) {
            // Held long enough: dash!
            CHARGE_HOLD.remove(player.m_20148_());
            AdventurerHelper.beginAbility(player);
            // Cooldown and sync happen only when castCharge returns true; finally keeps endAbility
            // paired with beginAbility if the cast throws.
            try {
                if (WarriorAbilities.castCharge(player)) {
                    WarriorCooldownHelper.setCharge(player, AdventurerHelper.cooldown(player, WarriorCooldownHelper.CHARGE_COOLDOWN));
                    ModNetwork.syncMana(player);
                    ModNetwork.syncWarriorCooldowns(player);
                }
            } finally { AdventurerHelper.endAbility(player); }
        } else {
            CHARGE_HOLD.put(player.m_20148_(), newTicks);
        }
    }
}
