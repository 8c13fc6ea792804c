/*
 * Drives the five Mage abilities through their keys: fireball on Z, shield held on X, freeze on V,
 * meteor on H and wave on N. Each test reads the result in the world, the mana left and the
 * cooldown copied into the client player's persistent data. The HUD column then shows each ability
 * as cost, key and seconds left. The last test covers refusals: wrong class, a locked key that
 * sends no packet, cooldown, short mana, and a shield that breaks when mana runs out.
 */
package com.prirarel.konosuba;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirarel.konosuba.classes.MageCooldownHelper;
import com.prirarel.konosuba.classes.PlayerClass;
import com.prirarel.konosuba.entity.MageFireballEntity;
import com.prirarel.konosuba.mana.ManaHelper;
import com.prirarel.konosuba.network.ModNetwork;
import java.util.Collections;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import standin.Game;

class MageAbilitiesTest {

    /**
     * Reads from the client copy, so a non-zero value shows the server synced it.
     */
    private static int clientInt(Game game, String key) {
        return game.localPlayer.getPersistentData().m_128451_(key);
    }

    /**
     * Takes the newest entry, so a check reads the explosion it just caused.
     */
    private static Explosion lastExplosion(Game game) {
        List<Explosion> all = game.level().explosions;
        return all.get(all.size() - 1);
    }

    @Test
    void zShootsAFireballFromBeforeTheEyesThatExplodesOnTheEntityOrBlockItHits() {
        Game game = Casting.joinAs(PlayerClass.MAGE, "mage_fireball");
        Monster zombie = game.spawn(Casting.ZOMBIE, 0, 0, 6);
        Casting.tap(game, Casting.Z);
        MageFireballEntity fireball = (MageFireballEntity) game.level().entities().stream()
                .filter(e -> e instanceof MageFireballEntity).findFirst().orElseThrow();
        // The fireball starts half a block ahead of the eyes along +z, the way the player faces.
        assertEquals(game.player.m_146892_().m_82520_(0, 0, 0.5), fireball.m_20182_());
        // 200 mana minus the fireball's 30, with a 100-tick cooldown.
        assertEquals(170, ManaHelper.getMana(game.localPlayer));
        assertEquals(100, clientInt(game, "KonosubaFireballCD"));

        game.tick(5);
        Explosion onZombie = lastExplosion(game);
        assertEquals(fireball, onZombie.source());
        assertEquals(4f, onZombie.radius());
        // It bursts between z 5 and 6, on the zombie standing at z 6, with radius 4 and fire.
        assertTrue(onZombie.fire() && onZombie.z() > 5 && onZombie.z() < 6);
        assertFalse(fireball.m_6084_());

        // With the zombie gone and the cooldown run out, a second fireball flies on to the block
        // at z 10 and bursts at its near face.
        zombie.m_146870_();
        Casting.place(game, 0, 1, 10);
        game.tick(100);
        Casting.tap(game, Casting.Z);
        game.tick(10);
        assertEquals(10.0, lastExplosion(game).z(), 0.1);
        assertEquals(2, game.level().explosions.size());
    }

    @Test
    void holdingXKeepsAShieldThatTakesFourFifthsOfTheDamageForThreeManaASecondUntilReleased() {
        Game game = Casting.joinAs(PlayerClass.MAGE, "mage_shield");
        game.press(Casting.X);
        game.tick(1);
        assertTrue(game.localPlayer.getPersistentData().m_128471_("KonosubaShield"));
        game.tick(20);
        // 20 ticks of shield cost 3 mana, taking 200 to 197.
        assertEquals(197, ManaHelper.getMana(game.localPlayer));
        // 10 damage: a fifth passes the shield, then the mage's own 25% more.
        game.player.m_6469_(game.level().m_269111_().m_269425_(), 10f);
        assertEquals(16f - 2.5f, game.player.m_21223_());

        game.release(Casting.X);
        game.tick(1);
        assertFalse(game.localPlayer.getPersistentData().m_128471_("KonosubaShield"));
        assertEquals(400, clientInt(game, "KonosubaShieldCD"));
        game.player.f_19802_ = 0; // the first hit's hurt immunity has run out
        game.player.m_6469_(game.level().m_269111_().m_269425_(), 8f);
        // Without the shield, 8 damage times the Mage's 1.25 is 10, taking 13.5 to 3.5.
        assertEquals(13.5f - 10f, game.player.m_21223_());
        // Pressing and releasing X while the shield cools down leaves the cooldown running.
        game.tick(98);
        game.press(Casting.X);
        game.tick(1);
        game.release(Casting.X);
        game.tick(1);
        // 400 less the 100 ticks since it was read is 300, so the second press did not restart the
        // cooldown.
        assertEquals(300, MageCooldownHelper.getShieldCooldown(game.player));
    }

