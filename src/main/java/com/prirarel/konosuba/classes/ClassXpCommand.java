/*
 * Registers operator-only /konosuba subcommands in three branches, xp, mana and cooldown, which
 * let the calling player edit their own class levels, mana and ability cooldowns. Each executor
 * acts only when the source entity is a ServerPlayer and returns 1 on success, 0 otherwise. Each
 * change is written through the matching helper, or straight into persistent data, and then sent
 * to the client with a ModNetwork sync call. Registering a second konosuba root in the same
 * dispatcher merges these branches with the class branch that ClassCommand adds, because Brigadier
 * joins nodes that share a name.
 */
package com.prirarel.konosuba.classes;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.prirarel.konosuba.item.AquaStaffItem;
import com.prirarel.konosuba.mana.ManaHelper;
import com.prirarel.konosuba.network.ModNetwork;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class ClassXpCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("konosuba")
                // The xp, mana and cooldown commands are for operators (permission level 2)
                .then(Commands.m_82127_("xp").requires(src -> src.m_6761_(2))
                        .then(Commands.m_82127_("add")
                                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                        .executes(ctx -> {
                                            // A console or command-block run has no player entity,
                                            // so the instanceof check fails and 0 is returned.
                                            Entity entity = ctx.getSource().m_81373_();
                                            if (entity instanceof ServerPlayer player) {
                                                int xp = IntegerArgumentType.getInteger(ctx, "amount");
                                                // addXp returns how many levels the added xp
                                                // produced. The sync runs right after it in both
                                                // cases, so the client sees the new totals.
                                                int gained = ClassXpHelper.addXp(player, xp);
                                                ModNetwork.syncClassXp(player);
                                                // When at least one level is gained, the message
                                                // shows gained and total levels: adding enough for 2
                                                // levels at level 3 reports 2 and 5. Otherwise it
                                                // shows current progress against xpNeededForNext.
                                                if (gained > 0) {
                                                    player.m_213846_(Component.m_237110_("message.konosuba.levels_gained",
                                                            gained, ClassXpHelper.getLevels(player)));
                                                } else {
                                                    player.m_213846_(Component.m_237110_("message.konosuba.xp_line",
                                                            ClassXpHelper.getXpProgress(player),
                                                            ClassXpHelper.xpNeededForNext(player)));
                                                }
                                                return 1;
                                            }
                                            return 0;
                                        })))
                        .then(Commands.m_82127_("set")
                                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(0))
                                        .executes(ctx -> {
                                            Entity entity = ctx.getSource().m_81373_();
                                            if (entity instanceof ServerPlayer player) {
                                                int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                                // Levels are set directly rather than through addXp,
                                                // so no level-gain message is sent; only the level
                                                // count is passed, not the progress value.
                                                ClassXpHelper.setLevels(player, amount);
                                                ModNetwork.syncClassXp(player);
                                                player.m_213846_(Component.m_237110_("message.konosuba.levels_set", amount));
                                                return 1;
                                            }
                                            return 0;
                                        })))
                        .then(Commands.m_82127_("get")
                                .executes(ctx -> {
                                    Entity entity = ctx.getSource().m_81373_();
                                    if (entity instanceof ServerPlayer player) {
                                        // Reports levels, current progress and the xp needed for
                                        // the next level in one message.
                                        player.m_213846_(Component.m_237110_("message.konosuba.levels_xp_line",
                                                ClassXpHelper.getLevels(player),
                                                ClassXpHelper.getXpProgress(player),
                                                ClassXpHelper.xpNeededForNext(player)));
                                        return 1;
                                    }
                                    return 0;
                                }))
                        .then(Commands.m_82127_("reset")
                                .executes(ctx -> {
                                    Entity entity = ctx.getSource().m_81373_();
                                    if (entity instanceof ServerPlayer player) {
                                        // The whole reset is left to
                                        // AbilityUnlockHandler.resetAll; this executor makes no
                                        // sync call of its own.
                                        AbilityUnlockHandler.resetAll(player);
                                        player.m_213846_(Component.m_237115_("message.konosuba.xp_reset"));
                                        return 1;
                                    }
                                    return 0;
                                })))
                .then(Commands.m_82127_("mana").requires(src -> src.m_6761_(2))
                        .then(Commands.m_82127_("refill")
                                .executes(ctx -> {
                                    Entity entity = ctx.getSource().m_81373_();
                                    if (entity instanceof ServerPlayer player) {
                                        // Refill sets mana to the current maximum, and the message
                                        // gets max for both of its arguments because mana now
                                        // equals max.
                                        int max = ManaHelper.getMaxMana(player);
                                        ManaHelper.setMana(player, max);
                                        ModNetwork.syncMana(player);
                                        player.m_213846_(Component.m_237110_("message.konosuba.mana_restored", max, max));
                                        return 1;
                                    }
                                    return 0;
                                }))
                        .then(Commands.m_82127_("set")
                                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(0))
                                        .executes(ctx -> {
                                            Entity entity = ctx.getSource().m_81373_();
                                            if (entity instanceof ServerPlayer player) {
                                                // The amount is stored as given; this executor does
                                                // not compare it with max mana.
                                                int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                                ManaHelper.setMana(player, amount);
                                                ModNetwork.syncMana(player);
                                                player.m_213846_(Component.m_237110_("message.konosuba.mana_set", amount));
                                                return 1;
                                            }
                                            return 0;
                                        })))
                        .then(Commands.m_82127_("get")
                                .executes(ctx -> {
                                    Entity entity = ctx.getSource().m_81373_();
                                    if (entity instanceof ServerPlayer player) {
                                        // Reads both values separately and reports them together
                                        // in the mana_line message.
                                        int mana = ManaHelper.getMana(player);
                                        int max = ManaHelper.getMaxMana(player);
                                        player.m_213846_(Component.m_237110_("message.konosuba.mana_line", mana, max));
                                        return 1;
                                    }
                                    return 0;
                                })))
                .then(Commands.m_82127_("cooldown").requires(src -> src.m_6761_(2))
                        .then(Commands.m_82127_("reset")
                                .executes(ctx -> {
                                    Entity entity = ctx.getSource().m_81373_();
                                    if (entity instanceof ServerPlayer player) {
                                        // Seven cooldowns are held as int keys in persistent data
                                        // and are written to 0 by name.
                                        player.getPersistentData().m_128405_("KonosubaFireballCD", 0);
                                        player.getPersistentData().m_128405_("KonosubaFreezeCD", 0);
                                        player.getPersistentData().m_128405_("KonosubaShieldCD", 0);
                                        player.getPersistentData().m_128405_("KonosubaSelfBlessCD", 0);
                                        player.getPersistentData().m_128405_("KonosubaBlessCD", 0);
                                        player.getPersistentData().m_128405_("KonosubaSuperPunchCD", 0);
                                        player.getPersistentData().m_128405_("KonosubaExileCD", 0);
                                        // The aqua staff uses one key per mode, from
                                        // KonosubaAquaCD_0 to KonosubaAquaCD_ plus TOTAL_MODES -
                                        // 1. If TOTAL_MODES were 4, the keys zeroed would be _0 to
                                        // _3.
                                        for (int i = 0; i < AquaStaffItem.TOTAL_MODES; i++) {
                                            player.getPersistentData().m_128405_("KonosubaAquaCD_" + i, 0);
                                        }
                                        // The remaining cooldowns are zeroed through the per-class
                                        // helpers instead of raw keys.
                                        MageCooldownHelper.setMeteorCooldown(player, 0);
                                        MageCooldownHelper.setWaveCooldown(player, 0);
                                        PriestCooldownHelper.setMassHeal(player, 0);
                                        PriestCooldownHelper.setBarrier(player, 0);
                                        ThiefCooldownHelper.setSteal(player, 0);
                                        ThiefCooldownHelper.setDash(player, 0);
                                        ThiefCooldownHelper.setInvisibility(player, 0);
                                        ThiefCooldownHelper.setSmoke(player, 0);
                                        WarriorCooldownHelper.setCleave(player, 0);
                                        WarriorCooldownHelper.setShieldBash(player, 0);
                                        WarriorCooldownHelper.setCharge(player, 0);
                                        WarriorCooldownHelper.setWhirlwind(player, 0);
                                        ThiefDaggerCooldownHelper.setBleed(player, 0);
                                        ThiefDaggerCooldownHelper.setShadowstep(player, 0);
                                        DarknessSwordCooldownHelper.setTaunt(player, 0);
                                        DarknessSwordCooldownHelper.setSacrifice(player, 0);
                                        // Each cooldown group has its own sync call, and all seven
                                        // run only after every value has been zeroed.
                                        ModNetwork.syncCooldowns(player);
                                        ModNetwork.syncPriestCooldowns(player);
                                        ModNetwork.syncAquaCooldowns(player);
                                        ModNetwork.syncThiefCooldowns(player);
                                        ModNetwork.syncWarriorCooldowns(player);
                                        ModNetwork.syncThiefDaggerCooldowns(player);
                                        ModNetwork.syncDarknessSwordCooldowns(player);
                                        player.m_213846_(Component.m_237115_("message.konosuba.cooldowns_reset"));
                                        return 1;
                                    }
                                    return 0;
                                }))));
    }
}
