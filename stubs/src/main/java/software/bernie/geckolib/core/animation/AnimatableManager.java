// Stand-in for GeckoLib's animation manager.
package software.bernie.geckolib.core.animation;

public class AnimatableManager {
    @FunctionalInterface
    public interface ControllerRegistrar {
        void add(AnimationController<?> controller);
    }
}
