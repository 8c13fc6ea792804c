/*
 * Draws a column of ability slots at the left edge of the HUD for an adventurer player, once a
 * frame, after the hotbar overlay. The set shown in AdventurerTreeScreen picks one group of
 * parallel tables: icons, key labels, base mana costs and unlock ids, matched by index. Each
 * slot's frame, lock, cost text and cooldown shade come from the player's mana, their unlock state
 * and the cooldown helpers. getCooldownTicks and getCooldownPercent reach those helpers by the
 * same index. A new ability must go at the same position in all four tables and in both switch
 * methods.
 */
package com.prirarel.konosuba.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.prirarel.konosuba.classes.AbilityHelper;
import com.prirarel.konosuba.classes.AdventurerHelper;
import com.prirarel.konosuba.classes.ClassHelper;
import com.prirarel.konosuba.classes.MageAbilities;
import com.prirarel.konosuba.classes.MageCooldownHelper;
import com.prirarel.konosuba.classes.MageShieldHandler;
import com.prirarel.konosuba.classes.PlayerClass;
import com.prirarel.konosuba.classes.PriestAbilities;
import com.prirarel.konosuba.classes.PriestCooldownHelper;
import com.prirarel.konosuba.classes.ThiefAbilities;
import com.prirarel.konosuba.classes.ThiefCooldownHelper;
import com.prirarel.konosuba.classes.WarriorAbilities;
import com.prirarel.konosuba.classes.WarriorCooldownHelper;
import com.prirarel.konosuba.mana.ManaHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "konosuba", value = Dist.CLIENT)
public class AdventurerHudRenderer {

    /**
     * Drawn over the bottom-right corner of the icon in locked slots.
     */
    private static final ResourceLocation LOCK_ICON =
            new ResourceLocation("konosuba", "textures/gui/lock.png");

    /**
     * Builds a texture location under the mod's textures/gui folder, so "mage/fireball" becomes
     * konosuba:textures/gui/mage/fireball.png.
     */
    private static ResourceLocation icon(String path) {
        return new ResourceLocation("konosuba", "textures/gui/" + path + ".png");
    }

    /**
     * The order of each icon table sets the slot order from top to bottom. It must match the KEYS,
     * COSTS and IDS tables of the same set and the index cases in both cooldown methods.
     */
    private static final ResourceLocation[] MAGE_ICONS = {
            icon("mage/fireball"), icon("mage/shield"), icon("mage/freeze"),
            icon("mage/meteor"), icon("mage/wave")
    };
    private static final ResourceLocation[] PRIEST_ICONS = {
            icon("priest/self_bless"), icon("priest/bless"), icon("priest/super_punch"),
            icon("priest/mass_heal"), icon("priest/barrier")
    };
    private static final ResourceLocation[] THIEF_ICONS = {
            icon("thief/steal"), icon("thief/dash"), icon("thief/invisibility"), icon("thief/smoke")
    };
    private static final ResourceLocation[] WARRIOR_ICONS = {
            icon("warrior/cleave"), icon("warrior/shield_bash"), icon("warrior/charge"), icon("warrior/whirlwind")
    };

    private static final String[] MAGE_KEYS = {"Z", "X", "V", "H", "N"};
    /**
     * The shield entry is the mana drained each second, so the shield slot shows and tests that
     * rate.
     */
    private static final int[] MAGE_COSTS = {
            MageAbilities.FIREBALL_MANA, MageShieldHandler.SHIELD_MANA_PER_SECOND, MageAbilities.FREEZE_MANA,
            MageAbilities.METEOR_MANA, MageAbilities.WAVE_MANA
    };
    private static final String[] MAGE_IDS = {"mage_fireball", "mage_shield", "mage_freeze", "mage_meteor", "mage_wave"};

