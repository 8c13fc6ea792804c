// Stand-in for Minecraft's font: 6 px a character, 9 px a line, format codes take no room.
package net.minecraft.client.gui;

public class Font {
    public final int f_92710_ = 9;

    public static String strip(String text) {
        return text.replaceAll("\u00a7.", "");
    }

    public int m_92895_(String text) {
        return strip(text).length() * 6;
    }

    public int m_92852_(net.minecraft.network.chat.Component text) {
        return m_92895_(text.getString());
    }
}
