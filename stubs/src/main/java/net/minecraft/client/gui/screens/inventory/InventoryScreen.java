// Stand-in for Minecraft's player inventory screen: a 176x166 panel centred on the screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class InventoryScreen extends net.minecraft.client.gui.screens.Screen {
    private final int imageWidth = 176, imageHeight = 166;

    public InventoryScreen(Player player) {
        super(Component.m_237115_("container.crafting"));
    }

    public int getGuiLeft() { return (f_96543_ - imageWidth) / 2; }
    public int getGuiTop() { return (f_96544_ - imageHeight) / 2; }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Only a grey panel; Minecraft draws the textured background, slots and player model.
        graphics.m_280509_(getGuiLeft(), getGuiTop(), getGuiLeft() + imageWidth, getGuiTop() + imageHeight, 0xFFC6C6C6);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
