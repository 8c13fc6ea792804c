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
     * Если на игроке надета маска Prirarel —
     * урон проходит только при атаке, направленной в голову.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Applies only to players; mobs with the mask are unaffected.
        if (!(event.getEntity() instanceof Player target)) return;

        // Проверяем, надета ли маска на цель
        ItemStack head = target.m_6844_(EquipmentSlot.HEAD);
        // Only an item of the PrirarelMaskItem type in the head slot enables the filter.
        if (!(head.m_41720_() instanceof PrirarelMaskItem)) return;

        // Проверяем источник урона
        // Перечисленные типы урона не блокируются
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
            return; // Эти типы урона не блокируются
        }

        // Проверяем, целится ли атакующий игрок в голову цели
        if (event.getSource().m_7639_() instanceof Player attacker) {
            // The head point is position plus eye height, so it follows crouching and swimming
            // poses.
            Vec3 targetHead = target.m_20182_().m_82520_(0, target.m_20192_(), 0);
            Vec3 attackerEyes = attacker.m_146892_();
            Vec3 lookVec = attacker.m_20154_();

            // Вектор к голове цели с точки зрения атакующего
            Vec3 toHead = targetHead.m_82546_(attackerEyes).m_82541_();

            // Проверяем, смотрит ли атакующий на голову цели
            double dot = lookVec.m_82526_(toHead);
            // Needs a dot product of at least 0.7, about 45 degrees or less between the look
            // direction and the head; anything wider cancels all the damage.
            if (dot < 0.7) {
                // Атака не в голову — БЛОКИРУЕМ
                event.setCanceled(true);
            }
            // Если атакующий смотрит на голову — пропускаем урон
        } else if (event.getSource().m_7639_() instanceof LivingEntity livingAttacker) {
            // Моб атакует — сравниваем высоту глаз моба и головы цели
            double targetHeadY = target.m_20186_() + target.m_20192_();
            // Mobs have no look test here; only the difference in eye heights is compared.
            double attackerEyeY = livingAttacker.m_20186_() + livingAttacker.m_20192_();

            // Если атака не на уровне головы — блокируем
            double diff = Math.abs(attackerEyeY - targetHeadY);
            // Eye levels within one block of each other let the hit through.
            if (diff > 1.0) {
                event.setCanceled(true);
            }
        } else {
            // Урон без сущности-атакующего — блокируем
            event.setCanceled(true);
        }
    }
}
