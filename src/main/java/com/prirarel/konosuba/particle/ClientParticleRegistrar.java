/*
 * Client-only mod-bus subscriber that, when particle providers are registered, binds the
 * MAGIC_SPARK type from ModParticles to MagicSparkParticle's Provider.
 */
package com.prirarel.konosuba.particle;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "konosuba", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ClientParticleRegistrar {

    @SubscribeEvent
    public static void registerParticles(RegisterParticleProvidersEvent event) {
        // This needs MAGIC_SPARK to be registered already, so ModParticles.register must have been
        // given the mod bus.
        Minecraft.m_91087_().f_91061_.m_107378_(
            ModParticles.MAGIC_SPARK.get(),
            MagicSparkParticle.Provider::new
        );
    }
}
