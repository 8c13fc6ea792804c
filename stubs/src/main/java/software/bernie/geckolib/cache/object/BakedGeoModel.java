// Stand-in for GeckoLib's baked model (no geometry here).
package software.bernie.geckolib.cache.object;

public class BakedGeoModel {
}
