/*
 * Changes the amount in every LivingHurtEvent that involves a warrior. Damage from a warrior
 * attacker is multiplied by 1.2 when the source's m_7640_ is that same player. Damage taken by a
 * warrior is then multiplied by 0.75.
 */
package com.prirarel.konosuba.classes;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "konosuba")
public class WarriorPassiveHandler {

    // +20% melee damage
    private static final float WARRIOR_MELEE_BONUS = 1.2f;

    // -25% incoming damage
    private static final float WARRIOR_DAMAGE_REDUCTION = 0.75f;

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Warrior melee damage bonus
        if (event.getSource()
                .m_7639_() instanceof Player attacker) {
            if (ClassHelper.isWarrior(attacker)) {
                if (event.getSource().m_7640_() == attacker) {
                    // Applies only when both entity accessors of the source return the attacker.
                    event.setAmount(event.getAmount() * WARRIOR_MELEE_BONUS);
                }
            }
        }

        // Warrior incoming damage reduction
        if (event.getEntity() instanceof Player hurtPlayer) {
            if (ClassHelper.isWarrior(hurtPlayer)) {
                // This runs after the attacker bonus, so a warrior hitting a warrior for 10 ends
                // at 10 × 1.2 × 0.75 = 9.
                event.setAmount(event.getAmount() * WARRIOR_DAMAGE_REDUCTION);
            }
        }
    }
}
