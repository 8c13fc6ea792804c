/*
 * Tests class choice from first join to respawn. It checks which packets the server sends, the
 * selection and info screens, the values each class sets on both sides, and that class data
 * survives death. sent(from) reads the channel's delivery log from a mark taken before an action,
 * so a check sees only the packets that action caused.
 */
package com.prirarel.konosuba;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirarel.konosuba.classes.AbilityHelper;
import com.prirarel.konosuba.classes.AdventurerHelper;
import com.prirarel.konosuba.classes.ClassHelper;
import com.prirarel.konosuba.classes.ClassXpHelper;
import com.prirarel.konosuba.classes.PlayerClass;
import com.prirarel.konosuba.client.ClassInfoScreen;
import com.prirarel.konosuba.client.ClassSelectionScreen;
import com.prirarel.konosuba.mana.ManaHelper;
import com.prirarel.konosuba.network.ModNetwork;
import java.util.List;
import net.minecraft.world.entity.player.Player;
import org.junit.jupiter.api.Test;
import standin.Game;

class ClassChoiceTest {

    private static List<Class<?>> sent(int from) {
        // The delivery log belongs to the channel as a whole, so subList from the mark drops
        // packets from earlier joins and clicks.
        return ModNetwork.CHANNEL.delivered().subList(from, ModNetwork.CHANNEL.delivered().size())
                .stream().<Class<?>>map(Object::getClass).toList();
    }

    @Test
    void firstJoinOpensTheClassSelectionAndSyncsTheClient() {
        Game game = Game.start();
        int before = ModNetwork.CHANNEL.delivered().size();
        game.join("Kazuma");

        assertTrue(sent(before).contains(ModNetwork.OpenClassSelectionPacket.class));
        assertInstanceOf(ClassSelectionScreen.class, game.client.f_91080_);
        // Before any choice, the client stores NONE's id under KonosubaClass and has 100 max mana.
        assertEquals(PlayerClass.NONE.getId(), game.localPlayer.getPersistentData().m_128461_("KonosubaClass"));
        assertEquals(100, ManaHelper.getMaxMana(game.localPlayer));
        assertTrue(sent(before).containsAll(List.of(ModNetwork.ClassXpSyncPacket.class,
                ModNetwork.AbilitiesSyncPacket.class, ModNetwork.AdventurerSetSyncPacket.class)));
        // 20 is the m_21233_ value with no class. The table below expects 16, 20, 18 and 24 for
        // the four classes.
        assertEquals(20f, game.player.m_21233_());
    }

    @Test
    void aPlayerWithAClassIsNotShownTheSelection() {
        Game game = Game.start();
        game.join("Darkness", saved -> {
            ClassHelper.setPlayerClass(saved, PlayerClass.WARRIOR);
            ManaHelper.initMana(saved);
        });

        assertNull(game.client.f_91080_);
        assertTrue(ClassHelper.isWarrior(game.localPlayer));
        assertEquals(40, ManaHelper.getMana(game.localPlayer));
        // The warrior's 40 mana and 24 on m_21233_ come from the saved class applied at join, with
        // no selection screen shown.
        assertEquals(24f, game.player.m_21233_());
    }

    @Test
    void choosingAClassOnTheScreensSetsItOnBothSides() {
        // Each row holds a button label, the class, its starting ability, its max mana and its
        // m_21233_ value. Each row runs in a fresh game so earlier choices cannot carry over.
        Object[][] classes = {
                {"Mage", PlayerClass.MAGE, "mage_fireball", 200, 16f},
                {"Priest", PlayerClass.PRIEST, "priest_self_bless", 100, 20f},
                {"Thief", PlayerClass.THIEF, "thief_steal", 70, 18f},
                {"Warrior", PlayerClass.WARRIOR, "warrior_cleave", 40, 24f}};
        for (Object[] c : classes) {
            Game game = Game.start();
            game.join("Megumin");
            Play.clickButton(game, (String) c[0]);
            assertInstanceOf(ClassInfoScreen.class, game.client.f_91080_);

            int before = ModNetwork.CHANNEL.delivered().size();
            // Choose sends SelectClassPacket and RequestManaSyncPacket and closes the screen. Both
            // sides then hold the class, the starting ability and the max mana.
            Play.clickButton(game, "Choose");

            assertTrue(sent(before).containsAll(List.of(ModNetwork.SelectClassPacket.class, ModNetwork.RequestManaSyncPacket.class)));
            assertNull(game.client.f_91080_);
            for (Player p : List.of(game.player, game.localPlayer)) {
                assertEquals(c[1], ClassHelper.getPlayerClass(p));
                assertTrue(AbilityHelper.isUnlocked(p, (String) c[2]));
                assertEquals(c[3], ManaHelper.getMaxMana(p));
            }
            assertEquals(c[4], game.player.m_21233_());
        }
    }

    @Test
    void backReturnsAndTheAdventurerIsWorkInProgress() {
        Game game = Game.start();
        game.join("Kazuma");
        Play.clickButton(game, "Adventurer");
        Play.clickButton(game, "W.I.P");
        assertEquals("Adventurer: coming soon!", Game.lastMessage(game.localPlayer));
        assertInstanceOf(ClassInfoScreen.class, game.client.f_91080_);
        Play.clickButton(game, "Back");
        assertInstanceOf(ClassSelectionScreen.class, game.client.f_91080_);

        // Sending the packet directly shows the server refuses the adventurer even when the button
        // is bypassed, and it sets no class.
        ModNetwork.CHANNEL.sendToServer(new ModNetwork.SelectClassPacket("adventurer"));
        assertEquals("The Adventurer class is not available yet.", Game.lastMessage(game.player));
        assertFalse(ClassHelper.hasClass(game.player));
    }

    @Test
    void respawnKeepsEverythingAndTellsTheClient() {
        Game game = Game.start();
        game.join("Kazuma");
        game.command("konosuba class thief");
        // Adding 15 xp yields 2 levels and 2 xp of progress, as the checks after respawn expect.
        game.command("konosuba xp add 15");
        AbilityHelper.unlock(game.player, "thief_dash");
        AbilityHelper.setAdvanced(game.player, true);
        AdventurerHelper.setActiveSet(game.player, "mage");
        ManaHelper.setMana(game.player, 33);

        // 1000 damage from the m_269425_ source kills the player, so respawn builds a new server
        // player.
        game.player.m_6469_(game.level().m_269111_().m_269425_(), 1000f);
        assertFalse(game.player.m_6084_());
        Player fresh = game.respawn();

        assertEquals(2, ClassXpHelper.getXpProgress(fresh));
        // The checks run on the new server player and on the client, showing the data was both
        // copied and synced.
        for (Player p : List.of(fresh, game.localPlayer)) {
            assertTrue(ClassHelper.isThief(p));
            assertEquals(2, ClassXpHelper.getLevels(p));
            assertTrue(AbilityHelper.isAdvanced(p));
            assertTrue(AbilityHelper.isUnlocked(p, "thief_dash"));
            assertEquals(33, ManaHelper.getMana(p));
            assertEquals("mage", AdventurerHelper.getActiveSet(p));
        }

        // After a switch to warrior and another death, switching back to thief still finds
        // thief_dash unlocked.
        game.command("konosuba class warrior");
        game.player.m_6469_(game.level().m_269111_().m_269425_(), 1000f);
        game.respawn();
        game.command("konosuba class thief");
        assertTrue(AbilityHelper.isUnlocked(game.player, "thief_dash"));
    }
}
