/*
 * Plays each thief ability through key taps and checks mana, drops, motion, effects and the four
 * cooldowns ThiefCooldownHelper reads from the client player. From a full 70, steal costs 20, dash
 * 30, invisibility 50 and smoke 40. Their cooldowns are 200, 160, 400 and 300 ticks. The HUD slot
 * frames and shading, the client's speed upkeep and refusals are covered too.
 */
package com.prirarel.konosuba;

import static com.prirarel.konosuba.AbilityPlay.effect;
import static com.prirarel.konosuba.AbilityPlay.frame;
import static com.prirarel.konosuba.AbilityPlay.shadedRows;
import static com.prirarel.konosuba.Casting.tap;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirarel.konosuba.classes.PlayerClass;
import com.prirarel.konosuba.classes.ThiefCooldownHelper;
import com.prirarel.konosuba.mana.ManaHelper;
import com.prirarel.konosuba.network.ModNetwork;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Set;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import standin.Game;

class ThiefAbilitiesTest {
    /**
     * A steal drops one of these items.
     */
    private static final Set<Item> LOOT = Set.of(Items.f_42583_, Items.f_42401_, Items.f_42500_, Items.f_42406_,
            Items.f_42412_, Items.f_42454_, Items.f_42749_, Items.f_42587_, Items.f_42616_, Items.f_42415_);

    private static Game thief(String... abilities) {
        return Casting.joinAs(PlayerClass.THIEF, abilities);
    }

    private static List<ItemEntity> drops(Game game) {
        return game.level().m_45976_(ItemEntity.class, game.player.m_20191_().m_82400_(3));
    }

    private static List<Integer> cooldowns(Player p) {
        return List.of(ThiefCooldownHelper.getSteal(p), ThiefCooldownHelper.getDash(p),
                ThiefCooldownHelper.getInvisibility(p), ThiefCooldownHelper.getSmoke(p));
    }

    @Test
    void stealDropsLootAboveTheThief() {
        Game game = thief("thief_steal");
        Monster mob = game.spawn(EntityType.f_20501_, 0, 0, 3);
        tap(game, 'Z');

        ItemEntity drop = drops(game).get(0);
        assertTrue(LOOT.contains(drop.m_32055_().m_41720_()));
        // The drop appears 1 block above the thief at the origin, and the mob's health stays at
        // 20.
        assertEquals(new Vec3(0, 1, 0), drop.m_20182_());
        assertEquals(20f, mob.m_21223_());
        assertEquals(50, ManaHelper.getMana(game.localPlayer));
        assertEquals(200, ThiefCooldownHelper.getSteal(game.localPlayer));
    }

    @Test
    void dashPushesAlongTheLook() {
        Game game = thief("thief_dash");
        // Yaw −90 looks along +x, so the dash gives 2.5 along x, a 0.3 lift and nothing along z.
        game.moveTo(0, 0, 0, -90, 0);
        tap(game, 'X');

        assertEquals(2.5, game.player.m_20184_().f_82479_, 1e-9);
        assertEquals(0.3, game.player.m_20184_().f_82480_, 1e-9);
        assertEquals(0, game.player.m_20184_().f_82481_, 1e-9);
        assertEquals(40, ManaHelper.getMana(game.localPlayer));
    }

    @Test
    void invisibilityAndSmokeBuffTheThief() {
        Game game = thief("thief_invisibility", "thief_smoke");
        tap(game, 'H');
        assertEquals("level 1 for 100", effect(game.player, MobEffects.f_19609_));
        assertEquals("level 2 for 100", effect(game.player, MobEffects.f_19596_));
        assertEquals(20, ManaHelper.getMana(game.localPlayer));

        game.command("konosuba mana refill");
        tap(game, 'N');
        // Smoke raises the same effect from invisibility's level 2 to level 3, for 60 ticks.
        assertEquals("level 3 for 60", effect(game.player, MobEffects.f_19596_));
        assertEquals("level 2 for 60", effect(game.player, MobEffects.f_19606_));
        assertEquals(30, ManaHelper.getMana(game.localPlayer));
    }

    @Test
    void theClientKeepsSpeedOnAThief() {
        Game game = thief();
        game.tick(100);
        // After 100 ticks with no cast, the effect still shows 40 ticks, so the client keeps
        // renewing it; as a warrior it runs out within 40 ticks.
        assertEquals("level 1 for 40", effect(game.localPlayer, MobEffects.f_19596_));

        game.command("konosuba class warrior");
        game.tick(40);
        assertNull(effect(game.localPlayer, MobEffects.f_19596_));
    }

