// Stand-in for Minecraft's texture manager: textures are read from the classpath when drawn.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    public void m_174784_(ResourceLocation texture) {
    }
}
