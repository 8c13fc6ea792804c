/*
 * Reapplies the class-based attribute values through applyHealth whenever a server player logs in,
 * respawns or changes dimension, so the attributes follow the class tag held in persistent data.
 */
package com.prirarel.konosuba.classes;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "konosuba")
public class ClassHealthHandler {

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            applyHealth(sp);
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            applyHealth(sp);
        }
    }

    @SubscribeEvent
    public static void onPlayerChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            applyHealth(sp);
        }
    }

    /**
     * Sets the max-health attribute's base to the class's getMaxHealth and clamps a higher current
     * value down to it, then sets the base of the speed attribute.
     */
    public static void applyHealth(ServerPlayer player) {
        var maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth == null) return;
        PlayerClass pc = ClassHelper.getPlayerClass(player);
        maxHealth.m_22100_(pc.getMaxHealth());
        if (player.m_21223_() > pc.getMaxHealth()) {
            player.m_21153_(pc.getMaxHealth());
        }
        var speed = player.m_21051_(Attributes.f_22279_);
        if (speed != null) {
            // The speed base is 0.1, or about 0.105 for Adventurers. It is written outright on
            // every call, so a player who stops being an Adventurer is back at 0.1 after the next
            // login, respawn or dimension change.
            float baseSpeed = 0.1f;
            float boost = ClassHelper.isAdventurer(player) ? 1.05f : 1f;
            speed.m_22100_(baseSpeed * boost);
        }
    }
}
