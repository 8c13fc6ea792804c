/*
 * Client-side scroll hook for the Thief Dagger: when f_91074_ is set, f_91080_ is null, either
 * shift key is down and the stack from m_21205_ is a ThiefDaggerItem, each nonzero scroll sends a
 * ThiefDaggerCycleModePacket to the server and cancels the event.
 */
package com.prirarel.konosuba.client;

import com.prirarel.konosuba.item.ThiefDaggerItem;
import com.prirarel.konosuba.network.ModNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "konosuba", value = Dist.CLIENT)
public class ThiefDaggerScrollHandler {

    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        var mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91080_ != null) return;
        // Both shift keys are read straight from GLFW on the window handle, so either one enables
        // mode cycling.
        boolean shiftDown = GLFW.glfwGetKey(mc.m_91268_().m_85439_(), GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS
                || GLFW.glfwGetKey(mc.m_91268_().m_85439_(), GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS;
        if (!shiftDown) return;
        ItemStack held = mc.f_91074_.m_21205_();
        if (!(held.m_41720_() instanceof ThiefDaggerItem)) return;
        double delta = event.getScrollDelta();
        if (delta != 0) {
            // Only the sign is kept, so a delta of 3.0 still sends +1 and -0.5 sends -1.
            int direction = delta > 0 ? 1 : -1;
            ModNetwork.CHANNEL.sendToServer(new ModNetwork.ThiefDaggerCycleModePacket(direction));
            // The event is cancelled only when a packet was sent; a zero delta passes through
            // untouched.
            event.setCanceled(true);
        }
    }
}