    @Test
    void hudShowsEachSlotAndItsCooldownCountingDown() {
        Game game = thief("thief_steal", "thief_dash", "thief_smoke");
        game.spawn(EntityType.f_20501_, 0, 0, 3);
        tap(game, 'Z');
        tap(game, 'X');
        // 80 ticks in, steal has 120 of 200 left and dash 80 of 160, while smoke was never cast
        // and invisibility is not learned.
        game.tick(80);

        BufferedImage hud = game.draw(0, 0);
        // Slots run Z, X, H, N; slot 2, whose ability is not learned, has a frame colour of its
        // own.
        assertEquals(List.of(0xFF00FF00, 0xFFFF3030, 0xFF555555, 0xFFFF3030),
                List.of(frame(hud, 0), frame(hud, 1), frame(hud, 2), frame(hud, 3)));
        // Shading follows the share still cooling: 120/200 gives 10 rows, 80/160 gives 9 and a
        // ready slot none. After 120 more ticks steal is ready too.
        assertEquals(10, shadedRows(hud, 0, 0xFF00FF00));
        assertEquals(9, shadedRows(hud, 1, 0xFFFF3030));
        assertEquals(0, shadedRows(hud, 3, 0xFFFF3030));

        game.tick(120);
        assertEquals(0, shadedRows(game.draw(0, 0), 0, 0xFF00FF00));
    }

    @Test
    void cooldownsCountDownOnTheClientThenTheAbilityCastsAgain() {
        Game game = thief("thief_steal", "thief_dash", "thief_invisibility", "thief_smoke");
        game.spawn(EntityType.f_20501_, 0, 0, 3);
        for (char key : new char[]{'Z', 'X', 'H', 'N'}) {
            game.command("konosuba mana refill");
            tap(game, key);
        }
        assertEquals(List.of(200, 160, 400, 300), cooldowns(game.localPlayer));

        game.command("konosuba mana refill");
        tap(game, 'Z');
        // Z during steal's cooldown is refused: the refilled 70 stays and no second drop appears.
        assertEquals(70, ManaHelper.getMana(game.localPlayer));
        assertEquals(1, drops(game).size());

        game.tick(160);
        // 160 ticks take each count down by 160, stopping at 0. After 40 more, steal reaches 0 and
        // casts again, restarting at 200.
        assertEquals(List.of(40, 0, 240, 140), cooldowns(game.localPlayer));
        game.tick(40);
        assertEquals(List.of(0, 0, 200, 100), cooldowns(game.localPlayer));
        tap(game, 'Z');
        assertEquals(2, drops(game).size());
        assertEquals(200, ThiefCooldownHelper.getSteal(game.localPlayer));
    }

    @Test
    void refusals() {
        Game game = thief("thief_steal");
        tap(game, 'Z');
        // With no mob in front the steal is refused and mana stays at 70.
        assertEquals("No target found.", Game.lastMessage(game.player));
        assertEquals(70, ManaHelper.getMana(game.player));

        int sent = ModNetwork.CHANNEL.delivered().size();
        tap(game, 'X');
        // Dash is not learned, so tapping X sends no packet at all.
        assertEquals(sent, ModNetwork.CHANNEL.delivered().size());

        game.spawn(EntityType.f_20501_, 0, 0, 3);
        game.command("konosuba mana set 10");
        tap(game, 'Z');
        // 10 mana is below steal's cost of 20, so there is no drop and no cooldown.
        assertEquals("Not enough mana!", Game.lastMessage(game.player));
        assertEquals(10, ManaHelper.getMana(game.player));
        assertEquals(0, drops(game).size());
        assertEquals(0, ThiefCooldownHelper.getSteal(game.player));

        // A thief adventurer without the card is still refused as not a Thief, and nothing drops.
        Game adventurer = AbilityPlay.adventurerWithoutCard(PlayerClass.THIEF);
        adventurer.spawn(EntityType.f_20501_, 0, 0, 3);
        tap(adventurer, 'Z');
        assertEquals("Only a Thief can use this ability.", Game.lastMessage(adventurer.player));
        assertEquals(0, drops(adventurer).size());
    }
}
