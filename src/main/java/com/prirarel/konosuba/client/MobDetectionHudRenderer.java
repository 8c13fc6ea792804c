/*
 * Shows an eye icon in the bottom-right corner of the HUD that reports whether a visible hostile
 * mob is near, with a label above it. Each frame, findNearestThreat gathers Monster instances
 * around the player, drops those beyond DETECT_RADIUS or behind blocks, and keeps the one with the
 * lowest score. The renderer then chooses the closed, open or alert texture from whether a mob was
 * found and whether that mob's m_5448_() is the player. An attacking mob gets a red "!" label with
 * its type name, and any other found mob gets a gray label with its own name.
 */
package com.prirarel.konosuba.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "konosuba", value = Dist.CLIENT)
public class MobDetectionHudRenderer {

    /**
     * Sets the size of the search area and the distance cutoff, and scales the bonus that favours
     * mobs targeting the player.
     */
    private static final int DETECT_RADIUS = 24;

    private static final ResourceLocation EYE_OPEN   = new ResourceLocation("konosuba", "textures/gui/detection/eye_open.png");
    private static final ResourceLocation EYE_CLOSED = new ResourceLocation("konosuba", "textures/gui/detection/eye_closed.png");
    private static final ResourceLocation EYE_ALERT  = new ResourceLocation("konosuba", "textures/gui/detection/eye_alert.png");

    private static final int EYE_SIZE = 22;
    private static final int MARGIN   = 8;

    private static final int COLOR_BG    = 0xCC111111;
    private static final int COLOR_WHITE = 0xFFFFFFFF;
    private static final int COLOR_GRAY  = 0xFFB0B0B0;

    @SubscribeEvent
    public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
        // The event comes after each overlay of the HUD; this draws once a frame, after the hotbar
        if (!VanillaGuiOverlay.HOTBAR.id().equals(event.getOverlay().id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        Mob nearest = findNearestThreat(mc.f_91074_);

        boolean detected  = nearest != null;
        // Testing detected first means m_5448_() is never called on a null mob.
        boolean attacking = detected && nearest.m_5448_() == mc.f_91074_;

        GuiGraphics g = event.getGuiGraphics();
        int screenW = event.getWindow().m_85445_();
        int screenH = event.getWindow().m_85446_();

        int eyeX = screenW - MARGIN - EYE_SIZE;
        // Bottom-right anchor; on a 427 by 240 GUI the eye is drawn at (397, 210).
        int eyeY = screenH - MARGIN - EYE_SIZE;

        // No mob gives the closed eye, a mob targeting the player gives the alert eye, and any
        // other found mob gives the open eye.
        ResourceLocation tex = !detected ? EYE_CLOSED : attacking ? EYE_ALERT : EYE_OPEN;

        // ── Background and eye ────────────────────────────────
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(0, 0, -90);
        // The translucent backdrop reaches 2 pixels past the icon on every side.
        g.m_280509_(eyeX - 2, eyeY - 2, eyeX + EYE_SIZE + 2, eyeY + EYE_SIZE + 2, COLOR_BG);
        g.m_280163_(tex, eyeX, eyeY, 0, 0, EYE_SIZE, EYE_SIZE, EYE_SIZE, EYE_SIZE);

        // ── Extra info when the mob IS ATTACKING ──
        if (detected && attacking) {
            // Mob type name
            String type = nearest.m_6095_().m_20676_().getString();
            // Measures the same string that is drawn, colour code included, and right-aligns it so
            // its right edge lines up with the eye's at screenW - MARGIN.
            int typeW = mc.f_91062_.m_92895_("§c! " + type);
            int tx = screenW - MARGIN - typeW;
            int ty = eyeY - 14;
            g.m_280509_(tx - 3, ty - 3, tx + typeW + 3, ty + 10, COLOR_BG);
            g.m_280056_(mc.f_91062_, "§c! " + type, tx, ty, COLOR_WHITE, true);
        } else if (detected) {
            // Name only if nearby but not attacking
            String name = nearest.m_5446_().getString();
            int nameW = mc.f_91062_.m_92895_(name);
            // Right-aligned the same way as the alert label, but drawn 2 pixels lower, in gray and
            // without the prefix.
            int tx = screenW - MARGIN - nameW;
            int ty = eyeY - 12;
            g.m_280509_(tx - 3, ty - 3, tx + nameW + 3, ty + 10, COLOR_BG);
            g.m_280056_(mc.f_91062_, name, tx, ty, COLOR_GRAY, true);
        }

        g.m_280168_().m_85849_();
    }

    private static Mob findNearestThreat(Player player) {
        // The filter keeps only Monster instances for which m_6084_() is true and m_20177_(player)
        // is false, so other mob kinds never become candidates.
        AABB area = player.m_20191_().m_82400_(DETECT_RADIUS);
        List<Mob> mobs = player.m_9236_().m_6443_(Mob.class, area,
                m -> m.m_6084_() && m instanceof Monster && !m.m_20177_(player));

        Mob best = null;
        // Starting at the largest double means the first mob that passes the checks always becomes
        // the candidate.
        double bestScore = Double.MAX_VALUE;

        // Find the best mob: more weight for one attacking you + shorter distance
        for (Mob mob : mobs) {
            double dist = player.m_20270_(mob);
            // The area query is box-shaped, so this distance check is what sets the real cutoff.
            if (dist > DETECT_RADIUS) continue;

            // Line of sight check
            Vec3 eye = player.m_20299_(1.0f);
            Vec3 mobEye = mob.m_20299_(1.0f);
            // Block collision shapes stop the ray and fluids are ignored; a MISS result means
            // nothing lies between the two positions.
            boolean lineOfSight = player.m_9236_().m_45547_(new ClipContext(
                    eye, mobEye,
                    ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE,
                    player
            )).m_6662_() == HitResult.Type.MISS;

            if (!lineOfSight) continue;

            // Score: lower is better (favours mobs attacking you + closer ones)
            double targetBonus = mob.m_5448_() == player ? 0.5 : 0;
            // A mob targeting the player has 0.5 * 24 = 12 subtracted, so one at 20 blocks scores
            // 8 and beats an idle mob at 10 blocks; scores can go negative.
            double score = dist - (targetBonus * DETECT_RADIUS);

            // Strict comparison keeps the earlier mob in the list when two scores tie.
            if (score < bestScore) {
                bestScore = score;
                best = mob;
            }
        }
        return best;
    }
}
