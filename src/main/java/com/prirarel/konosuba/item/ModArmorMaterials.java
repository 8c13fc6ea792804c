package com.prirarel.konosuba.item;

import net.minecraft.world.item.ArmorMaterial;

/**
 * Armor materials of the mod's helmets, named in the konosuba namespace.
 */
public enum ModArmorMaterials implements ArmorMaterial {
    MEGUMIN_HAT("megumin_hat"),
    PRIRAREL_MASK("prirarel_mask");

    private final String name;

    ModArmorMaterials(String name) {
        this.name = name;
    }

    @Override
    public String m_6082_() {
        return "konosuba:" + name;
    }
}
