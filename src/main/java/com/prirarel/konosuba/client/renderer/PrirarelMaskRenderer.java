/*
 * GeckoLib armor renderer for PrirarelMaskItem; the constructor only supplies the model, so every
 * rendering step is the inherited GeoArmorRenderer behaviour.
 */
package com.prirarel.konosuba.client.renderer;

import com.prirarel.konosuba.item.PrirarelMaskItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Model assets are resolved from konosuba:armor/prirarel_mask by DefaultedItemGeoModel.
 */
public class PrirarelMaskRenderer extends GeoArmorRenderer<PrirarelMaskItem> {
    public PrirarelMaskRenderer() {
        super(new DefaultedItemGeoModel<PrirarelMaskItem>(new ResourceLocation("konosuba", "armor/prirarel_mask")));
    }
}
