/*
 * Checks how hostile mobs notice a player. On the sixth tick a scan lets a mob that sees or smells
 * the player take them as target and attacker. It records an alert until game time plus 20, sends
 * a MobAlertS2CPacket and marks the name tag for 30 ticks. turnsOn runs one scan for a single
 * spawned mob, and alertsSince collects the alert packets sent after a given count.
 */
package com.prirarel.konosuba;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirarel.konosuba.network.ModNetwork;
import com.prirarel.konosuba.stealth.MobDetectionHandler;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.block.Block;
import org.junit.jupiter.api.Test;
import standin.Game;

class MobSensesTest {

    /** A monster type with no entry in MobSensesRegistry: default senses (vision 16, 110 degrees, smell 1.5). */
    static final EntityType<Monster> STRANGER = EntityType.monster("stranger", 1.95f, 20f);
    /**
     * This type is a PathfinderMob but not a Monster, and the scan leaves it alone.
     */
    private static final EntityType<PathfinderMob> PEACEFUL = new EntityType<>("peaceful", 0.6f, 1.95f, 20f,
            MobType.f_21640_, (t, l) -> new PathfinderMob(t, l) {});
    /** Entries MobSensesRegistry names: blind (smell 6) and omnidirectional (vision 26, 360 degrees). */
    private static final EntityType<Monster> BLIND = EntityType.f_20526_, OMNI = EntityType.f_20453_;

    private static Game joined() {
        Game game = Game.start();
        game.join("Kazuma");
        game.client.m_91152_(null);
        game.moveTo(0, 64, 0, 0, 0);
        return game;
    }

    /** A mob of the type stands z blocks away, facing the player (or away); a scan runs; did it turn on the player? */
    private static boolean turnsOn(Game game, EntityType<? extends Mob> type, double z, boolean facing) {
        Mob mob = game.spawn(type, 0, 64, z);
        // The mob stands at +z, so yaw 180 turns it toward the player at the origin and 0 turns it
        // away.
        mob.m_146922_(facing ? 180 : 0);
        game.tick(6);
        mob.m_146870_();
        return mob.m_5448_() == game.player;
    }

    private static List<Integer> alertsSince(int from) {
        List<Object> all = ModNetwork.CHANNEL.delivered();
        // Only packets past the from index are read, so earlier scans in the same game do not leak
        // in; other message types are dropped.
        return all.subList(from, all.size()).stream().filter(m -> m instanceof ModNetwork.MobAlertS2CPacket)
                .map(m -> ((ModNetwork.MobAlertS2CPacket) m).getMobId()).toList();
    }

    @Test
    void aMonsterThatSeesThePlayerTurnsOnThemOnTheSixthTick() {
        Game game = joined();
        Mob mob = game.spawn(STRANGER, 0, 64, 10);
        mob.m_146922_(180);
        int before = ModNetwork.CHANNEL.delivered().size();

        game.tick(5);
        assertEquals(null, mob.m_5448_());
        game.tick(1);
        assertSame(game.player, mob.m_5448_());
        assertSame(game.player, mob.m_21188_());
        // The alert window ends 20 ticks after the current game time.
        assertEquals(game.level().m_46467_() + 20, MobDetectionHandler.getAlertUntil(mob.m_20148_()));
        assertEquals(List.of(mob.m_19879_()), alertsSince(before));
    }

    @Test
    void theAlertMarkShowsOnTheNameTagFor30Ticks() {
        Game game = joined();
        Mob mob = game.spawn(STRANGER, 0, 64, 10);
        mob.m_146922_(180);
        assertEquals("entity.minecraft.stranger", game.nameTag(mob));

        game.tick(6);
        assertEquals("§c§l! §rentity.minecraft.stranger", game.nameTag(mob));
        // Walking 40 blocks away does not cut the mark short: it stays for 29 more ticks and is
        // gone after the 30th.
        game.moveTo(0, 64, -40, 0, 0);
        game.tick(29);
        assertEquals("§c§l! §rentity.minecraft.stranger", game.nameTag(mob));
        game.tick(1);
        assertEquals("entity.minecraft.stranger", game.nameTag(mob));
    }

    @Test
    void sightIsCutByRangeInvisibilityDarknessViewAndWalls() {
        Game game = joined();
        // 17 blocks is past the default 16-block vision. Facing away at 10 puts the player outside
        // the 110-degree view, which the 360-degree type ignores.
        assertFalse(turnsOn(game, STRANGER, 17, true));
        assertFalse(turnsOn(game, STRANGER, 10, false));
        assertTrue(turnsOn(game, OMNI, 10, false));

        // Light 4 hides the player; setting it back to 15 lets each later case fail only on its
        // own cause.
        game.level().setLightLevel(4);
        assertFalse(turnsOn(game, STRANGER, 10, true));
        game.level().setLightLevel(15);

        game.player.m_6842_(true);
        assertFalse(turnsOn(game, STRANGER, 10, true));
        game.player.m_6842_(false);

        // The block at head height at z 5 stands on the line between mob and player.
        game.level().m_46597_(new BlockPos(0, 65, 5), new Block("stone", true).m_49966_());
        assertFalse(turnsOn(game, STRANGER, 10, true));
    }

    @Test
    void aBlindMonsterOnlySmellsAndCrouchingHalvesItsRange() {
        Game game = joined();
        // Smell ignores facing, so 5 blocks is within the 6-block range even with the mob turned
        // away, while at 10 the blind mob notices nothing. Crouching halves 6 to 3, which puts 5
        // out of reach.
        assertTrue(turnsOn(game, BLIND, 5, false));
        assertFalse(turnsOn(game, BLIND, 10, true));
        game.crouch(true);
        assertFalse(turnsOn(game, BLIND, 5, false));
    }

    @Test
    void peacefulFarAndEngagedMobsAreLeftAlone() {
        Game game = joined();
        int before = ModNetwork.CHANNEL.delivered().size();
        assertFalse(turnsOn(game, PEACEFUL, 10, true));
        // The omnidirectional type is left alone at 25 blocks despite its 26-block vision.
        assertFalse(turnsOn(game, OMNI, 25, true));

        Mob other = game.spawn(STRANGER, 5, 64, 20);
        Mob busy = game.spawn(STRANGER, 0, 64, 10);
        busy.m_146922_(180);
        // A mob that already targets another keeps that target, and none of these cases sends an
        // alert.
        busy.m_6710_(other);
        game.tick(6);
        assertSame(other, busy.m_5448_());
        assertEquals(List.of(), alertsSince(before));
    }
}
