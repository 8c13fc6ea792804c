/*
 * Draws a vertical column of five mage ability slots at the left edge of the HUD for players whom
 * ClassHelper treats as mages. ICONS, KEYS, COSTS and ABILITY_IDS are parallel arrays indexed
 * together, and the two switch helpers map the same indices 0 to 4 onto MageCooldownHelper calls,
 * so all of them must stay in the same order. Each frame it reads mana once, then for each slot
 * checks unlock state, cost and cooldown to choose the frame colour, the cost text colour and the
 * cooldown shade.
 */
package com.prirarel.konosuba.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.prirarel.konosuba.classes.AbilityHelper;
import com.prirarel.konosuba.classes.ClassHelper;
import com.prirarel.konosuba.classes.MageAbilities;
import com.prirarel.konosuba.classes.MageCooldownHelper;
import com.prirarel.konosuba.classes.MageShieldHandler;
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
public class MageHudRenderer {

    private static final ResourceLocation ICON_FIREBALL = new ResourceLocation("konosuba", "textures/gui/mage/fireball.png");
    private static final ResourceLocation ICON_SHIELD   = new ResourceLocation("konosuba", "textures/gui/mage/shield.png");
    private static final ResourceLocation ICON_FREEZE   = new ResourceLocation("konosuba", "textures/gui/mage/freeze.png");
    private static final ResourceLocation ICON_METEOR   = new ResourceLocation("konosuba", "textures/gui/mage/meteor.png");
    private static final ResourceLocation ICON_WAVE     = new ResourceLocation("konosuba", "textures/gui/mage/wave.png");
    private static final ResourceLocation LOCK_ICON     = new ResourceLocation("konosuba", "textures/gui/lock.png");

    /**
     * ICONS.length drives the loop, so every other per-slot array needs at least this many entries
     * or indexing throws.
     */
    private static final ResourceLocation[] ICONS = {
            ICON_FIREBALL, ICON_SHIELD, ICON_FREEZE, ICON_METEOR, ICON_WAVE
    };

    private static final String[] KEYS           = { "Z", "X", "V", "H", "N" };
    /**
     * The shield entry is a per-second drain rather than a one-off cost, but it is compared
     * against current mana the same way as the others.
     */
    private static final int[] COSTS             = {
            MageAbilities.FIREBALL_MANA, MageShieldHandler.SHIELD_MANA_PER_SECOND, MageAbilities.FREEZE_MANA,
            MageAbilities.METEOR_MANA, MageAbilities.WAVE_MANA
    };
    private static final String[] ABILITY_IDS    = {
            "mage_fireball", "mage_shield", "mage_freeze", "mage_meteor", "mage_wave"
    };

    /**
     * Each slot takes 18 + 4 = 22 pixels of column height.
     */
    private static final int SLOT_SIZE    = 18;
    private static final int ICON_SIZE    = 14;
    private static final int SLOT_SPACING = 4;
    private static final int LOCK_SIZE    = 10;

    @SubscribeEvent
    public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
        // The event comes after each overlay of the HUD; this draws once a frame, after the hotbar
        if (!VanillaGuiOverlay.HOTBAR.id().equals(event.getOverlay().id())) return;
        Minecraft mc = Minecraft.m_91087_();
        // Every helper below needs the player, so nothing is drawn without one.
        if (mc.f_91074_ == null) return;
        // The column is also skipped while this f_91066_ flag is set.
        if (mc.f_91066_.f_92062_) return;
        if (!ClassHelper.isMage(mc.f_91074_)) return;

        GuiGraphics graphics = event.getGuiGraphics();
        int screenHeight = event.getWindow().m_85446_();
        int baseX = 10;
        // Five slots give 5 * 22 = 110, so on a window 240 pixels high startY = 120 - 55 = 65,
        // which centres the column; the spacing after the last slot is counted too.
        int totalHeight = ICONS.length * (SLOT_SIZE + SLOT_SPACING);
        int startY = screenHeight / 2 - totalHeight / 2;
        int currentMana = ManaHelper.getMana(mc.f_91074_);

        // Blending stays on for the whole loop so the 0xAA-alpha cooldown shade and icon
        // transparency blend in, and it is switched off afterwards so later overlays are
        // unaffected.
        RenderSystem.enableBlend();

