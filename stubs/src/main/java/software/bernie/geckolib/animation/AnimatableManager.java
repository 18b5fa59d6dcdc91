// Stand-in for GeckoLib: only what this mod calls.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
    public static final class ControllerRegistrar {
    }
}
