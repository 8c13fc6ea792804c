/*
 * Button subclass that keeps the inherited press handling but overrides m_87963_, so it is painted
 * with colour rectangles and text instead of a texture. Hovering turns the frame bright gold at
 * any time, while the warmer background and the light text also need the inherited f_93623_ flag;
 * without that flag the text is gray.
 */
package com.prirarel.konosuba.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * Parchment-style button, drawn only with colour primitives (fill) and text.
 */
public class ParchmentButton extends Button {

    private static final int BG         = 0xFF6B4A2B; // medium brown
    private static final int BG_HOVER   = 0xFF7D5632; // warm brown on hover
    private static final int FRAME      = 0xFFFFD700; // bright gold on hover
    private static final int FRAME_DARK = 0xFFB8860B; // gold
    private static final int TEXT       = 0xFFFFF3D6; // light creamy text
    private static final int TEXT_OFF   = 0xFF7A7A7A; // disabled text

    public ParchmentButton(int x, int y, int width, int height,
                            Component message, OnPress action) {
        super(x, y, width, height, message, action, Button.f_252438_);
    }

    /**
     * The background goes down first and the four one-pixel frame strips are laid over its edges,
     * so the frame stays visible on top.
     */
    @Override
    public void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        boolean hovered = m_198029_();
        // Hover alone changes the frame, but the background also needs f_93623_, so a hovered
        // button without it keeps the plain brown fill.
        int bg = (hovered && f_93623_) ? BG_HOVER : BG;

        // Background
        g.m_280509_(m_252754_(), m_252907_(), m_252754_() + m_5711_(), m_252907_() + m_93694_(), bg);
        // 1px frame
        g.m_280509_(m_252754_(),                  m_252907_(),                    m_252754_() + m_5711_(), m_252907_() + 1,            hovered ? FRAME : FRAME_DARK);
        g.m_280509_(m_252754_(),                  m_252907_() + m_93694_() - 1,   m_252754_() + m_5711_(), m_252907_() + m_93694_(),   hovered ? FRAME : FRAME_DARK);
        g.m_280509_(m_252754_(),                  m_252907_(),                    m_252754_() + 1,         m_252907_() + m_93694_(),   hovered ? FRAME : FRAME_DARK);
        g.m_280509_(m_252754_() + m_5711_() - 1,  m_252907_(),                    m_252754_() + m_5711_(), m_252907_() + m_93694_(),   hovered ? FRAME : FRAME_DARK);

        int textColor = f_93623_ ? TEXT : TEXT_OFF;
        // The label is given the button's middle x; vertically, a 20-pixel-high button places it 6
        // pixels down.
        g.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(),
                m_252754_() + m_5711_() / 2, m_252907_() + (m_93694_() - 8) / 2, textColor);
    }
}
