/*
 * Registers the /konosuba class subcommands, which let a player pick, reset or query their class,
 * and carries out a class switch. Each executor resolves the command source's entity and acts only
 * on a ServerPlayer, returning 1 on success and 0 otherwise. setClass is the shared path for a
 * switch: it saves the old class's abilities, stores the new class through ClassHelper, restores
 * and seeds abilities for the new class, reinitialises mana, sends four sync packets and finally
 * adjusts the max-health attribute.
 */
package com.prirarel.konosuba.classes;

import com.mojang.brigadier.CommandDispatcher;
import com.prirarel.konosuba.mana.ManaHelper;
import com.prirarel.konosuba.network.ModNetwork;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class ClassCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("konosuba")
                .then(Commands.m_82127_("class")
                        .then(Commands.m_82127_("mage")
                                .executes(ctx -> {
                                    // A source with no entity, such as the server console, gives
                                    // null here, which fails the instanceof check and falls
                                    // through to return 0.
                                    Entity entity = ctx.getSource().m_81373_();
                                    if (entity instanceof ServerPlayer player) {
                                        setClass(player, PlayerClass.MAGE);
                                        player.m_213846_(Component.m_237115_("message.konosuba.became_mage"));
                                        return 1;
                                    }
                                    return 0;
                                }))
                        .then(Commands.m_82127_("priest")
                                .executes(ctx -> {
                                    Entity entity = ctx.getSource().m_81373_();
                                    if (entity instanceof ServerPlayer player) {
                                        setClass(player, PlayerClass.PRIEST);
                                        player.m_213846_(Component.m_237115_("message.konosuba.became_priest"));
                                        return 1;
                                    }
                                    return 0;
                                }))
                        .then(Commands.m_82127_("thief")
                                .executes(ctx -> {
                                    Entity entity = ctx.getSource().m_81373_();
                                    if (entity instanceof ServerPlayer player) {
                                        setClass(player, PlayerClass.THIEF);
                                        player.m_213846_(Component.m_237115_("message.konosuba.became_thief"));
                                        return 1;
                                    }
                                    return 0;
                                }))
                        .then(Commands.m_82127_("warrior")
                                .executes(ctx -> {
                                    Entity entity = ctx.getSource().m_81373_();
                                    if (entity instanceof ServerPlayer player) {
                                        setClass(player, PlayerClass.WARRIOR);
                                        player.m_213846_(Component.m_237115_("message.konosuba.became_warrior"));
                                        return 1;
                                    }
                                    return 0;
                                }))
                        .then(Commands.m_82127_("adventurer")
                                .executes(ctx -> {
                                    Entity entity = ctx.getSource().m_81373_();
                                    if (entity instanceof ServerPlayer player) {
                                        // Adventurer cannot be picked here: the player only gets
                                        // the work-in-progress message, the class stays as it was,
                                        // and the command reports 0.
                                        player.m_213846_(Component.m_237115_("message.konosuba.adventurer_wip"));
                                        return 0;
                                    }
                                    return 0;
                                }))
                        .then(Commands.m_82127_("reset")
                                .executes(ctx -> {
                                    Entity entity = ctx.getSource().m_81373_();
                                    if (entity instanceof ServerPlayer player) {
                                        // Reset goes through setClass, so the current class's
                                        // abilities are saved before NONE is stored;
                                        // ModNetwork.openClassSelection is then called so the
                                        // player can choose again.
                                        setClass(player, PlayerClass.NONE);
                                        player.m_213846_(Component.m_237115_("message.konosuba.class_reset"));
                                        ModNetwork.openClassSelection(player);
                                        return 1;
                                    }
                                    return 0;
                                }))
                        .then(Commands.m_82127_("get")
                                .executes(ctx -> {
                                    Entity entity = ctx.getSource().m_81373_();
                                    if (entity instanceof ServerPlayer player) {
                                        // A player with no stored class reads back as NONE, and
                                        // that value's display name is shown.
                                        PlayerClass pc = ClassHelper.getPlayerClass(player);
                                        player.m_213846_(Component.m_237110_("message.konosuba.class_line", pc.getDisplayName()));
                                        return 1;
                                    }
                                    return 0;
                                }))));
    }
    
    private static void setClass(ServerPlayer player, PlayerClass newClass) {
        // Asking for ADVENTURER only sends the work-in-progress message and returns before any
        // state is touched.
        if (newClass == PlayerClass.ADVENTURER) {
            player.m_213846_(Component.m_237115_("message.konosuba.adventurer_wip"));
            return;
        }
        // The old class must be read before setPlayerClass overwrites the tag, or its abilities
        // would be saved under the new class id; a NONE class has nothing to save.
        PlayerClass oldClass = ClassHelper.getPlayerClass(player);
        if (oldClass != PlayerClass.NONE) {
            AbilityHelper.saveAbilitiesForClass(player, oldClass.getId());
        }
        ClassHelper.setPlayerClass(player, newClass);
        // Restoring comes before unlockStartingAbility, so a class the player held before gets its
        // saved abilities back, with the starting ability added on top.
        AbilityHelper.restoreAbilitiesForClass(player, newClass.getId());
        AbilityHelper.unlockStartingAbility(player, newClass);
        ManaHelper.initMana(player);
        // The syncs run after every state change, so the client receives the final class, xp,
        // abilities and mana rather than an in-between state.
        ModNetwork.syncClass(player);
        ModNetwork.syncClassXp(player);
        ModNetwork.syncAbilities(player);
        ModNetwork.syncMana(player);

        // The attribute's base becomes the class's getMaxHealth, and a current value above that
        // cap is lowered to it: a player at 20 who switches to a class with 16 drops to 16, while
        // one at 10 stays at 10.
        var maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth != null) {
            maxHealth.m_22100_(newClass.getMaxHealth());
            if (player.m_21223_() > newClass.getMaxHealth()) {
                player.m_21153_(newClass.getMaxHealth());
            }
        }
    }
}
