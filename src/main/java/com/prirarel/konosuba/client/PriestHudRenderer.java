/*
 * Draws a vertical column of five priest ability slots along the left edge, centred vertically,
 * once per frame after the hotbar overlay, only while ClassHelper.isPriest accepts the player. For
 * each slot the loop reads the same index from the parallel icon, key, cost and ID arrays, asks
 * AbilityHelper whether that ability is unlocked, and compares current mana with the cost to
 * colour the frame and text. The two switch helpers map a slot index to PriestCooldownHelper: one
 * gives the fraction that sizes the dark overlay, and the other gives ticks that become the
 * seconds label.
 */
package com.prirarel.konosuba.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.prirarel.konosuba.classes.AbilityHelper;
import com.prirarel.konosuba.classes.ClassHelper;
import com.prirarel.konosuba.classes.PriestAbilities;
import com.prirarel.konosuba.classes.PriestCooldownHelper;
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
public class PriestHudRenderer {

    private static final ResourceLocation ICON_SELF_BLESS =
            new ResourceLocation("konosuba", "textures/gui/priest/self_bless.png");
    private static final ResourceLocation ICON_BLESS =
            new ResourceLocation("konosuba", "textures/gui/priest/bless.png");
    private static final ResourceLocation ICON_SUPER_PUNCH =
            new ResourceLocation("konosuba", "textures/gui/priest/super_punch.png");
    private static final ResourceLocation ICON_MASS_HEAL =
            new ResourceLocation("konosuba", "textures/gui/priest/mass_heal.png");
    private static final ResourceLocation ICON_BARRIER =
            new ResourceLocation("konosuba", "textures/gui/priest/barrier.png");
    private static final ResourceLocation LOCK_ICON =
            new ResourceLocation("konosuba", "textures/gui/lock.png");

    /**
     * ICONS sets the slot count for the loop and for centring, so KEYS, COSTS and ABILITY_IDS need
     * an entry at each of its indices, and the switch cases in the two cooldown helpers follow the
     * same order.
     */
    private static final ResourceLocation[] ICONS = {
            ICON_SELF_BLESS,
            ICON_BLESS,
            ICON_SUPER_PUNCH,
            ICON_MASS_HEAL,
            ICON_BARRIER
    };

    private static final String[] KEYS = {"Z", "X", "V", "H", "N"};
    /**
     * These costs only drive the colours and labels here.
     */
    private static final int[] COSTS = {
            PriestAbilities.SELF_BLESS_MANA, PriestAbilities.BLESS_MANA, PriestAbilities.SUPER_PUNCH_MANA,
            PriestAbilities.MASS_HEAL_MANA, PriestAbilities.BARRIER_MANA
    };

