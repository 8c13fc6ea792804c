/*
 * On the client, turns a mouse scroll made with either Shift key held into a CycleModePacket sent
 * to the server, but only when m_21205_ yields an AquaStaffItem; that scroll event is then
 * cancelled.
 */
package com.prirarel.konosuba.client;

import com.prirarel.konosuba.item.AquaStaffItem;
import com.prirarel.konosuba.network.ModNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "konosuba", value = Dist.CLIENT)
public class AquaStaffScrollHandler {

    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        // Returns early unless f_91074_ is set and f_91080_ is null, letting the scroll pass
        // through untouched.
        if (mc.f_91074_ == null || mc.f_91080_ != null) return;

        // Key state is polled straight from GLFW for the window handle, so left or right Shift
        // both count.
        boolean shiftHeld = GLFW.glfwGetKey(mc.m_91268_().m_85439_(), GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS ||
                GLFW.glfwGetKey(mc.m_91268_().m_85439_(), GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS;
        if (!shiftHeld) return;

        ItemStack stack = mc.f_91074_.m_21205_();
        if (!(stack.m_41720_() instanceof AquaStaffItem)) return;

        double scrollDelta = event.getScrollDelta();
        if (scrollDelta == 0) return;

        // Only the sign is sent: a delta of 2.5 becomes 1 and -0.5 becomes -1.
        int direction = scrollDelta > 0 ? 1 : -1;

        ModNetwork.CHANNEL.sendToServer(new ModNetwork.CycleModePacket(direction));

        // Cancelled only after a packet is sent, so other scrolls keep their normal effect.
        event.setCanceled(true);
    }
}
