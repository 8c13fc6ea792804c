package com.prirarel.konosuba.classes;

import com.prirarel.konosuba.item.PrirarelMaskItem;

import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "konosuba")
public class PrirarelMaskHandler {

    /**
     * If the player is wearing the Prirarel mask,
     * damage goes through only from attacks aimed at the head.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Applies only to players; mobs with the mask are unaffected.
        if (!(event.getEntity() instanceof Player target)) return;

        // Check whether the target is wearing the mask
        ItemStack head = target.m_6844_(EquipmentSlot.HEAD);
        // Only an item of the PrirarelMaskItem type in the head slot enables the filter.
        if (!(head.m_41720_() instanceof PrirarelMaskItem)) return;

        // Check the damage source
        // The listed damage types are not blocked
        if (event.getSource().m_276093_(DamageTypes.f_268526_)
            || event.getSource().m_276093_(DamageTypes.f_268513_)
            || event.getSource().m_276093_(DamageTypes.f_268671_)
            || event.getSource().m_276093_(DamageTypes.f_268631_)
            || event.getSource().m_276093_(DamageTypes.f_268468_)
            || event.getSource().m_276093_(DamageTypes.f_268546_)
            || event.getSource().m_276093_(DamageTypes.f_268515_)
            || event.getSource().m_276093_(DamageTypes.f_268493_)
            || event.getSource().m_276093_(DamageTypes.f_268722_)
            || event.getSource().m_276093_(DamageTypes.f_268585_)
            || event.getSource().m_276093_(DamageTypes.f_268469_)
            || event.getSource().m_276093_(DamageTypes.f_268444_)
            || event.getSource().m_276093_(DamageTypes.f_268441_)
            || event.getSource().m_276093_(DamageTypes.f_268576_)
            || event.getSource().m_276093_(DamageTypes.f_268613_)
            || event.getSource().m_276093_(DamageTypes.f_268433_)
            || event.getSource().m_276093_(DamageTypes.f_268724_)
        ) {
            // Sources in the list above always go through, whatever the attacker's aim.
            return; // These damage types are not blocked
        }

        // Check whether the attacking player is aiming at the target's head
        if (event.getSource().m_7639_() instanceof Player attacker) {
            // The head point is position plus eye height, so it follows crouching and swimming
            // poses.
            Vec3 targetHead = target.m_20182_().m_82520_(0, target.m_20192_(), 0);
            Vec3 attackerEyes = attacker.m_146892_();
            Vec3 lookVec = attacker.m_20154_();

            // Vector to the target's head from the attacker's viewpoint
            Vec3 toHead = targetHead.m_82546_(attackerEyes).m_82541_();

            // Check whether the attacker is looking at the target's head
            double dot = lookVec.m_82526_(toHead);
            // Needs a dot product of at least 0.7, about 45 degrees or less between the look
            // direction and the head; anything wider cancels all the damage.
            if (dot < 0.7) {
                // Attack not at the head: BLOCK it
                event.setCanceled(true);
            }
            // If the attacker is looking at the head, let the damage through
        } else if (event.getSource().m_7639_() instanceof LivingEntity livingAttacker) {
            // A mob attacks: compare the mob's eye height with the target's head
            double targetHeadY = target.m_20186_() + target.m_20192_();
            // Mobs have no look test here; only the difference in eye heights is compared.
            double attackerEyeY = livingAttacker.m_20186_() + livingAttacker.m_20192_();

            // If the attack is not at head level, block it
            double diff = Math.abs(attackerEyeY - targetHeadY);
            // Eye levels within one block of each other let the hit through.
            if (diff > 1.0) {
                event.setCanceled(true);
            }
        } else {
            // Damage with no attacking entity: block it
            event.setCanceled(true);
        }
    }
}
