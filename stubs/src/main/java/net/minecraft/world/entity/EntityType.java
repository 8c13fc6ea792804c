// Stand-in for Minecraft's entity types: an id, a size, a max health, a mob type and a factory.
package net.minecraft.world.entity;

import java.util.function.BiFunction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Monster> f_217015_ = monster("warden", 2.9f, 500f);
    public static final EntityType<Monster> f_20518_ = monster("ravager", 2.2f, 100f);
    /**
     * From here on, each type is a placeholder: its id is the field name, and it gets height 1.95
     * and max health 20 rather than the game's own size and health for that mob.
     */
    public static final EntityType<Monster> f_20452_ = monster("f_20452_", 1.95f, 20f);
    public static final EntityType<Monster> f_20453_ = monster("f_20453_", 1.95f, 20f);
    public static final EntityType<Monster> f_20457_ = monster("f_20457_", 1.95f, 20f);
    public static final EntityType<Monster> f_20458_ = monster("f_20458_", 1.95f, 20f);
    public static final EntityType<Monster> f_20460_ = monster("f_20460_", 1.95f, 20f);
    public static final EntityType<Monster> f_20466_ = monster("f_20466_", 1.95f, 20f);
    public static final EntityType<Monster> f_20468_ = monster("f_20468_", 1.95f, 20f);
    public static final EntityType<Monster> f_20479_ = monster("f_20479_", 1.95f, 20f);
    public static final EntityType<Monster> f_20481_ = monster("f_20481_", 1.95f, 20f);
    public static final EntityType<Monster> f_20491_ = monster("f_20491_", 1.95f, 20f);
    public static final EntityType<Monster> f_20492_ = monster("f_20492_", 1.95f, 20f);
    public static final EntityType<Monster> f_20493_ = monster("f_20493_", 1.95f, 20f);
    public static final EntityType<Monster> f_20495_ = monster("f_20495_", 1.95f, 20f);
    public static final EntityType<Monster> f_20497_ = monster("f_20497_", 1.95f, 20f);
    public static final EntityType<Monster> f_20499_ = monster("f_20499_", 1.95f, 20f);
    public static final EntityType<Monster> f_20500_ = monster("f_20500_", 1.95f, 20f);
    public static final EntityType<Monster> f_20501_ = monster("f_20501_", 1.95f, 20f);
    public static final EntityType<Monster> f_20502_ = monster("f_20502_", 1.95f, 20f);
    public static final EntityType<Monster> f_20503_ = monster("f_20503_", 1.95f, 20f);
    public static final EntityType<Monster> f_20505_ = monster("f_20505_", 1.95f, 20f);
    public static final EntityType<Monster> f_20509_ = monster("f_20509_", 1.95f, 20f);
    public static final EntityType<Monster> f_20510_ = monster("f_20510_", 1.95f, 20f);
    public static final EntityType<Monster> f_20511_ = monster("f_20511_", 1.95f, 20f);
    public static final EntityType<Monster> f_20512_ = monster("f_20512_", 1.95f, 20f);
    public static final EntityType<Monster> f_20513_ = monster("f_20513_", 1.95f, 20f);
    public static final EntityType<Monster> f_20517_ = monster("f_20517_", 1.95f, 20f);
    public static final EntityType<Monster> f_20520_ = monster("f_20520_", 1.95f, 20f);
    public static final EntityType<Monster> f_20521_ = monster("f_20521_", 1.95f, 20f);
    public static final EntityType<Monster> f_20524_ = monster("f_20524_", 1.95f, 20f);
    public static final EntityType<Monster> f_20525_ = monster("f_20525_", 1.95f, 20f);
    public static final EntityType<Monster> f_20526_ = monster("f_20526_", 1.95f, 20f);
    public static final EntityType<Monster> f_20528_ = monster("f_20528_", 1.95f, 20f);
    public static final EntityType<Monster> f_20530_ = monster("f_20530_", 1.95f, 20f);
    public static final EntityType<Monster> f_20531_ = monster("f_20531_", 1.95f, 20f);
    public static final EntityType<Monster> f_20551_ = monster("f_20551_", 1.95f, 20f);
    public static final EntityType<Monster> f_20553_ = monster("f_20553_", 1.95f, 20f);
    public static final EntityType<Monster> f_20554_ = monster("f_20554_", 1.95f, 20f);
    public static final EntityType<Monster> f_20555_ = monster("f_20555_", 1.95f, 20f);
    public static final EntityType<Monster> f_20557_ = monster("f_20557_", 1.95f, 20f);
    public static final EntityType<Monster> f_20558_ = monster("f_20558_", 1.95f, 20f);
    public static final EntityType<Monster> f_20560_ = monster("f_20560_", 1.95f, 20f);
    public static final EntityType<Monster> f_20562_ = monster("f_20562_", 1.95f, 20f);
    public static final EntityType<Monster> f_20566_ = monster("f_20566_", 1.95f, 20f);
    public static final EntityType<Monster> f_20568_ = monster("f_20568_", 1.95f, 20f);

    private final String id;
    private final float width, height, maxHealth;
    private final MobType mobType;
    private final BiFunction<EntityType<T>, Level, T> factory;

    public EntityType(String id, float width, float height, float maxHealth, MobType mobType,
                      BiFunction<EntityType<T>, Level, T> factory) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.maxHealth = maxHealth;
        this.mobType = mobType;
        this.factory = factory;
    }

    /** A hostile type whose mobs are Monsters, with the given height and max health. */
    public static EntityType<Monster> monster(String id, float height, float maxHealth) {
        // Every type made here is 0.6 wide and builds a plain Monster, so even the warden and
        // ravager above differ in width from the game's.
        return new EntityType<>(id, 0.6f, height, maxHealth, MobType.f_21640_, Monster::new);
    }

    public T create(Level level) {
        return factory.apply(this, level);
    }

    public float width() { return width; }
    public float height() { return height; }
    public float maxHealth() { return maxHealth; }
    public MobType mobType() { return mobType; }

    public String m_20675_() {
        // The key is built from the id here, so for the placeholder types it is not a key the
        // game's language files define.
        return "entity.minecraft." + id;
    }

    public Component m_20676_() {
        return Component.m_237115_(m_20675_());
    }

    @Override
    public String toString() {
        return id;
    }
}
