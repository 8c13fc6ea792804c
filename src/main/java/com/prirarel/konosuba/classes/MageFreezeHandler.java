/*
 * Keeps a shared list of mobs with tick countdowns. At the end of each server tick it counts each
 * one down and puffs particles around it every fifth tick. When the count reaches zero it calls
 * m_21557_(false) and drops the mob.
 */
package com.prirarel.konosuba.classes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Mob freeze handler: turns AI back on when the timer runs out.
 */
@Mod.EventBusSubscriber(modid = "konosuba")
public class MageFreezeHandler {

    /**
     * Static and shared by all callers; the same mob may be added twice, giving two independent
     * countdowns.
     */
    private static final List<FrozenMob> FROZEN = new ArrayList<>();

    public static void scheduleUnfreeze(Mob mob, int ticks) {
        FROZEN.add(new FrozenMob(mob, ticks));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (FROZEN.isEmpty()) return;

        // Walks backwards so remove(i) never shifts an entry that is still to be visited.
        for (int i = FROZEN.size() - 1; i >= 0; i--) {
            FrozenMob frozen = FROZEN.get(i);

            // Mobs that fail the m_6084_ check are dropped without calling m_21557_.
            if (!frozen.mob.m_6084_()) {
                FROZEN.remove(i);
                continue;
            }

            // Decrements before both checks: scheduled with 12, particles appear at 10, 5 and 0,
            // and the mob is released on the twelfth tick.
            frozen.ticksLeft--;

            // Freeze particles every 5 ticks
            if (frozen.ticksLeft % 5 == 0 && frozen.mob.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_175821_,
                        frozen.mob.m_20185_(),
                        frozen.mob.m_20186_() + frozen.mob.m_20206_() / 2.0F,
                        frozen.mob.m_20189_(),
                        5,
                        0.3, 0.5, 0.3,
                        0.02
                );
            }

            if (frozen.ticksLeft <= 0) {
                frozen.mob.m_21557_(false);
                FROZEN.remove(i);
            }
        }
    }

    private static class FrozenMob {
        final Mob mob;
        int ticksLeft;

        FrozenMob(Mob mob, int ticksLeft) {
            this.mob = mob;
            this.ticksLeft = ticksLeft;
        }
    }
}
