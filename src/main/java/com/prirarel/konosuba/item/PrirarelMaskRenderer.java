package com.prirarel.konosuba.item;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class PrirarelMaskRenderer extends GeoArmorRenderer<PrirarelMaskItem> {
    public PrirarelMaskRenderer() {
        // The model, texture and animation paths come from "armor/prirarel_mask" in the konosuba
        // namespace.
        super(new DefaultedItemGeoModel<>(new ResourceLocation("konosuba", "armor/prirarel_mask")));
    }
}
