// Stand-in for Minecraft's set of particle sprites.
package net.minecraft.client.particle;

public interface SpriteSet {
}