    private static final String[] PRIEST_KEYS = {"Z", "X", "V", "H", "N"};
    private static final int[] PRIEST_COSTS = {
            PriestAbilities.SELF_BLESS_MANA, PriestAbilities.BLESS_MANA, PriestAbilities.SUPER_PUNCH_MANA,
            PriestAbilities.MASS_HEAL_MANA, PriestAbilities.BARRIER_MANA
    };
    private static final String[] PRIEST_IDS = {"priest_self_bless", "priest_bless", "priest_super_punch", "priest_mass_heal", "priest_barrier"};

    /**
     * The thief has four slots and no V key, so index 2, invisibility, is labelled H.
     */
    private static final String[] THIEF_KEYS = {"Z", "X", "H", "N"};
    private static final int[] THIEF_COSTS = {
            ThiefAbilities.STEAL_MANA, ThiefAbilities.DASH_MANA, ThiefAbilities.INVIS_MANA, ThiefAbilities.SMOKE_MANA
    };
    private static final String[] THIEF_IDS = {"thief_steal", "thief_dash", "thief_invisibility", "thief_smoke"};

    private static final String[] WARRIOR_KEYS = {"Z", "X", "V", "H"};
    private static final int[] WARRIOR_COSTS = {
            WarriorAbilities.CLEAVE_MANA, WarriorAbilities.SHIELD_BASH_MANA, WarriorAbilities.CHARGE_MANA,
            WarriorAbilities.WHIRLWIND_MANA
    };
    private static final String[] WARRIOR_IDS = {"warrior_cleave", "warrior_shield_bash", "warrior_charge", "warrior_whirlwind"};

    /**
     * Sizes are in GUI pixels: a 14-pixel icon is inset by 2 on each side of an 18-pixel slot.
     */
    private static final int SLOT_SIZE = 18;
    private static final int ICON_SIZE = 14;
    private static final int SLOT_SPACING = 4;
    private static final int LOCK_SIZE = 10;
    private static final int BASE_X = 10;
    private static final int BASE_Y_OFFSET = 0;

    @SubscribeEvent
    public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
        // The event comes after each overlay of the HUD; this draws once a frame, after the hotbar
        if (!VanillaGuiOverlay.HOTBAR.id().equals(event.getOverlay().id())) return;
        Minecraft mc = Minecraft.m_91087_();
        // Nothing is drawn when there is no player or when the options field read here is set.
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;
        if (!ClassHelper.isAdventurer(mc.f_91074_)) return;
        // The set comes from the tree screen; NONE means no set is chosen, and the column is
        // hidden.
        PlayerClass set = AdventurerTreeScreen.currentSet();
        if (set == PlayerClass.NONE) return;
        ResourceLocation[] icons;
        String[] keys;
        int[] costs;
        String[] ids;
        switch (set) {
            case MAGE -> { icons = MAGE_ICONS; keys = MAGE_KEYS; costs = MAGE_COSTS; ids = MAGE_IDS; }
            case PRIEST -> { icons = PRIEST_ICONS; keys = PRIEST_KEYS; costs = PRIEST_COSTS; ids = PRIEST_IDS; }
            case THIEF -> { icons = THIEF_ICONS; keys = THIEF_KEYS; costs = THIEF_COSTS; ids = THIEF_IDS; }
            case WARRIOR -> { icons = WARRIOR_ICONS; keys = WARRIOR_KEYS; costs = WARRIOR_COSTS; ids = WARRIOR_IDS; }
            // Any other class value leaves the tables unassigned, so the method returns here.
            default -> { return; }
        }
        GuiGraphics graphics = event.getGuiGraphics();
        int screenHeight = event.getWindow().m_85446_();
        // totalHeight also counts the gap after the last slot: 5 slots give 5 * 22 = 110, so a
        // 240-pixel window gives startY = 120 - 55 = 65, with slots at 65, 87, 109, 131 and 153.
        int totalHeight = icons.length * (SLOT_SIZE + SLOT_SPACING);
        int startY = screenHeight / 2 - totalHeight / 2 + BASE_Y_OFFSET;
        int currentMana = ManaHelper.getMana(mc.f_91074_);
        // Blending stays on for the whole loop so the 0xAA translucent cooldown shade mixes with
        // what lies under it; it is turned off after the loop.
        RenderSystem.enableBlend();

