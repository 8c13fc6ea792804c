package com.prirarel.konosuba.item;

import com.prirarel.konosuba.client.renderer.MeguminHatRenderer;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Megumin's Witch Hat — armor piece rendered via GeckoLib 3D model + texture.
 * Equips into the HELMET slot, replacing the vanilla armor model.
 */
public class MeguminHatItem extends GeoArmorItemBase {

    public MeguminHatItem(Item.Properties properties) {
        // The HELMET type puts this piece in the head slot.
        super(ModArmorMaterials.MEGUMIN_HAT, ArmorItem.Type.HELMET, properties);
    }

    @Override
    protected GeoArmorRenderer<MeguminHatItem> createArmorRenderer() {
        // Called once by the base class when the first model is requested, not on every frame.
        return new MeguminHatRenderer();
    }
}
