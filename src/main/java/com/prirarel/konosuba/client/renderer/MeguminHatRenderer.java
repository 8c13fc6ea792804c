/*
 * GeckoLib armor renderer for MeguminHatItem whose geometry, texture and animation paths all come
 * from DefaultedItemGeoModel under konosuba:armor/megumin_hat.
 */
package com.prirarel.konosuba.client.renderer;

import com.prirarel.konosuba.item.MeguminHatItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class MeguminHatRenderer extends GeoArmorRenderer<MeguminHatItem> {
    public MeguminHatRenderer() {
        super(new DefaultedItemGeoModel<MeguminHatItem>(new ResourceLocation("konosuba", "armor/megumin_hat")));
    }
}
