/*
 * Checks the Prirarel mask. Worn on the head, it keeps four effects topped up and lets them lapse
 * once taken off. On a wearer it lets only some hits through: a head-aimed player attack, a mob at
 * the wearer's height and one listed damage source.
 */
package com.prirarel.konosuba;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirarel.konosuba.item.ModItems;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Game;

class PrirarelMaskTest {

    private static final List<MobEffect> EFFECTS = List.of(MobEffects.f_19600_, MobEffects.f_19606_, MobEffects.f_19596_, MobEffects.f_19603_);

    @Test
    void wornOnTheHeadItKeepsFourEffectsOnTheWearer() {
        Game game = Game.start();
        game.join("Kazuma");
        ItemStack mask = game.give(new ItemStack(ModItems.PRIRAREL_MASK.get()));
        // Only holding the mask gives no effects.
        game.tick(1);
        assertTrue(game.player.m_21220_().isEmpty());

        game.give(ItemStack.f_41583_);
        game.wear(mask);
        game.tick(30);
        // After 30 ticks each effect still has 20 left, so the mask keeps refreshing them.
        for (MobEffect effect : EFFECTS) assertEquals(20, game.player.m_21124_(effect).m_19557_());

        game.wear(ItemStack.f_41583_);
        game.tick(20);
        // 20 ticks after removal every effect has run out.
        assertTrue(game.player.m_21220_().isEmpty());
    }

    @Test
    void onlyListedDamageHeadAimedHitsAndMobsAtHeadHeightGetThrough() {
        Game game = Game.start();
        game.join("Kazuma");
        ServerPlayer wearer = new ServerPlayer(game.level(), "Prirarel");
        wearer.m_6034_(0.5, 64, 3.5);
        wearer.m_8061_(EquipmentSlot.HEAD, new ItemStack(ModItems.PRIRAREL_MASK.get()));
        game.level().m_7967_(wearer);
        DamageSources sources = game.level().m_269111_();

        // Each hit comes after the hurt immunity of the one before has run out.
        game.moveTo(0.5, 64, 0.5, 0, 0);
        // Yaw 0 looks along +z at the wearer 3 blocks ahead, so the hit lands; yaw 90 turns the
        // look away and the same attack is refused.
        assertTrue(game.attack(wearer));
        game.moveTo(0.5, 64, 0.5, 90, 0);
        wearer.f_19802_ = 0;
        assertFalse(game.attack(wearer));
        wearer.f_19802_ = 0;
        assertTrue(wearer.m_6469_(sources.m_269425_(), 1));

        Monster level = game.spawn(EntityType.f_20518_, 0.5, 64, 6);
        // Both mobs are 6 blocks away, one at the wearer's level and one two blocks lower.
        Monster below = game.spawn(EntityType.f_20518_, 0.5, 62, 6);
        wearer.f_19802_ = 0;
        assertTrue(wearer.m_6469_(sources.m_269333_(level), 1));
        wearer.f_19802_ = 0;
        assertFalse(wearer.m_6469_(sources.m_269333_(below), 1));
        // A source built from no entities is refused too.
        assertFalse(wearer.m_6469_(sources.m_269104_(null, null), 1));
        // Three hits of 1 got through: the player attack, the mob at the wearer's level and the
        // listed source.
        assertEquals(20 - 1 - 1 - 1, wearer.m_21223_());
    }
}
