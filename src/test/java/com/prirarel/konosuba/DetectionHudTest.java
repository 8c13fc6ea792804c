package com.prirarel.konosuba;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.world.entity.Mob;
import org.junit.jupiter.api.Test;
import standin.Game;

class DetectionHudTest {

    private static final String EYE = "konosuba:textures/gui/detection/eye_";

    @Test
    void theEyeIsClosedThenOpensWithTheNearestMonstersName() {
        Game game = Game.start();
        game.join("Kazuma");
        game.client.m_91152_(null);
        game.moveTo(0, 64, 0, 0, 0);
        assertTrue(game.shown().contains(EYE + "closed.png"));

        Mob mob = game.spawn(MobSensesTest.STRANGER, 0, 64, 10);
        mob.m_146922_(180);
        List<String> shown = game.shown();
        assertTrue(shown.containsAll(List.of(EYE + "open.png", "entity.minecraft.stranger")));

        // The server's mob now hunts the player, but the HUD compares the mob's target with the
        // client's own player, which no packet makes it: the eye stays open, with no alert.
        game.tick(6);
        assertSame(game.player, mob.m_5448_());
        shown = game.shown();
        assertTrue(shown.containsAll(List.of(EYE + "open.png", "entity.minecraft.stranger")));
        assertFalse(shown.contains(EYE + "alert.png"));

        Casting.place(game, 0, 65, 5);
        assertTrue(game.shown().contains(EYE + "closed.png"));
    }
}
