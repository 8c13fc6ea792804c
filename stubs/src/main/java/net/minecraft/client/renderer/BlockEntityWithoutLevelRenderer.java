// Stand-in for Minecraft's item renderer hook for custom-drawn items.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class BlockEntityWithoutLevelRenderer {
    public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource buffers, int light, int overlay) {
    }
}
