/*
 * Renders the Megumin hat as GeckoLib armor.
 */
package com.prirarel.konosuba.item;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class MeguminHatRenderer extends GeoArmorRenderer<MeguminHatItem> {
    public MeguminHatRenderer() {
        // The defaulted item model derives its geometry, texture and animation file paths from
        // this single namespaced location.
        super(new DefaultedItemGeoModel<>(
                new ResourceLocation("konosuba", "armor/megumin_hat")));
    }
}
