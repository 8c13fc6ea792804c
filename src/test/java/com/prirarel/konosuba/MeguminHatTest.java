/*
 * Wears the Megumin hat on a joined player and checks that the head armour model is the hat's
 * Gecko renderer, already bound to that wearer, to the exact stack in its head slot and to HEAD.
 */
package com.prirarel.konosuba;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.prirarel.konosuba.client.renderer.MeguminHatRenderer;
import com.prirarel.konosuba.item.ModItems;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Game;

class MeguminHatTest {

    @Test
    void wornItsArmourModelIsItsGeckoRendererPreparedForTheWearerAndSlot() {
        Game game = Game.start();
        game.join("Megumin");
        game.wear(new ItemStack(ModItems.MEGUMIN_HAT.get()));

        // If the model is of another class, the cast throws rather than an assertion failing.
        MeguminHatRenderer model = (MeguminHatRenderer) game.armorModel(game.localPlayer, EquipmentSlot.HEAD);
        assertSame(game.localPlayer, model.getCurrentEntity());
        assertSame(game.localPlayer.m_6844_(EquipmentSlot.HEAD), model.getCurrentStack());
        assertEquals(EquipmentSlot.HEAD, model.getCurrentSlot());
    }
}