        for (int i = 0; i < ICONS.length; i++) {
            int slotY = startY + i * (SLOT_SIZE + SLOT_SPACING);
            int cost = COSTS[i];
            boolean enoughMana = currentMana >= cost;
            boolean unlocked = AbilityHelper.isUnlocked(mc.f_91074_, ABILITY_IDS[i]);

            // Frame colour
            int frameColor;
            // The lock check comes first, so a locked slot stays grey even when mana would cover
            // it.
            if (!unlocked) {
                frameColor = 0xFF555555; // grey - locked
            } else if (enoughMana) {
                frameColor = 0xFFFFD700; // gold - unlocked and enough mana
            } else {
                frameColor = 0xFFFF3030; // red - unlocked but not enough mana
            }
            int bgColor = 0xFF1A1A1A;

            // Background
            graphics.m_280509_(baseX, slotY, baseX + SLOT_SIZE, slotY + SLOT_SIZE, bgColor);
            // Frame
            graphics.m_280509_(baseX, slotY, baseX + SLOT_SIZE, slotY + 1, frameColor);
            // Together with the call above, these paint one-pixel strips along the top, bottom,
            // left and right edges over the dark background, forming the border.
            graphics.m_280509_(baseX, slotY + SLOT_SIZE - 1, baseX + SLOT_SIZE, slotY + SLOT_SIZE, frameColor);
            graphics.m_280509_(baseX, slotY, baseX + 1, slotY + SLOT_SIZE, frameColor);
            graphics.m_280509_(baseX + SLOT_SIZE - 1, slotY, baseX + SLOT_SIZE, slotY + SLOT_SIZE, frameColor);

            // Ability icon
            int iconX = baseX + (SLOT_SIZE - ICON_SIZE) / 2;
            // Both axes use (18 - 14) / 2 = 2, centring the 14-pixel icon in the slot.
            int iconY = slotY + (SLOT_SIZE - ICON_SIZE) / 2;
            graphics.m_280163_(ICONS[i], iconX, iconY, 0, 0, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);

            // Lock icon if locked
            if (!unlocked) {
                // Pins the 10-pixel lock to the icon's bottom-right corner, at offset 14 - 10 = 4
                // on each axis.
                int lockX = iconX + ICON_SIZE - LOCK_SIZE;
                int lockY = iconY + ICON_SIZE - LOCK_SIZE;
                graphics.m_280163_(LOCK_ICON, lockX, lockY, 0, 0, LOCK_SIZE, LOCK_SIZE, LOCK_SIZE, LOCK_SIZE);
            }

            // Mana cost on the right
            String costText = String.valueOf(cost);
            // The cost text follows the same mana test as the frame: light blue when affordable,
            // red otherwise, even for locked slots.
            int costColor = enoughMana ? 0x00BFFF : 0xFF4040;
            graphics.m_280056_(mc.f_91062_, costText, baseX + SLOT_SIZE + 3, slotY + 2, costColor, true);

            // Key on the right
            graphics.m_280056_(mc.f_91062_, "§7[" + KEYS[i] + "]", baseX + SLOT_SIZE + 22, slotY + 2, 0xAAAAAA, true);

            // Cooldown overlay (unlocked slots only)
            float cdPercent = getCooldownPercent(mc.f_91074_, i);
            // A locked slot never shows the shade or timer, whatever cooldown the helper reports.
            if (cdPercent > 0 && unlocked) {
                // The shade rises from the slot's bottom: 0.5 gives (int)(18 * 0.5) = 9 pixels,
                // and the cast truncates, so 0.05 gives 0 pixels while the timer text still
                // appears.
                int cdHeight = (int)(SLOT_SIZE * cdPercent);
                graphics.m_280509_(baseX, slotY + SLOT_SIZE - cdHeight, baseX + SLOT_SIZE, slotY + SLOT_SIZE, 0xAA000000);
                float cdSeconds = getCooldownSecondsFloat(mc.f_91074_, i);
                String cdText = String.format("%.1f", cdSeconds);
                // The timer is placed at the slot's horizontal centre and 4 pixels above its
                // vertical middle.
                graphics.m_280137_(mc.f_91062_, cdText, baseX + SLOT_SIZE / 2, slotY + SLOT_SIZE / 2 - 4, 0xFFFFFF);
            }
        }

        RenderSystem.disableBlend();
    }

    /**
     * Slot index to cooldown fraction. The case order must match ICONS, and any other index
     * returns 0, which hides the shade.
     */
    private static float getCooldownPercent(Player player, int index) {
        return switch(index) {
            case 0 -> MageCooldownHelper.getFireballPercent(player);
            case 1 -> MageCooldownHelper.getShieldPercent(player);
            case 2 -> MageCooldownHelper.getFreezePercent(player);
            case 3 -> MageCooldownHelper.getMeteorPercent(player);
            case 4 -> MageCooldownHelper.getWavePercent(player);
            default -> 0f;
        };
    }

    /**
     * Remaining cooldown in seconds at 20 ticks per second: 50 ticks give 2.5, which the caller's
     * %.1f format shows as "2.5".
     */
    private static float getCooldownSecondsFloat(Player player, int index) {
        int ticks = switch(index) {
            case 0 -> MageCooldownHelper.getFireballCooldown(player);
            case 1 -> MageCooldownHelper.getShieldCooldown(player);
            case 2 -> MageCooldownHelper.getFreezeCooldown(player);
            case 3 -> MageCooldownHelper.getMeteorCooldown(player);
            case 4 -> MageCooldownHelper.getWaveCooldown(player);
            default -> 0;
        };
        return ticks / 20.0f;
    }
}
