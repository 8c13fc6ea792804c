/*
 * Draws a column of four Warrior ability slots near the left edge of the screen, centred
 * vertically, for the local player when they are a warrior. onRenderGui runs on each post-overlay
 * event and draws only after the hotbar. For each slot it reads mana, unlock state and cooldown,
 * then draws a framed icon, a lock on locked slots, the mana cost, the key label and a cooldown
 * shade. The four arrays and both cooldown switches are all read by the same slot index.
 */
package com.prirarel.konosuba.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.prirarel.konosuba.classes.AbilityHelper;
import com.prirarel.konosuba.classes.ClassHelper;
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

/**
 * Registered on the Forge event bus for the client side only, so the static handler is found
 * without manual registration and does not run on a dedicated server.
 */
@Mod.EventBusSubscriber(modid = "konosuba", value = Dist.CLIENT)
public class WarriorHudRenderer {

    private static final ResourceLocation ICON_CLEAVE = new ResourceLocation("konosuba", "textures/gui/warrior/cleave.png");
    private static final ResourceLocation ICON_SHIELD_BASH = new ResourceLocation("konosuba", "textures/gui/warrior/shield_bash.png");
    private static final ResourceLocation ICON_CHARGE = new ResourceLocation("konosuba", "textures/gui/warrior/charge.png");
    private static final ResourceLocation ICON_WHIRLWIND = new ResourceLocation("konosuba", "textures/gui/warrior/whirlwind.png");
    private static final ResourceLocation LOCK_ICON = new ResourceLocation("konosuba", "textures/gui/lock.png");

    /**
     * Slot order is index order: ICONS, KEYS, COSTS, ABILITY_IDS and the switches in both cooldown
     * getters must list cleave, shield bash, charge and whirlwind in the same positions. The loop
     * length comes from ICONS alone.
     */
    private static final ResourceLocation[] ICONS = {
            ICON_CLEAVE, ICON_SHIELD_BASH, ICON_CHARGE, ICON_WHIRLWIND
    };

    private static final String[] KEYS = {"Z", "X", "V", "H"};
    private static final int[] COSTS = {
            WarriorAbilities.CLEAVE_MANA, WarriorAbilities.SHIELD_BASH_MANA, WarriorAbilities.CHARGE_MANA,
            WarriorAbilities.WHIRLWIND_MANA
    };
    private static final String[] ABILITY_IDS = {
            "warrior_cleave", "warrior_shield_bash", "warrior_charge", "warrior_whirlwind"
    };

    /**
     * The icon sits 2 pixels inside the slot, so SLOT_SIZE must stay at least ICON_SIZE plus 4 to
     * keep the 1-pixel frame clear of the icon.
     */
    private static final int SLOT_SIZE = 18;
    private static final int ICON_SIZE = 14;
    private static final int SLOT_SPACING = 4;
    private static final int LOCK_SIZE = 10;

