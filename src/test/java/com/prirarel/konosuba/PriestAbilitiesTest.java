/*
 * Plays each priest ability through Casting key taps and checks effects, mana from a full 100 and
 * the cooldown kept in persistent data. Z blesses the caster, and X curses a monster in sight or
 * blesses anything else. V fires after a 60-tick hold, and H and N heal or shield players within
 * ten blocks. Later tests cover the HUD cooldown column and refusals.
 */
package com.prirarel.konosuba;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirarel.konosuba.classes.PlayerClass;
import com.prirarel.konosuba.mana.ManaHelper;
import com.prirarel.konosuba.network.ModNetwork;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import standin.Game;

class PriestAbilitiesTest {

    private static int clientInt(Game game, String key) {
        // This reads from the client-side player, not the server one.
        return game.localPlayer.getPersistentData().m_128451_(key);
    }

    /** Effects drawn at random, with repeats possible: how many there are and that each lasts the given ticks. */
    private static void assertEffects(LivingEntity e, int atMost, int ticks) {
        // The check allows anything from one entry up to atMost.
        Collection<MobEffectInstance> effects = e.m_21220_();
        assertTrue(!effects.isEmpty() && effects.size() <= atMost, effects.toString());
        effects.forEach(effect -> assertEquals(ticks, effect.m_19557_()));
    }

    @Test
    void zBlessesThePriestWithThreeRandomGoodEffects() {
        Game game = Casting.joinAs(PlayerClass.PRIEST, "priest_self_bless");
        Casting.tap(game, Casting.Z);
        assertEffects(game.player, 3, 600);
        // Z costs 50 and sets an 800-tick cooldown.
        assertEquals(50, ManaHelper.getMana(game.localPlayer));
        assertEquals(800, clientInt(game, "KonosubaSelfBlessCD"));
    }

    @Test
    void xCursesAMonsterInSightWithThreeBadEffectsAndBlessesAnythingElseWithTwoGoodOnes() {
        Game game = Casting.joinAs(PlayerClass.PRIEST, "priest_bless");
        Monster zombie = game.spawn(Casting.ZOMBIE, 0, 0, 15);
        Casting.tap(game, Casting.X);
        assertEffects(zombie, 3, 400);
        // X costs 40, and the curse and the cooldown both last 400 ticks.
        assertEquals(60, ManaHelper.getMana(game.localPlayer));
        assertEquals(400, clientInt(game, "KonosubaBlessCD"));

        ServerPlayer friend = Casting.bystander(game, "Aqua", 0, -5);
        // Yaw 180 points the look at the friend at z −5, and the 400 ticks let X's cooldown run
        // out first.
        game.moveTo(0, 0, 0, 180, 0);
        game.tick(400);
        Casting.tap(game, Casting.X);
        assertEffects(friend, 2, 600);
    }

    @Test
    void vHeldForThreeSecondsPunchesThroughBlocksAndThrowsWhatStandsAhead() {
        Game game = Casting.joinAs(PlayerClass.PRIEST, "priest_super_punch");
        for (int x = -1; x <= 1; x++) for (int y = 0; y <= 2; y++) Casting.place(game, x, y, 2);
        Casting.place(game, 0, 1, 7);
        Monster ravager = game.spawn(EntityType.f_20518_, 0, 0, 4);
        // After 59 ticks held the wall still stands; the 60th tick fires the punch.
        game.press(Casting.V);
        game.tick(59);
        assertFalse(game.level().m_8055_(new BlockPos(0, 1, 2)).m_60795_());
        game.tick(1);
        game.release(Casting.V);

        // The whole 3×3 wall at z 2 is cleared, but the block at z 7 is out of reach. The mob at z
        // 4 loses 25 and is thrown 0.5 up and 2.5 along +z.
        for (int x = -1; x <= 1; x++) for (int y = 0; y <= 2; y++) assertTrue(game.level().m_8055_(new BlockPos(x, y, 2)).m_60795_());
        assertFalse(game.level().m_8055_(new BlockPos(0, 1, 7)).m_60795_());
        assertEquals(75f, ravager.m_21223_());
        assertEquals(new Vec3(0, 0.5, 2.5), ravager.m_20184_());
        // V costs 60 and sets a 200-tick cooldown.
        assertEquals(40, ManaHelper.getMana(game.localPlayer));
        assertEquals(200, clientInt(game, "KonosubaSuperPunchCD"));
    }

