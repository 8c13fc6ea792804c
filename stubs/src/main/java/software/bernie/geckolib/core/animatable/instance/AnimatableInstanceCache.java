// Stand-in for GeckoLib's per-animatable cache.
package software.bernie.geckolib.core.animatable.instance;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableInstanceCache {
    /**
     * The animatable is ignored; the cache holds nothing.
     */
    public AnimatableInstanceCache(GeoAnimatable animatable) {
    }
}
