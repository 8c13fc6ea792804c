/*
 * Cuts the damage a server-side player takes to a fifth while MageShieldHandler reports a shield
 * for them.
 */
package com.prirarel.konosuba.classes;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "konosuba")
public class MageDamageBlockHandler {

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        // Entities that are not server-side players pass through unchanged.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // If the mage's shield is active, block 80% of the damage
        if (MageShieldHandler.hasShield(player)) {
            // 10 damage becomes 10 × 0.2 = 2.
            event.setAmount(event.getAmount() * 0.2f);
        }
    }
}
