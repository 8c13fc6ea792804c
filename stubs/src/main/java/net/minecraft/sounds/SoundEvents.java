// Stand-in for Minecraft's sound event constants (ids are the field names).
package net.minecraft.sounds;

public class SoundEvents {
    /**
     * Each id here is the field's own name rather than the game's namespaced sound id, so sounds
     * compare only by these strings.
     */
    public static final SoundEvent f_11668_ = new SoundEvent("f_11668_");
    public static final SoundEvent f_11678_ = new SoundEvent("f_11678_");
    public static final SoundEvent f_11778_ = new SoundEvent("f_11778_");
    public static final SoundEvent f_11852_ = new SoundEvent("f_11852_");
    public static final SoundEvent f_11874_ = new SoundEvent("f_11874_");
    public static final SoundEvent f_11892_ = new SoundEvent("f_11892_");
    public static final SoundEvent f_11893_ = new SoundEvent("f_11893_");
    public static final SoundEvent f_11913_ = new SoundEvent("f_11913_");
    public static final SoundEvent f_11937_ = new SoundEvent("f_11937_");
    public static final SoundEvent f_11983_ = new SoundEvent("f_11983_");
    public static final SoundEvent f_12019_ = new SoundEvent("f_12019_");
    public static final SoundEvent f_12089_ = new SoundEvent("f_12089_");
    public static final SoundEvent f_12090_ = new SoundEvent("f_12090_");
    public static final SoundEvent f_12275_ = new SoundEvent("f_12275_");
    public static final SoundEvent f_12313_ = new SoundEvent("f_12313_");
    public static final SoundEvent f_12316_ = new SoundEvent("f_12316_");
    public static final SoundEvent f_12317_ = new SoundEvent("f_12317_");
    public static final SoundEvent f_12346_ = new SoundEvent("f_12346_");
    public static final SoundEvent f_12363_ = new SoundEvent("f_12363_");
    public static final SoundEvent f_12555_ = new SoundEvent("f_12555_");
    public static final SoundEvent f_12557_ = new SoundEvent("f_12557_");
    public static final SoundEvent f_12563_ = new SoundEvent("f_12563_");
    public static final SoundEvent f_144243_ = new SoundEvent("f_144243_");
}
