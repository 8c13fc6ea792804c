// Stand-in for GeckoLib's per-animatable cache: its animatable and the controllers it registered.
package software.bernie.geckolib.core.animatable.instance;

import java.util.ArrayList;
import java.util.List;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;

public class AnimatableInstanceCache {
    private final GeoAnimatable animatable;
    private List<AnimationController<?>> controllers;

    public AnimatableInstanceCache(GeoAnimatable animatable) {
        this.animatable = animatable;
    }

    /** The animatable's controllers, registered on first use. */
    public List<AnimationController<?>> controllers() {
        if (controllers == null) {
            controllers = new ArrayList<>();
            animatable.registerControllers(controllers::add);
        }
        return controllers;
    }
}
