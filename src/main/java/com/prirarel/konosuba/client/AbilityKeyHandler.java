/*
 * Turns the mod's six key bindings into client actions: a mod-bus handler registers them, and
 * game-bus handlers read them on key input and on each client tick. Presses open the skill-tree
 * screens or send one ability packet to the server per press. The packet type comes from the
 * player's class or, for an adventurer with an active set, from that set. Held keys are tracked
 * across ticks in static fields, so hold abilities send a start and a stop packet and the priest
 * punch fires after a charge. The thief branch also reapplies a short effect to the local player
 * every tick.
 */
package com.prirarel.konosuba.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.prirarel.konosuba.classes.AbilityHelper;
import com.prirarel.konosuba.classes.AdventurerHelper;
import com.prirarel.konosuba.classes.ClassHelper;
import com.prirarel.konosuba.classes.PlayerClass;
import com.prirarel.konosuba.network.ModNetwork;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public class AbilityKeyHandler {

    /**
     * All six bindings share one category, so the controls menu lists them together; the numbers
     * are their default key codes.
     */
    public static final KeyMapping ABILITY_1 = new KeyMapping("key.konosuba.ability_1", InputConstants.Type.KEYSYM, 90, "key.categories.konosuba");
    public static final KeyMapping ABILITY_2 = new KeyMapping("key.konosuba.ability_2", InputConstants.Type.KEYSYM, 88, "key.categories.konosuba");
    public static final KeyMapping ABILITY_3 = new KeyMapping("key.konosuba.ability_3", InputConstants.Type.KEYSYM, 86, "key.categories.konosuba");
    public static final KeyMapping ABILITY_4 = new KeyMapping("key.konosuba.ability_4", InputConstants.Type.KEYSYM, 72, "key.categories.konosuba");
    public static final KeyMapping ABILITY_5 = new KeyMapping("key.konosuba.ability_5", InputConstants.Type.KEYSYM, 78, "key.categories.konosuba");
    public static final KeyMapping OPEN_SKILL_TREE = new KeyMapping("key.konosuba.skill_tree", InputConstants.Type.KEYSYM, 66, "key.categories.konosuba");

    /**
     * Set once the mage shield start packet is sent and cleared when the stop packet is sent, so
     * each hold sends one of each.
     */
    private static boolean shieldHeld = false;
    /**
     * Consecutive ticks the priest punch key has been held while unlocked; reset to zero on
     * release or after firing.
     */
    private static int superPunchCharge = 0;
    /**
     * Same start and stop bookkeeping as shieldHeld, for the warrior charge.
     */
    private static boolean warriorChargeHeld = false;

    @Mod.EventBusSubscriber(modid = "konosuba", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ModBusHandler {
        @SubscribeEvent
        public static void registerKeys(RegisterKeyMappingsEvent event) {
            // Key mappings must be registered during this mod-bus event, which is why this handler
            // subscribes with Bus.MOD.
            event.register(ABILITY_1);
            event.register(ABILITY_2);
            event.register(ABILITY_3);
            event.register(ABILITY_4);
            event.register(ABILITY_5);
            event.register(OPEN_SKILL_TREE);
        }
    }

    @Mod.EventBusSubscriber(modid = "konosuba", value = Dist.CLIENT)
    public static class ForgeBusHandler {

        @SubscribeEvent
        public static void onKeyInput(InputEvent.Key event) {
            Minecraft mc = Minecraft.m_91087_();
            // Returns when there is no local player or any screen is open, so typing in a menu or
            // chat neither triggers abilities nor reopens the tree.
            if (mc.f_91074_ == null || mc.f_91080_ != null) return;

            // Open skill tree
            while (OPEN_SKILL_TREE.m_90859_()) {
                // The loop handles each queued press. An adventurer with a visible set goes
                // straight to that set's tree, one without a set goes to the set picker, and every
                // other player gets the general ability tree.
                if (ClassHelper.isAdventurer(mc.f_91074_)) {
                    PlayerClass active = AdventurerHelper.visibleSet(mc.f_91074_);
                    if (active != PlayerClass.NONE) {
                        mc.m_91152_(new AdventurerTreeScreen(active));
                    } else {
                        mc.m_91152_(new AdventurerSetScreen());
                    }
                } else {
                    mc.m_91152_(new AbilityTreeScreen());
                }
            }

            // ── ADVENTURER set ability keys ─────────────────────────────────
            boolean isOnSet = ClassHelper.isAdventurer(mc.f_91074_) && AdventurerHelper.hasActiveSet(mc.f_91074_);
            // The press checks here consume presses, so when a class branch below also applies, a
            // key handled here reads as unpressed there.
            if (isOnSet) {
                String set = AdventurerHelper.getActiveSet(mc.f_91074_);

                Map<String, int[]> keysBySet = new HashMap<>();
                keysBySet.put(PlayerClass.MAGE.getId(),    new int[]{0, 1, 2, 4, 5});
                keysBySet.put(PlayerClass.PRIEST.getId(),  new int[]{0, 1, 2, 4, 5});
                keysBySet.put(PlayerClass.THIEF.getId(),   new int[]{0, 1, -1, 4, 5});
                keysBySet.put(PlayerClass.WARRIOR.getId(), new int[]{0, 1, 2, 4, -1});

                // Each array gives, for the five ability keys in order, the packet index that
                // set's packet receives. These match the indices the class branches below send. A
                // value of -1 leaves that key with no action, as with the thief's third key and the
                // warrior's fifth.
                int[] indices = keysBySet.get(set);
                // Example: a thief pressing the third key reads indices[2] = -1 and sends nothing,
                // while pressing the fourth reads 4 and sends ThiefAbilityPacket(4).
                KeyMapping[] keys = {ABILITY_1, ABILITY_2, ABILITY_3, ABILITY_4, ABILITY_5};
                for (int i = 0; i < keys.length; i++) {
                    if (keys[i].m_90859_()) {
                        int packetIndex = indices[i];
                        if (packetIndex < 0) continue;
                        // The cases are literal strings and must equal the getId values used as
                        // map keys above for a press to reach a packet.
                        switch (set) {
                            case "mage":    ModNetwork.CHANNEL.sendToServer(new ModNetwork.MageAbilityPacket(packetIndex));    break;
                            case "priest":  ModNetwork.CHANNEL.sendToServer(new ModNetwork.PriestAbilityPacket(packetIndex));  break;
                            case "thief":   ModNetwork.CHANNEL.sendToServer(new ModNetwork.ThiefAbilityPacket(packetIndex));   break;
                            case "warrior": ModNetwork.CHANNEL.sendToServer(new ModNetwork.WarriorAbilityPacket(packetIndex)); break;
                        }
                    }
                }
            }

            // ── Mage ────────────────────────────────────────────────────────
            if (ClassHelper.isMage(mc.f_91074_)) {
                // The second key is skipped because the mage shield is a hold handled in
                // onClientTick, where indices 1 and 3 are its start and stop.
                if (ABILITY_1.m_90859_() && AbilityHelper.isUnlocked(mc.f_91074_, "mage_fireball"))
                    ModNetwork.CHANNEL.sendToServer(new ModNetwork.MageAbilityPacket(0));
                if (ABILITY_3.m_90859_() && AbilityHelper.isUnlocked(mc.f_91074_, "mage_freeze"))
                    ModNetwork.CHANNEL.sendToServer(new ModNetwork.MageAbilityPacket(2));
                if (ABILITY_4.m_90859_() && AbilityHelper.isUnlocked(mc.f_91074_, "mage_meteor"))
                    ModNetwork.CHANNEL.sendToServer(new ModNetwork.MageAbilityPacket(4));
                if (ABILITY_5.m_90859_() && AbilityHelper.isUnlocked(mc.f_91074_, "mage_wave"))
                    ModNetwork.CHANNEL.sendToServer(new ModNetwork.MageAbilityPacket(5));
            }

            // ── Priest ──────────────────────────────────────────────────────
            if (ClassHelper.isPriest(mc.f_91074_)) {
                // The third key is not read here; it drives the charged punch counted in
                // onClientTick.
                if (ABILITY_1.m_90859_() && AbilityHelper.isUnlocked(mc.f_91074_, "priest_self_bless"))
                    ModNetwork.CHANNEL.sendToServer(new ModNetwork.PriestAbilityPacket(0));
                if (ABILITY_2.m_90859_() && AbilityHelper.isUnlocked(mc.f_91074_, "priest_bless"))
                    ModNetwork.CHANNEL.sendToServer(new ModNetwork.PriestAbilityPacket(1));
                if (ABILITY_4.m_90859_() && AbilityHelper.isUnlocked(mc.f_91074_, "priest_mass_heal"))
                    ModNetwork.CHANNEL.sendToServer(new ModNetwork.PriestAbilityPacket(4));
                if (ABILITY_5.m_90859_() && AbilityHelper.isUnlocked(mc.f_91074_, "priest_barrier"))
                    ModNetwork.CHANNEL.sendToServer(new ModNetwork.PriestAbilityPacket(5));
            }

            // ── Thief ───────────────────────────────────────────────────────
            if (ClassHelper.isThief(mc.f_91074_)) {
                // The third key has no thief action, matching the -1 in the set table.
                if (ABILITY_1.m_90859_() && AbilityHelper.isUnlocked(mc.f_91074_, "thief_steal"))
                    ModNetwork.CHANNEL.sendToServer(new ModNetwork.ThiefAbilityPacket(0));
                if (ABILITY_2.m_90859_() && AbilityHelper.isUnlocked(mc.f_91074_, "thief_dash"))
                    ModNetwork.CHANNEL.sendToServer(new ModNetwork.ThiefAbilityPacket(1));
                if (ABILITY_4.m_90859_() && AbilityHelper.isUnlocked(mc.f_91074_, "thief_invisibility"))
                    ModNetwork.CHANNEL.sendToServer(new ModNetwork.ThiefAbilityPacket(4));
                if (ABILITY_5.m_90859_() && AbilityHelper.isUnlocked(mc.f_91074_, "thief_smoke"))
                    ModNetwork.CHANNEL.sendToServer(new ModNetwork.ThiefAbilityPacket(5));
            }

            // ── Warrior ─────────────────────────────────────────────────────
            if (ClassHelper.isWarrior(mc.f_91074_)) {
                // The third key is the charge hold, whose indices 2 and 3 are sent from
                // onClientTick; the fifth key has no warrior action.
                if (ABILITY_1.m_90859_() && AbilityHelper.isUnlocked(mc.f_91074_, "warrior_cleave"))
                    ModNetwork.CHANNEL.sendToServer(new ModNetwork.WarriorAbilityPacket(0));
                if (ABILITY_2.m_90859_() && AbilityHelper.isUnlocked(mc.f_91074_, "warrior_shield_bash"))
                    ModNetwork.CHANNEL.sendToServer(new ModNetwork.WarriorAbilityPacket(1));
                if (ABILITY_4.m_90859_() && AbilityHelper.isUnlocked(mc.f_91074_, "warrior_whirlwind"))
                    ModNetwork.CHANNEL.sendToServer(new ModNetwork.WarriorAbilityPacket(4));
            }
        }

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Client ticks fire in a START and an END phase; acting only on END handles each tick
            // once.
            if (event.phase != TickEvent.Phase.END) return;
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null) return;

            // Mage shield hold
            if (ClassHelper.isMage(mc.f_91074_)) {
                // Only a change in the held state sends a packet: index 1 on press and 3 on
                // release. If the shield is locked, the flag stays false and the unlock check
                // repeats every tick the key is down, so a later unlock starts the shield
                // mid-hold.
                boolean held = ABILITY_2.m_90857_();
                if (held && !shieldHeld) {
                    if (AbilityHelper.isUnlocked(mc.f_91074_, "mage_shield")) {
                        shieldHeld = true;
                        ModNetwork.CHANNEL.sendToServer(new ModNetwork.MageAbilityPacket(1));
                    }
                } else if (!held && shieldHeld) {
                    shieldHeld = false;
                    ModNetwork.CHANNEL.sendToServer(new ModNetwork.MageAbilityPacket(3));
                }
            }

            // Priest super punch charge
            if (ClassHelper.isPriest(mc.f_91074_)) {
                boolean held = ABILITY_3.m_90857_();
                // Holding counts ticks, and at 60 the packet with index 2 is sent and the count
                // restarts. A key held for 150 ticks fires at ticks 60 and 120 and ends at 30.
                // Releasing, or lacking the unlock, resets the count.
                if (held && AbilityHelper.isUnlocked(mc.f_91074_, "priest_super_punch")) {
                    superPunchCharge++;
                    if (superPunchCharge >= 60) {
                        superPunchCharge = 0;
                        ModNetwork.CHANNEL.sendToServer(new ModNetwork.PriestAbilityPacket(2));
                    }
                } else {
                    superPunchCharge = 0;
                }
            }

            // Thief passive effect, refreshed every tick
            if (ClassHelper.isThief(mc.f_91074_)) {
                // The effect lasts 40 ticks at amplifier 0 and is re-added every tick, so it never
                // runs out while the player stays a thief and lapses within 40 ticks after. The
                // flags hide its particles but keep its icon.
                mc.f_91074_.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 40, 0, false, false, true));
            }

            // Warrior charge hold
            if (ClassHelper.isWarrior(mc.f_91074_)) {
                boolean held = ABILITY_3.m_90857_();
                // Same press and release edge pattern as the mage shield, sending index 2 on press
                // and 3 on release.
                if (held && !warriorChargeHeld) {
                    if (AbilityHelper.isUnlocked(mc.f_91074_, "warrior_charge")) {
                        warriorChargeHeld = true;
                        ModNetwork.CHANNEL.sendToServer(new ModNetwork.WarriorAbilityPacket(2));
                    }
                } else if (!held && warriorChargeHeld) {
                    warriorChargeHeld = false;
                    ModNetwork.CHANNEL.sendToServer(new ModNetwork.WarriorAbilityPacket(3));
                }
            }
        }
    }
}
