/*
 * Plays the Megumin staff on a flat stone floor. A use held past 40 ticks blows up the spot the
 * look met when the use began, costs 70 mana and sets a 600-tick cooldown. An early release spends
 * nothing, and each refusal sets a 20-tick cooldown. archmageOnAFloor builds the shared scene, and
 * the last test checks the renderer's pose for each display context.
 */
package com.prirarel.konosuba;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirarel.konosuba.client.renderer.MeguminStaffRenderer;
import com.prirarel.konosuba.item.ModItems;
import com.prirarel.konosuba.mana.ManaHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.junit.jupiter.api.Test;
import standin.Game;

class MeguminStaffTest {

    private static Item staff() {
        return ModItems.MEGUMIN_STAFF.get();
    }

    /** An archmage on a stone floor (y 63, x and z from -20 to 20) looking at it 5 blocks ahead. */
    private static Game archmageOnAFloor() {
        // The "mage" player from Advanced is accepted by the staff, and resetting xp (below) takes
        // that away.
        Game game = Advanced.player("mage");
        Block stone = new Block("stone", true);
        for (int x = -20; x <= 20; x++) {
            for (int z = -20; z <= 20; z++) game.level().m_46597_(new BlockPos(x, 63, z), stone.m_49966_());
        }
        game.moveTo(0.5, 64, 0.5, 0, 20);
        game.give(new ItemStack(staff()));
        return game;
    }

    @Test
    void heldFortyTicksTheStaffDetonatesWhereTheLookMetTheGround() {
        Game game = archmageOnAFloor();
        Monster near = game.spawn(EntityType.f_20518_, 0.5, 64, 5);
        Monster far = game.spawn(EntityType.f_20518_, 0.5, 64, 15);

        game.use();
        // Turning backwards and level after the use starts does not move the blast, which still
        // lands near z 5, so the target is fixed when the use begins.
        game.moveTo(0.5, 64, 0.5, 180, 0);
        game.tick(40);
        // Forty ticks of holding fire nothing and leave mana full; the forty-first tick fires.
        assertTrue(game.level().explosions.isEmpty());
        assertEquals(200, ManaHelper.getMana(game.localPlayer));
        game.tick(1);

        Explosion boom = game.level().explosions.get(0);
        assertEquals(5, boom.z(), 0.5);
        Vec3 eye = game.player.m_146892_();
        assertTrue(game.client.f_91073_.particles.stream().anyMatch(p -> p.type() == ParticleTypes.f_123744_ && p.pos().m_82546_(eye).m_82553_() < 1e-9),
                "the beam starts at the caster's eyes");
        // 200 − 70 = 130. The mob at z 5 loses 34 of 100 and the one at z 15 is hurt less, and the
        // block at z 14 and the empty cell at z 16 show how far the blast reached.
        assertEquals(130, ManaHelper.getMana(game.localPlayer));
        assertEquals(100 - 34, near.m_21223_(), 0.5);
        assertTrue(far.m_21223_() > near.m_21223_() && far.m_21223_() < 100);
        assertEquals(Blocks.f_50083_, game.level().m_8055_(new BlockPos(0, 64, 14)).m_60734_());
        assertTrue(game.level().m_8055_(new BlockPos(0, 64, 16)).m_60795_());
        assertTrue(game.player.m_21023_(MobEffects.f_19597_) && game.player.m_21023_(MobEffects.f_19613_));
        assertFalse(game.player.m_6117_());
        // The cooldown lasts exactly 600 ticks from the blast: it is still set after 590 and
        // cleared after 600.
        game.tick(590);
        assertTrue(game.player.m_36335_().m_41519_(staff()));
        game.tick(10);
        assertFalse(game.player.m_36335_().m_41519_(staff()));
    }

    @Test
    void releasedEarlyNothingIsSpent() {
        Game game = archmageOnAFloor();
        game.use();
        // Letting go at 39 ticks, one short of firing, leaves no blast, no mana spent, no cooldown
        // and no TargetX key on the held stack.
        game.tick(39);
        game.releaseUse();
        game.tick(20);

        assertTrue(game.level().explosions.isEmpty());
        assertEquals(200, ManaHelper.getMana(game.player));
        assertFalse(game.player.m_36335_().m_41519_(staff()));
        assertFalse(game.player.m_21205_().m_41784_().m_128441_("TargetX"));
    }

    @Test
    void onlyAnArchmageWithSeventyManaMayStartIt() {
        String[][] cases = {{"warrior", "Only a Mage can use this staff."},
                {"mage", "Requires the advanced class: Archmage"}, {"mage", "Not enough mana!"}};
        for (String[] c : cases) {
            Game game = Advanced.player(c[0]);
            // The warrior case also takes the 69-mana branch, yet it gets the class message, so
            // the class check runs before the mana check.
            if (c[1].startsWith("Requires")) game.command("konosuba xp reset");
            else game.command("konosuba mana set 69");
            game.give(new ItemStack(staff()));
            game.use();
            assertEquals(c[1], Game.lastMessage(game.player));
            assertFalse(game.player.m_6117_());
            // No use begins, and the staff's cooldown lasts 20 ticks.
            game.tick(19);
            assertTrue(game.player.m_36335_().m_41519_(staff()));
            game.tick(1);
            assertFalse(game.player.m_36335_().m_41519_(staff()));
        }
    }

    @Test
    void theRendererAppliesTheItemModelsDisplayTransformForItsContext() {
        Game game = Game.start();
        ItemStack stack = new ItemStack(staff());
        MeguminStaffRenderer renderer = (MeguminStaffRenderer) game.renderItem(stack, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND);
        // In third-person right hand the model is lifted and pushed by 1/16 block, turned 90
        // degrees about Y and scaled to 0.85. HEAD has no transform, so its pose is the identity.
        Matrix4f hand = new Matrix4f().translate(0, 1 / 16f, 1 / 16f)
                .rotate(new Quaternionf().rotationXYZ(0, (float) Math.toRadians(90), 0)).scale(0.85f);
        assertTrue(renderer.renderedPose().equals(hand, 1e-5f));

        game.renderItem(stack, ItemDisplayContext.HEAD);
        assertTrue(renderer.renderedPose().equals(new Matrix4f(), 1e-6f));
    }
}
