/*
 * Drives class experience and the ability tree end to end. Mob kills and vanilla experience levels
 * feed class XP, which turns into class levels that the tree screen spends on unlocks, an advance
 * and a class item. Most checks read both the server player and the local player, so each also
 * shows the value reached the client. The tree is driven by clicks at fixed window coordinates,
 * while direct packets check that the server enforces order and cost by itself.
 */
package com.prirarel.konosuba;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirarel.konosuba.classes.AbilityHelper;
import com.prirarel.konosuba.classes.ClassXpHelper;
import com.prirarel.konosuba.classes.MageCooldownHelper;
import com.prirarel.konosuba.classes.PlayerClass;
import com.prirarel.konosuba.client.AbilityTreeScreen;
import com.prirarel.konosuba.item.ModItems;
import com.prirarel.konosuba.network.ModNetwork;
import java.util.Collections;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Game;

class ClassXpAndTreeTest {
    /**
     * GLFW key code of B, the key that opens the tree.
     */
    private static final int KEY_B = 66;
    /** The tree's slots on the 960x540 window: the panel is 30 px in, slots 28 px wide and 32 px apart from y 78. */
    private static final int SLOT_X = 466;

    private static Game mage() {
        Game game = Game.start();
        game.join("Megumin");
        game.command("konosuba class mage");
        game.client.m_91152_(null);
        return game;
    }

    /**
     * Rebuilds lifetime class XP: going from level n to n + 1 costs 5 + 3n. So two levels with 2
     * progress are 5 + 8 + 2 = 15, the same split the xp command reports.
     */
    private static int totalXp(Player p) {
        int total = ClassXpHelper.getXpProgress(p);
        for (int level = 0; level < ClassXpHelper.getLevels(p); level++) total += 5 + 3 * level;
        return total;
    }

    /**
     * Measures one kill as the change in totalXp, so progress left by earlier kills in the same
     * test does not skew it. The mob is cut to 1 first so the single attack suffices, which the
     * assert on its life confirms.
     */
    private static int killFor(Game game, EntityType<? extends LivingEntity> type) {
        int before = totalXp(game.player);
        LivingEntity mob = game.spawn(type, 2, 0, 0);
        mob.m_21153_(1);
        game.attack(mob);
        assertFalse(mob.m_6084_());
        return totalXp(game.player) - before;
    }

    private static void clickSlot(Game game, int slot) {
        // Hits the slot's centre, 14 px into the 28 px square: slot 0 is at y 92 and slot 3 at y
        // 188.
        game.click(SLOT_X + 14, 78 + slot * 32 + 14, 0);
    }

    @Test
    void killingAMonsterGivesClassXpAndALevelUp() {
        Game game = mage();
        // 50 XP buys four levels at 5 + 8 + 11 + 14 = 38, leaving 12 of the 17 a fifth would need.
        assertEquals(50, killFor(game, EntityType.f_217015_));
        assertEquals(4, ClassXpHelper.getLevels(game.player));
        Player.Message last = game.player.messages().get(game.player.messages().size() - 1);
        assertEquals("Class level up! Levels: 4", last.toString());
        assertTrue(last.actionBar());
        // The same count on the local player shows the level-up was synced.
        assertEquals(4, ClassXpHelper.getLevels(game.localPlayer));
    }

    @Test
    void classXpFollowsTheMobAndTheKiller() {
        Game game = mage();
        // The XP depends on the mob type, and a creature that is not a monster gives none.
        assertEquals(50, killFor(game, EntityType.f_20518_));
        assertEquals(20, killFor(game, EntityType.monster("golem", 2, 80)));
        assertEquals(8, killFor(game, EntityType.monster("brute", 2, 30)));
        assertEquals(4, killFor(game, EntityType.f_20501_));
        assertEquals(4, killFor(game, EntityType.monster("wither_skeleton", 2.4f, 20)));
        assertEquals(2, killFor(game, EntityType.monster("slime", 2, 8)));
        assertEquals(0, killFor(game, new EntityType<PathfinderMob>("cow", 0.9f, 1.4f, 10, MobType.f_21640_,
                (type, level) -> new PathfinderMob(type, level) {})));

        // The class is written straight into persistent data because the class command refuses
        // Adventurer. As Adventurer the same golem gives 24, a fifth more than the Mage's 20.
        game.player.getPersistentData().m_128359_("KonosubaClass", PlayerClass.ADVENTURER.getId());
        assertEquals(24, killFor(game, EntityType.monster("golem", 2, 80)));
        // After a reset the player has no class and a kill gives nothing.
        game.command("konosuba class reset");
        assertEquals(0, killFor(game, EntityType.f_20501_));
    }

    @Test
    void experienceLevelsGiveTenClassXpEach() {
        Game game = mage();
        game.tick(1);
        game.player.f_36078_ += 3;
        game.tick(1);
        // Three levels at ten each are 30 class XP. That buys 3 class levels at 5 + 8 + 11 = 24,
        // with 6 left over.
        assertEquals(30, totalXp(game.player));
        assertEquals(3, ClassXpHelper.getLevels(game.localPlayer));
    }

