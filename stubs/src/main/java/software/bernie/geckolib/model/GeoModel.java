// Stand-in for GeckoLib's model: where the geometry and the texture live.
package software.bernie.geckolib.model;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public abstract class GeoModel<T extends GeoAnimatable> {
}
