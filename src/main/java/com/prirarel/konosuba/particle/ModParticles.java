/*
 * Declares the mod's particle types in a deferred register under the konosuba namespace, and
 * attaches that register to the mod event bus.
 */
package com.prirarel.konosuba.particle;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "konosuba");

    /** Magic spark particle. */
    public static final RegistryObject<SimpleParticleType> MAGIC_SPARK =
            PARTICLE_TYPES.register("magic_spark", () -> new SimpleParticleType(false));

    /**
     * This must be called with the mod event bus during setup. Until the registry event runs,
     * MAGIC_SPARK has no value to return from get().
     */
    public static void register(IEventBus bus) {
        PARTICLE_TYPES.register(bus);
    }
}
