// Stand-in for Forge's registry handles used by the mod.
package net.minecraftforge.registries;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;

public class ForgeRegistries {
    public static final IForgeRegistry<Item> ITEMS = () -> Registries.f_256913_;
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = () -> Registries.f_256890_;
}
