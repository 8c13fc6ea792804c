/*
 * Draws the Aqua staff's mode panel at the right edge of the HUD while the main-hand item is an
 * AquaStaffItem. After the hotbar overlay, the handler reads the staff's mode and the player's
 * mana, gathers each mode's client-side cooldown and hands everything to ModePanelRenderer. ICONS,
 * MANA_COST and COOLDOWNS are parallel arrays indexed by mode, so they must keep the same length
 * and order.
 */
package com.prirarel.konosuba.client;

import com.prirarel.konosuba.item.AquaStaffItem;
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
 * Shows the mode panel while Aqua's staff is held (shares ModePanelRenderer).
 */
@Mod.EventBusSubscriber(modid = "konosuba", value = Dist.CLIENT)
public class AquaStaffHudRenderer {

    private static final ResourceLocation[] ICONS = {
        new ResourceLocation("konosuba", "textures/gui/aqua_staff/heal.png"),
        new ResourceLocation("konosuba", "textures/gui/aqua_staff/self_heal.png"),
        new ResourceLocation("konosuba", "textures/gui/aqua_staff/create_water.png"),
        new ResourceLocation("konosuba", "textures/gui/aqua_staff/cleanse.png"),
        new ResourceLocation("konosuba", "textures/gui/aqua_staff/holy_strike.png")
    };
    private static final int[] MANA_COST = {
        AquaStaffItem.MANA_HEAL, AquaStaffItem.MANA_SELF_HEAL, AquaStaffItem.MANA_CREATE_WATER,
        AquaStaffItem.MANA_CLEANSE, AquaStaffItem.MANA_HOLY_STRIKE
    };
    /**
     * Full cooldown length for each mode, passed to the panel as the maximum beside the remaining
     * value.
     */
    private static final int[] COOLDOWNS = {
        AquaStaffItem.COOLDOWN_HEAL, AquaStaffItem.COOLDOWN_SELF_HEAL, AquaStaffItem.COOLDOWN_CREATE_WATER,
        AquaStaffItem.COOLDOWN_CLEANSE, AquaStaffItem.COOLDOWN_HOLY_STRIKE
    };

    private static final int ICON_SIZE = 12;
    private static final int ACTIVE_SIZE = 14;
    private static final int SLOT_SIZE = 16;
    private static final int SLOT_SPACING = 4;
    private static float animatedIndex = 0;
    private static float targetIndex = 0;
    private static int lastMode = -1;

    @SubscribeEvent
    public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
        // The event comes after each overlay of the HUD; this draws once a frame, after the hotbar
        if (!VanillaGuiOverlay.HOTBAR.id().equals(event.getOverlay().id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        ItemStack held = mc.f_91074_.m_21205_();
        // Holding anything else resets the static index and mode fields and draws nothing.
        if (!(held.m_41720_() instanceof AquaStaffItem)) {
            animatedIndex = 0;
            targetIndex = 0;
            lastMode = -1;
            return;
        }

        int mode = AquaStaffItem.getMode(held);
        int currentMana = ManaHelper.getMana(mc.f_91074_);

        GuiGraphics graphics = event.getGuiGraphics();
        int screenWidth = event.getWindow().m_85445_();
        int screenHeight = event.getWindow().m_85446_();
        int centerY = screenHeight / 2;

        // Build the cooldown array (each slot has its own cooldown)
        int[] cds = new int[ICONS.length];
        // One remaining-cooldown value per mode, read from the client copy.
        for (int i = 0; i < ICONS.length; i++) {
            cds[i] = AquaStaffItem.getClientCooldown(mc.f_91074_, i);
        }
        int[] cdsMax = new int[ICONS.length];
        // Copies the first ICONS.length maximums; arraycopy throws if COOLDOWNS is ever shorter
        // than ICONS.
        System.arraycopy(COOLDOWNS, 0, cdsMax, 0, ICONS.length);

        // Anchored 24 px from the right edge and centred vertically, with the current mana passed
        // alongside the per-mode costs.
        ModePanelRenderer.render(graphics, screenWidth - 24, centerY,
            ICONS.length, ICONS, mode, null, MANA_COST, currentMana,
            cds, cdsMax, null);
    }
}
