/*
 * Tests the adventurer class end to end through the Game harness. It covers the card opening the
 * set chooser, choosing a single ability set, unlocking, advancing and resetting on the tree, and
 * how set abilities differ in mana, cooldown and damage. Most tests start from adventurer(), which
 * writes the class and the card into saved data before the join and ticks once. withSet goes
 * further and picks a set on the chooser screen, then closes the screen.
 */
package com.prirarel.konosuba;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirarel.konosuba.classes.AbilityHelper;
import com.prirarel.konosuba.classes.AdventurerHelper;
import com.prirarel.konosuba.classes.ClassHelper;
import com.prirarel.konosuba.classes.ClassXpHelper;
import com.prirarel.konosuba.classes.MageCooldownHelper;
import com.prirarel.konosuba.classes.PlayerClass;
import com.prirarel.konosuba.classes.WarriorCooldownHelper;
import com.prirarel.konosuba.client.AdventurerSetScreen;
import com.prirarel.konosuba.client.AdventurerTreeScreen;
import com.prirarel.konosuba.item.ModItems;
import com.prirarel.konosuba.mana.ManaHelper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import org.junit.jupiter.api.Test;
import standin.Game;

class AdventurerTest {
    /**
     * GLFW key codes. Z and N cast set abilities, and B opens the set chooser, or the tree once a
     * set is chosen.
     */
    private static final int KEY_Z = 90, KEY_N = 78, KEY_B = 66;

    /** An adventurer from the world's saved data, with the card in hand. */
    private static Game adventurer() {
        Game game = Game.start();
        // The lambda edits the saved data before the player exists, so the player joins already an
        // adventurer holding the card instead of facing class selection.
        game.join("Kazuma", saved -> {
            ClassHelper.setPlayerClass(saved, PlayerClass.ADVENTURER);
            AdventurerHelper.giveCard(saved);
        });
        // One tick lets the joined state reach the client before any test reads game.localPlayer.
        game.tick(1);
        return game;
    }

    private static Game withSet(String set) {
        Game game = adventurer();
        game.use();
        Play.clickButton(game, set);
        // Choosing a set leaves the tree screen open. Passing null to m_91152_ closes it, so each
        // test begins with no screen.
        game.client.m_91152_(null);
        return game;
    }

    @Test
    void theCardOpensTheSetChooserForAnAdventurerOnly() {
        Game game = adventurer();
        game.use();
        assertInstanceOf(AdventurerSetScreen.class, game.client.f_91080_);

        Game mage = Game.start();
        mage.join("Megumin");
        mage.command("konosuba class mage");
        mage.client.m_91152_(null);
        mage.give(new ItemStack(ModItems.ADVENTURER_CARD.get()));
        // A mage using the card gets FAIL, a refusal in chat and no screen, so the card checks the
        // holder's class.
        assertEquals(InteractionResult.FAIL, mage.use().m_19089_());
        assertEquals("Only an Adventurer can use this card.", Game.lastMessage(mage.player));
        assertEquals(null, mage.client.f_91080_);

        List<Component> tooltip = new ArrayList<>();
        // The tooltip lines are collected into a list, and the expected list fixes the text and
        // the order of all five.
        ModItems.ADVENTURER_CARD.get().m_7373_(new ItemStack(ModItems.ADVENTURER_CARD.get()), game.level(), tooltip, TooltipFlag.f_256752_);
        assertEquals(List.of("Work in progress", "Use to choose an ability set", "Adventurer abilities deal less damage,",
                "but cost less mana and recharge faster", "Resetting refunds class levels"),
                tooltip.stream().map(Component::getString).toList());
    }

