/*
 * Lists the selectable classes, each with a lowercase id, base mana and maximum health, e.g. MAGE
 * trades health (16) for the most mana (200). fromId turns a stored id back into a constant, and
 * the id also builds the translation key for the class name.
 */
package com.prirarel.konosuba.classes;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** The selectable classes, with base mana and max-health values. */
public enum PlayerClass {
    NONE("none", 100, 20.0f),
    MAGE("mage", 200, 16.0f),
    PRIEST("priest", 100, 20.0f),
    THIEF("thief", 70, 18.0f),
    WARRIOR("warrior", 40, 24.0f),
    ADVENTURER("adventurer", 100, 20.0f);

    private final String id;
    private final int maxMana;
    private final float maxHealth;

    PlayerClass(String id, int maxMana, float maxHealth) {
        this.id = id;
        this.maxMana = maxMana;
        this.maxHealth = maxHealth;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        // The key is screen.konosuba.class_ plus the id, e.g. screen.konosuba.class_thief.
        return Component.m_237115_("screen.konosuba.class_" + id).getString();
    }

    public MutableComponent getComponent() {
        return Component.m_237115_("screen.konosuba.class_" + id);
    }

    public int getMaxMana() {
        return maxMana;
    }

    public float getMaxHealth() {
        return maxHealth;
    }

    public static PlayerClass fromId(String id) {
        for (PlayerClass pc : values()) {
            // Matching ignores case, so "Mage" gives MAGE; an unknown or null id falls back to
            // NONE.
            if (pc.id.equalsIgnoreCase(id)) return pc;
        }
        return NONE;
    }
}
