/*
 * Checks two class passives on incoming and outgoing damage. A Mage takes a quarter more from a
 * mob's hit. A Priest's attacks and the hits it takes are scaled by half again against the zombie,
 * while the ravager's numbers stay plain.
 */
package com.prirarel.konosuba;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.prirarel.konosuba.classes.PlayerClass;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import org.junit.jupiter.api.Test;
import standin.Game;

class ClassPassivesTest {

    /** The mob strikes once the hurt immunity of any earlier hit has run out. */
    private static void mobHits(Game game, Monster mob, float amount) {
        game.tick(10);
        // The damage source is built from the mob itself, so the Priest check can tell the
        // zombie's hits from the ravager's.
        game.player.m_6469_(game.level().m_269111_().m_269333_(mob), amount);
    }

    @Test
    void aMageTakesAQuarterMoreDamage() {
        Game game = Casting.joinAs(PlayerClass.MAGE);
        mobHits(game, game.spawn(EntityType.f_20518_, 0, 0, 1), 4f);
        // From 16 health, 4 damage times 1.25 is 5, which leaves 11.
        assertEquals(16f - 5f, game.player.m_21223_());
    }

    @Test
    void aPriestDealsAndTakesHalfAgainAgainstTheUndeadOnly() {
        Game game = Casting.joinAs(PlayerClass.PRIEST);
        Monster zombie = game.spawn(Casting.ZOMBIE, 0, 0, 1);
        Monster ravager = game.spawn(EntityType.f_20518_, 0, 0, 1);
        game.attack(zombie);
        game.attack(ravager);
        // One attack takes 1.5 from the zombie but only 1 from the ravager.
        assertEquals(20f - 1.5f, zombie.m_21223_());
        assertEquals(100f - 1f, ravager.m_21223_());

        mobHits(game, zombie, 4f);
        // 4 times 1.5 is 6 from the zombie, while the ravager's plain 4 takes 14 down to 10.
        assertEquals(20f - 6f, game.player.m_21223_());
        mobHits(game, ravager, 4f);
        assertEquals(14f - 4f, game.player.m_21223_());
    }
}
