/*
 * Awards class xp to players from two sources: killing hostile mobs, with the amount taken from
 * xpForMob, and rising vanilla experience levels, checked on each player tick. Both paths add the
 * xp through ClassXpHelper.addXp and then call syncClassXp. Vanilla levels are tracked in a static
 * map from player UUID to the last level seen, and every player's tick reads and updates that map.
 */
package com.prirarel.konosuba.classes;

import com.prirarel.konosuba.network.ModNetwork;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "konosuba")
public class ClassXpHandler {

    /**
     * For example, a mob with max health 40 gets 8, one with 12 gets 4 and one with 10 gets 2. The
     * boss check comes first, so those four ids give 50 whatever their health.
     */
    private static int xpForMob(Mob mob) {
        float maxHealth = mob.m_21233_();
        String entityId = mob.m_6095_().m_20675_();
        // Boss-type mobs give a flat reward; others scale with max health. The ids are matched
        // whole, so a wither skeleton is no wither.
        if (entityId.endsWith(".warden") || entityId.endsWith(".ender_dragon")
                || entityId.endsWith(".wither") || entityId.endsWith(".ravager")) {
            return 50; 
        }
        if (maxHealth >= 80f) return 20;   
        if (maxHealth >= 30f) return 8;   
        if (maxHealth >= 12f) return 4;   
        return 2;
    }

    @SubscribeEvent
    public static void onMobKilled(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        // Players without a class earn nothing from kills.
        if (ClassHelper.getPlayerClass(player) == PlayerClass.NONE) return;
        // Any hostile mob counts, the ender dragon too, which is no Monster
        if (!(event.getEntity() instanceof Mob target) || !(target instanceof Enemy)) return;

        int xp = xpForMob(target);
        // Adventurers get 20% more, truncated toward zero: 8 becomes 9 (from 9.6), 2 stays 2 (from
        // 2.4) and 50 becomes 60.
        if (ClassHelper.isAdventurer(player)) xp = (int)(xp * 1.2f);
        int gained = ClassXpHelper.addXp(player, xp);
        ModNetwork.syncClassXp(player);
        // Only a level-up sends a message; plain xp gains are synced without one.
        if (gained > 0) {
            player.m_5661_(Component.m_237110_("message.konosuba.level_up",
                    ClassXpHelper.getLevels(player)), true);
        }
    }

    // Last seen vanilla experience level per player, used to detect level-ups
    private static final Map<UUID, Integer> LAST_VANILLA_LEVEL = new HashMap<>();

    private static final int XP_PER_VANILLA_LEVEL = 10;

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        UUID uuid = player.m_20148_();
        int vanillaLevel = player.f_36078_;
        Integer lastLevel = LAST_VANILLA_LEVEL.get(uuid);

        // The first tick seen for a player only records a baseline, so levels the player already
        // holds give no class xp.
        if (lastLevel == null) {
            LAST_VANILLA_LEVEL.put(uuid, vanillaLevel);
            return;
        }

        // This check runs for every player whatever their class. Each vanilla level gained adds 10
        // class xp, so going from 27 to 30 gives 30; a drop in level only moves the baseline and
        // takes nothing away.
        if (vanillaLevel > lastLevel) {
            int diff = vanillaLevel - lastLevel;
            int xp = diff * XP_PER_VANILLA_LEVEL;
            ClassXpHelper.addXp(player, xp);
            ModNetwork.syncClassXp(player);
        }
        LAST_VANILLA_LEVEL.put(uuid, vanillaLevel);
    }
}
