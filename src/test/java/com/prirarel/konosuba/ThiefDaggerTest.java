/*
 * Plays the thief dagger in test games. A thief from Advanced.player, holding one dagger, uses it
 * on spawned mobs (switching mode with Advanced.shiftScroll) or attacks them. Each test then
 * checks the last chat message, values on mobs and player, the ManaHelper and
 * ThiefDaggerCooldownHelper counters, client particles and the HUD image. The tests cover a cast
 * in the starting mode and then in mode 1, melee hits on differently set-up mobs, and the refusal
 * messages.
 */
package com.prirarel.konosuba;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirarel.konosuba.classes.ClassHelper;
import com.prirarel.konosuba.classes.PlayerClass;
import com.prirarel.konosuba.classes.ThiefDaggerCooldownHelper;
import com.prirarel.konosuba.item.ModItems;
import com.prirarel.konosuba.item.ThiefDaggerItem;
import com.prirarel.konosuba.mana.ManaHelper;
import java.awt.image.BufferedImage;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import standin.Game;

class ThiefDaggerTest {

    private static Game assassinWithTheDagger() {
        Game game = Advanced.player("thief");
        game.give(new ItemStack(ModItems.THIEF_DAGGER.get()));
        return game;
    }

    /** A ravager at (x, 64, z) looking by yaw. */
    private static Monster mob(Game game, double x, double z, float yaw) {
        // Mobs stand at y 64, so the particle centres passed to radial sit 1.1 higher, at 65.1,
        // over the mob's own x and z.
        Monster mob = game.spawn(EntityType.f_20518_, x, 64, z);
        mob.m_146922_(yaw);
        return mob;
    }

    /** How many particles of the type the client shows moving from the centre (factor above 0) or to it, at factor times their distance. */
    private static long radial(Game game, ParticleOptions type, Vec3 centre, double factor) {
        // For example, with factor -0.12 a particle 1 block east of the centre counts only if its
        // velocity is 0.12 westward, back toward the centre; the 1e-6 tolerance absorbs floating
        // error.
        return game.client.f_91073_.particles.stream().filter(p -> p.type() == type
                && p.velocity().m_82546_(p.pos().m_82546_(centre).m_82490_(factor)).m_82553_() < 1e-6).count();
    }

    @Test
    void bleedThenShiftWheelToShadowstepBehindTheNearestMob() {
        Game game = assassinWithTheDagger();
        Monster mob = mob(game, 0.5, 2.5, 90);
        // A second thief online, whose ticks must not hold back this one's syncs.
        ServerPlayer other = Casting.bystander(game, "Chris", 40, 40);
        ClassHelper.setPlayerClass(other, PlayerClass.THIEF);
        game.server.m_6846_().m_11314_().add(other);
        BufferedImage hud = game.draw(0, 0);
        assertEquals("ready", Advanced.slot(hud, 2, 0));
        assertEquals("idle", Advanced.slot(hud, 2, 1));

        game.use();
        assertEquals("Bloodletting!", Game.lastMessage(game.player));
        assertEquals(94, mob.m_21223_());
        assertEquals(160, mob.m_21124_(MobEffects.f_19615_).m_19557_());
        assertEquals(20, radial(game, ParticleTypes.f_123746_, new Vec3(0.5, 65.1, 2.5), -0.12));

        // shiftScroll must report the scroll as handled, and the held stack on the client-side
        // player must then report mode 1.
        assertTrue(Advanced.shiftScroll(game, 1));
        assertEquals(1, ThiefDaggerItem.getMode(game.localPlayer.m_21205_()));
        game.use();
        assertEquals("Shadowstep!", Game.lastMessage(game.player));
        // Yaw 90 faces negative x in Minecraft, so the side behind the mob at x 0.5 lies toward
        // positive x: 0.5 + 1.5 gives the expected 2.0, and z keeps the mob's 2.5.
        assertEquals(2.0, game.player.m_20185_(), 1e-6);
        assertEquals(2.5, game.player.m_20189_(), 1e-6);
        assertEquals(40, game.player.m_21124_(MobEffects.f_19609_).m_19557_());
        // 70 is the starting mana, as the refusals test also sees; each of the two casts takes its
        // own cost, leaving 47.
        assertEquals(70 - 8 - 15, ManaHelper.getMana(game.localPlayer));

        game.tick(100);
        assertEquals(100, ThiefDaggerCooldownHelper.getBleed(game.localPlayer));
        assertEquals(200, ThiefDaggerCooldownHelper.getShadowstep(game.localPlayer));
        hud = game.draw(0, 0);
        // Both indices show the cooling shade while index 1 already reads "ready" again, so the
        // text and the shading are checked apart.
        assertTrue(Advanced.slotCooling(hud, 2, 0) && Advanced.slotCooling(hud, 2, 1));
        assertEquals("ready", Advanced.slot(hud, 2, 1));
    }

