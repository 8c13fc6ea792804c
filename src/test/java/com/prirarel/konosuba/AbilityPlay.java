package com.prirarel.konosuba;

import com.prirarel.konosuba.classes.AbilityHelper;
import com.prirarel.konosuba.classes.AdventurerHelper;
import com.prirarel.konosuba.classes.ClassHelper;
import com.prirarel.konosuba.classes.PlayerClass;
import java.awt.image.BufferedImage;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import standin.Game;

/** A player of a class with some abilities, casting on keys, and what the ability HUD shows. */
final class AbilityPlay {
    private AbilityPlay() {}

    /** An adventurer with the set chosen but no adventurer card joins. */
    static Game adventurerWithoutCard(PlayerClass set) {
        Game game = Game.start();
        game.join("Kazuma", saved -> {
            ClassHelper.setPlayerClass(saved, PlayerClass.ADVENTURER);
            AdventurerHelper.setActiveSet(saved, set.getId());
            AbilityHelper.unlockStartingAbility(saved, set);
        });
        return game;
    }

    /** "level 2 for 100" for an effect at amplifier 1 with 100 ticks left; null without it. */
    static String effect(LivingEntity entity, MobEffect effect) {
        MobEffectInstance e = entity.m_21124_(effect);
        return e == null ? null : "level " + (e.m_19564_() + 1) + " for " + e.m_19557_();
    }

    private static int slotY(BufferedImage hud, int slot) {
        return hud.getHeight() / 2 - 44 + slot * 22;
    }

    /** The colour of a HUD slot's frame, read at its top left corner. */
    static int frame(BufferedImage hud, int slot) {
        return hud.getRGB(10, slotY(hud, slot));
    }

    /** How many rows of a slot's left frame, of the given colour, the cooldown shade darkens. */
    static int shadedRows(BufferedImage hud, int slot, int frame) {
        int y = slotY(hud, slot), rows = 0;
        for (int i = 0; i < 18; i++) if (hud.getRGB(10, y + i) != frame) rows++;
        return rows;
    }
}
