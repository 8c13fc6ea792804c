/*
 * Draws one framed ability slot near the bottom-right corner of the screen, once per frame after
 * the hotbar overlay, while ClassHelper.isMage accepts the player and the held stack's item is a
 * MeguminStaffItem. After the early-return checks it draws the background, frame, icon and the
 * staff's cost, then adds a dark bar with remaining seconds while that item is on cooldown.
 * Current mana only changes colours: the frame is gold when mana reaches the cost and red
 * otherwise.
 */
package com.prirarel.konosuba.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.prirarel.konosuba.classes.ClassHelper;
import com.prirarel.konosuba.item.MeguminStaffItem;
import com.prirarel.konosuba.mana.ManaHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "konosuba", value = Dist.CLIENT)
public class MeguminStaffHudRenderer {

    private static final ResourceLocation ICON =
            new ResourceLocation("konosuba", "textures/gui/megumin_staff/explosion.png");

    private static final int SLOT_SIZE = 20;
    private static final int ICON_SIZE = 16;

    @SubscribeEvent
    public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
        // The event comes after each overlay of the HUD; this draws once a frame, after the hotbar
        if (!VanillaGuiOverlay.HOTBAR.id().equals(event.getOverlay().id())) return;
        Minecraft mc = Minecraft.m_91087_();

        // No drawing happens when f_91074_ is null or the f_92062_ flag is set; all early returns
        // come before enableBlend, so blend state never needs undoing on those paths.
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        ItemStack held = mc.f_91074_.m_21205_();
        if (!(held.m_41720_() instanceof MeguminStaffItem)) return;

        if (!ClassHelper.isMage(mc.f_91074_)) return;

        int currentMana = ManaHelper.getMana(mc.f_91074_);
        // This cost only affects the colouring below.
        int cost = MeguminStaffItem.MANA_COST;
        boolean enoughMana = currentMana >= cost;

        GuiGraphics g = event.getGuiGraphics();
        int screenW = event.getWindow().m_85445_();
        int screenH = event.getWindow().m_85446_();

        // Position near the bottom-right corner of the screen
        int baseX = screenW - SLOT_SIZE * 2;
        // Placing the slot two slot widths in from the right edge leaves room for the cost text;
        // on a 480×270 scaled window the slot spans x 440–460 and y 190–210, with the text at x
        // 464.
        int baseY = screenH - 80;

        RenderSystem.enableBlend();

        // Background and frame (same style as other HUDs)
        int frameColor = enoughMana ? 0xFFFFD700 : 0xFFFF3030;
        int bgColor = 0xFF1A1A1A;

        // This fill covers the full 20×20 square, and the next four calls lay one-pixel strips
        // along its top, bottom, left and right edges, so it must come first.
        g.m_280509_(baseX, baseY, baseX + SLOT_SIZE, baseY + SLOT_SIZE, bgColor);
        g.m_280509_(baseX, baseY, baseX + SLOT_SIZE, baseY + 1, frameColor);
        g.m_280509_(baseX, baseY + SLOT_SIZE - 1, baseX + SLOT_SIZE, baseY + SLOT_SIZE, frameColor);
        g.m_280509_(baseX, baseY, baseX + 1, baseY + SLOT_SIZE, frameColor);
        g.m_280509_(baseX + SLOT_SIZE - 1, baseY, baseX + SLOT_SIZE, baseY + SLOT_SIZE, frameColor);

        // Draw icon
        int iconX = baseX + 2;
        int iconY = baseY + 2;
        g.m_280163_(ICON, iconX, iconY, 0, 0, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);

        String costText = String.valueOf(cost);
        int costTextColor = enoughMana ? 0x00BFFF : 0xFF4040;

        g.m_280056_(
                mc.f_91062_,
                costText,
                baseX + SLOT_SIZE + 4,
                baseY + 6,  // vertically centered beside the slot
                costTextColor,
                true
        );

        // Cooldown overlay, seconds derived from a 600-tick cooldown
        if (mc.f_91074_.m_36335_().m_41519_(held.m_41720_())) {
            float cdPercent = mc.f_91074_.m_36335_().m_41521_(held.m_41720_(), event.getPartialTick());
            // The height is truncated to whole pixels: a fraction of 0.5 gives 10, so the bar
            // fills the lower half with its top edge at baseY + 10.
            int cdHeight = (int) (SLOT_SIZE * cdPercent);

            g.m_280509_(baseX, baseY + SLOT_SIZE - cdHeight,
                    baseX + SLOT_SIZE, baseY + SLOT_SIZE,
                    0xAA000000);

            // A full cooldown is the staff's 600 ticks. For example, 0.5 gives 300 ticks, shown as
            // "15.0".
            int cdTicks = (int) (cdPercent * MeguminStaffItem.COOLDOWN_TICKS);
            float cdSeconds = cdTicks / 20.0f;

            // Formatting uses the default locale, so the decimal separator may be a comma.
            String text = String.format("%.1f", cdSeconds);
            g.m_280137_(mc.f_91062_, text, baseX + SLOT_SIZE / 2, baseY + SLOT_SIZE / 2 - 4, 0xFFFFFF);
        }

        RenderSystem.disableBlend();
    }
}
