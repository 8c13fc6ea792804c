package com.prirarel.konosuba;

import com.prirarel.konosuba.classes.AbilityHelper;
import com.prirarel.konosuba.network.ModNetwork;
import java.awt.image.BufferedImage;
import org.lwjgl.glfw.GLFW;
import standin.Game;

/** A player of a class who has advanced it on the ability tree, on both sides, standing at (0.5, 64, 0.5) facing south. */
final class Advanced {
    private Advanced() {}

    static Game player(String className) {
        Game game = Game.start();
        game.join("Kazuma");
        game.client.m_91152_(null);
        game.command("konosuba class " + className);
        AbilityHelper.setAdvanced(game.player, true);
        ModNetwork.syncAbilities(game.player);
        game.command("konosuba mana refill");
        game.moveTo(0.5, 64, 0.5, 0, 0);
        game.tick(1);
        return game;
    }

    /** The mouse wheel turned with shift held; true if a listener cancelled the scroll. */
    static boolean shiftScroll(Game game, double delta) {
        game.press(GLFW.GLFW_KEY_LEFT_SHIFT);
        boolean cancelled = game.scroll(delta);
        game.release(GLFW.GLFW_KEY_LEFT_SHIFT);
        return cancelled;
    }

    /** Slot i of the mode panel at the right edge: selected "ready" (green frame), selected "short" of mana (red), else "idle". */
    static String slot(BufferedImage hud, int count, int i) {
        int rgb = pixel(hud, count, i, 0), r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF;
        return g > r + 40 ? "ready" : r > g + 60 ? "short" : "idle";
    }

    /** Whether slot i of the mode panel is darkened from its bottom, as a cooldown shows. */
    static boolean slotCooling(BufferedImage hud, int count, int i) {
        int rgb = pixel(hud, count, i, 16);
        return ((rgb >> 16) & 0xFF) + ((rgb >> 8) & 0xFF) + (rgb & 0xFF) < 70;
    }

    /** A pixel at the left of slot i (slots 21 px apart in a panel centred 24 px from the right), dy below its top. */
    private static int pixel(BufferedImage hud, int count, int i, int dy) {
        int top = hud.getHeight() / 2 - (count * 21 + 5) / 2;
        return hud.getRGB(hud.getWidth() - 33 + (dy > 0 ? 1 : 0), top + 4 + i * 21 + dy);
    }
}
