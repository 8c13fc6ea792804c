// Stand-in for Minecraft's vertex sink (nothing is drawn in 3D here).
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
