// Stand-in for Minecraft's buffer source (nothing is drawn in 3D here).
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
