// Stand-in for GeckoLib's animation controller: a name, a transition time and a state handler.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(A state);
    }
}