    @Test
    void choosingASetUnlocksItsFirstAbilityAndAnotherIsRefused() {
        Game game = adventurer();
        game.use();
        Play.clickButton(game, "Mage");
        // The active set and its first ability are checked on both the server and the local
        // player, showing the choice was synced.
        assertEquals("mage", AdventurerHelper.getActiveSet(game.player));
        assertTrue(AbilityHelper.isUnlocked(game.player, "mage_fireball"));
        assertTrue(AbilityHelper.isUnlocked(game.localPlayer, "mage_fireball"));
        assertInstanceOf(AdventurerTreeScreen.class, game.client.f_91080_);

        // The chooser is reopened by hand; picking another set while one is active is refused, and
        // the active set stays "mage".
        game.client.m_91152_(new AdventurerSetScreen());
        Play.clickButton(game, "Priest");
        assertEquals("Reset your current set before choosing another.", Game.lastMessage(game.localPlayer));
        assertEquals("mage", AdventurerHelper.getActiveSet(game.player));
    }

    @Test
    void theTreeKeyUnlocksAdvancesAndResetsWithARefund() {
        Game game = adventurer();
        Casting.tap(game, KEY_B);
        assertInstanceOf(AdventurerSetScreen.class, game.client.f_91080_);
        Play.clickButton(game, "Mage");
        game.client.m_91152_(null);
        Casting.tap(game, KEY_B);
        assertInstanceOf(AdventurerTreeScreen.class, game.client.f_91080_);
        // The shield icon is drawn on the HUD and in the tree
        assertEquals(2, Collections.frequency(game.shown(), "konosuba:textures/gui/mage/shield.png"));

        // With 22 levels, slots 1 to 3 and then the class item are unlocked, and 2 levels are left
        // afterwards.
        game.command("konosuba xp set 22");
        // Clicks 14 px into tree slots 1 to 3, which start at y 78 and are 32 px apart. After the
        // third click the player is advanced.
        for (int slot = 1; slot <= 3; slot++) game.click(466 + 14, 78 + slot * 32 + 14, 0);
        assertTrue(AbilityHelper.isUnlocked(game.player, "mage_freeze"));
        assertTrue(AbilityHelper.isAdvanced(game.player));
        // The advanced tree's class item needs the base abilities, not the ones beside it
        game.click(466 + 14, 78 + 2 * 32 + 14, 0);
        // After advancing, slot 2 holds the class item.
        assertTrue(AbilityHelper.isUnlocked(game.player, "mage_class_item"));
        assertEquals(2, ClassXpHelper.getLevels(game.localPlayer));

        // The refund is added to the levels still unspent
        Play.clickButton(game, "Reset");
        // Reset adds 10 levels to the 2 left unspent, giving 12 on both sides. It also clears the
        // unlocks, the advanced flag and the set, and closes the screen.
        assertEquals(2 + 10, ClassXpHelper.getLevels(game.player));
        assertEquals(2 + 10, ClassXpHelper.getLevels(game.localPlayer));
        assertFalse(AbilityHelper.isUnlocked(game.localPlayer, "mage_fireball"));
        assertFalse(AbilityHelper.isAdvanced(game.localPlayer));
        assertEquals("", AdventurerHelper.getActiveSet(game.localPlayer));
        assertEquals(null, game.client.f_91080_);
    }

    @Test
    void theInventorysTreeOffersTheSetChooserThenUnlocksInTheChosenSet() {
        Game game = adventurer();
        // The tree button sits at offset (26, 8) from the inventory's top left corner, and the
        // click lands 9 px inside it.
        Runnable openTree = () -> {
            game.client.m_91152_(new InventoryScreen(game.localPlayer));
            InventoryScreen inventory = (InventoryScreen) game.client.f_91080_;
            game.click(inventory.getGuiLeft() + 26 + 9, inventory.getGuiTop() + 8 + 9, 0);
        };
        openTree.run();
        // With no set chosen, the tree shows a Choose Set button that leads to the chooser.
        assertTrue(game.shown().contains("Choose Set"));
        Play.clickButton(game, "Choose Set");
        Play.clickButton(game, "Priest");

        openTree.run();
        game.command("konosuba xp set 5");
        // 5 levels is enough for the priest set's slot 1 unlock, at y 78 + 32.
        game.click(466 + 14, 78 + 32 + 14, 0);
        assertTrue(AbilityHelper.isUnlocked(game.player, "priest_bless"));
    }

