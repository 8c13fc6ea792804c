/*
 * Covers the Darkness Sword for an advanced Warrior, the Crusader. The default taunt mode and the
 * sacrifice mode reached with shift and the wheel are checked for mana cost, cooldowns synced to
 * the client, HUD slots and every refusal. Mode and cooldowns are read on both the server and the
 * client players.
 */
package com.prirarel.konosuba;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirarel.konosuba.classes.DarknessSwordCooldownHelper;
import com.prirarel.konosuba.item.DarknessSwordItem;
import com.prirarel.konosuba.item.ModItems;
import com.prirarel.konosuba.mana.ManaHelper;
import java.awt.image.BufferedImage;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Game;

class DarknessSwordTest {

    /**
     * An advanced Warrior is handed the sword, so each use below goes through it.
     */
    private static Game crusaderWithTheSword() {
        Game game = Advanced.player("warrior");
        game.give(new ItemStack(ModItems.DARKNESS_SWORD.get()));
        return game;
    }

    @Test
    void tauntDrawsTheMonstersAroundAndCoolsDownOnBothSides() {
        Game game = crusaderWithTheSword();
        // One monster to the side and one behind fall inside the taunt's reach, while the one 12
        // blocks off stays out, hence a count of 2.
        Monster near = game.spawn(EntityType.f_20518_, 4.5, 64, 0.5);
        Monster behind = game.spawn(EntityType.f_20518_, 0.5, 64, -6);
        Monster far = game.spawn(EntityType.f_20518_, 0.5, 64, 12);

        game.use();
        assertEquals("Taunted 2 monsters!", Game.lastMessage(game.player));
        assertSame(game.player, near.m_5448_());
        assertSame(game.player, behind.m_5448_());
        assertTrue(near.m_21023_(MobEffects.f_19619_));
        assertNull(far.m_5448_());
        // The player gains two effects for 160 ticks each, and the taunt's 400-tick cooldown
        // appears on the client.
        assertEquals(160, game.player.m_21124_(MobEffects.f_19606_).m_19557_());
        assertEquals(160, game.player.m_21124_(MobEffects.f_19600_).m_19557_());
        assertEquals(30, ManaHelper.getMana(game.localPlayer));
        assertEquals(400, DarknessSwordCooldownHelper.getTaunt(game.localPlayer));

        game.tick(100);
        // 100 ticks later 300 remain, shown as 300 / 20 = 15.0 seconds.
        assertEquals(300, DarknessSwordCooldownHelper.getTaunt(game.localPlayer));
        game.use();
        assertEquals("Taunt is on cooldown: 15.0s", Game.lastMessage(game.player));
        BufferedImage hud = game.draw(0, 0);
        // Column 2 of the HUD shows the mode 0 slot cooling and the mode 1 slot not.
        assertEquals("ready", Advanced.slot(hud, 2, 0));
        assertTrue(Advanced.slotCooling(hud, 2, 0));
        assertFalse(Advanced.slotCooling(hud, 2, 1));
    }

    @Test
    void shiftAndTheWheelSwitchToSacrificeWhichTradesHealthForAHeavyHit() {
        Game game = crusaderWithTheSword();
        Monster target = game.spawn(EntityType.f_20518_, 0.5, 64, 3);
        // The sword does not take a plain scroll. With shift it moves to mode 1 on both players.
        assertFalse(game.scroll(1));
        assertTrue(Advanced.shiftScroll(game, 1));
        assertEquals(1, DarknessSwordItem.getMode(game.player.m_21205_()));
        assertEquals(1, DarknessSwordItem.getMode(game.localPlayer.m_21205_()));
        assertEquals("ready", Advanced.slot(game.draw(0, 0), 2, 1));

        game.player.m_21153_(10);
        game.use();
        assertEquals("Sacrifice!", Game.lastMessage(game.player));
        // Sacrifice at 10 health costs 4 × 0.75 = 3 health and deals 20 × 1.2 = 24 to the
        // 100-health target. Its 160-tick cooldown reads as 8.0 seconds.
        assertEquals(10 - 4 * 0.75f, game.player.m_21223_());
        assertEquals(100 - 20 * 1.2f, target.m_21223_());
        assertEquals(35, ManaHelper.getMana(game.localPlayer));
        assertEquals(160, DarknessSwordCooldownHelper.getSacrifice(game.localPlayer));
        game.use();
        assertEquals("Sacrifice is on cooldown: 8.0s", Game.lastMessage(game.player));
        // A taunt two ticks later: its end, off the five-tick beat, still reaches the client.
        Advanced.shiftScroll(game, -1);
        game.tick(2);
        game.use();
        game.tick(400);
        // 400 ticks after the second taunt, the client count is back to 0.
        assertEquals(0, DarknessSwordCooldownHelper.getTaunt(game.localPlayer));
    }

    @Test
    void refusals() {
        Game thief = Advanced.player("thief");
        thief.give(new ItemStack(ModItems.DARKNESS_SWORD.get()));
        thief.use();
        // For a Thief holding the sword, the class check fails first.
        assertEquals("Only a Warrior can use this sword.", Game.lastMessage(thief.player));

        Game game = crusaderWithTheSword();
        // Resetting XP removes the advance, so the sword asks for the Crusader class.
        game.command("konosuba xp reset");
        game.use();
        assertEquals("Requires the advanced class: Crusader", Game.lastMessage(game.player));

        game = crusaderWithTheSword();
        // From taunt, one step back lands on sacrifice, whose refusals come next: no target in
        // sight, then 6 health, which is 3 hearts and not more.
        Advanced.shiftScroll(game, -1);
        game.use();
        assertEquals("No target. Look at an enemy.", Game.lastMessage(game.player));
        game.player.m_21153_(6);
        game.use();
        assertEquals("Health too low! You need more than 3 hearts.", Game.lastMessage(game.player));
        Advanced.shiftScroll(game, 1);
        // Back on taunt with 9 mana, the cast fails before anything is spent: no cooldown starts
        // and the mana stays 9.
        game.command("konosuba mana set 9");
        game.use();
        assertEquals("Not enough mana!", Game.lastMessage(game.player));
        assertEquals(0, DarknessSwordCooldownHelper.getTaunt(game.player));
        assertEquals(9, ManaHelper.getMana(game.player));
    }
}
