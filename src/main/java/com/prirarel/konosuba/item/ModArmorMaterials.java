/*
 * Supplies two armor materials as enum constants. Each constant answers every ArmorMaterial query
 * from the fields set in its constructor. The durability and defense queries ignore their
 * ArmorItem.Type argument, so a material reports one durability and one defense whatever slot it
 * is used in.
 */
package com.prirarel.konosuba.item;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Armor materials of the mod's helmets, named in the konosuba namespace. Both are cloth caps:
 * the durability and defense of a leather helmet, with no repair ingredient.
 */
public enum ModArmorMaterials implements ArmorMaterial {
    /**
     * The arguments are, in order: name, durability, defense, enchantment value, toughness and
     * knockback resistance. The two constants carry identical numbers and differ only in name.
     */
    MEGUMIN_HAT("megumin_hat", 55, 1, 15, 0.0f, 0.0f),
    PRIRAREL_MASK("prirarel_mask", 55, 1, 15, 0.0f, 0.0f);

    private final String name;
    private final int durability;
    private final int defense;
    private final int enchantmentValue;
    private final float toughness;
    private final float knockbackResistance;

    ModArmorMaterials(String name, int durability, int defense, int enchantmentValue,
                      float toughness, float knockbackResistance) {
        this.name = name;
        this.durability = durability;
        this.defense = defense;
        this.enchantmentValue = enchantmentValue;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
    }

    @Override
    public int m_266425_(ArmorItem.Type type) {
        return durability;
    }

    @Override
    public int m_7366_(ArmorItem.Type type) {
        return defense;
    }

    @Override
    public int m_6646_() {
        return enchantmentValue;
    }

    @Override
    public SoundEvent m_7344_() {
        return SoundEvents.f_11678_;
    }

    @Override
    public Ingredient m_6230_() {
        // Both materials return the shared Ingredient.f_43901_ constant rather than an ingredient
        // of their own.
        return Ingredient.f_43901_;
    }

    @Override
    public String m_6082_() {
        // The name gets the konosuba namespace prefixed, so MEGUMIN_HAT reports
        // "konosuba:megumin_hat".
        return "konosuba:" + name;
    }

    @Override
    public float m_6651_() {
        return toughness;
    }

    @Override
    public float m_6649_() {
        return knockbackResistance;
    }
}
