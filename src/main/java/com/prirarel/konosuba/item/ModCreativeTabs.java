/*
 * Registers a single creative tab in the konosuba namespace through a DeferredRegister. Its icon
 * is the Megumin staff, and it lists eight ModItems entries in a fixed order. register must be
 * given an event bus before the tab exists, and the tab's lambdas call ModItems get only when they
 * run, not at class load.
 */
package com.prirarel.konosuba.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "konosuba");

    public static final RegistryObject<CreativeModeTab> KONOSUBA_TAB =
            CREATIVE_MODE_TABS.register("konosuba_tab", () ->
                    CreativeModeTab.builder()
                            .m_257737_(() -> new ItemStack(ModItems.MEGUMIN_STAFF.get()))
                            .m_257941_(Component.m_237115_("creativetab.konosuba_tab"))
                            .m_257501_((parameters, output) -> {
                                // Tab contents appear in this call order; any new item must be
                                // added here to show in the tab.
                                output.m_246326_(ModItems.MEGUMIN_STAFF.get());
                                output.m_246326_(ModItems.AQUA_STAFF.get());
                                output.m_246326_(ModItems.PRIRAREL_MASK.get());
                                output.m_246326_(ModItems.MEGUMIN_HAT.get());
                                output.m_246326_(ModItems.DARKNESS_SWORD.get());
                                output.m_246326_(ModItems.THIEF_DAGGER.get());
                                output.m_246326_(ModItems.GUIDE_BOOK.get());
                                output.m_246326_(ModItems.ADVENTURER_CARD.get());
                            })
                            .m_257652_()
            );

    /**
     * Until this attaches the register to the bus, KONOSUBA_TAB holds no tab.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
