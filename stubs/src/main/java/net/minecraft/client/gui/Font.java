// Stand-in for Minecraft's font: 6 px a character, 9 px a line, format codes take no room.
package net.minecraft.client.gui;

public class Font {
    public static String strip(String text) {
        return text.replaceAll("\u00a7.", "");
    }

    public int m_92895_(String text) {
        return strip(text).length() * 6;
    }
}
