/*
 * Decides whether a player may use a class item. Only players that AbilityHelper marks as advanced
 * pass; all others get the need_advanced_class message naming advancedKey, and the method returns
 * false.
 */
package com.prirarel.konosuba.classes;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ClassItemGuard {

    public static boolean canUseClassItem(Player player, String advancedKey) {
        if (AbilityHelper.isAdvanced(player)) {
            return true;
        }
        // When the level's f_46443_ flag is set, an extra hint about ascending in the ability tree
        // follows. Both branches return false.
        if (player.m_9236_().f_46443_) {
            player.m_5661_(Component.m_237110_("message.konosuba.need_advanced_class",
                    Component.m_237115_(advancedKey)), true);
            player.m_5661_(Component.m_237115_("message.konosuba.open_ability_tree_ascend"), true);
            return false;
        }
        player.m_5661_(Component.m_237110_("message.konosuba.need_advanced_class",
                Component.m_237115_(advancedKey)), true);

        return false;
    }
}
