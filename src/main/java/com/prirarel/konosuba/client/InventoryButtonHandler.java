/*
 * Draws a small square button with an item icon over the player inventory screen, and opens
 * AbilityTreeScreen when that square is left-clicked. Both handlers work out the same square from
 * the screen's left and top offsets plus BUTTON_X and BUTTON_Y, so the drawn and clickable areas
 * move together when those constants change. Drawing runs after the screen has drawn itself, so
 * the button sits on top of it.
 */
package com.prirarel.konosuba.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "konosuba", value = Dist.CLIENT)
public class InventoryButtonHandler {

    /**
     * Offsets are measured from the inventory's top-left corner rather than the window, so the
     * button keeps its place on the inventory wherever the GUI is centred.
     */
    private static final int BUTTON_X = 26;
    private static final int BUTTON_Y = 8;
    private static final int BUTTON_SIZE = 18;

    @SubscribeEvent
    public static void onScreenRender(ScreenEvent.Render.Post event) {
        Screen screen = event.getScreen();
        if (!(screen instanceof InventoryScreen inventory)) return;

        int x = inventory.getGuiLeft() + BUTTON_X;
        int y = inventory.getGuiTop() + BUTTON_Y;

        // Button background and gold border
        event.getGuiGraphics().m_280509_(x, y, x + BUTTON_SIZE, y + BUTTON_SIZE, 0xFF6B4A2B);
        // Four one-pixel strips along the top, bottom, left and right edges form the border over
        // the brown square.
        event.getGuiGraphics().m_280509_(x, y, x + BUTTON_SIZE, y + 1, 0xFFFFD700);
        event.getGuiGraphics().m_280509_(x, y + BUTTON_SIZE - 1, x + BUTTON_SIZE, y + BUTTON_SIZE, 0xFFFFD700);
        event.getGuiGraphics().m_280509_(x, y, x + 1, y + BUTTON_SIZE, 0xFFFFD700);
        event.getGuiGraphics().m_280509_(x + BUTTON_SIZE - 1, y, x + BUTTON_SIZE, y + BUTTON_SIZE, 0xFFFFD700);

        // Inner detail
        event.getGuiGraphics().m_280509_(x + 1, y + 1, x + 2, y + BUTTON_SIZE - 1, ParchmentTheme.COLOR_GOLD_DARK);
        // With the line above, this adds a darker strip one pixel inside the left and right
        // borders.
        event.getGuiGraphics().m_280509_(x + BUTTON_SIZE - 2, y + 1, x + BUTTON_SIZE - 1, y + BUTTON_SIZE - 1, ParchmentTheme.COLOR_GOLD_DARK);

        // Draw the button icon using an item
        event.getGuiGraphics().m_280480_(new ItemStack(Items.f_42517_), x + 1, y + 1);
    }

    @SubscribeEvent
    public static void onMouseClick(ScreenEvent.MouseButtonPressed.Pre event) {
        Screen screen = event.getScreen();
        if (!(screen instanceof InventoryScreen inventory)) return;

        if (event.getButton() != 0) return;

        double mouseX = event.getMouseX();
        double mouseY = event.getMouseY();

        int x = inventory.getGuiLeft() + BUTTON_X;
        int y = inventory.getGuiTop() + BUTTON_Y;

        // The test is inclusive at both ends, so it accepts one pixel past the drawn square on the
        // right and bottom; with getGuiLeft() 100, x from 126 to 144 counts as a hit.
        if (mouseX >= x && mouseX <= x + BUTTON_SIZE &&
                mouseY >= y && mouseY <= y + BUTTON_SIZE) {
            // Open the ability tree screen
            Minecraft mc = Minecraft.m_91087_();
            mc.m_91152_(new AbilityTreeScreen());
            // Cancelling the pre-event keeps the inventory screen from also handling the click,
            // such as picking up an item beneath the button.
            event.setCanceled(true);
        }
    }
}
