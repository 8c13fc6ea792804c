/*
 * Scales hurt damage by 1.5 when a priest player meets an entity whose m_6336_ value is
 * MobType.f_21641_, whether the priest is the attacker or the victim. The class is registered on
 * the event bus for the konosuba mod id.
 */
package com.prirarel.konosuba.classes;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "konosuba")
public class PriestPassiveHandler {

    // Priest deals bonus damage to undead
    private static final float PRIEST_UNDEAD_BONUS = 1.5F;
    // Priest takes bonus damage from undead
    private static final float UNDEAD_DAMAGE_BONUS = 1.5F;

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // When a Priest attacks undead: +50% damage
        if (event.getSource().m_7639_() instanceof Player player) {
            // The attacker is the source's m_7639_ entity, so the bonus applies to any damage
            // source whose m_7639_ is a priest player.
            if (ClassHelper.isPriest(player)) {
                if (event.getEntity().m_6336_() == MobType.f_21641_) {
                    event.setAmount(event.getAmount() * PRIEST_UNDEAD_BONUS);
                }
            }
        }

        // When a Priest is attacked by undead: +50% damage taken
        if (event.getEntity() instanceof Player hurtPlayer) {
            Entity attacker = event.getSource().m_7639_();
            // This check runs even when the first one has already scaled the amount. When both
            // match, the damage is multiplied twice: 10 becomes 15, then 22.5.
            if (ClassHelper.isPriest(hurtPlayer) && attacker instanceof LivingEntity living) {
                if (living.m_6336_() == MobType.f_21641_) {
                    // Only a LivingEntity attacker can be checked for its mob type, so damage with
                    // no attacking entity is never scaled here.
                    event.setAmount(event.getAmount() * UNDEAD_DAMAGE_BONUS);
                }
            }
        }
    }
}
