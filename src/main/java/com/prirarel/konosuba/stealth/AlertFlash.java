package com.prirarel.konosuba.stealth;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-only: prefixes a red "!" to a mob's name tag for a short time after an alert.
 *
 * Duration: 30 ticks (1.5 s).
 */
@Mod.EventBusSubscriber(modid = "konosuba", value = Dist.CLIENT)
public class AlertFlash {

    private static final int DURATION_TICKS = 30;

    /** mob UUID -> game time at which alert expires */
    private static final Map<UUID, Long> ACTIVE = new ConcurrentHashMap<>();

    /**
     * Activate an alert flash above this mob.
     */
    public static void showAlert(Mob mob) {
        // A repeat alert replaces the expiry, extending the flash to 30 ticks from now.
        ACTIVE.put(mob.m_20148_(), tickCount() + DURATION_TICKS);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Prunes once per client tick, in the END phase.
        if (event.phase != TickEvent.Phase.END) return;
        if (ACTIVE.isEmpty()) return;
        long now = tickCount();
        // Drops expired entries even for mobs that are never rendered again.
        ACTIVE.entrySet().removeIf(e -> e.getValue() <= now);
    }

    /**
     * Override the entity's name tag display to show "!" when alerting.
     * Fires for every entity render — cheap check: only mobs in ACTIVE map get modified.
     */
    @SubscribeEvent
    public static void onRenderName(RenderNameTagEvent event) {
        if (!(event.getEntity() instanceof Mob mob)) return;
        Long until = ACTIVE.get(mob.m_20148_());
        if (until == null) return;
        // Rendering can run before the tick prune, so expiry is checked here as well.
        if (until <= tickCount()) {
            ACTIVE.remove(mob.m_20148_());
            return;
        }
        // Only prepend if the name does not already start with "!"
        if (event.getContent().getString().startsWith("!")) return;
        // §c§l makes the "!" red and bold, and §r resets so the mob's own name keeps its
        // formatting.
        MutableComponent comp = Component.m_237113_("§c§l! §r");
        comp.m_7220_(event.getContent());
        event.setContent(comp);
    }

    private static long tickCount() {
        Minecraft mc = Minecraft.m_91087_();
        // With no level loaded the clock reads 0, so alerts set then are timed against 0.
        if (mc.f_91073_ == null) return 0;
        return mc.f_91073_.m_46467_();
    }
}