        for (int i = 0; i < icons.length; i++) {
            int slotY = startY + i * (SLOT_SIZE + SLOT_SPACING);
            // The discount applies only when AdventurerHelper reports the shown set as the
            // player's visible one; otherwise the base cost is shown and tested.
            int cost = AdventurerHelper.visibleSet(mc.f_91074_) == set
                    ? AdventurerHelper.discountedManaCost(costs[i]) : costs[i];
            boolean enoughMana = currentMana >= cost;
            boolean unlocked = AbilityHelper.isUnlocked(mc.f_91074_, ids[i]);

            // Locked slots are gray whatever the mana. Unlocked slots are gold when the mana
            // covers the cost and red when it does not.
            int frameColor = !unlocked ? 0xFF555555 : enoughMana ? 0xFFFFD700 : 0xFFFF3030;
            // This call covers the whole 18x18 slot in a dark color. The next four lay one-pixel
            // strips along the top, bottom, left and right edges in frameColor.
            graphics.m_280509_(BASE_X, slotY, BASE_X + SLOT_SIZE, slotY + SLOT_SIZE, 0xFF1A1A1A);
            graphics.m_280509_(BASE_X, slotY, BASE_X + SLOT_SIZE, slotY + 1, frameColor);
            graphics.m_280509_(BASE_X, slotY + SLOT_SIZE - 1, BASE_X + SLOT_SIZE, slotY + SLOT_SIZE, frameColor);
            graphics.m_280509_(BASE_X, slotY, BASE_X + 1, slotY + SLOT_SIZE, frameColor);
            graphics.m_280509_(BASE_X + SLOT_SIZE - 1, slotY, BASE_X + SLOT_SIZE, slotY + SLOT_SIZE, frameColor);

            int iconX = BASE_X + 2;
            int iconY = slotY + 2;
            graphics.m_280163_(icons[i], iconX, iconY, 0, 0, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
            if (!unlocked) {
                // An offset of ICON_SIZE - LOCK_SIZE = 4 puts the 10-pixel lock flush with the
                // icon's bottom-right corner.
                graphics.m_280163_(LOCK_ICON,
                        iconX + ICON_SIZE - LOCK_SIZE, iconY + ICON_SIZE - LOCK_SIZE,
                        0, 0, LOCK_SIZE, LOCK_SIZE, LOCK_SIZE, LOCK_SIZE);
            }

            int costColor = enoughMana ? 0x00BFFF : 0xFF4040;
            // The cost sits 3 pixels right of the slot, and the key label sits at a fixed x of 50;
            // the §7 prefix greys the label.
            graphics.m_280056_(mc.f_91062_, String.valueOf(cost), BASE_X + SLOT_SIZE + 3, slotY + 2, costColor, true);
            graphics.m_280056_(mc.f_91062_, "§7[" + keys[i] + "]", 50, slotY + 2, 0xAAAAAA, true);

            float cdPercent = getCooldownPercent(mc.f_91074_, set, i);
            // The shade rises from the bottom of the slot in proportion to the cooldown left. With
            // 30 of 60 ticks left, cdPercent is 0.5, cdHeight = (int)(18 * 0.5) = 9 and the text
            // reads 30 / 20 = "1.5". Locked slots never show a cooldown.
            if (cdPercent > 0 && unlocked) {
                int cdHeight = (int)(SLOT_SIZE * cdPercent);
                graphics.m_280509_(BASE_X, slotY + SLOT_SIZE - cdHeight, BASE_X + SLOT_SIZE, slotY + SLOT_SIZE, 0xAA000000);
                graphics.m_280137_(mc.f_91062_, String.format("%.1f", getCooldownTicks(mc.f_91074_, set, i) / 20f),
                        BASE_X + SLOT_SIZE/2, slotY + SLOT_SIZE/2 - 4, 0xFFFFFF);
            }
        }
        RenderSystem.disableBlend();
    }

