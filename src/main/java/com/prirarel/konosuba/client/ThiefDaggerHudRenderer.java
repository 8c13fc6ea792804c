/*
 * While the player in mc.f_91074_ holds a ThiefDaggerItem and ClassHelper.isThief is true, draws a
 * two-slot mode panel at the right edge of the screen, centred vertically, through
 * ModePanelRenderer. The dagger's current mode picks the highlighted slot, mana from ManaHelper
 * decides its frame colour, and ThiefDaggerCooldownHelper supplies the cooldowns. ICONS, MANA_COST
 * and COOLDOWNS are parallel arrays indexed by mode, so slot 0 is bleed and slot 1 shadowstep, and
 * getCooldown follows the same order. The static animation fields are reset whenever the dagger
 * isn't held or the player isn't a thief.
 */
package com.prirarel.konosuba.client;

import com.prirarel.konosuba.classes.ClassHelper;
import com.prirarel.konosuba.classes.ThiefDaggerCooldownHelper;
import com.prirarel.konosuba.item.ThiefDaggerItem;
import com.prirarel.konosuba.mana.ManaHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Thief Dagger ability HUD: 2 slots with mana cost and cooldown.
 */
@Mod.EventBusSubscriber(modid = "konosuba", value = Dist.CLIENT)
public class ThiefDaggerHudRenderer {

    private static final ResourceLocation ICON_BLEED =
            new ResourceLocation("konosuba", "textures/gui/thief_dagger/bleed.png");
    private static final ResourceLocation ICON_SHADOWSTEP =
            new ResourceLocation("konosuba", "textures/gui/thief_dagger/shadowstep.png");

    private static final ResourceLocation[] ICONS = {ICON_BLEED, ICON_SHADOWSTEP};
    /**
     * ModePanelRenderer indexes this by mode without a bounds check, so getMode must return 0 or
     * 1.
     */
    private static final int[] MANA_COST = { ThiefDaggerItem.BLEED_MANA, ThiefDaggerItem.SHADOWSTEP_MANA };

    private static final int[] COOLDOWNS = {
            ThiefDaggerCooldownHelper.BLEED_COOLDOWN, ThiefDaggerCooldownHelper.SHADOWSTEP_COOLDOWN
    };

    private static final int ICON_SIZE = 12;
    private static final int ACTIVE_SIZE = 14;
    private static final int SLOT_SIZE = 16;
    private static final int SLOT_SPACING = 4;

    private static float animatedIndex = 0f;
    private static float targetIndex = 0f;
    /**
     * -1 never equals a real mode, so the first frame after a reset always sets targetIndex.
     */
    private static int lastMode = -1;

    @SubscribeEvent
    public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
        // The event comes after each overlay of the HUD; this draws once a frame, after the hotbar
        if (!VanillaGuiOverlay.HOTBAR.id().equals(event.getOverlay().id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        ItemStack held = mc.f_91074_.m_21205_();
        // Resetting here makes the slide start from slot 0 again the next time the dagger is held.
        if (!(held.m_41720_() instanceof ThiefDaggerItem)) {
            animatedIndex = 0f;
            targetIndex = 0f;
            lastMode = -1;
            return;
        }
        if (!ClassHelper.isThief(mc.f_91074_)) {
            animatedIndex = 0f;
            targetIndex = 0f;
            lastMode = -1;
            return;
        }

        int mode = ThiefDaggerItem.getMode(held);
        int currentMana = ManaHelper.getMana(mc.f_91074_);

        // Transition animation
        if (mode != lastMode) {
            targetIndex = mode;
            lastMode = mode;
        }
        float speed = 0.2f;
        // Each frame covers 20 percent of the remaining gap, so going from 0 to 1 gives 0.2, 0.36,
        // 0.488 and so on, snapping to the target once within 0.01; the pace is per rendered
        // frame, not per second.
        animatedIndex += (targetIndex - animatedIndex) * speed;
        if (Math.abs(targetIndex - animatedIndex) < 0.01f) {
            animatedIndex = targetIndex;
        }

        GuiGraphics graphics = event.getGuiGraphics();
        int screenWidth = event.getWindow().m_85445_();
        int screenHeight = event.getWindow().m_85446_();
        int centerY = screenHeight / 2;

        // Indexes match ICONS, so cds[0] is bleed and cds[1] shadowstep, and COOLDOWNS holds the
        // matching maxima for the overlay.
        int[] cds = new int[ICONS.length];
        for (int i = 0; i < ICONS.length; i++) {
            cds[i] = getCooldown(mc, i);
        }

        // A centre of screenWidth - 24 places the 26-pixel panel at screenWidth - 37, with its
        // outer border ending 9 pixels from the right edge; the null locked array leaves both
        // slots unlocked.
        ModePanelRenderer.render(graphics,
                screenWidth - 24, centerY,
                ICONS.length, ICONS,
                mode, null, MANA_COST,
                currentMana, cds, COOLDOWNS, null);
    }

    private static int getCooldown(Minecraft mc, int index) {
        // Returns 0 when there is no player, which ModePanelRenderer treats as no cooldown.
        if (mc.f_91074_ == null) return 0;
        switch (index) {
            case 0: return ThiefDaggerCooldownHelper.getBleed(mc.f_91074_);
            case 1: return ThiefDaggerCooldownHelper.getShadowstep(mc.f_91074_);
            default: return 0;
        }
    }
}