    // Ability IDs, in slot order
    private static final String[] ABILITY_IDS = {
            "priest_self_bless",
            "priest_bless",
            "priest_super_punch",
            "priest_mass_heal",
            "priest_barrier"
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

        if (!ClassHelper.isPriest(mc.f_91074_)) return;

        GuiGraphics g = event.getGuiGraphics();
        int screenH = event.getWindow().m_85446_();

        int baseX = 10;
        int totalHeight = ICONS.length * (SLOT_SIZE + SLOT_SPACING);
        // The total counts a gap after the last slot as well: 5 × 22 = 110, so on a 270-pixel-high
        // window startY is 135 − 55 = 80 and slots start at 80, 102, 124, 146 and 168.
        int startY = screenH / 2 - totalHeight / 2;

        int currentMana = ManaHelper.getMana(mc.f_91074_);

        RenderSystem.enableBlend();

        // Draw ALL slots
        for (int i = 0; i < ICONS.length; i++) {
            int slotY = startY + (i * (SLOT_SIZE + SLOT_SPACING));
            int cost = COSTS[i];
            boolean enoughMana = currentMana >= cost;

            boolean unlocked = AbilityHelper.isUnlocked(mc.f_91074_, ABILITY_IDS[i]);

            int frameColor;
            // Locked wins over mana: a locked slot stays grey even with plenty of mana, while the
            // cost text below still follows enoughMana alone.
            if (!unlocked) {
                frameColor = 0xFF555555;
            } else if (enoughMana) {
                frameColor = 0xFFFFD700;
            } else {
                frameColor = 0xFFFF3030;
            }

            int bgColor = 0xFF1A1A1A;

            // The background goes down first, then four one-pixel edge strips are drawn over it.
            g.m_280509_(baseX, slotY, baseX + SLOT_SIZE, slotY + SLOT_SIZE, bgColor);
            g.m_280509_(baseX, slotY, baseX + SLOT_SIZE, slotY + 1, frameColor);
            g.m_280509_(baseX, slotY + SLOT_SIZE - 1, baseX + SLOT_SIZE, slotY + SLOT_SIZE, frameColor);
            g.m_280509_(baseX, slotY, baseX + 1, slotY + SLOT_SIZE, frameColor);
            g.m_280509_(baseX + SLOT_SIZE - 1, slotY, baseX + SLOT_SIZE, slotY + SLOT_SIZE, frameColor);

            int iconX = baseX + 2;
            int iconY = slotY + 2;
            g.m_280163_(ICONS[i], iconX, iconY, 0, 0, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);

            if (!unlocked) {
                // Because 14 − 10 = 4, the 10-pixel lock sits in the bottom-right corner of the
                // icon, from iconX + 4 to iconX + 14.
                g.m_280163_(LOCK_ICON, iconX + ICON_SIZE - LOCK_SIZE, iconY + ICON_SIZE - LOCK_SIZE,
                        0, 0, LOCK_SIZE, LOCK_SIZE, LOCK_SIZE, LOCK_SIZE);
            }

            String costText = String.valueOf(cost);
            int costTextColor = enoughMana ? 0x00BFFF : 0xFF4040;

            // The cost starts 3 pixels right of the slot (x 31 with baseX 10) and the key label at
            // x 50, leaving about 19 pixels for the cost number before the label.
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
            // A cooldown overlay appears only when the fraction is positive and the ability is
            // unlocked, so a locked slot never shows one even if its helper reports time left.
            if (cdPercent > 0 && unlocked) {
                int cdHeight = (int)(SLOT_SIZE * cdPercent);
                g.m_280509_(baseX, slotY + SLOT_SIZE - cdHeight,
                        baseX + SLOT_SIZE, slotY + SLOT_SIZE, 0xAA000000);

                float cdSeconds = getCooldownSecondsFloat(mc.f_91074_, i);
                // The label comes from the tick count, not the fraction; 50 ticks shows as 2.5,
                // formatted with the default locale.
                String cdText = String.format("%.1f", cdSeconds);
                g.m_280137_(mc.f_91062_, cdText,
                        baseX + SLOT_SIZE/2, slotY + SLOT_SIZE/2 - 4, 0xFFFFFF);
            }
        }

        RenderSystem.disableBlend();
    }

    /**
     * Any index outside 0–4 gives 0, which the caller treats as no cooldown.
     */
    private static float getCooldownPercent(Player player, int slot) {
        return switch (slot) {
            case 0 -> PriestCooldownHelper.getSelfBlessPercent(player);     // Slot 0: Z - Self-Bless
            case 1 -> PriestCooldownHelper.getBlessPercent(player);         // Slot 1: X - Bless
            case 2 -> PriestCooldownHelper.getSuperPunchPercent(player);    // Slot 2: V - Super Punch
            case 3 -> PriestCooldownHelper.getMassHealPercent(player);      // Slot 3: H - Mass Heal
            case 4 -> PriestCooldownHelper.getBarrierPercent(player);       // Slot 4: N - Barrier
            default -> 0.0f;
        };
    }

    private static float getCooldownSecondsFloat(Player player, int slot) {
        int ticks = switch (slot) {
            case 0 -> PriestCooldownHelper.getSelfBless(player);      // Slot 0: Z - Self-Bless
            case 1 -> PriestCooldownHelper.getBless(player);          // Slot 1: X - Bless
            case 2 -> PriestCooldownHelper.getSuperPunch(player);     // Slot 2: V - Super Punch
            case 3 -> PriestCooldownHelper.getMassHeal(player);       // Slot 3: H - Mass Heal
            case 4 -> PriestCooldownHelper.getBarrier(player);        // Slot 4: N - Barrier
            default -> 0;
        };
        // This divides by 20 ticks per second in floating point, so 30 ticks gives 1.5 rather than
        // 1.
        return ticks / 20.0f;
    }
}
