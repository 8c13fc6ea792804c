// Stand-in for Minecraft's damage source: its type, the entity behind it and the direct one.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity causing;
    private final Entity direct;

    public DamageSource(ResourceKey<DamageType> type, Entity direct, Entity causing) {
        this.type = type;
        this.direct = direct;
        this.causing = causing;
    }

    /**
     * This matches only the very same key object, since keys here are not shared per id.
     */
    public boolean m_276093_(ResourceKey<DamageType> key) { return type == key; }
    public Entity m_7639_() { return causing; }
    public Entity m_7640_() { return direct; }

    @Override
    public String toString() {
        return "DamageSource{" + type.m_135782_() + "}";
    }
}
