/*
 * Draws the player's mana in the bottom-left corner of the HUD as an icon followed by a framed bar
 * with the value written over it. It runs once a frame after the hotbar overlay and reads current
 * and maximum mana from ManaHelper for mc.f_91074_. It draws nothing when that player is null,
 * when mc.f_91066_.f_92062_ is true, or when the maximum is not positive. Layers go back to front:
 * outline, background, a three-tone fill proportional to mana, a pulsing overlay at full mana,
 * then the text.
 */
package com.prirarel.konosuba.client;

import com.prirarel.konosuba.mana.ManaHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "konosuba", value = Dist.CLIENT)
public class ManaHudRenderer {

    private static final ResourceLocation MANA_ICON =
            new ResourceLocation("konosuba", "textures/gui/mana_icon.png");

    // ── Mana bar ─────────────────────────────────────────────
    private static final int BAR_WIDTH  = 88;
    /**
     * The fill zones below hard-code 5- and 2-pixel bands, so changing BAR_HEIGHT also changes how
     * much of the fill is mid-blue.
     */
    private static final int BAR_HEIGHT = 10;
    private static final int MARGIN     = 6;

    // ── Palette ──────────────────────────────────────────────
    private static final int COLOR_OUTLINE     = 0xFF0A0A12; // near-black outer border
    private static final int COLOR_BG          = 0xFF14141E; // near-black bluish background
    private static final int COLOR_FILL_BRIGHT = 0xFF9BE8FF; // bright top line
    private static final int COLOR_FILL_MID    = 0xFF2E9BFF; // blue central fill
    private static final int COLOR_FILL_DARK   = 0xFF0E4FCC; // bottom shadow
    private static final int COLOR_TEXT        = 0xFFFFFFFF; // white numbers

    @SubscribeEvent
    public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
        // The event comes after each overlay of the HUD; this draws once a frame, after the hotbar
        if (!VanillaGuiOverlay.HOTBAR.id().equals(event.getOverlay().id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        int mana    = ManaHelper.getMana(mc.f_91074_);
        int maxMana = ManaHelper.getMaxMana(mc.f_91074_);
        // Stopping here keeps the ratio below from dividing by a zero maximum.
        if (maxMana <= 0) return;

        GuiGraphics g = event.getGuiGraphics();
        int screenHeight = event.getWindow().m_85446_();
        int iconSize = 18;
        int startX = MARGIN;
        // Anchors the icon to the bottom edge; on a 240-pixel-high GUI it spans y 216 to 234.
        int startY = screenHeight - MARGIN - iconSize;

        // Draw mana icon
        g.m_280168_().m_85836_();
        // The opening call above and the closing call at the end of the method must stay paired
        // around every draw in between.
        g.m_280168_().m_252880_(0, 0, -90);
        g.m_280163_(MANA_ICON, startX, startY, 0, 0, iconSize, iconSize, iconSize, iconSize);

        int barX = startX + iconSize + 2;
        // Centres the bar against the icon: barX is 6 + 18 + 2 = 26 and barY is startY + 4.
        int barY = startY + (iconSize - BAR_HEIGHT) / 2;

        // ── Outer border ─────────────────────────────────────
        g.m_280509_(barX - 1, barY - 1, barX + BAR_WIDTH + 1, barY + BAR_HEIGHT + 1, COLOR_OUTLINE);

        // ── Background ───────────────────────────────────────
        g.m_280509_(barX, barY, barX + BAR_WIDTH, barY + BAR_HEIGHT, COLOR_BG);

        // ── Mana fill ────────────────────────────────────────
        float ratio = maxMana > 0 ? (float) mana / maxMana : 0f;
        // The cast truncates, so 30 mana of 80 gives 88 * 0.375 = 33 pixels, and the fill reaches
        // all 88 only when mana equals the maximum.
        int fillW = (int)(BAR_WIDTH * ratio);

        // The zones overlap: rows 0 to 4 are bright, rows 5 to 7 stay mid-blue, and the dark strip
        // repaints rows 8 and 9.
        if (fillW > 0) {
            // Bright top zone
            g.m_280509_(barX, barY,             barX + fillW, barY + 5, COLOR_FILL_BRIGHT);
            // Main central zone
            g.m_280509_(barX, barY + 5,         barX + fillW, barY + BAR_HEIGHT, COLOR_FILL_MID);
            // Bottom shadow
            g.m_280509_(barX, barY + BAR_HEIGHT - 2, barX + fillW, barY + BAR_HEIGHT, COLOR_FILL_DARK);
        }

        // Subtle divider line at the top of the fill
        if (fillW > 2) {
            // Alpha 0x99 lays a translucent white row over the bright zone; the row is skipped
            // when the fill is two pixels wide or less.
            g.m_280509_(barX, barY, barX + fillW, barY + 1, 0x99FFFFFF);
        }

        // ── Glow when the bar is full ────────────────────────
        if (ratio >= 1.0f) {
            double t = (System.currentTimeMillis() % 1200) / 1200.0;
            // t runs from 0 to 1 every 1200 ms, so the alpha swings between 0 and 240, peaking at
            // t 0.25 and vanishing at t 0.75; 240 still fits in the colour's top byte.
            int glowAlpha = (int)(120 + 120 * Math.sin(t * Math.PI * 2));
            int glowColor = (glowAlpha << 24) | 0xFFFFFF;
            g.m_280509_(barX, barY, barX + BAR_WIDTH, barY + BAR_HEIGHT, glowColor);
        }

        // ── Centred text in white ─────────────────────────────
        String text = mana + " / " + maxMana;
        int textW = mc.f_91062_.m_92895_(text);
        // A label wider than 88 pixels gives a negative offset and spills past both ends of the
        // bar.
        int textX = barX + (BAR_WIDTH - textW) / 2;
        int textY = barY + 1;
        g.m_280056_(mc.f_91062_, text, textX, textY, COLOR_TEXT, true);

        g.m_280168_().m_85849_();
    }
}
