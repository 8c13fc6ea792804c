/*
 * Declares eight items in a DeferredRegister under the konosuba namespace. Each entry is a
 * supplier, so the item object is built only when the register fires on the event bus given to
 * register. Every entry passes m_41487_(1), and the sword and dagger also pass m_41503_ with 2500
 * and 800. ModCreativeTabs reads these fields for its icon and listing.
 */
package com.prirarel.konosuba.item;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "konosuba");

    /**
     * Also used as the creative tab icon, so the tab depends on this entry staying registered.
     */
    public static final RegistryObject<Item> MEGUMIN_STAFF = ITEMS.register("megumin_staff",
            () -> new MeguminStaffItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> AQUA_STAFF = ITEMS.register("aqua_staff",
            () -> new AquaStaffItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> PRIRAREL_MASK = ITEMS.register("prirarel_mask",
            () -> new PrirarelMaskItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> MEGUMIN_HAT = ITEMS.register("megumin_hat",
            () -> new MeguminHatItem(new Item.Properties().m_41487_(1)));

    /**
     * Only this entry and THIEF_DAGGER pass m_41503_, with 2500 here and 800 there.
     */
    public static final RegistryObject<Item> DARKNESS_SWORD = ITEMS.register("darkness_sword",
            () -> new DarknessSwordItem(new Item.Properties().m_41487_(1).m_41503_(2500)));

    public static final RegistryObject<Item> THIEF_DAGGER = ITEMS.register("thief_dagger",
            () -> new ThiefDaggerItem(new Item.Properties().m_41487_(1).m_41503_(800)));

    public static final RegistryObject<Item> GUIDE_BOOK = ITEMS.register("guide_book",
            () -> new GuideBookItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> ADVENTURER_CARD = ITEMS.register("adventurer_card",
            () -> new AdventurerCardItem(new Item.Properties().m_41487_(1)));

    /**
     * Must run on the bus before any RegistryObject above is read, since their suppliers only run
     * through this register.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
