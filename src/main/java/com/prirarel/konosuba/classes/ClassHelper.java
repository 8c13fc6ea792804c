/*
 * Stores a player's class as its id string in the player's persistent data under the KonosubaClass
 * key, and reads it back the same way. Each is-check rereads that tag through getPlayerClass.
 */
package com.prirarel.konosuba.classes;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

public class ClassHelper {

    private static final String NBT_CLASS = "KonosubaClass";

    public static PlayerClass getPlayerClass(Player player) {
        CompoundTag data = player.getPersistentData();
        // A player who never picked a class has no tag and reads as NONE.
        if (!data.m_128441_(NBT_CLASS)) {
            return PlayerClass.NONE;
        }
        return PlayerClass.fromId(data.m_128461_(NBT_CLASS));
    }

    public static void setPlayerClass(Player player, PlayerClass playerClass) {
        // NONE is written as its id like any other class, so after a reset the tag is still
        // present.
        player.getPersistentData().m_128359_(NBT_CLASS, playerClass.getId());
    }

    public static boolean hasClass(Player player) {
        return getPlayerClass(player) != PlayerClass.NONE;
    }

    public static boolean isMage(Player player) {
        return getPlayerClass(player) == PlayerClass.MAGE;
    }

    public static boolean isPriest(Player player) {
        return getPlayerClass(player) == PlayerClass.PRIEST;
    }

    public static boolean isThief(Player player) {
        return getPlayerClass(player) == PlayerClass.THIEF;
    }

    public static boolean isWarrior(Player player) {
        return getPlayerClass(player) == PlayerClass.WARRIOR;
    }

    public static boolean isAdventurer(Player player) {
        return getPlayerClass(player) == PlayerClass.ADVENTURER;
    }
}
