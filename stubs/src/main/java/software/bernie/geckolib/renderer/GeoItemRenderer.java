// Stand-in for GeckoLib's item renderer: calls preRender with the display context; nothing is drawn.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix4f;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public class GeoItemRenderer<T extends Item & GeoAnimatable> extends BlockEntityWithoutLevelRenderer {
    protected ItemDisplayContext renderPerspective;
    protected T animatable;
    private Matrix4f renderedPose;

    /**
     * The model is ignored; nothing is drawn from it.
     */
    public GeoItemRenderer(GeoModel<T> model) {
    }

    /** The pose the model was last drawn with, as preRender leaves it (null before the first draw). */
    public Matrix4f renderedPose() {
        return renderedPose;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
        // GUI contexts are not sent down a separate path, as GeckoLib sends them.
        this.animatable = (T) stack.m_41720_();
        this.renderPerspective = context;
        poseStack.m_85836_();
        // The baked model is empty and the buffer null, and only preRender runs, with no actual
        // render or postRender after it as in GeckoLib.
        preRender(poseStack, animatable, new BakedGeoModel(), buffers, null, false, 0, light, overlay, 1, 1, 1, 1);
        poseStack.m_85849_();
    }

    public void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource bufferSource,
                          VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight,
                          int packedOverlay, float red, float green, float blue, float alpha) {
        renderedPose = new Matrix4f(poseStack.pose());
    }
}
