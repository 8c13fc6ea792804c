/*
 * Draws a left-edge column of four thief ability slots, centred vertically, once per frame after
 * the hotbar overlay, only when ClassHelper.isThief accepts the player. Each loop pass takes one
 * index across the parallel icon, key, cost and ID arrays, checks unlock state with AbilityHelper
 * and compares current mana with the cost. A green frame marks an unlocked ability the player can
 * afford, red one they cannot, and grey one still locked. Two switch helpers turn a slot index
 * into ThiefCooldownHelper readings: a fraction for the overlay height and ticks for the seconds
 * label.
 */
package com.prirarel.konosuba.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.prirarel.konosuba.classes.AbilityHelper;
import com.prirarel.konosuba.classes.ClassHelper;
import com.prirarel.konosuba.classes.ThiefAbilities;
import com.prirarel.konosuba.classes.ThiefCooldownHelper;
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
public class ThiefHudRenderer {

    private static final ResourceLocation ICON_STEAL =
            new ResourceLocation("konosuba", "textures/gui/thief/steal.png");
    private static final ResourceLocation ICON_DASH =
            new ResourceLocation("konosuba", "textures/gui/thief/dash.png");
    private static final ResourceLocation ICON_INVIS =
            new ResourceLocation("konosuba", "textures/gui/thief/invisibility.png");
    private static final ResourceLocation ICON_SMOKE =
            new ResourceLocation("konosuba", "textures/gui/thief/smoke.png");
    private static final ResourceLocation LOCK_ICON =
            new ResourceLocation("konosuba", "textures/gui/lock.png");

    /**
     * The loop bound and the column height come from this array's length, so KEYS, COSTS,
     * ABILITY_IDS and the switch cases below must follow the same four-slot order.
     */
    private static final ResourceLocation[] ICONS = {
            ICON_STEAL,
            ICON_DASH,
            ICON_INVIS,
            ICON_SMOKE
    };

    private static final String[] KEYS = {"Z", "X", "H", "N"};
    /**
     * These costs only affect the display.
     */
    private static final int[] COSTS = {
            ThiefAbilities.STEAL_MANA, ThiefAbilities.DASH_MANA, ThiefAbilities.INVIS_MANA, ThiefAbilities.SMOKE_MANA
    };
    private static final String[] ABILITY_IDS = {
            "thief_steal",
            "thief_dash",
            "thief_invisibility",
            "thief_smoke"
    };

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

        if (!ClassHelper.isThief(mc.f_91074_)) return;

        GuiGraphics g = event.getGuiGraphics();
        int screenH = event.getWindow().m_85446_();

        int baseX = 10;
        int totalHeight = ICONS.length * (SLOT_SIZE + SLOT_SPACING);
        // With four slots the total is 4 × 22 = 88, counting the gap after the last slot; a window
        // 270 pixels high gives startY = 135 − 44 = 91.
        int startY = screenH / 2 - totalHeight / 2;

        int currentMana = ManaHelper.getMana(mc.f_91074_);

        RenderSystem.enableBlend();

