// Stand-in for Forge's named HUD overlay: the id of one part of the HUD.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public record NamedGuiOverlay(ResourceLocation id) {
}
