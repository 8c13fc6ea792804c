// Stand-in for Minecraft's window: a GUI-scaled ARGB image that GuiGraphics draws into.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;

public class Window {
    private final BufferedImage image;

    public Window(int guiWidth, int guiHeight) {
        image = new BufferedImage(guiWidth, guiHeight, BufferedImage.TYPE_INT_ARGB);
    }

    public int m_85445_() { return image.getWidth(); }
    public int m_85446_() { return image.getHeight(); }
    public long m_85439_() { return 1L; }

    private final java.util.List<String> texts = new java.util.ArrayList<>();

    /** What was drawn on the window since it was last cleared, in order: each text (format codes left out), each texture by its location. */
    public java.util.List<String> texts() {
        return texts;
    }

    /** What the window shows now. */
    public BufferedImage image() {
        return image;
    }
}
