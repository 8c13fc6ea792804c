/*
 * Stateless helper that draws a column of square mode slots inside a framed panel, from parallel
 * per-slot arrays supplied by callers such as ThiefDaggerHudRenderer. Each slot gets a frame
 * colour from its locked, selected and affordable state, an icon faded to match, and, while its
 * cooldown is positive, a dark overlay rising from the bottom with the seconds left. Blending is
 * switched on before the slot loop, and at the end the method leaves blending disabled and the
 * shader colour at opaque white.
 */
package com.prirarel.konosuba.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws a vertical panel of mode slots centred on (startX, centerY)
 * in the Konosuba parchment/gold style.
 */
public class ModePanelRenderer {

    private static final int PAD      = 4;
    /**
     * Slots are 18 pixels with 3 between them, and icons are drawn at 14, leaving a 2-pixel margin
     * inside each slot.
     */
    private static final int SLOT     = 18;
    private static final int SPACING  = 3;
    private static final int SLOT_ICON = 14;

    private static final int FRAME     = 0xFFB8860B;
    private static final int FRAME_HI  = 0xFFFFD700;
    /**
     * The alpha bytes 0xC8 and 0xE0 make the panel and slot backgrounds partly see-through.
     */
    private static final int BG        = 0xC86B4A2B;
    private static final int BG_SLOT   = 0xE03A2A18;
    private static final int ACTIVE_OK = 0xFF2F6F2F;
    private static final int ACTIVE_NO = 0xFF802020;
    private static final int LOCKED    = 0xFF333333;

    /**
     * icons needs at least count entries and manaCosts needs an entry at activeIndex, since neither
     * length is checked. locked and cooldownTicks may be null or shorter.
     */
    public static void render(GuiGraphics g, int startX, int centerY,
                              int count, ResourceLocation[] icons,
                              int activeIndex, boolean[] active,
                              int[] manaCosts, int currentMana,
                              int[] cooldownTicks, int[] cooldownMax,
                              boolean[] locked) {
        Minecraft mc = Minecraft.m_91087_();
        int panelW = SLOT + PAD * 2;
        // For two slots the panel is 26 wide and 2 * 21 - 3 + 8 = 47 high; with startX 400 and
        // centerY 120 its corner lands at (387, 97).
        int panelH = count * (SLOT + SPACING) - SPACING + PAD * 2;
        int x = startX - panelW / 2;
        int y = centerY - panelH / 2;

        // Dark border
        g.m_280509_(x - 2, y - 2, x + panelW + 2, y + panelH + 2, 0xFF2B1A0A);
        // Parchment background
        g.m_280509_(x, y, x + panelW, y + panelH, BG);
        // Gold frame
        frame(g, x, y, panelW, panelH, FRAME);
        // Subtle top line
        g.m_280509_(x + 1, y + 1, x + panelW - 1, y + 2, ParchmentTheme.COLOR_GOLD_DARK);
        // Mirrors the top line, one pixel above the bottom frame.
        g.m_280509_(x + 1, y + panelH - 2, x + panelW - 1, y + panelH - 1, ParchmentTheme.COLOR_GOLD_DARK);

        RenderSystem.enableBlend();

        for (int i = 0; i < count; i++) {
            int slotX = x + PAD;
            // Each slot steps down by SLOT + SPACING, that is 21 pixels.
            int slotY = y + PAD + i * (SLOT + SPACING);

            boolean isActive = (i == activeIndex);
            // A null or short locked array leaves the remaining slots unlocked.
            boolean isLocked = (locked != null && i < locked.length && locked[i]);

            // Slot frame colour
            int frameColor;
            // Locked takes precedence, so a locked active slot is drawn gray and never reads
            // manaCosts.
            if (isLocked) {
                frameColor = LOCKED;
            } else if (isActive) {
                // manaCosts is read only for the active slot that isn't locked.
                frameColor = (currentMana >= manaCosts[i]) ? ACTIVE_OK : ACTIVE_NO;
            } else {
                frameColor = 0xFF4A3520;
            }

            g.m_280509_(slotX, slotY, slotX + SLOT, slotY + SLOT, BG_SLOT);
            frame(g, slotX, slotY, SLOT, SLOT, frameColor);

            // Mode icon
            if (icons[i] != null) {
                // Icon alpha goes through the shader colour, which is why blending was enabled
                // before the loop: the selected icon is opaque, locked ones 35 percent, the rest
                // 80 percent.
                float alpha = isActive ? 1.0f : (isLocked ? 0.35f : 0.8f);
                RenderSystem.setShaderColor(1f, 1f, 1f, alpha);
                int off = (SLOT - SLOT_ICON) / 2;
                g.m_280163_(icons[i], slotX + off, slotY + off,
                        0, 0, SLOT_ICON, SLOT_ICON, SLOT_ICON, SLOT_ICON);
                // Full opacity again, so the next slot's background and frame are not faded
                RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            }

            // Cooldown overlay
            if (cooldownTicks != null && i < cooldownTicks.length && cooldownTicks[i] > 0) {
                // cooldownMax is indexed without a check, so it needs an entry wherever
                // cooldownTicks is positive; a maximum of zero or less counts as 1, which clamps
                // the overlay to the full slot.
                float max = cooldownMax[i] > 0 ? cooldownMax[i] : 1f;
                float pct = cooldownTicks[i] / max;
                if (pct > 1f) pct = 1f;
                // With 30 ticks left of 60, pct is 0.5 and cdH is 9, darkening the lower half of
                // the slot.
                int cdH = (int)(SLOT * pct);
                g.m_280509_(slotX, slotY + SLOT - cdH, slotX + SLOT, slotY + SLOT, 0xC0000000);
                // Ticks are divided by 20 to give seconds, so 30 ticks reads 1.5, placed at the
                // slot's centre x and 4 pixels above its middle.
                g.m_280137_(mc.f_91062_,
                        String.format("%.1f", cooldownTicks[i] / 20f),
                        slotX + SLOT / 2, slotY + SLOT / 2 - 4, 0xFFFFFF);
            }
        }

        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();
    }

    /**
     * All four one-pixel strips lie inside the w by h rectangle, so the frame never extends past
     * it and the corners are painted twice.
     */
    private static void frame(GuiGraphics g, int x, int y, int w, int h, int color) {
        g.m_280509_(x,       y,       x + w, y + 1,     color);
        g.m_280509_(x,       y + h-1, x + w, y + h,     color);
        g.m_280509_(x,       y,       x + 1, y + h,     color);
        g.m_280509_(x + w-1, y,       x + w, y + h,     color);
    }
}