    @Test
    void vFreezesTheNearestEntityInSightUntilItsAiComesBack() {
        Game game = Casting.joinAs(PlayerClass.MAGE, "mage_freeze");
        Monster near = game.spawn(Casting.ZOMBIE, 1, 0, 8);
        Monster far = game.spawn(Casting.ZOMBIE, 0, 0, 20);
        Casting.tap(game, Casting.V);
        // Only the near zombie, in the line of sight, is frozen, while the far one at z 20 gets
        // nothing. Freeze costs 60 mana and cools down for 200 ticks.
        assertEquals(255, near.m_21124_(MobEffects.f_19597_).m_19564_());
        assertEquals(400, near.m_21124_(MobEffects.f_19603_).m_19557_());
        assertTrue(near.m_21525_());
        assertFalse(far.m_21525_() || far.m_21023_(MobEffects.f_19597_));
        assertEquals(140, ManaHelper.getMana(game.localPlayer));
        assertEquals(200, clientInt(game, "KonosubaFreezeCD"));

        game.tick(399);
        // The freeze holds through tick 399 and ends on the 400th.
        assertTrue(near.m_21525_());
        game.tick(1);
        assertFalse(near.m_21525_() || near.m_21023_(MobEffects.f_19597_));

        // Turned to face away, nothing is in sight: the cast is refused and no mana is taken.
        game.moveTo(0, 0, 0, 180, 0);
        int mana = ManaHelper.getMana(game.player);
        Casting.tap(game, Casting.V);
        assertEquals("No target found.", Game.lastMessage(game.player));
        assertEquals(mana, ManaHelper.getMana(game.player));
    }

    @Test
    void hDropsAMeteorWhereTheLookMeetsTheGround() {
        Game game = Casting.joinAs(PlayerClass.MAGE, "mage_meteor");
        // A 7 × 7 floor at y -1 gives the look a ground to meet.
        for (int x = -3; x <= 3; x++) for (int z = -3; z <= 3; z++) Casting.place(game, x, -1, z);
        Monster inRange = game.spawn(Casting.ZOMBIE, 3, 0, 4);
        Monster tooHigh = game.spawn(Casting.ZOMBIE, 0, 5, 2);
        // Looking down at 45 degrees from eyes 1.62 above y 0, the look meets the ground 1.62
        // ahead, where the meteor lands.
        game.moveTo(0, 0, 0, 0, 45);
        Casting.tap(game, Casting.H);

        Explosion meteor = lastExplosion(game);
        assertEquals(8f, meteor.radius());
        assertEquals(0.0, meteor.y());
        assertEquals(1.62, meteor.z(), 0.01);
        // The radius-8 blast kills and burns the zombie at (3, 0, 4) but leaves the raised one and
        // the caster unhurt. It costs 100 mana with a 600-tick cooldown.
        assertFalse(inRange.m_6084_());
        assertTrue(inRange.m_6060_());
        assertEquals(20f, tooHigh.m_21223_());
        assertEquals(16f, game.player.m_21223_());
        assertEquals(Blocks.f_50083_, game.level().m_8055_(new BlockPos(3, 0, -3)).m_60734_());
        assertEquals(Blocks.f_50016_, game.level().m_8055_(new BlockPos(5, 0, 5)).m_60734_());
        assertEquals(100, ManaHelper.getMana(game.localPlayer));
        assertEquals(600, clientInt(game, "KonosubaMeteorCD"));
    }

    @Test
    void nHurtsBurnsAndThrowsBackEverythingWithinEightBlocks() {
        Game game = Casting.joinAs(PlayerClass.MAGE, "mage_wave");
        Monster near = game.spawn(EntityType.f_20518_, 0, 0, 5);
        Monster far = game.spawn(EntityType.f_20518_, 0, 0, 12);
        Casting.tap(game, Casting.N);
        // The ravager 5 blocks away loses 20 of its 100, catches fire and is thrown up 1 and out 3
        // along +z. The one at 12 is past the eight-block reach, the caster is spared, and the
        // cast costs 80 with a 400-tick cooldown.
        assertEquals(80f, near.m_21223_());
        assertTrue(near.m_6060_());
        assertEquals(new Vec3(0, 1, 3), near.m_20184_());
        assertEquals(100f, far.m_21223_());
        assertEquals(16f, game.player.m_21223_());
        assertFalse(game.player.m_6060_());
        assertEquals(120, ManaHelper.getMana(game.localPlayer));
        assertEquals(400, clientInt(game, "KonosubaWaveCD"));
    }

