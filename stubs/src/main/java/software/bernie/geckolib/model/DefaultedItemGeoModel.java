// Stand-in for GeckoLib's item model with default paths under geo/item and textures/item.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class DefaultedItemGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    private final ResourceLocation base;

    public DefaultedItemGeoModel(ResourceLocation base) {
        this.base = base;
    }

    @Override
    public ResourceLocation getModelResource(T animatable) {
        return new ResourceLocation(base.m_135827_(), "geo/item/" + base.m_135815_() + ".geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(T animatable) {
        return new ResourceLocation(base.m_135827_(), "textures/item/" + base.m_135815_() + ".png");
    }
}