        // Draw ALL slots
        for (int i = 0; i < ICONS.length; i++) {
            int slotY = startY + (i * (SLOT_SIZE + SLOT_SPACING));
            int cost = COSTS[i];
            boolean enoughMana = currentMana >= cost;

            // Unlock state is looked up by the string ID at this index, so this icon shows
            // whatever lock state belongs to the ID in the same position.
            boolean unlocked = AbilityHelper.isUnlocked(mc.f_91074_, ABILITY_IDS[i]);

            int frameColor;
            if (!unlocked) {
                frameColor = 0xFF555555;
            } else if (enoughMana) {
                frameColor = 0xFF00FF00;
            } else {
                frameColor = 0xFFFF3030;
            }

            int bgColor = 0xFF1A1A1A;

            // The full-slot fill goes down first; the next four calls overwrite its outer pixel on
            // each side with the frame colour.
            g.m_280509_(baseX, slotY, baseX + SLOT_SIZE, slotY + SLOT_SIZE, bgColor);
            g.m_280509_(baseX, slotY, baseX + SLOT_SIZE, slotY + 1, frameColor);
            g.m_280509_(baseX, slotY + SLOT_SIZE - 1, baseX + SLOT_SIZE, slotY + SLOT_SIZE, frameColor);
            g.m_280509_(baseX, slotY, baseX + 1, slotY + SLOT_SIZE, frameColor);
            g.m_280509_(baseX + SLOT_SIZE - 1, slotY, baseX + SLOT_SIZE, slotY + SLOT_SIZE, frameColor);

            int iconX = baseX + 2;
            int iconY = slotY + 2;
            g.m_280163_(ICONS[i], iconX, iconY, 0, 0, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);

            // The lock is drawn after the icon so it overlaps the icon's bottom-right 10×10
            // corner.
            if (!unlocked) {
                g.m_280163_(LOCK_ICON, iconX + ICON_SIZE - LOCK_SIZE, iconY + ICON_SIZE - LOCK_SIZE,
                        0, 0, LOCK_SIZE, LOCK_SIZE, LOCK_SIZE, LOCK_SIZE);
            }

            String costText = String.valueOf(cost);
            // Text colour depends only on mana, so a locked slot still shows its cost in the
            // affordable or unaffordable colour.
            int costTextColor = enoughMana ? 0x00BFFF : 0xFF4040;

            g.m_280056_(
                    mc.f_91062_,
                    costText,
                    baseX + SLOT_SIZE + 3,
                    slotY + 2,
                    costTextColor,
                    true
            );

            g.m_280056_(
                    mc.f_91062_,
                    "§7[" + KEYS[i] + "]",
                    baseX + SLOT_SIZE + 22,
                    slotY + 2,
                    0xAAAAAA,
                    true
            );

            float cdPercent = getCooldownPercent(mc.f_91074_, i);
            // Unlocked is required as well as a positive fraction, so locked slots never get the
            // dark bar or a countdown.
            if (cdPercent > 0 && unlocked) {
                // For example, 0.25 × 18 = 4.5, truncated to 4, so the bar covers the bottom four
                // pixel rows.
                int cdHeight = (int)(SLOT_SIZE * cdPercent);
                g.m_280509_(baseX, slotY + SLOT_SIZE - cdHeight,
                        baseX + SLOT_SIZE, slotY + SLOT_SIZE, 0xAA000000);

                float cdSeconds = getCooldownSecondsFloat(mc.f_91074_, i);
                String cdText = String.format("%.1f", cdSeconds);
                g.m_280137_(mc.f_91062_, cdText,
                        baseX + SLOT_SIZE/2, slotY + SLOT_SIZE/2 - 4, 0xFFFFFF);
            }
        }

        RenderSystem.disableBlend();
    }

    /**
     * Indexes with no case give 0, so no overlay is drawn for them.
     */
    private static float getCooldownPercent(Player player, int slot) {
        return switch (slot) {
            case 0 -> ThiefCooldownHelper.getStealPercent(player);
            case 1 -> ThiefCooldownHelper.getDashPercent(player);
            case 2 -> ThiefCooldownHelper.getInvisibilityPercent(player);
            case 3 -> ThiefCooldownHelper.getSmokePercent(player);
            default -> 0.0f;
        };
    }

    private static float getCooldownSecondsFloat(Player player, int slot) {
        int ticks = switch (slot) {
            case 0 -> ThiefCooldownHelper.getSteal(player);
            case 1 -> ThiefCooldownHelper.getDash(player);
            case 2 -> ThiefCooldownHelper.getInvisibility(player);
            case 3 -> ThiefCooldownHelper.getSmoke(player);
            default -> 0;
        };
        // Ticks become seconds at 20 per second; 45 ticks gives 2.25, which the caller prints with
        // one decimal.
        return ticks / 20.0f;
    }
}