    @Test
    void allFiveCooldownsCountDownToReadyOnTheClientAndTheHud() {
        Game game = Casting.joinAs(PlayerClass.MAGE, "mage_fireball", "mage_shield", "mage_freeze", "mage_meteor", "mage_wave");
        game.spawn(Casting.ZOMBIE, 0, 0, 8);
        game.tick(1);
        for (int key : new int[]{Casting.V, Casting.Z, Casting.H, Casting.N}) {
            // Mana is refilled before each cast so every ability can fire in turn.
            game.command("konosuba mana refill");
            Casting.tap(game, key);
        }
        game.press(Casting.X);
        game.tick(1);
        game.release(Casting.X);
        game.tick(9);

        List<String> hud = Casting.hudText(game);
        // Each HUD entry is cost, key and seconds left. Meteor's 29.5 s is 590 ticks, which the
        // tick(590) below runs down to 0, after which only cost and key remain for every ability.
        assertTrue(Collections.indexOfSubList(hud, List.of("30", "[Z]", "4.6", "3", "[X]", "19.6", "60", "[V]", "9.6",
                "100", "[H]", "29.5", "80", "[N]", "19.5")) >= 0, hud.toString());
        assertEquals(1, Collections.frequency(hud, "[Z]"), "the column is drawn once a frame");
        game.tick(590);
        assertEquals(0, clientInt(game, "KonosubaMeteorCD"));
        hud = Casting.hudText(game);
        assertTrue(Collections.indexOfSubList(hud, List.of("30", "[Z]", "3", "[X]", "60", "[V]", "100", "[H]", "80", "[N]")) >= 0, hud.toString());
    }

    @Test
    void castsAreRefusedToNonMagesWhenLockedOnCooldownOrShortOfManaAndTheShieldBreaksWithoutMana() {
        Game game = Casting.joinAs(PlayerClass.PRIEST);
        // A Priest sending ability 0 is refused by class.
        ModNetwork.CHANNEL.sendToServer(new ModNetwork.MageAbilityPacket(0));
        assertEquals("Only a Mage can use this ability.", Game.lastMessage(game.player));

        game = Casting.joinAs(PlayerClass.MAGE, "mage_fireball", "mage_shield");
        // A locked ability's key sends nothing, so the count of delivered packets does not move.
        int sent = ModNetwork.CHANNEL.delivered().size();
        Casting.tap(game, Casting.V);
        assertEquals(sent, ModNetwork.CHANNEL.delivered().size());
        // The locked freeze slot (third, 215 + 2 * 22 down) has a grey frame; the fireball slot a gold one.
        Casting.hudText(game);
        assertEquals(0xFF555555, game.client.m_91268_().image().getRGB(10, 259));
        assertEquals(0xFFFFD700, game.client.m_91268_().image().getRGB(10, 215));

        Casting.tap(game, Casting.Z);
        // The second tap lands on cooldown, so only one 30 is spent.
        Casting.tap(game, Casting.Z);
        assertEquals(170, ManaHelper.getMana(game.player));
        game.tick(100);
        game.command("konosuba mana set 20");
        // 20 mana is short of the 30 needed: the fireball is refused and no cooldown starts.
        Casting.tap(game, Casting.Z);
        assertEquals("Not enough mana!", Game.lastMessage(game.player));
        assertEquals(20, ManaHelper.getMana(game.player));
        assertEquals(0, clientInt(game, "KonosubaFireballCD"));

        // 4 mana cannot keep the shield up for 61 ticks at 3 a second, so it breaks and its
        // cooldown starts while X is still held.
        game.command("konosuba mana set 4");
        game.press(Casting.X);
        game.tick(61);
        assertFalse(game.localPlayer.getPersistentData().m_128471_("KonosubaShield"));
        assertTrue(clientInt(game, "KonosubaShieldCD") > 0);
        game.release(Casting.X);
        game.tick(1);
    }
}
