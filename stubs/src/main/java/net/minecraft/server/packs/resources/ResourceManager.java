// Stand-in for Minecraft's resource manager: assets/<namespace>/<path> on the classpath.
package net.minecraft.server.packs.resources;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    public Optional<Resource> m_213713_(ResourceLocation id) {
        // Only the classpath is searched here, not the game's loaded resource packs.
        String path = "assets/" + id.m_135827_() + "/" + id.m_135815_();
        return ResourceManager.class.getClassLoader().getResource(path) == null ? Optional.empty() : Optional.of(new Resource(path));
    }
}
