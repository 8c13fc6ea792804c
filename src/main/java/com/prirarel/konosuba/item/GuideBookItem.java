package com.prirarel.konosuba.item;

import net.minecraft.world.item.Item;

/**
 * The guide book: a plain item listed in the mod's creative tab.
 */
public class GuideBookItem extends Item {

    public GuideBookItem(Item.Properties properties) {
        super(properties);
    }
}