    /**
     * Maps a set and a slot index to the cooldown left, in ticks, from that set's helper. An index
     * past the listed cases falls to the set's last ability, and a set outside the four gives 0.
     */
    private static int getCooldownTicks(Player player, PlayerClass set, int index) {
        return switch (set) {
            case MAGE -> switch (index) {
                case 0 -> MageCooldownHelper.getFireballCooldown(player);
                case 1 -> MageCooldownHelper.getShieldCooldown(player);
                case 2 -> MageCooldownHelper.getFreezeCooldown(player);
                case 3 -> MageCooldownHelper.getMeteorCooldown(player);
                default -> MageCooldownHelper.getWaveCooldown(player);
            };
            case PRIEST -> switch (index) {
                case 0 -> PriestCooldownHelper.getSelfBless(player);
                case 1 -> PriestCooldownHelper.getBless(player);
                case 2 -> PriestCooldownHelper.getSuperPunch(player);
                case 3 -> PriestCooldownHelper.getMassHeal(player);
                default -> PriestCooldownHelper.getBarrier(player);
            };
            case THIEF -> switch (index) {
                case 0 -> ThiefCooldownHelper.getSteal(player);
                case 1 -> ThiefCooldownHelper.getDash(player);
                case 2 -> ThiefCooldownHelper.getInvisibility(player);
                default -> ThiefCooldownHelper.getSmoke(player);
            };
            case WARRIOR -> switch (index) {
                case 0 -> WarriorCooldownHelper.getCleave(player);
                case 1 -> WarriorCooldownHelper.getShieldBash(player);
                case 2 -> WarriorCooldownHelper.getCharge(player);
                default -> WarriorCooldownHelper.getWhirlwind(player);
            };
            default -> 0;
        };
    }

    /**
     * The max values are full cooldown lengths in ticks and only scale the shade. Mage index 0
     * takes the default, the fireball's.
     */
    private static float getCooldownPercent(Player player, PlayerClass set, int index) {
        // max is the full cooldown length, picked by the same index mapping that getCooldownTicks
        // uses.
        float max = switch (set) {
            case MAGE -> switch (index) {
                case 1 -> MageCooldownHelper.SHIELD_COOLDOWN; case 2 -> MageCooldownHelper.FREEZE_COOLDOWN;
                case 3 -> MageCooldownHelper.METEOR_COOLDOWN; case 4 -> MageCooldownHelper.WAVE_COOLDOWN;
                default -> MageCooldownHelper.FIREBALL_COOLDOWN;
            };
            case PRIEST -> switch (index) {
                case 0 -> PriestCooldownHelper.SELF_BLESS_COOLDOWN; case 1 -> PriestCooldownHelper.BLESS_COOLDOWN;
                case 2 -> PriestCooldownHelper.SUPER_PUNCH_COOLDOWN; case 3 -> PriestCooldownHelper.MASS_HEAL_COOLDOWN;
                default -> PriestCooldownHelper.BARRIER_COOLDOWN;
            };
            case THIEF -> switch (index) {
                case 0 -> ThiefCooldownHelper.STEAL_COOLDOWN; case 1 -> ThiefCooldownHelper.DASH_COOLDOWN;
                case 2 -> ThiefCooldownHelper.INVIS_COOLDOWN; default -> ThiefCooldownHelper.SMOKE_COOLDOWN;
            };
            case WARRIOR -> switch (index) {
                case 0 -> WarriorCooldownHelper.CLEAVE_COOLDOWN; case 1 -> WarriorCooldownHelper.SHIELD_BASH_COOLDOWN;
                case 2 -> WarriorCooldownHelper.CHARGE_COOLDOWN; default -> WarriorCooldownHelper.WHIRLWIND_COOLDOWN;
            };
            default -> 0f;
        };
        int ticks = getCooldownTicks(player, set, index);
        // No ticks left, or a zero max as for sets outside the four, gives 0, so no shade is drawn
        // and there is no division by zero. min caps the fraction at 1 when ticks exceed max, such
        // as 90 ticks against 60.
        if (ticks <= 0 || max <= 0) return 0f;
        return Math.min(1f, ticks / max);
    }
}
