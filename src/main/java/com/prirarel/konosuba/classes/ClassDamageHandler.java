/*
 * Adjusts damage on each LivingHurtEvent by class: a Mage victim takes 25% more, an Adventurer
 * attacker deals 10% more on direct hits, and AdventurerHelper.damageMult scales every hit whose
 * source entity is a player.
 */
package com.prirarel.konosuba.classes;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "konosuba")
public class ClassDamageHandler {

    private static final float MAGE_DAMAGE_MULTIPLIER = 1.25f;
    private static final float ADVENTURER_MELEE_BONUS = 1.10f;

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Mages take extra damage
        if (event.getEntity() instanceof Player player) {
            if (ClassHelper.isMage(player)) {
                event.setAmount(event.getAmount() * MAGE_DAMAGE_MULTIPLIER);
            }
        }
        // The multipliers stack: an Adventurer hitting a Mage directly for 10 deals 10 × 1.25 ×
        // 1.10 = 13.75 before damageMult. damageMult sits outside the melee check, so projectiles
        // get it too.
        if (event.getSource().m_7639_() instanceof Player attacker) {
            // Direct hits (no projectile) count as melee
            boolean melee = event.getSource().m_7640_() == attacker;
            if (ClassHelper.isAdventurer(attacker) && melee) {
                event.setAmount(event.getAmount() * ADVENTURER_MELEE_BONUS);
            }
            float mult = AdventurerHelper.damageMult(attacker);
            if (mult != 1.0f) {
                event.setAmount(event.getAmount() * mult);
            }
        }
    }
}
