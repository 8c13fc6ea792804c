// Stand-in for Minecraft's block constants the mod places and reads.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block f_50016_ = new Block("air", false);
    public static final Block f_50083_ = new Block("fire", false);
    public static final Block f_49990_ = new Block("water", false);
}
