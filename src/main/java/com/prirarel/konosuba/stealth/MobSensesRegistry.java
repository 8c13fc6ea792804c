/*
 * Supplies each mob's sensory parameters for stealth checks: a fixed table maps entity types to
 * immutable MobSenses records, and lookups fall back to one shared default set when a type has no
 * entry. The table is filled once in the static initializer through put and is only read
 * afterwards, by getSenses and by canSeeAtAll, which reads the vision range from getSenses'
 * result. Callers receive shared instances, so one returned record may be handed to many mobs at
 * once.
 */
package com.prirarel.konosuba.stealth;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

/**
 * Registry of per-mob sensory parameters for the stealth system.
 * <p>
 * Each mob type has three senses:
 * <ul>
 *   <li><b>Vision</b>: range, FOV cone angle, and per-mob rear-blind ("no sight behind")</li>
 *   <li><b>Smell</b>: detection range</li>
 *   <li><b>Hearing</b>: detection range</li>
 * </ul>
 * Mob types without an entry use a default set of senses.
 */
public final class MobSensesRegistry {
    private MobSensesRegistry() {}

    /**
     * Holds one mob type's five sense values in final fields, so a record cannot change after
     * construction; the constructor stores its arguments as given without checking their ranges.
     */
    public static final class MobSenses {
        public final double visionRange;     // 0 for blind mobs
        public final double visionFov;       // cone angle in degrees (0 for blind, 360 for omnidirectional)
        public final double visionNoSightBehindDeg; // blind angle behind the mob, in degrees
        public final double smellRange;      // 0 if no smell sense
        public final double hearingRange;    // 0 if no hearing sense

        public MobSenses(double visionRange, double visionFov, double visionNoSightBehindDeg,
                         double smellRange, double hearingRange) {
            this.visionRange = visionRange;
            this.visionFov = visionFov;
            this.visionNoSightBehindDeg = visionNoSightBehindDeg;
            this.smellRange = smellRange;
            this.hearingRange = hearingRange;
        }
    }

    /**
     * Fallback used for every mob type missing from SENSES: vision range 16 with a 110 degree cone
     * and a 50 degree rear blind angle, smell 1.5 and hearing 6, so an unregistered mob can see,
     * smell and hear.
     */
    private static final MobSenses DEFAULT = new MobSenses(16.0, 110.0, 50.0, 1.5, 6.0);

    /**
     * Keyed by entity type, so all mobs of one type share a single record, and the map holds at
     * most one entry per type.
     */
    private static final Map<EntityType<?>, MobSenses> SENSES = new HashMap<>();

    /**
     * Registering the same type twice replaces the earlier record, since Map.put overwrites the
     * value for an existing key.
     */
    private static void put(EntityType<?> type, MobSenses senses) {
        SENSES.put(type, senses);
    }

