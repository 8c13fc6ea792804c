/*
 * Subscribes a client-only handler on the mod event bus to the client setup event; the handler
 * body is empty, so client setup currently does nothing here.
 */
package com.prirarel.konosuba.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "konosuba", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ClientSetup {

    @SubscribeEvent
    public static void registerRenderers(FMLClientSetupEvent event) {
    }
}