    @Test
    void setAbilitiesCostLessRechargeFasterAndHitSofterOnlyWithTheCard() {
        Game game = withSet("Mage");
        // The HUD shows 24 beside the [Z] label. That matches the mana drop from 100 to 76 after
        // one fireball, which then sits on a 50-tick cooldown.
        assertTrue(game.shown().containsAll(List.of("24", "[Z]")));
        Casting.tap(game, KEY_Z);
        assertEquals(76, ManaHelper.getMana(game.localPlayer));
        assertEquals(50, MageCooldownHelper.getFireballCooldown(game.player));

        AbilityHelper.unlock(game.player, "mage_wave");
        Monster mob = game.spawn(EntityType.f_20501_, 3, 0, 0);
        Casting.tap(game, KEY_N);
        // The wave's 20 is scaled by the set's 0.7 and the adventurer's 1.1, the same 1.1 seen on
        // melee in the last test. 20 × 0.7 × 1.1 = 15.4, so the 20-value mob is left with 4.6.
        assertEquals(20 - 20 * 0.7f * 1.1f, mob.m_21223_(), 1e-4);

        // Clearing inventory slot 0 removes the card, and the fireball cooldown is zeroed so that
        // only the missing card changes the next tap. The tap gets the mage-only message, and mana
        // is expected at 76 − 64.
        game.player.m_150109_().m_6836_(0, ItemStack.f_41583_);
        MageCooldownHelper.setFireballCooldown(game.player, 0);
        Casting.tap(game, KEY_Z);
        assertEquals("Only a Mage can use this ability.", Game.lastMessage(game.player));
        assertEquals(76 - 64, ManaHelper.getMana(game.player));
    }

    @Test
    void theWarriorSetWhirlsOnHAndItsChargeAndPulsesHitSofter() {
        Game game = withSet("Warrior");
        AbilityHelper.unlock(game.player, "warrior_charge");
        AbilityHelper.unlock(game.player, "warrior_whirlwind");
        // The mob stands 3 blocks along +z, the way the player faces. After 30 ticks the charge
        // has hit for 12 × 0.77, and its cooldown reads 99, one tick below 100.
        Monster mob = game.spawn(EntityType.f_20518_, 0, 0, 3);
        Casting.tap(game, Casting.V);
        game.tick(30);
        assertEquals(100 - 12 * 0.7f * 1.1f, mob.m_21223_(), 1e-4);
        assertEquals(100 - 1, WarriorCooldownHelper.getCharge(game.player));
        Casting.tap(game, KEY_N);
        // N leaves the whirlwind cooldown at 0, because for the warrior set the whirlwind is cast
        // on H.
        assertEquals(0, WarriorCooldownHelper.getWhirlwind(game.player));
        Casting.tap(game, Casting.H);
        game.tick(10);
        // Ten ticks of whirlwind add one pulse of 5 to the charge's 12, each scaled by 0.77: 100 −
        // 17 × 0.77 = 86.91.
        assertEquals(100 - (12 + 5) * 0.7f * 1.1f, mob.m_21223_(), 1e-4);
    }

    @Test
    void anAdventurerHitsHarderAndMovesFaster() {
        Game game = adventurer();
        // An adventurer's f_22279_ attribute reads 0.105, and a bare melee hit takes 1.1 from a
        // 20-value mob.
        assertEquals(0.105, game.player.m_21051_(Attributes.f_22279_).m_22135_(), 1e-6);
        Monster mob = game.spawn(EntityType.f_20501_, 1, 0, 0);
        game.attack(mob);
        assertEquals(20 - 1.1f, mob.m_21223_(), 1e-4);
    }
}