    @Test
    void hHealsEveryPlayerWithinTenBlocksTheCasterToo() {
        Game game = Casting.joinAs(PlayerClass.PRIEST, "priest_mass_heal");
        ServerPlayer near = Casting.bystander(game, "Aqua", 3, 0);
        ServerPlayer far = Casting.bystander(game, "Darkness", 15, 0);
        // All three start at 2 health. The caster and the player 3 blocks away rise by 15 to 17,
        // the one at 15 blocks stays, and H costs 80.
        for (ServerPlayer p : List.of(game.player, near, far)) p.m_21153_(2f);
        Casting.tap(game, Casting.H);
        assertEquals(17f, game.player.m_21223_());
        assertEquals(17f, near.m_21223_());
        assertEquals(2f, far.m_21223_());
        assertEquals(20, ManaHelper.getMana(game.localPlayer));
        assertEquals(600, clientInt(game, "KonosubaMassHealCD"));
    }

    @Test
    void nGivesPlayersWithinTenBlocksResistanceAndAbsorptionTwo() {
        Game game = Casting.joinAs(PlayerClass.PRIEST, "priest_barrier");
        ServerPlayer near = Casting.bystander(game, "Aqua", 3, 0);
        ServerPlayer far = Casting.bystander(game, "Darkness", 15, 0);
        Casting.tap(game, Casting.N);
        for (ServerPlayer p : List.of(game.player, near)) {
            // The caster and the near player get amplifier 1 of the first effect and 200 ticks of
            // the second; the far one gets nothing, and N costs 60.
            assertEquals(1, p.m_21124_(MobEffects.f_19606_).m_19564_());
            assertEquals(200, p.m_21124_(MobEffects.f_19617_).m_19557_());
        }
        assertTrue(far.m_21220_().isEmpty());
        assertEquals(40, ManaHelper.getMana(game.localPlayer));
        assertEquals(400, clientInt(game, "KonosubaBarrierCD"));
    }

    @Test
    void cooldownsCountDownToReadyOnTheClientAndTheHud() {
        Game game = Casting.joinAs(PlayerClass.PRIEST, "priest_self_bless", "priest_mass_heal", "priest_barrier");
        for (int key : new int[]{Casting.Z, Casting.H, Casting.N}) {
            game.command("konosuba mana refill");
            Casting.tap(game, key);
        }
        game.tick(10);
        List<String> hud = Casting.hudText(game);
        // Each ability shows cost, key and, while cooling, the seconds left: Z's 800 − 10 = 790
        // ticks read 39.5, H's 590 read 29.5 and N's 390 read 19.5. X and V, never cast, show no
        // time.
        assertTrue(Collections.indexOfSubList(hud, List.of("50", "[Z]", "39.5", "40", "[X]", "60", "[V]",
                "80", "[H]", "29.5", "60", "[N]", "19.5")) >= 0, hud.toString());
        assertEquals(1, Collections.frequency(hud, "[Z]"), "the column is drawn once a frame");

        // After 800 more ticks every cooldown is 0 and no time is shown.
        game.tick(800);
        assertEquals(0, clientInt(game, "KonosubaSelfBlessCD"));
        hud = Casting.hudText(game);
        assertTrue(Collections.indexOfSubList(hud, List.of("50", "[Z]", "40", "[X]", "60", "[V]", "80", "[H]", "60", "[N]")) >= 0, hud.toString());
    }

    @Test
    void castsAreRefusedToNonPriestsWithoutATargetOnCooldownShortOfManaOrWhenVIsLetGoEarly() {
        Game game = Casting.joinAs(PlayerClass.MAGE);
        // The packet goes straight to the server without a key press, so the server's own class
        // check answers.
        ModNetwork.CHANNEL.sendToServer(new ModNetwork.PriestAbilityPacket(0));
        assertEquals("Only a Priest can use this ability.", Game.lastMessage(game.player));

        game = Casting.joinAs(PlayerClass.PRIEST, "priest_self_bless", "priest_bless", "priest_super_punch");
        Casting.tap(game, Casting.X);
        assertEquals("No target found.", Game.lastMessage(game.player));
        // A cast with no target spends no mana.
        assertEquals(100, ManaHelper.getMana(game.player));

        Casting.tap(game, Casting.Z);
        game.player.m_21219_();
        // The cooldown refuses the second Z: no effects return after clearing, and only one cost
        // of 50 was spent.
        Casting.tap(game, Casting.Z);
        assertTrue(game.player.m_21220_().isEmpty());
        assertEquals(50, ManaHelper.getMana(game.player));

        game.command("konosuba mana set 59");
        // A full 60-tick hold with 59 mana against a cost of 60 is refused and spends nothing.
        game.press(Casting.V);
        game.tick(60);
        assertEquals("Not enough mana!", Game.lastMessage(game.player));
        assertEquals(59, ManaHelper.getMana(game.player));
        game.command("konosuba mana refill");
        // After the refill, 59 more ticks of the same hold and then a 1-tick tap set no cooldown,
        // so neither fires.
        game.tick(59);
        game.release(Casting.V);
        game.tick(1);
        game.press(Casting.V);
        game.tick(1);
        game.release(Casting.V);
        game.tick(1);
        assertEquals(0, clientInt(game, "KonosubaSuperPunchCD"));
    }
}
