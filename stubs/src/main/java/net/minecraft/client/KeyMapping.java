// Stand-in for Minecraft's key binding: counts clicks and keeps the down state.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final String name;
    private final int key;
    private boolean down;
    private int clicks;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.key = key;
        ALL.add(this);
    }

    public String m_90860_() { return name; }
    public int key() { return key; }

    public boolean m_90859_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    public boolean m_90857_() {
        return down;
    }

    /** Every mapping up and without queued clicks, as in a freshly started client. */
    public static void releaseAll() {
        for (KeyMapping m : ALL) {
            m.clicks = 0;
            m.down = false;
        }
    }

    /** Presses or releases every mapping bound to this key; a press counts a click. */
    public static void set(int key, boolean pressed) {
        for (KeyMapping m : ALL) {
            if (m.key != key) continue;
            if (pressed) m.clicks++;
            m.down = pressed;
        }
    }
}
