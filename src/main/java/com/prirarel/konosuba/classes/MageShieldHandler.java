/*
 * Keeps a per-player shield state on the server: a player's UUID present in a shared tick-counter
 * map is what counts as an active shield. activateShield and deactivateShield add and remove that
 * entry and sync the client. Each player tick advances an active shield's counter, draws rotating
 * particles and charges mana once every 20 ticks. When a charge fails, the shield is removed, a
 * shield cooldown is set through MageCooldownHelper and cooldowns are synced; otherwise the new
 * mana value is synced.
 */
package com.prirarel.konosuba.classes;

import com.prirarel.konosuba.mana.ManaHelper;
import com.prirarel.konosuba.network.ModNetwork;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Tracks Mage shield active states with tick timers.
 * - Drains mana every second
 * - Cancels when mana runs out and sets a cooldown
 */
@Mod.EventBusSubscriber(modid = "konosuba")
public class MageShieldHandler {
    /**
     * Ticks since activation per player UUID; one static map serves every player, and an entry
     * stays until deactivateShield removes it.
     */
    private static final Map<UUID, Integer> SHIELD_TICKS = new HashMap<>();
    public static final int SHIELD_MANA_PER_SECOND = 3;

    public static void activateShield(ServerPlayer player) {
        // Reactivating resets the counter to 0, which also restarts the wait before the next mana
        // charge.
        SHIELD_TICKS.put(player.m_20148_(), 0);
        ModNetwork.syncShield(player, true);
    }

    public static void deactivateShield(ServerPlayer player) {
        // The sync is sent only if the shield was active, so repeated calls send nothing more.
        if (SHIELD_TICKS.containsKey(player.m_20148_())) {
            SHIELD_TICKS.remove(player.m_20148_());
            ModNetwork.syncShield(player, false);
        }
    }

    public static boolean hasShield(ServerPlayer player) {
        return SHIELD_TICKS.containsKey(player.m_20148_());
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Handles only the END phase so each tick is counted once, and skips client levels and
        // players that are not ServerPlayer.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().f_46443_) return;

        if (!(event.player instanceof ServerPlayer player)) return;

        if (!SHIELD_TICKS.containsKey(player.m_20148_())) return;

        int ticks = SHIELD_TICKS.get(player.m_20148_()) + 1;
        SHIELD_TICKS.put(player.m_20148_(), ticks);

        // Spawn 4 small rotating particles around the player
        if (ticks % 2 == 0 && player.m_9236_() instanceof ServerLevel sl) {
            // Four particles 90 degrees apart on a 0.8-block circle, turned 0.3 radians per tick
            // and bobbing 0.2 blocks around one block above the feet.
            double angle = ticks * 0.3;
            double radius = 0.8;
            for (int i = 0; i < 4; i++) {
                double a = angle + (i * Math.PI / 2);
                double x = player.m_20185_() + Math.cos(a) * radius;
                double y = player.m_20186_() + 1.0 + Math.sin(ticks * 0.1) * 0.2;
                double z = player.m_20189_() + Math.sin(a) * radius;
                sl.m_8767_(ParticleTypes.f_123809_, x, y, z, 1, 0, 0, 0, 0);
            }
        }

        // Every second, drain mana
        if (ticks % 20 == 0) {
            // The first charge falls at tick 20, one second after activation; if it cannot be
            // paid, the shield ends before the cooldown is set.
            if (!ManaHelper.consumeMana(player, SHIELD_MANA_PER_SECOND)) {
                // Mana ran out, shield breaks
                deactivateShield(player);
                MageCooldownHelper.setShieldCooldown(player, AdventurerHelper.cooldown(player, MageCooldownHelper.SHIELD_COOLDOWN));
                ModNetwork.syncCooldowns(player);
            } else {
                ModNetwork.syncMana(player);
            }
        }
    }
}
