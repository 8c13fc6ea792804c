/*
 * Checks the mod's creative tab after start-up: its title, its icon item being the staff, and
 * exactly one listed stack holding a guide book.
 */
package com.prirarel.konosuba;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.prirarel.konosuba.item.GuideBookItem;
import com.prirarel.konosuba.item.ModCreativeTabs;
import com.prirarel.konosuba.item.ModItems;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Game;

class CreativeTabTest {

    @Test
    void theTabIsTitledKonosubaWithTheStaffAsIconAndTheGuideBookAmongItsItems() {
        // The game is started first so the tab and its items exist when read.
        Game.start();
        CreativeModeTab tab = ModCreativeTabs.KONOSUBA_TAB.get();
        assertEquals("Konosuba", tab.m_40786_().getString());
        assertSame(ModItems.MEGUMIN_STAFF.get(), tab.m_40787_().m_41720_());
        assertEquals(1, tab.m_260957_().stream().map(ItemStack::m_41720_).filter(GuideBookItem.class::isInstance).count());
    }
}