    @Test
    void meleeHitsOnMobsThatDoNotSeeTheThiefStrikeHarderAndSlow() {
        Game game = assassinWithTheDagger();
        Monster unaware = mob(game, 0.5, 2, 0);
        Monster bystander = mob(game, -1.5, 0.5, 90);
        bystander.m_6710_(unaware);
        Monster watcher = mob(game, 0.5, -1.5, 0);
        watcher.m_6710_(game.player);

        game.attack(unaware);
        // One attack on unaware takes three amounts, 100 - 5 - 6 - 5 = 84, and adds f_19597_;
        // bystander, given unaware through m_6710_, loses nothing but also gains f_19597_, while
        // watcher, given the player, gains none.
        assertEquals(100 - 5 - 6 - 5, unaware.m_21223_());
        assertEquals(35, radial(game, ParticleTypes.f_123797_, new Vec3(0.5, 65.1, 2), 0.4));
        assertTrue(unaware.m_21023_(MobEffects.f_19597_));
        assertEquals(100, bystander.m_21223_());
        assertTrue(bystander.m_21023_(MobEffects.f_19597_));
        assertFalse(watcher.m_21023_(MobEffects.f_19597_));

        game.attack(watcher);
        // Attacking watcher, which was given the player, takes only the single amount: 100 - 5 =
        // 95.
        assertEquals(100 - 5, watcher.m_21223_());
        assertFalse(watcher.m_21023_(MobEffects.f_19597_));
    }

    @Test
    void refusals() {
        Game mage = Advanced.player("mage");
        mage.give(new ItemStack(ModItems.THIEF_DAGGER.get()));
        mage.use();
        assertEquals("Only a Thief can use this dagger.", Game.lastMessage(mage.player));

        Game game = assassinWithTheDagger();
        // After the xp reset command the same thief gets the advanced-class refusal instead of a
        // cast.
        game.command("konosuba xp reset");
        game.use();
        assertEquals("Requires the advanced class: Assassin", Game.lastMessage(game.player));

        game = assassinWithTheDagger();
        game.use();
        assertEquals("No target. Look at an enemy.", Game.lastMessage(game.player));
        Advanced.shiftScroll(game, -1);
        game.use();
        assertEquals("No enemies nearby.", Game.lastMessage(game.player));
        // Neither refusal so far, no target nor no enemies, spends any of the starting 70 mana.
        assertEquals(70, ManaHelper.getMana(game.player));

        mob(game, 0.5, 2.5, 0);
        game.use();
        // The second use meets the cooldown the first started, so the mode reached by scrolling -1
        // is the one named Shadowstep.
        game.use();
        assertEquals("Shadowstep is on cooldown: 15.0s", Game.lastMessage(game.player));
        game.command("konosuba mana set 7");
        Advanced.shiftScroll(game, 1);
        game.use();
        assertEquals("Not enough mana!", Game.lastMessage(game.player));
        // With 7 mana the mode scrolled back to is refused and getBleed still reads 0, so this
        // refusal started no cooldown.
        assertEquals(0, ThiefDaggerCooldownHelper.getBleed(game.player));
    }
}
