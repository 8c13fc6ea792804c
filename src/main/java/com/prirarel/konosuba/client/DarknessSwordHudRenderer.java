package com.prirarel.konosuba.client;

import com.prirarel.konosuba.classes.ClassHelper;
import com.prirarel.konosuba.classes.DarknessSwordCooldownHelper;
import com.prirarel.konosuba.item.DarknessSwordItem;
import com.prirarel.konosuba.mana.ManaHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Shows the mode selection panel on the right edge of the screen
 * when a warrior holds the Darkness sword.
 */
@Mod.EventBusSubscriber(value = { Dist.CLIENT }, modid = "konosuba")
public class DarknessSwordHudRenderer {

    // Only taunt and blood sacrifice
    private static final ResourceLocation ICON_TAUNT = new ResourceLocation("konosuba", "textures/gui/darkness_sword/taunt.png");
    private static final ResourceLocation ICON_SACRIFICE = new ResourceLocation("konosuba", "textures/gui/darkness_sword/sacrifice.png");

    // ICONS, MANA_COST, COOLDOWNS and getCooldown are all indexed by mode, with 0 for taunt and 1
    // for sacrifice. Keep their lengths and order in step, since ICONS.length sets how many slots
    // the panel draws.
    private static final ResourceLocation[] ICONS = { ICON_TAUNT, ICON_SACRIFICE };

    private static final int[] MANA_COST  = { DarknessSwordItem.TAUNT_MANA, DarknessSwordItem.SACRIFICE_MANA };
    private static final int[] COOLDOWNS  = {
            DarknessSwordCooldownHelper.TAUNT_COOLDOWN, DarknessSwordCooldownHelper.SACRIFICE_COOLDOWN
    };

    private static final int ICON_SIZE   = 12;
    private static final int ACTIVE_SIZE = 14;
    private static final int SLOT_SIZE   = 16;
    private static final int SLOT_SPACING = 4;

    // Animation tracking
    private static float animatedIndex = 0;
    private static float targetIndex   = 0;
    // -1 matches no mode, so after a reset the first frame with the sword always resyncs
    // targetIndex.
    private static int   lastMode      = -1;

    @SubscribeEvent
    public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
        // The event comes after each overlay of the HUD; this draws once a frame, after the hotbar
        if (!VanillaGuiOverlay.HOTBAR.id().equals(event.getOverlay().id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        if (mc.f_91066_.f_92062_) return;

        ItemStack held = mc.f_91074_.m_21205_();
        if (!(held.m_41720_() instanceof DarknessSwordItem)) {
            // Not the sword: reset the animation
            animatedIndex = 0;
            targetIndex   = 0;
            lastMode      = -1;
            return;
        }

        // Show the mode HUD only to a Warrior
        if (!ClassHelper.isWarrior(mc.f_91074_)) {
            // Reset the animation for non-warriors
            animatedIndex = 0;
            targetIndex   = 0;
            lastMode      = -1;
            return;
        }

        int   mode    = DarknessSwordItem.getMode(held); // 0=taunt, 1=sacrifice
        int   mana    = ManaHelper.getMana(mc.f_91074_);
        int[] cds     = {
            getCooldown(mc, 0),   // taunt
            getCooldown(mc, 1)    // sacrifice
        };

        // Sync target with actual mode
        if (mode != lastMode) {
            targetIndex = mode;
            lastMode = mode;
        }

        // Animation interpolation
        float speed = 0.2f;
        animatedIndex += (targetIndex - animatedIndex) * speed;
        if (Math.abs(targetIndex - animatedIndex) < 0.01f) {
            animatedIndex = targetIndex;
        }

        GuiGraphics graphics = event.getGuiGraphics();
        int screenW  = event.getWindow().m_85445_();
        int screenH  = event.getWindow().m_85446_();
        int centerY  = screenH / 2;

        // The panel's x is 24 px in from the right edge, and its y is the screen's vertical
        // middle.
        ModePanelRenderer.render(graphics, screenW - 24, centerY,
            ICONS.length, ICONS, mode, null, MANA_COST, mana, cds, COOLDOWNS, null);
    }

    // Returns 0 when there is no local player, or for any index other than 0 or 1.
    private static int getCooldown(Minecraft mc, int index) {
        LocalPlayer player = mc.f_91074_;
        if (player == null) return 0;
        return switch (index) {
            case 0 -> DarknessSwordCooldownHelper.getTaunt(player);
            case 1 -> DarknessSwordCooldownHelper.getSacrifice(player);
            default -> 0;
        };
    }


}
