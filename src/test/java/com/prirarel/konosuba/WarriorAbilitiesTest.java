/*
 * Plays warrior abilities in test games from Casting.joinAs with the WARRIOR class and the given
 * ability ids: Z, X and H are tapped and V is held. Each test checks values on spawned mobs and
 * the player, ManaHelper mana, the four WarriorCooldownHelper counters and HUD pixels. Starting
 * and refilled mana both read 40, so the checks give the costs: cleave 5, shield bash 8, charge
 * 10, whirlwind 15.
 */
package com.prirarel.konosuba;

import static com.prirarel.konosuba.AbilityPlay.effect;
import static com.prirarel.konosuba.AbilityPlay.frame;
import static com.prirarel.konosuba.AbilityPlay.shadedRows;
import static com.prirarel.konosuba.Casting.tap;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.prirarel.konosuba.classes.PlayerClass;
import com.prirarel.konosuba.classes.WarriorCooldownHelper;
import com.prirarel.konosuba.mana.ManaHelper;
import com.prirarel.konosuba.network.ModNetwork;
import java.awt.image.BufferedImage;
import java.util.List;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Warrior abilities hit with the warrior's +20% melee bonus: their damage is a player attack. */
class WarriorAbilitiesTest {

    private static Game warrior(String... abilities) {
        return Casting.joinAs(PlayerClass.WARRIOR, abilities);
    }

    /**
     * Fixed order, index 0 to 3: cleave, shield bash, charge, whirlwind; the list checks and the
     * get(0), get(1), get(3) picks below rely on it.
     */
    private static List<Integer> cooldowns(Player p) {
        return List.of(WarriorCooldownHelper.getCleave(p), WarriorCooldownHelper.getShieldBash(p),
                WarriorCooldownHelper.getCharge(p), WarriorCooldownHelper.getWhirlwind(p));
    }

    /**
     * Each component must match within 1e-9, so tiny floating error passes but a wrong axis or
     * size fails.
     */
    private static void assertMotion(Vec3 expected, Vec3 actual) {
        assertEquals(expected.f_82479_, actual.f_82479_, 1e-9);
        assertEquals(expected.f_82480_, actual.f_82480_, 1e-9);
        assertEquals(expected.f_82481_, actual.f_82481_, 1e-9);
    }

    @Test
    void cleaveHitsAndKnocksBackEveryoneWithinFourBlocks() {
        Game game = warrior("warrior_cleave");
        Monster east = game.spawn(EntityType.f_20501_, 2, 0, 0);
        Monster behind = game.spawn(EntityType.f_20501_, 0, 0, -3);
        Monster far = game.spawn(EntityType.f_20501_, 6, 0, 0);
        tap(game, 'Z');

        // Mobs 2 and 3 blocks from the origin each lose 8 × 1.2 = 9.6 of 20; the one at 6 keeps
        // all 20, and east is pushed 1.5 further along x with 0.3 upward.
        assertEquals(20 - 8 * 1.2f, east.m_21223_(), 1e-4);
        assertEquals(20 - 8 * 1.2f, behind.m_21223_(), 1e-4);
        assertEquals(20f, far.m_21223_());
        assertMotion(new Vec3(1.5, 0.3, 0), east.m_20184_());
        assertEquals(35, ManaHelper.getMana(game.localPlayer));
        assertEquals(60, WarriorCooldownHelper.getCleave(game.localPlayer));
    }

    @Test
    void shieldBashStunsAndKnocksBackTheTargetLookedAt() {
        Game game = warrior("warrior_shield_bash");
        Monster target = game.spawn(EntityType.f_20501_, 0, 0, 3);
        tap(game, 'X');

        // 20 - 6 × 1.2 = 12.8; the mob at z 3 is then pushed 2 along z with 0.4 upward.
        assertEquals(20 - 6 * 1.2f, target.m_21223_(), 1e-4);
        assertEquals("level 5 for 60", effect(target, MobEffects.f_19597_));
        assertEquals("level 3 for 60", effect(target, MobEffects.f_19613_));
        assertMotion(new Vec3(0, 0.4, 2), target.m_20184_());
        assertEquals(32, ManaHelper.getMana(game.localPlayer));
    }

    @Test
    void holdingVThirtyTicksCharges() {
        Game game = warrior("warrior_charge");
        Monster inPath = game.spawn(EntityType.f_20501_, 0, 0, 3);
        game.press('V');
        game.tick(10);
        game.release('V');
        game.tick(40);
        // Ten held ticks then a release cast nothing: mana keeps its starting 40 and the mob its
        // 20, even 40 ticks on.
        assertEquals(40, ManaHelper.getMana(game.localPlayer));
        assertEquals(20f, inPath.m_21223_());

        game.press('V');
        game.tick(30);
        // Thirty held ticks are not yet enough; after the 31st, the release and one more tick, the
        // mob loses 12 × 1.2 = 14.4, leaving 5.6, and 40 - 30 = 10 mana is spent.
        assertEquals(20f, inPath.m_21223_());
        game.tick(1);
        game.release('V');
        game.tick(1);
        assertEquals(20 - 12 * 1.2f, inPath.m_21223_(), 1e-4);
        assertMotion(new Vec3(0, 0.2, 3), game.player.m_20184_());
        assertEquals(30, ManaHelper.getMana(game.localPlayer));
        assertEquals(200, WarriorCooldownHelper.getCharge(game.localPlayer));
    }

