/*
 * Checks the detection eye on the HUD. It is closed with nothing near, opens with the nearest
 * mob's name once that mob is seen, and closes again when a block cuts the line between them.
 */
package com.prirarel.konosuba;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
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
        // Drawn once a frame, not after every overlay of the HUD
        assertEquals(1, Collections.frequency(game.shown(), EYE + "closed.png"));

        Mob mob = game.spawn(MobSensesTest.STRANGER, 0, 64, 10);
        mob.m_146922_(180);
        List<String> shown = game.shown();
        assertTrue(shown.containsAll(List.of(EYE + "open.png", "entity.minecraft.stranger")));

        // The block at y 65 sits halfway to the mob, level with the player's eyes.
        Casting.place(game, 0, 65, 5);
        assertTrue(game.shown().contains(EYE + "closed.png"));
    }
}
