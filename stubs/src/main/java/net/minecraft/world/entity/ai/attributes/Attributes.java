// Stand-in for Minecraft's attributes the mod reads.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Attribute f_22276_ = new Attribute("generic.max_health", 20.0);
    public static final Attribute f_22279_ = new Attribute("generic.movement_speed", 0.7);
}
