/*
 * Wires the mod into Forge when Forge constructs it. The item, creative-tab and particle
 * registries get the mod event bus. Network message registration waits for common setup. Both
 * command trees are added whenever the game event bus posts RegisterCommandsEvent. Every listener
 * is attached inside the constructor, so all are in place before any of those events fire.
 */
package com.prirarel.konosuba;

import com.prirarel.konosuba.classes.ClassCommand;
import com.prirarel.konosuba.classes.ClassXpCommand;
import com.prirarel.konosuba.item.ModCreativeTabs;
import com.prirarel.konosuba.item.ModItems;
import com.prirarel.konosuba.network.ModNetwork;
import com.prirarel.konosuba.particle.ModParticles;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The mod's entry point: hands the registries the mod event bus, registers the network messages
 * at common setup and the /konosuba commands when the server registers its commands.
 */
@Mod("konosuba")
public class KonosubaMod {

    public KonosubaMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModItems.register(modBus);
        ModCreativeTabs.register(modBus);
        ModParticles.register(modBus);
        // enqueueWork runs ModNetwork.register on the main thread after the parallel setup phase,
        // not on the setup worker thread.
        modBus.addListener(EventPriority.NORMAL, false, FMLCommonSetupEvent.class,
                event -> event.enqueueWork(ModNetwork::register));
        // This listener goes on the game bus, not the mod bus, because RegisterCommandsEvent is
        // posted there. It fires for each new dispatcher, so both trees are registered again each
        // time.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, RegisterCommandsEvent.class, event -> {
            ClassCommand.register(event.getDispatcher());
            ClassXpCommand.register(event.getDispatcher());
        });
    }
}
