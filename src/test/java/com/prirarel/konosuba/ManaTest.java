/*
 * Drives a mage and a priest through Casting and reads mana on both the server and the local
 * player. Spending pauses regeneration for a wall-clock delay, crouching doubles the rate, refills
 * stop at the maximum, and the HUD draws the value as text and as a bar.
 */
package com.prirarel.konosuba;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.prirarel.konosuba.classes.PlayerClass;
import com.prirarel.konosuba.mana.ManaHelper;
import java.awt.image.BufferedImage;
import java.util.Collections;
import org.junit.jupiter.api.Test;
import standin.Game;

class ManaTest {

    @Test
    void manaComesBackThreeSecondsAfterASpendTwiceAsFastForACrouchingMageUpToTheMax() throws InterruptedException {
        // A fireball takes mana from 200 to 170, and 20 ticks later it has not moved, because the
        // pause is timed in milliseconds rather than ticks.
        Game game = Casting.joinAs(PlayerClass.MAGE, "mage_fireball");
        Casting.tap(game, Casting.Z);
        assertEquals(170, ManaHelper.getMana(game.localPlayer));
        game.tick(20);
        assertEquals(170, ManaHelper.getMana(game.localPlayer));

        // After the real delay, 10 standing ticks give 1 point and 10 crouching ticks give 2.
        Thread.sleep(ManaHelper.REGEN_DELAY_MS);
        game.tick(10);
        assertEquals(171, ManaHelper.getMana(game.localPlayer));
        game.crouch(true);
        game.tick(10);
        assertEquals(173, ManaHelper.getMana(game.localPlayer));
        // From 199, 20 crouching ticks stop at the 200 maximum, and the server and client copies
        // agree.
        game.command("konosuba mana set 199");
        game.tick(20);
        assertEquals(200, ManaHelper.getMana(game.player));
        assertEquals(200, ManaHelper.getMana(game.localPlayer));
    }

    @Test
    void theHudShowsManaOverMaxAndABarFilledInProportion() {
        Game game = Casting.joinAs(PlayerClass.PRIEST);
        game.command("konosuba mana set 90");
        assertEquals(1, Collections.frequency(game.shown(), "90 / 100"), "the bar is drawn once a frame");

        // The 88 px bar starts at x 26, 520 down the 540 px window: 90 of 100 fills 79 px of it.
        BufferedImage hud = game.client.m_91268_().image();
        // 88 × 90 / 100 = 79.2 truncates to 79, so x 104 is the last filled column and x 105 shows
        // the empty colour.
        assertEquals(0xFF2E9BFF, hud.getRGB(26 + 78, 526));
        assertEquals(0xFF14141E, hud.getRGB(26 + 79, 526));
    }
}
