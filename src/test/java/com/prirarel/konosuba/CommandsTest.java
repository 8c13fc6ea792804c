/*
 * Exercises the konosuba command tree through its replies and the state it leaves on the server
 * and local players. It covers class switching, class XP, mana and cooldown commands, and the
 * parser's errors. It also checks the split between class commands anyone may run and the xp, mana
 * and cooldown ones that a player who is not an operator lacks.
 */
package com.prirarel.konosuba;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirarel.konosuba.classes.AbilityHelper;
import com.prirarel.konosuba.classes.ClassHelper;
import com.prirarel.konosuba.classes.ClassXpHelper;
import com.prirarel.konosuba.classes.DarknessSwordCooldownHelper;
import com.prirarel.konosuba.classes.MageCooldownHelper;
import com.prirarel.konosuba.classes.WarriorCooldownHelper;
import com.prirarel.konosuba.client.ClassSelectionScreen;
import com.prirarel.konosuba.mana.ManaHelper;
import java.util.List;
import net.minecraft.world.entity.player.Player;
import org.junit.jupiter.api.Test;
import standin.Game;

class CommandsTest {

    /**
     * A freshly joined player with no class yet.
     */
    private static Game joined() {
        Game game = Game.start();
        game.join("Kazuma");
        game.client.m_91152_(null);
        return game;
    }

    @Test
    void classCommandsAnswerAndSwitchingBackRestoresAbilities() {
        Game game = joined();
        assertEquals(List.of("You are now a Mage!"), game.command("konosuba class mage"));
        assertEquals(List.of("Your class: Mage"), game.command("konosuba class get"));
        // A Mage unlock survives switching away and back: the Priest does not have it, and
        // returning to Mage restores it on both the server and the client.
        AbilityHelper.unlock(game.player, "mage_freeze");
        assertEquals(List.of("You are now a Priest!"), game.command("konosuba class priest"));
        assertFalse(AbilityHelper.isUnlocked(game.player, "mage_freeze"));
        assertEquals(List.of("You are now a Thief!"), game.command("konosuba class thief"));
        assertEquals(List.of("You are now a Warrior!"), game.command("konosuba class warrior"));
        // Adventurer is refused by name, and the class stays Warrior.
        assertEquals(List.of("The Adventurer class is not available yet."), game.command("konosuba class adventurer"));
        assertTrue(ClassHelper.isWarrior(game.player));

        game.command("konosuba class mage");
        assertTrue(AbilityHelper.isUnlocked(game.player, "mage_freeze"));
        assertTrue(AbilityHelper.isUnlocked(game.localPlayer, "mage_freeze"));

        // A reset clears the class on the client too and opens the class selection screen there.
        assertEquals(List.of("Your class has been reset."), game.command("konosuba class reset"));
        assertFalse(ClassHelper.hasClass(game.localPlayer));
        assertInstanceOf(ClassSelectionScreen.class, game.client.f_91080_);
    }

    @Test
    void xpManaAndCooldownCommands() {
        Game game = joined();
        game.command("konosuba class mage");
        // 15 XP buys level 1 for 5 and level 2 for 8, leaving 2 toward the 5 + 3 × 2 = 11 the
        // third costs. Adding 3 more makes 5 / 11 with no new level.
        assertEquals(List.of("Gained 2 class levels (total: 2)"), game.command("konosuba xp add 15"));
        assertEquals(List.of("Class levels: 2, XP: 2 / 11"), game.command("konosuba xp get"));
        assertEquals(2, ClassXpHelper.getLevels(game.localPlayer));
        assertEquals(List.of("Class XP: 5 / 11"), game.command("konosuba xp add 3"));
        // set counts levels, not XP.
        assertEquals(List.of("Class levels set to 7"), game.command("konosuba xp set 7"));
        assertEquals(7, ClassXpHelper.getLevels(game.localPlayer));
        // Besides the levels, reset also clears the unlocked abilities, as the reply says.
        assertEquals(List.of("Class levels and abilities reset."), game.command("konosuba xp reset"));
        assertEquals(0, ClassXpHelper.getLevels(game.player));

        assertEquals(List.of("Mana set to 50"), game.command("konosuba mana set 50"));
        assertEquals(50, ManaHelper.getMana(game.localPlayer));
        // The cap is 200, and refill brings the client copy up to it as well.
        assertEquals(List.of("Mana: 50 / 200"), game.command("konosuba mana get"));
        assertEquals(List.of("Mana restored: 200 / 200"), game.command("konosuba mana refill"));
        assertEquals(200, ManaHelper.getMana(game.localPlayer));

        // The fireball cooldown is set on the server only, and the other two on both player
        // objects. So the checks after the reset show it zeroes the client copies too.
        MageCooldownHelper.setFireballCooldown(game.player, 100);
        for (Player p : List.of(game.player, game.localPlayer)) {
            WarriorCooldownHelper.setCleave(p, 60);
            DarknessSwordCooldownHelper.setSacrifice(p, 160);
        }
        assertEquals(List.of("All cooldowns reset."), game.command("konosuba cooldown reset"));
        assertEquals(0, MageCooldownHelper.getFireballCooldown(game.player));
        for (Player p : List.of(game.player, game.localPlayer))
            assertEquals(List.of(0, 0), List.of(WarriorCooldownHelper.getCleave(p), DarknessSwordCooldownHelper.getSacrifice(p)));
    }

    @Test
    void argumentBoundsAndUnknownWordsAreRefusedAsTheGameRefusesThem() {
        Game game = joined();
        // Errors use the game's own parser format. The position is the count of characters up to
        // the fault, 17 for the 17 characters of "konosuba xp add 0", and the last ten characters
        // before it are quoted.
        assertEquals(List.of("Integer must not be less than 1, found 0 at position 17: ...a xp add 0<--[HERE]"),
                game.command("konosuba xp add 0"));
        // The refused add leaves the levels at 0.
        assertEquals(0, ClassXpHelper.getLevels(game.player));
        assertEquals(List.of("Integer must not be less than 0, found -1 at position 20: ...ana set -1<--[HERE]"),
                game.command("konosuba mana set -1"));
        // An unknown word fails at its end, position 14.
        assertEquals(List.of("Incorrect argument for command at position 14: ...suba klass<--[HERE]"),
                game.command("konosuba klass"));

        // A second player, no operator, has the class commands but not the xp, mana or cooldown ones.
        game.join("Aqua");
        assertEquals(List.of("You are now a Priest!"), game.command("konosuba class priest"));
        // For a player who is not an operator, the xp, mana and cooldown words do not exist. The
        // parse fails right after them, at 11, 13 and 17, not at their arguments.
        assertEquals(List.of("Incorrect argument for command at position 11: ...onosuba xp<--[HERE]"),
                game.command("konosuba xp set 40"));
        assertEquals(0, ClassXpHelper.getLevels(game.player));
        assertEquals(List.of("Incorrect argument for command at position 13: ...osuba mana<--[HERE]"),
                game.command("konosuba mana refill"));
        assertEquals(List.of("Incorrect argument for command at position 17: ...a cooldown<--[HERE]"),
                game.command("konosuba cooldown reset"));
    }
}
