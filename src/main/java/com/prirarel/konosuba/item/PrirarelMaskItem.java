/*
 * Helmet armor item, drawn with PrirarelMaskRenderer, that on the server gives its wearer four
 * status effects for as long as a PrirarelMaskItem sits in the head slot. The inventory hook
 * checks the head slot and reapplies short effects each time it runs, so the effects fade soon
 * after the mask comes off.
 */
package com.prirarel.konosuba.item;

import com.prirarel.konosuba.client.renderer.PrirarelMaskRenderer;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class PrirarelMaskItem extends GeoArmorItemBase {

    public PrirarelMaskItem(Item.Properties properties) {
        super(ModArmorMaterials.PRIRAREL_MASK, ArmorItem.Type.HELMET, properties);
    }

    @Override
    protected GeoArmorRenderer<PrirarelMaskItem> createArmorRenderer() {
        return new PrirarelMaskRenderer();
    }

    /**
     * Runs for this stack in any inventory slot. The head-slot check makes the effects apply only
     * while a PrirarelMaskItem is worn.
     */
    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        if (level.f_46443_) return;
        if (!(entity instanceof Player player)) return;

        ItemStack helmet = player.m_6844_(EquipmentSlot.HEAD);
        if (!(helmet.m_41720_() instanceof PrirarelMaskItem)) return;

        // Each effect lasts 20 ticks, one second, at amplifier 0, with particles hidden and the
        // icon shown. Because the hook keeps reapplying it, the effect never runs out while the
        // mask is worn and ends about a second after it is removed.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 20, 0, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 20, 0, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 20, 0, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 20, 0, false, false, true));

        super.m_6883_(stack, level, entity, slotId, isSelected);
    }
}
