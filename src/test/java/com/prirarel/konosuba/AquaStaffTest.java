/*
 * Tests the priest's staff once the advanced class is reached. Shift with the mouse wheel cycles
 * five modes, and each mode casts on its own target with its own mana cost and cooldown. A panel
 * at the HUD's right edge shows the modes, and refusals spend no mana and start no cooldown. Each
 * test starts from Advanced.player("priest") with the staff given. ally() puts a second player 5
 * blocks along +x.
 */
package com.prirarel.konosuba;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirarel.konosuba.item.AquaStaffItem;
import com.prirarel.konosuba.item.ModItems;
import com.prirarel.konosuba.mana.ManaHelper;
import java.awt.image.BufferedImage;
import java.util.stream.IntStream;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import standin.Game;

class AquaStaffTest {

    private static Game archpriestWithTheStaff() {
        Game game = Advanced.player("priest");
        game.give(new ItemStack(ModItems.AQUA_STAFF.get()));
        return game;
    }

    /** A party member standing 5 blocks to the priest's side. */
    private static ServerPlayer ally(Game game) {
        ServerPlayer ally = new ServerPlayer(game.level(), "Darkness");
        ally.m_6034_(5.5, 64, 0.5);
        game.level().m_7967_(ally);
        return ally;
    }

    private static int[] clientCooldowns(Game game) {
        // Reads all five mode cooldowns from the client side, so the arrays check what the sync
        // delivered, not only the server state.
        return IntStream.range(0, 5).map(i -> AquaStaffItem.getClientCooldown(game.localPlayer, i)).toArray();
    }

    @Test
    void shiftAndTheWheelCycleTheModesAndEachCastsOnItsTargetWithItsOwnCooldown() {
        Game game = archpriestWithTheStaff();
        ServerPlayer ally = ally(game);
        ally.m_21153_(5);
        game.player.m_21153_(5);
        game.level().m_46597_(new BlockPos(0, 65, 6), new Block("stone", true).m_49966_());
        Monster zombie = game.spawn(new EntityType<>("zombie", 0.6f, 1.95f, 100f, MobType.f_21641_, Monster::new), 0.5, 64, 9);
        // A plain scroll is not cancelled; only a scroll with shift held changes the mode.
        assertFalse(game.scroll(1));

        game.use();
        // Mode 0 raises the ally from 5 to 15, and mode 1 raises the caster from 5 to 13.
        assertEquals(15, ally.m_21223_());
        Advanced.shiftScroll(game, 1);
        game.use();
        assertEquals(13, game.player.m_21223_());
        Advanced.shiftScroll(game, 1);
        game.use();
        // Mode 2 places Blocks.f_49990_ at (0, 65, 5), the cell in front of the stone at z 6.
        // Modes 0 to 2 together spend all 100 mana.
        assertEquals(Blocks.f_49990_, game.level().m_8055_(new BlockPos(0, 65, 5)).m_60734_());
        assertEquals(0, ManaHelper.getMana(game.localPlayer));

        game.command("konosuba mana refill");
        ally.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200));
        Advanced.shiftScroll(game, 1);
        game.use();
        // After the refill, mode 3 removes the effect just given to the ally.
        assertTrue(ally.m_21220_().isEmpty());
        Advanced.shiftScroll(game, 1);
        game.use();
        // Mode 4 hits the zombie's 100 for 20 × 1.5 = 30 and gives it an effect.
        assertEquals(100 - 20 * 1.5f, zombie.m_21223_());
        assertTrue(zombie.m_21023_(MobEffects.f_19615_));

        // Modes 3 and 4 together cost 30 mana, 100 down to 70.
        assertEquals(70, ManaHelper.getMana(game.localPlayer));
        // The cooldowns differ by mode, in ticks: 60, 200, 60, 60, 120. After 205 ticks even the
        // 200 one has run out, and all read 0.
        assertArrayEquals(new int[]{60, 200, 60, 60, 120}, clientCooldowns(game));
        game.tick(205);
        assertArrayEquals(new int[5], clientCooldowns(game));
    }

    @Test
    void theModePanelShowsTheModesTheSelectedOneAndTheirCooldowns() {
        Game game = archpriestWithTheStaff();
        ally(game);
        BufferedImage hud = game.draw(0, 0);
        // Slot 0 is selected and affordable, so its frame reads ready; slot 4 is not selected, so
        // it reads idle.
        assertEquals("ready", Advanced.slot(hud, 5, 0));
        assertEquals("idle", Advanced.slot(hud, 5, 4));
        assertFalse(Advanced.slotCooling(hud, 5, 0));

        game.use();
        // Mode 0 is cast, mode 1 is selected, and mana is cut to 10. Slot 0 shows the cooldown
        // shade, while slot 1 is selected but unaffordable, so it reads short with no shade.
        Advanced.shiftScroll(game, 1);
        game.command("konosuba mana set 10");
        game.tick(1);
        hud = game.draw(0, 0);
        assertTrue(Advanced.slotCooling(hud, 5, 0));
        assertEquals("short", Advanced.slot(hud, 5, 1));
        assertFalse(Advanced.slotCooling(hud, 5, 1));
    }

    @Test
    void refusalsSpendNothing() {
        Game warrior = Advanced.player("warrior");
        warrior.give(new ItemStack(ModItems.AQUA_STAFF.get()));
        warrior.use();
        assertEquals("Only a Priest can use this staff.", Game.lastMessage(warrior.player));
        // Even after the class refusal, the staff's check through m_36335_ holds.
        assertTrue(warrior.player.m_36335_().m_41519_(ModItems.AQUA_STAFF.get()));

        Game game = archpriestWithTheStaff();
        // Resetting xp drops the advanced class, so the staff names the class it requires.
        game.command("konosuba xp reset");
        game.use();
        assertEquals("Requires the advanced class: Archpriest", Game.lastMessage(game.player));

        game = archpriestWithTheStaff();
        game.use();
        assertEquals("No target found.", Game.lastMessage(game.player));
        // Scrolling −1 from the first mode wraps to mode 4. With no ally and no zombie present,
        // both mode 0 and mode 4 find no target, and mana and all cooldowns stay untouched.
        Advanced.shiftScroll(game, -1);
        game.use();
        assertEquals("No target found.", Game.lastMessage(game.player));
        assertEquals(100, ManaHelper.getMana(game.player));
        assertArrayEquals(new int[5], clientCooldowns(game));

        // Two steps forward from mode 4 wrap to mode 1, the self cast. Its second use falls inside
        // its 60-tick cooldown.
        Advanced.shiftScroll(game, 1);
        Advanced.shiftScroll(game, 1);
        game.use();
        game.use();
        assertEquals("This ability is on cooldown.", Game.lastMessage(game.player));
        game.command("konosuba mana set 10");
        Advanced.shiftScroll(game, 1);
        // With 10 mana, mode 2 is refused for cost.
        game.use();
        assertEquals("Not enough mana!", Game.lastMessage(game.player));
        assertTrue(game.player.m_36335_().m_41519_(ModItems.AQUA_STAFF.get()));
    }
}
