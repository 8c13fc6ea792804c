// Stand-in for GLFW's key state query (no window or keyboard here: the driver sets key states).
package org.lwjgl.glfw;

import java.util.HashSet;
import java.util.Set;

public class GLFW {
    public static final int GLFW_RELEASE = 0;
    public static final int GLFW_PRESS = 1;
    public static final int GLFW_KEY_LEFT_SHIFT = 340;
    public static final int GLFW_KEY_RIGHT_SHIFT = 344;

    private static final Set<Integer> DOWN = new HashSet<>();

    public static int glfwGetKey(long window, int key) {
        return DOWN.contains(key) ? GLFW_PRESS : GLFW_RELEASE;
    }

    /** Sets a key's state, as the keyboard would. */
    public static void setKey(int key, boolean down) {
        if (down) DOWN.add(key);
        else DOWN.remove(key);
    }
}