    @Test
    void theTreeUnlocksInOrderAdvancesAndHandsOutTheClassItem() {
        Game game = mage();
        game.press(KEY_B);
        game.release(KEY_B);
        assertInstanceOf(AbilityTreeScreen.class, game.client.f_91080_);
        assertTrue(game.shown().contains("Levels: 0"));
        // Before anything is bought, slot 0 is green and slot 1 dark gold.
        assertEquals(0xFF00FF00, game.draw(0, 0).getRGB(SLOT_X, 78));
        assertEquals(0xFFB8860B, game.draw(0, 0).getRGB(SLOT_X, 78 + 32));

        // With 0 levels slot 1 fails on cost. With 40 levels, slots 2 and 3 fail on order instead
        // and spend nothing, as the 30 left after the next purchase shows.
        clickSlot(game, 1);
        assertEquals("You need 10 class levels.", Game.lastMessage(game.localPlayer));
        game.command("konosuba xp set 40");
        clickSlot(game, 2);
        assertEquals("Unlock the previous ability first.", Game.lastMessage(game.localPlayer));
        clickSlot(game, 3);
        assertEquals("Unlock all base abilities first.", Game.lastMessage(game.localPlayer));

        clickSlot(game, 1);
        assertTrue(AbilityHelper.isUnlocked(game.player, "mage_shield"));
        // Each purchase here costs 10 levels: the shield takes 40 to 30, then the freeze and the
        // advance bring it to 10.
        assertEquals(30, ClassXpHelper.getLevels(game.localPlayer));
        assertEquals(0xFF00FF00, game.draw(0, 0).getRGB(SLOT_X, 78 + 32));
        clickSlot(game, 2);
        clickSlot(game, 3);
        assertTrue(AbilityHelper.isAdvanced(game.localPlayer));
        assertEquals(10, ClassXpHelper.getLevels(game.player));

        // The server turns down a direct request for mage_wave even with 10 levels in hand.
        ModNetwork.CHANNEL.sendToServer(new ModNetwork.UnlockAbilityPacket("mage_wave"));
        assertFalse(AbilityHelper.isUnlocked(game.player, "mage_wave"));
        // After the advance, slot 2 hands out the staff and spends the last 10 levels. The item
        // shows in the client inventory only after a tick.
        clickSlot(game, 2);
        assertEquals("You received Megumin's Staff!", Game.lastMessage(game.player));
        game.tick(1);
        assertTrue(game.localPlayer.m_150109_().f_35974_.stream().anyMatch(s -> s.m_41720_() == ModItems.MEGUMIN_STAFF.get()));
        assertEquals(0, ClassXpHelper.getLevels(game.localPlayer));
        assertTrue(game.shown().contains("Levels: 0"));

        // A key typed on the open tree is the screen's: the fireball does not fire at the next key once it closes.
        Casting.tap(game, Casting.Z);
        game.client.m_91152_(null);
        Casting.tap(game, Casting.N);
        assertEquals(0, MageCooldownHelper.getFireballCooldown(game.player));
    }

    @Test
    void aClassItemBoughtWithAFullInventoryIsDroppedAtThePlayersFeet() {
        Game game = mage();
        // Both base abilities are unlocked directly, so the class item can be bought by packet
        // without the screen.
        AbilityHelper.unlock(game.player, "mage_shield");
        AbilityHelper.unlock(game.player, "mage_freeze");
        // Every main inventory slot is filled, so the staff has no room and must appear as an item
        // entity within a block of the player's box.
        Collections.fill(game.player.m_150109_().f_35974_, new ItemStack(ModItems.GUIDE_BOOK.get()));
        game.command("konosuba xp set 10");
        ModNetwork.CHANNEL.sendToServer(new ModNetwork.UnlockAbilityPacket("mage_class_item"));
        assertTrue(game.level().m_45976_(ItemEntity.class, game.player.m_20191_().m_82400_(1)).stream()
                .anyMatch(item -> item.m_32055_().m_41720_() == ModItems.MEGUMIN_STAFF.get()));
    }

    @Test
    void theInventoryButtonOpensTheTreeOnlyOnALeftClickInsideIt() {
        Game game = mage();
        game.client.m_91152_(new InventoryScreen(game.localPlayer));
        InventoryScreen inventory = (InventoryScreen) game.client.f_91080_;
        // A point 35 px right of and 17 px below the inventory panel's top-left, on the tree
        // button.
        int x = inventory.getGuiLeft() + 26 + 9, y = inventory.getGuiTop() + 8 + 9;

        // A right click on the button and a left click 30 px beside it both leave the inventory
        // open. Only the left click on the button swaps in the tree.
        assertTrue(game.click(x, y, 1));
        assertTrue(game.click(x + 30, y, 0));
        assertInstanceOf(InventoryScreen.class, game.client.f_91080_);
        assertFalse(game.click(x, y, 0));
        assertInstanceOf(AbilityTreeScreen.class, game.client.f_91080_);
    }

    @Test
    void theServerRefusesUnlocksOutOfOrderOrUnpaid() {
        Game game = mage();
        // With no levels to pay, the shield is refused.
        ModNetwork.CHANNEL.sendToServer(new ModNetwork.UnlockAbilityPacket("mage_shield"));
        assertFalse(AbilityHelper.isUnlocked(game.player, "mage_shield"));
        game.command("konosuba xp set 30");
        // With 30 levels, each of these requests skips a required step. The unchanged 30 shows
        // none was charged.
        ModNetwork.CHANNEL.sendToServer(new ModNetwork.UnlockAbilityPacket("mage_freeze"));
        ModNetwork.CHANNEL.sendToServer(new ModNetwork.UnlockAbilityPacket("mage_class_item"));
        ModNetwork.CHANNEL.sendToServer(new ModNetwork.AdvanceClassPacket());
        ModNetwork.CHANNEL.sendToServer(new ModNetwork.UnlockAbilityPacket("mage_meteor"));
        assertEquals(30, ClassXpHelper.getLevels(game.player));
        assertFalse(AbilityHelper.isAdvanced(game.player));
    }
}
