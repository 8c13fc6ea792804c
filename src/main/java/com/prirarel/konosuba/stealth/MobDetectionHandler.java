package com.prirarel.konosuba.stealth;

import com.prirarel.konosuba.network.ModNetwork;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Server-side event handler. Ticks every 6 game-ticks per player.
 * For each nearby hostile Mob (within SEARCH_RADIUS):
 *   - If can see/smell player → set target + send alert packet.
 */
@Mod.EventBusSubscriber(modid = "konosuba")
public class MobDetectionHandler {

    /** Ticks between each mob scan per player (lower = more responsive, more CPU). */
    private static final int CHECK_INTERVAL = 6;

    /** Blocks to search around player for hostile mobs. */
    private static final double SEARCH_RADIUS = 24.0;

    /** Server-side record of which mobs have been alerted + when. */
    private static final Map<UUID, Long> ALERT_UNTIL_TICK = new ConcurrentHashMap<>();

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        ServerLevel serverLevel = event.getServer().m_129783_();
        if (serverLevel == null) return;
        // Alerts that have run out are dropped, so the record keeps only live ones
        ALERT_UNTIL_TICK.values().removeIf(until -> until < serverLevel.m_46467_());

        // Covers every player on the server, each scanned in their own level rather than the one
        // fetched above.
        for (ServerPlayer player : serverLevel.m_7654_().m_6846_().m_11314_()) {
            // Scan the level the player is actually in
            checkPlayer((ServerLevel) player.m_9236_(), player);
        }
    }

    private static void checkPlayer(ServerLevel level, ServerPlayer player) {
        // Only every sixth count per player runs a scan, so players with different counts scan on
        // different ticks.
        if (player.f_19797_ % CHECK_INTERVAL != 0) return;

        // This is an axis-aligned box reaching 24 blocks past the player's bounds, so its corners
        // reach farther than 24. The sense checks then apply their own ranges.
        AABB box = player.m_20191_().m_82400_(SEARCH_RADIUS);
        for (Mob mob : level.m_45976_(Mob.class, box)) {
            if (!mob.m_6084_()) continue;

            // Skip mobs already targeting someone else
            if (mob.m_5448_() != null && mob.m_5448_() != player) continue;

            // Only react to hostile mobs
            if (!isHostile(mob)) continue;

            // Mobs already targeting this player pass the filters above, so the alert and packet
            // repeat on every scan while the chase lasts.
            if (MobSensesHelper.canSensePlayer(mob, player)) {
                // Set target if not already
                if (mob.m_5448_() != player) {
                    // Set only on a change of target, so an existing chase is not restarted.
                    mob.m_6710_(player);
                    // Also mark the player as the mob's last attacker
                    mob.m_6598_(player);
                }
                // Record alert and notify client for overhead flash
                long until = player.m_9236_().m_46467_() + 20;  // 20 ticks
                // Overwrites any earlier entry. 20 ticks is one second past this scan.
                ALERT_UNTIL_TICK.put(mob.m_20148_(), until);

                // Send S2C packet to this player only
                ModNetwork.MobAlertS2CPacket.send(player, mob.m_19879_());
            }
        }
    }

    /** Returns true if this mob should count as hostile (will attack players). */
    private static boolean isHostile(Mob mob) {
        // Mobs implementing the Enemy interface count as hostile
        return mob instanceof Enemy;
    }

    /** Returns the game time until which this mob is flagged as alerted, or 0. */
    public static long getAlertUntil(UUID mobUUID) {
        // 0 means no entry was ever recorded for this mob.
        return ALERT_UNTIL_TICK.getOrDefault(mobUUID, 0L);
    }
}