    static {
        // Arguments are positional in the constructor's order (vision range, cone angle, rear
        // blind angle, smell range, hearing range); here that is vision 20 with a 120 degree cone,
        // a 55 degree rear blind angle, and no smell or hearing.
        put(EntityType.f_20524_, new MobSenses(20, 120, 55, 0, 0));
        put(EntityType.f_20481_, new MobSenses(20, 120, 55, 0, 0));
        put(EntityType.f_20497_, new MobSenses(16, 110, 55, 0, 0));
        put(EntityType.f_20458_, new MobSenses(14, 110, 60, 3, 0));
        put(EntityType.f_20525_, new MobSenses(14, 110, 55, 0, 0));
        put(EntityType.f_20501_, new MobSenses(12, 110, 60, 5, 0));
        put(EntityType.f_20530_, new MobSenses(12, 110, 60, 5, 0));
        put(EntityType.f_20531_, new MobSenses(14, 110, 60, 6, 0));
        put(EntityType.f_20562_, new MobSenses(12, 110, 60, 5, 0));
        put(EntityType.f_20502_, new MobSenses(12, 100, 60, 5, 0));
        put(EntityType.f_20511_, new MobSenses(16, 110, 60, 4, 10));
        put(EntityType.f_20512_, new MobSenses(16, 110, 55, 4, 12));
        put(EntityType.f_20479_, new MobSenses(10, 120, 45, 0, 0));
        put(EntityType.f_20554_, new MobSenses(8, 120, 45, 0, 0));
        // Blind: vision 0 skips the vision sense entirely
        put(EntityType.f_20526_, new MobSenses(0, 0, 0, 6, 0));
        put(EntityType.f_20468_, new MobSenses(0, 0, 0, 6, 0));
        put(EntityType.f_20558_, new MobSenses(10, 100, 60, 0, 0));
        put(EntityType.f_20566_, new MobSenses(16, 110, 70, 0, 0));
        // Omnidirectional vision, no rear blind zone
        put(EntityType.f_20453_, new MobSenses(26, 360, 0, 0, 0));
        put(EntityType.f_20509_, new MobSenses(24, 150, 120, 0, 0));
        put(EntityType.f_20491_, new MobSenses(20, 140, 40, 0, 0));
        put(EntityType.f_20551_, new MobSenses(18, 90, 70, 0, 0));
        put(EntityType.f_20521_, new MobSenses(10, 90, 70, 0, 0));
        put(EntityType.f_20495_, new MobSenses(16, 110, 60, 5, 6));
        put(EntityType.f_20513_, new MobSenses(20, 120, 55, 2, 8));
        put(EntityType.f_20493_, new MobSenses(16, 110, 60, 3, 8));
        put(EntityType.f_20568_, new MobSenses(16, 120, 55, 3, 8));
        put(EntityType.f_20518_, new MobSenses(14, 100, 60, 5, 8));
        put(EntityType.f_20500_, new MobSenses(14, 110, 50, 6, 8));
        // Hearing only
        put(EntityType.f_217015_, new MobSenses(0, 0, 0, 0, 40));
        // At 16, this smell range is the largest in the table, paired with vision of only 6 and an
        // 80 degree rear blind angle.
        put(EntityType.f_20499_, new MobSenses(6, 100, 80, 16, 12));
        put(EntityType.f_20452_, new MobSenses(6, 100, 80, 12, 10));
        put(EntityType.f_20505_, new MobSenses(5, 90, 80, 12, 10));
        put(EntityType.f_20553_, new MobSenses(5, 90, 80, 12, 10));
        put(EntityType.f_20557_, new MobSenses(6, 120, 80, 8, 6));
        put(EntityType.f_20510_, new MobSenses(6, 120, 80, 8, 6));
        put(EntityType.f_20520_, new MobSenses(6, 120, 80, 8, 6));
        put(EntityType.f_20555_, new MobSenses(5, 130, 80, 5, 6));
        put(EntityType.f_20517_, new MobSenses(8, 150, 70, 6, 6));
        put(EntityType.f_20457_, new MobSenses(8, 100, 80, 10, 8));
        put(EntityType.f_20560_, new MobSenses(8, 100, 80, 10, 8));
        put(EntityType.f_20503_, new MobSenses(8, 100, 80, 10, 8));
        put(EntityType.f_20466_, new MobSenses(8, 120, 80, 8, 6));
        put(EntityType.f_20492_, new MobSenses(8, 110, 80, 2, 6));
        put(EntityType.f_20460_, new MobSenses(18, 120, 50, 2, 8));
        put(EntityType.f_20528_, new MobSenses(12, 110, 60, 2, 4));
    }

    /**
     * Looks up the key returned by the mob's m_6095_ call; a missing entry makes HashMap.get
     * return null, which is replaced by DEFAULT, so the result is never null.
     */
    public static MobSenses getSenses(Mob mob) {
        MobSenses senses = SENSES.get(mob.m_6095_());
        return senses != null ? senses : DEFAULT;
    }

    /**
     * True only when the resolved vision range is positive: types registered with range 0 return
     * false, while any unregistered type returns true because DEFAULT's range is 16.
     */
    public static boolean canSeeAtAll(Mob mob) {
        return getSenses(mob).visionRange > 0;
    }
}