    @SubscribeEvent
    public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
        // The event comes after each overlay of the HUD; this draws once a frame, after the hotbar
        if (!VanillaGuiOverlay.HOTBAR.id().equals(event.getOverlay().id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;
        if (!ClassHelper.isWarrior(mc.f_91074_)) return;

        GuiGraphics graphics = event.getGuiGraphics();
        int screenHeight = event.getWindow().m_85446_();
        int baseX = 10;
        int totalHeight = ICONS.length * (SLOT_SIZE + SLOT_SPACING);
        // For a 240-pixel-high screen, totalHeight is 4 * 22 = 88, so startY is 120 - 44 = 76 and
        // the slots start at 76, 98, 120 and 142.
        int startY = screenHeight / 2 - totalHeight / 2;

        int currentMana = ManaHelper.getMana(mc.f_91074_);

        // Blending lets the translucent cooldown shade and icon transparency mix with what is
        // behind them; it is switched off again after the loop.
        RenderSystem.enableBlend();

        for (int i = 0; i < ICONS.length; i++) {
            int slotY = startY + i * (SLOT_SIZE + SLOT_SPACING);
            int cost = COSTS[i];
            boolean enoughMana = currentMana >= cost;

            boolean unlocked = AbilityHelper.isUnlocked(mc.f_91074_, ABILITY_IDS[i]);

            // Grey for a locked ability takes priority over mana state; otherwise the frame is
            // green when current mana covers the cost and red when it does not.
            int frameColor;
            if (!unlocked) {
                frameColor = 0xFF555555;
            } else if (enoughMana) {
                frameColor = 0xFF00FF00;
            } else {
                frameColor = 0xFFFF3030;
            }

            int bgColor = 0xFF1A1A1A;
            graphics.m_280509_(baseX, slotY, baseX + SLOT_SIZE, slotY + SLOT_SIZE, bgColor);

            // Four one-pixel strips along the top, bottom, left and right edges form the frame,
            // drawn after the background so they stay visible.
            graphics.m_280509_(baseX, slotY, baseX + SLOT_SIZE, slotY + 1, frameColor);
            graphics.m_280509_(baseX, slotY + SLOT_SIZE - 1, baseX + SLOT_SIZE, slotY + SLOT_SIZE, frameColor);
            graphics.m_280509_(baseX, slotY, baseX + 1, slotY + SLOT_SIZE, frameColor);
            graphics.m_280509_(baseX + SLOT_SIZE - 1, slotY, baseX + SLOT_SIZE, slotY + SLOT_SIZE, frameColor);

            int iconX = baseX + 2;
            int iconY = slotY + 2;
            graphics.m_280163_(ICONS[i], iconX, iconY, 0, 0, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);

            if (!unlocked) {
                // The lock is placed in the icon's bottom-right corner, overlapping the icon.
                graphics.m_280163_(LOCK_ICON, iconX + ICON_SIZE - LOCK_SIZE, iconY + ICON_SIZE - LOCK_SIZE, 0, 0, LOCK_SIZE, LOCK_SIZE, LOCK_SIZE, LOCK_SIZE);
            }

            String costText = String.valueOf(cost);
            // The cost text turns red when mana falls short, even on a locked slot whose frame
            // stays grey.
            int costColor = enoughMana ? 0x00BFFF : 0xFF4040;
            graphics.m_280056_(mc.f_91062_, costText, baseX + SLOT_SIZE + 3, slotY + 2, costColor, true);

            graphics.m_280056_(mc.f_91062_, "§7[" + KEYS[i] + "]", baseX + SLOT_SIZE + 22, slotY + 2, 0xAAAAAA, true);

            float cdPercent = getCooldownPercent(mc.f_91074_, i);
            // A locked ability never shows a cooldown shade or countdown.
            if (cdPercent > 0 && unlocked) {
                // Darken the slot from the bottom in proportion to the remaining cooldown
                int cdHeight = (int)(SLOT_SIZE * cdPercent);
                graphics.m_280509_(baseX, slotY + SLOT_SIZE - cdHeight, baseX + SLOT_SIZE, slotY + SLOT_SIZE, 0xAA000000);
                float cdSeconds = getCooldownSecondsFloat(mc.f_91074_, i);
                String cdText = String.format("%.1f", cdSeconds);
                // Placed at the slot's horizontal middle, 4 pixels above its vertical middle.
                graphics.m_280137_(mc.f_91062_, cdText, baseX + SLOT_SIZE / 2, slotY + SLOT_SIZE / 2 - 4, 0xFFFFFF);
            }
        }

        RenderSystem.disableBlend();
    }

    /**
     * Any index outside 0 to 3 yields 0, which the caller treats as no cooldown.
     */
    private static float getCooldownPercent(Player player, int index) {
        return switch (index) {
            case 0 -> WarriorCooldownHelper.getCleavePercent(player);
            case 1 -> WarriorCooldownHelper.getShieldBashPercent(player);
            case 2 -> WarriorCooldownHelper.getChargePercent(player);
            case 3 -> WarriorCooldownHelper.getWhirlwindPercent(player);
            default -> 0;
        };
    }

    private static float getCooldownSecondsFloat(Player player, int index) {
        int ticks = switch (index) {
            case 0 -> WarriorCooldownHelper.getCleave(player);
            case 1 -> WarriorCooldownHelper.getShieldBash(player);
            case 2 -> WarriorCooldownHelper.getCharge(player);
            case 3 -> WarriorCooldownHelper.getWhirlwind(player);
            default -> 0;
        };
        // Cooldowns are counted in game ticks, 20 per second, so 30 ticks gives 1.5, which is
        // shown as "1.5".
        return ticks / 20.0f;
    }
}