    @Test
    void whirlwindHitsAroundEveryTenTicksForHundredTicks() {
        Game game = warrior("warrior_whirlwind");
        Monster near = game.spawn(EntityType.f_20518_, 3, 0, 0);
        tap(game, 'H');
        assertEquals("level 1 for 100", effect(game.player, MobEffects.f_19606_));
        assertEquals("level 1 for 100", effect(game.player, MobEffects.f_19596_));
        assertEquals(25, ManaHelper.getMana(game.localPlayer));

        // The first hit lands on tick 10, not 9: 100 - 6 = 94. Ticks 10, 20 up to 100 make ten
        // hits, so 200 ticks later the total is 100 - 10 × 6 = 40, with no hit after the hundredth
        // tick.
        game.tick(9);
        assertEquals(100f, near.m_21223_());
        game.tick(1);
        assertEquals(100 - 5 * 1.2f, near.m_21223_(), 1e-4);
        game.tick(200);
        assertEquals(100 - 10 * 5 * 1.2f, near.m_21223_(), 1e-3);
    }

    @Test
    void theWarriorHitsHarderAndTakesLess() {
        Game game = warrior();
        Monster mob = game.spawn(EntityType.f_20501_, 1, 0, 0);
        game.attack(mob);
        // A plain hit of 1 becomes 1.2, leaving 18.8; below, an amount of 4 from the mob lowers
        // the player by only 3.
        assertEquals(20 - 1.2f, mob.m_21223_(), 1e-4);

        float health = game.player.m_21223_();
        game.player.m_6469_(game.level().m_269111_().m_269333_(mob), 4);
        assertEquals(health - 3, game.player.m_21223_(), 1e-4);
    }

    @Test
    void hudShowsEachSlotAndItsCooldownCountingDown() {
        Game game = warrior("warrior_cleave", "warrior_shield_bash", "warrior_whirlwind");
        tap(game, 'Z');
        tap(game, 'H');
        game.command("konosuba mana set 10");
        game.tick(30);

        BufferedImage hud = game.draw(0, 0);
        // With 10 mana, slots 0 and 1 (costs 5 and 8) are green, slot 2, the charge this warrior
        // was not given, is grey, and slot 3 (whirlwind, 15) is red.
        assertEquals(List.of(0xFF00FF00, 0xFF00FF00, 0xFF555555, 0xFFFF3030),
                List.of(frame(hud, 0), frame(hud, 1), frame(hud, 2), frame(hud, 3)));
        // Shaded rows shrink with time left: cleave shows 9 after 30 of its 60 ticks and 0 after
        // 30 more; the uncast shield bash shows none; whirlwind still shades all 16.
        assertEquals(9, shadedRows(hud, 0, 0xFF00FF00));
        assertEquals(0, shadedRows(hud, 1, 0xFF00FF00));
        assertEquals(16, shadedRows(hud, 3, 0xFFFF3030));

        game.tick(30);
        assertEquals(0, shadedRows(game.draw(0, 0), 0, 0xFF00FF00));
    }

    @Test
    void cooldownsCountDownOnTheClientThenTheAbilityCastsAgain() {
        Game game = warrior("warrior_cleave", "warrior_shield_bash", "warrior_charge", "warrior_whirlwind");
        game.spawn(EntityType.f_20518_, 0, 0, 2);
        tap(game, 'Z');
        tap(game, 'X');
        game.press('V');
        game.tick(30);
        // Cleave is at 60 - 30 = 30 and shield bash at 130; charge stays 0 while V is still held.
        assertEquals(List.of(30, 130, 0, 0), cooldowns(game.localPlayer));
        game.tick(1);
        game.release('V');
        assertEquals(200, WarriorCooldownHelper.getCharge(game.localPlayer));
        tap(game, 'H');
        assertEquals(500, WarriorCooldownHelper.getWhirlwind(game.localPlayer));

        game.command("konosuba mana refill");
        // Cleave still has 29 ticks left from the tick at 285, so this Z is refused and the
        // refilled 40 mana is kept.
        tap(game, 'Z');
        assertEquals(40, ManaHelper.getMana(game.localPlayer));
        game.tick(29);
        // The charge is left out: whether it lost a tick on the tick it was cast depends on which
        // tick handler runs first.
        List<Integer> cds = cooldowns(game.localPlayer);
        // 29 ticks later: cleave 29 - 29 = 0, shield bash 130 - 1 - 29 = 100, whirlwind 500 - 29 =
        // 471.
        assertEquals(List.of(0, 100, 471), List.of(cds.get(0), cds.get(1), cds.get(3)));
        tap(game, 'Z');
        assertEquals(35, ManaHelper.getMana(game.localPlayer));
        assertEquals(60, WarriorCooldownHelper.getCleave(game.localPlayer));
        game.tick(500);
        assertEquals(List.of(0, 0, 0, 0), cooldowns(game.localPlayer));
    }

    @Test
    void refusals() {
        Game game = warrior("warrior_cleave");
        tap(game, 'X');
        // Tapping X without the shield bash ability sends no message at all.
        assertEquals(0, game.player.messages().size());

        game.spawn(EntityType.f_20501_, 0, 0, 3);
        game.command("konosuba mana set 4");
        tap(game, 'Z');
        // 4 mana is below cleave's 5, so it is refused and no cooldown starts.
        assertEquals("Not enough mana!", Game.lastMessage(game.player));
        assertEquals(0, WarriorCooldownHelper.getCleave(game.player));

        Game basher = warrior("warrior_shield_bash");
        tap(basher, 'X');
        assertEquals("No target found.", Game.lastMessage(basher.player));
        // With no mob spawned for the basher the cast is refused before any mana is spent.
        assertEquals(40, ManaHelper.getMana(basher.player));

        Game adventurer = AbilityPlay.adventurerWithoutCard(PlayerClass.WARRIOR);
        tap(adventurer, 'Z');
        assertEquals("Only a Warrior can use this ability.", Game.lastMessage(adventurer.player));
    }
}
