/*
 * Turns Shift plus mouse wheel into a mode-cycle request for a held DarknessSwordItem. The handler
 * checks each precondition in turn and returns early if any fails. It reduces the scroll delta to
 * +1 or -1, sends that to the server in a DarknessSwordCycleModePacket, and cancels the event.
 */
package com.prirarel.konosuba.client;

import com.prirarel.konosuba.item.DarknessSwordItem;
import com.prirarel.konosuba.network.ModNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "konosuba", value = Dist.CLIENT)
public class DarknessSwordScrollHandler {

    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        Minecraft mc = Minecraft.m_91087_();

        // Without a player there is no held item to inspect, and when f_91080_ is set the scroll
        // is left alone; in both cases no packet is sent.
        if (mc.f_91074_ == null) return;
        if (mc.f_91080_ != null) return;

        // Check whether Shift is held
        boolean shiftDown = GLFW.glfwGetKey(
                mc.m_91268_().m_85439_(),
                GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS
                || GLFW.glfwGetKey(
                mc.m_91268_().m_85439_(),
                GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS;

        if (!shiftDown) return;

        ItemStack held = mc.f_91074_.m_21205_();
        if (!(held.m_41720_() instanceof DarknessSwordItem)) return;

        double delta = event.getScrollDelta();
        if (delta == 0) return;

        // Only the sign is kept: a delta of 2.5 sends 1 and -0.5 sends -1.
        int direction = delta > 0 ? 1 : -1;

        // Send the packet
        ModNetwork.CHANNEL.sendToServer(
                new ModNetwork.DarknessSwordCycleModePacket(direction));

        // Cancelling only after a packet is sent means plain scrolling, or scrolling with another
        // item, keeps its normal handling.
        event.setCanceled(true);
    }
}
