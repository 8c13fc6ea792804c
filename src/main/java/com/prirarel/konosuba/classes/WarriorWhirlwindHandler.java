/*
 * Runs timed whirlwind effects. startWhirlwind adds a state holding the player and a tick budget
 * to a static list, and each end-phase tick of a ServerPlayer walks that list. Entries for that
 * player lose a tick, and every tenth tick they hurt living entities near the player and draw a
 * ring of particles. An entry is removed when its budget reaches zero or when the existing check
 * finds its player gone.
 */
package com.prirarel.konosuba.classes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "konosuba")
public class WarriorWhirlwindHandler {

    private static final List<WhirlwindState> ACTIVE = new ArrayList<>();

    public static void startWhirlwind(ServerPlayer player, int duration) {
        // Calling this twice for one player adds a second independent entry, and both entries tick
        // and deal damage.
        ACTIVE.add(new WhirlwindState(player, duration));
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END)
            return;
        if (event.player.m_9236_().f_46443_)
            return;
        if (!(event.player instanceof ServerPlayer player))
            return;

        // The iterator's remove drops entries during the walk. Each player's tick scans every
        // entry, including those of other players.
        for (Iterator<WhirlwindState> it = ACTIVE.iterator(); it.hasNext();) {
            WhirlwindState ws = it.next();
            // An entry whose player object is gone (respawned or logged out) never matches again,
            // so it is dropped
            if (ws.player.m_213877_()) {
                it.remove();
                continue;
            }
            // Identity comparison with the ServerPlayer reference stored at start.
            if (ws.player != player)
                continue;

            ws.ticksLeft--;
            ws.tickCounter++;

            // Damage every 10 ticks (2 times per second)
            if (ws.tickCounter >= 10) {
                ws.tickCounter = 0;
                // The search box is the player's box grown by WHIRLWIND_RADIUS, so its corners
                // reach farther than the particle circle.
                AABB area = player.m_20191_()
                        .m_82400_(WarriorAbilities.WHIRLWIND_RADIUS);
                // finally keeps endAbility paired with beginAbility if a hurt call throws part way
                // through the targets.
                AdventurerHelper.beginAbility(player);
                try {
                    for (LivingEntity target : player.m_9236_()
                            .m_45976_(LivingEntity.class, area)) {
                        if (target == player)
                            continue;
                        target.m_6469_(
                                player.m_9236_().m_269111_().m_269075_(player),
                                WarriorAbilities.WHIRLWIND_DAMAGE);
                    }
                } finally { AdventurerHelper.endAbility(player); }

                // Whirlwind particles
                if (player.m_9236_() instanceof ServerLevel sl) {
                    for (int i = 0; i < 20; i++) {
                        // i runs from 0 to 19 in steps of π/10, which spaces the 20 particles
                        // evenly around a full circle of radius WHIRLWIND_RADIUS, at m_20186_() +
                        // 1.
                        double angle = Math.PI * i / 10.0;
                        double rx = player.m_20185_() + Math.cos(angle) * WarriorAbilities.WHIRLWIND_RADIUS;
                        double rz = player.m_20189_() + Math.sin(angle) * WarriorAbilities.WHIRLWIND_RADIUS;
                        sl.m_8767_(ParticleTypes.f_123766_,
                                rx, player.m_20186_() + 1, rz, 1, 0, 0, 0, 0);
                    }
                }
            }

            // Checked after the hit, so the last tick of the budget can still deal damage.
            if (ws.ticksLeft <= 0) {
                it.remove();
            }
        }
    }

    /**
     * Per-use mutable state. The final player reference is what the tick loop compares by
     * identity.
     */
    private static class WhirlwindState {
        final ServerPlayer player;
        int ticksLeft;
        int tickCounter = 0;

        WhirlwindState(ServerPlayer player, int ticksLeft) {
            this.player = player;
            this.ticksLeft = ticksLeft;
        }
    }
}
