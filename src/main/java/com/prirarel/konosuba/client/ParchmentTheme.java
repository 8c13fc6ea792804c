package com.prirarel.konosuba.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/**
 * Unified "Konosuba" visual theme: vintage parchment + gold borders.
 *
 * Texture: assets/konosuba/textures/gui/parchment.png
 */
public final class ParchmentTheme {

    // ── Assets ──────────────────────────────────────────────
    public static final ResourceLocation TEXTURE =
            new ResourceLocation("konosuba", "textures/gui/parchment.png");
    /**
     * Used for all four region and size arguments in background, so they stay equal.
     */
    public static final int TEX = 256;

    // ── Colour palette ──────────────────────────────────────
    public static final int COLOR_TITLE      = 0xFF3C2A12; // dark brown
    public static final int COLOR_SUBTITLE   = 0xFF5C4020;
    public static final int COLOR_GOLD       = 0xFFB8860B;
    public static final int COLOR_GOLD_DARK  = 0xFF8B6508;
    public static final int COLOR_BORDER     = 0xFF2E1A08; // general border
    public static final int COLOR_BORDER_EDGE = 0xFFE4C580; // border highlight

    private static final int COLOR_GOLD_EDGE = 0xFFFFD700;

    /**
     * Holds only static helpers; never instantiated.
     */
    private ParchmentTheme() {}

    // ── Parchment background ────────────────────────────────

    /**
     * Draws parchment filling the whole given rectangle.
     * @param g    render context
     * @param x    left edge
     * @param y    top edge
     * @param w    rectangle width
     * @param h    rectangle height
     */
    public static void background(GuiGraphics g, int x, int y, int w, int h) {
        Minecraft mc = Minecraft.m_91087_();
        mc.m_91097_().m_174784_(TEXTURE);
        g.m_280411_(TEXTURE, x, y, w, h, 0, 0, TEX, TEX, TEX, TEX);
    }

    /**
     * Panel with parchment + gold border.
     */
    public static void panel(GuiGraphics g, int x, int y, int w, int h) {
        // Background goes first so the border strips drawn next sit on top of it.
        background(g, x, y, w, h);
        // Main border
        g.m_280509_(x,         y,         x+w, y+2,     COLOR_BORDER);
        // The outer border is 2 px. The gold lines at x+2 and x+w-3 sit just inside it, on the
        // left and right only. Width and height of at least 6 keep the strips from crossing.
        g.m_280509_(x,         y+h-2,     x+w, y+h,     COLOR_BORDER);
        g.m_280509_(x,         y,         x+2, y+h,     COLOR_BORDER);
        g.m_280509_(x+w-2,     y,         x+w, y+h,     COLOR_BORDER);
        // Inner gold line
        g.m_280509_(x+2,       y+2,       x+3, y+h-2,   COLOR_GOLD_DARK);
        g.m_280509_(x+w-3,     y+2,       x+w-2, y+h-2, COLOR_GOLD_DARK);
    }

    // ── Header ──────────────────────────────────────────────
    public static void header(GuiGraphics g, int x, int y, int w, int h) {
        g.m_280509_(x,     y,     x+w, y+h,     0xFFCFB287);
        g.m_280509_(x,     y,     x+w, y+2,     COLOR_GOLD);
        g.m_280509_(x,     y+h-2, x+w, y+h,     COLOR_GOLD);
        // The 1-px edge lines sit directly inside the 2-px gold bands, at rows 2 and h-3.
        g.m_280509_(x,     y+2,   x+w, y+3,     COLOR_GOLD_EDGE);
        g.m_280509_(x,     y+h-3, x+w, y+h-2,   COLOR_GOLD_EDGE);
    }
}
