/*
 * Renders MeguminStaffItem through GeckoLib while applying the display transforms from the item
 * model JSON by hand. On first use loadDisplay reads the JSON through the resource manager, and
 * readInto, put and readVector turn each known display entry into a nine-float array of rotation
 * degrees, translation pixels and scale. That map is kept in a static cache shared by every
 * instance, and nothing in this class resets it. preRender then picks the array for the current
 * renderPerspective and pushes translate, rotate and scale onto the pose stack before GeckoLib
 * draws.
 */
package com.prirarel.konosuba.client.renderer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.prirarel.konosuba.item.MeguminStaffItem;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.item.ItemDisplayContext;

import org.joml.Quaternionf;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

public class MeguminStaffRenderer extends GeoItemRenderer<MeguminStaffItem> {

    private static final ResourceLocation MODEL =
            new ResourceLocation("konosuba", "staff/megumin_staff");
    /**
     * Full path with the models/ prefix and .json suffix, because the file is opened as a raw
     * resource rather than loaded as a model.
     */
    private static final ResourceLocation ITEM_MODEL =
            new ResourceLocation("konosuba", "models/item/megumin_staff.json");

    /** display values parsed once from the item model's "display" block, per display context */
    private static Map<ItemDisplayContext, float[]> displayCache = null;

    /** xr,yr,zr, tx,ty,tz (pixels), sx,sy,sz*/
    private float[] applied = new float[9];

    public MeguminStaffRenderer() {
        super(new DefaultedItemGeoModel<>(MODEL));
    }

    @Override
    public void preRender(PoseStack poseStack, MeguminStaffItem animatable, BakedGeoModel model,
                          MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender,
                          float partialTick, int packedLight, int packedOverlay,
                          float red, float green, float blue, float alpha) {
        // resolveFor never returns null, so all nine indices below are always present.
        float[] t = resolveFor(this.renderPerspective);
        float xr = t[0], yr = t[1], zr = t[2];
        float tx = t[3], ty = t[4], tz = t[5];
        float sx = t[6], sy = t[7], sz = t[8];
        // applied refers to the cached array itself, not a copy.
        this.applied = t;

        // Apply the item model's display transform (translation in pixels) before GeckoLib renders the model.
        poseStack.m_252880_(tx / 16.0f, ty / 16.0f, tz / 16.0f);
        // Pose stack operations act on vertices in reverse order, so the model is scaled first,
        // then rotated X, Y, Z, then moved; a translation of [0, 8, 0] pixels becomes 0.5 units
        // up.
        poseStack.m_252781_(new Quaternionf().rotationXYZ(
                (float) Math.toRadians(xr),
                (float) Math.toRadians(yr),
                (float) Math.toRadians(zr)));
        poseStack.m_85841_(sx, sy, sz);
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender,
                partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }



    /**
     * Looks up the context and falls back to the NONE entry; loadDisplay always stores NONE as the
     * identity and no JSON key maps to it, so a context missing from the JSON, such as GROUND
     * without a "ground" entry, renders untransformed.
     */
    private static float[] resolveFor(ItemDisplayContext context) {
        Map<ItemDisplayContext, float[]> all = loadDisplay();
        float[] v = all.get(context);
        if (v == null) v = all.get(ItemDisplayContext.NONE); // default fallback
        if (v == null) v = new float[]{0, 0, 0, 0, 0, 0, 1, 1, 1};
        return v;
    }

    /** Reads the item model's "display" block once, for every slot we care about. */
    private static Map<ItemDisplayContext, float[]> loadDisplay() {
        // The first call does the read; later calls return the same map.
        if (displayCache != null) return displayCache;
        var out = new EnumMap<ItemDisplayContext, float[]>(
                ItemDisplayContext.class);
        // safe fallback if the model can't be read
        out.put(ItemDisplayContext.NONE,
                new float[]{0, 0, 0, 0, 0, 0, 1, 1, 1});
        try {
            // The Optional is empty when no resource pack provides the file, leaving only the NONE
            // default.
            Optional<Resource> res = Minecraft.m_91087_().m_91098_().m_213713_(ITEM_MODEL);
            if (res.isPresent()) {
                try (var reader = new InputStreamReader(res.get().m_215507_(), StandardCharsets.UTF_8)) {
                    JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                    JsonElement disp = root.get("display");
                    // A missing or non-object "display" leaves the map with just the NONE default.
                    if (disp != null && disp.isJsonObject()) readInto(out, disp.getAsJsonObject());
                }
            }
        } catch (Exception ignored) {
            // keep whatever defaults exist; never crash rendering over a display tweak
        }
        // The cache is set even after a failed read, so the read is not retried and later frames
        // use whatever entries were stored.
        displayCache = out;
        return out;
    }

    /**
     * Only these keys are read; any other display key in the JSON is ignored and its context falls
     * back to NONE.
     */
    private static void readInto(Map<ItemDisplayContext, float[]> out, JsonObject display) {
        put(out, display, "thirdperson_righthand", ItemDisplayContext.THIRD_PERSON_RIGHT_HAND);
        put(out, display, "thirdperson_lefthand", ItemDisplayContext.THIRD_PERSON_LEFT_HAND);
        put(out, display, "firstperson_righthand", ItemDisplayContext.FIRST_PERSON_RIGHT_HAND);
        put(out, display, "firstperson_lefthand", ItemDisplayContext.FIRST_PERSON_LEFT_HAND);
        put(out, display, "ground", ItemDisplayContext.GROUND);
        put(out, display, "gui", ItemDisplayContext.GUI);
        put(out, display, "fixed", ItemDisplayContext.FIXED);
        // on_shelf also targets FIXED and is read after fixed, so when both keys exist the
        // on_shelf values replace the fixed ones.
        put(out, display, "on_shelf", ItemDisplayContext.FIXED);
    }

    /**
     * An entry that is absent or not an object leaves its context unmapped rather than storing
     * defaults.
     */
    private static void put(Map<ItemDisplayContext, float[]> out, JsonObject display,
                            String key, ItemDisplayContext context) {
        JsonElement el = display.get(key);
        if (el == null || !el.isJsonObject()) return;
        JsonObject obj = el.getAsJsonObject();
        float[] rot = readVector(obj, "rotation", 0, 0, 0);
        float[] tran = readVector(obj, "translation", 0, 0, 0);
        float[] scl = readVector(obj, "scale", 1, 1, 1);
        // Packs the three vectors in the order preRender reads: rotation at 0-2, translation at
        // 3-5, scale at 6-8.
        out.put(context, new float[]{rot[0], rot[1], rot[2], tran[0], tran[1], tran[2], scl[0], scl[1], scl[2]});
    }

    /**
     * Starts from the given defaults and overwrites only the components present, so "scale": [2]
     * gives {2, 1, 1} and extra elements are ignored.
     */
    private static float[] readVector(JsonObject obj, String key, float dx, float dy, float dz) {
        JsonElement el = obj.get(key);
        if (el == null || !el.isJsonArray()) return new float[]{dx, dy, dz};
        JsonArray arr = el.getAsJsonArray();
        float[] v = {dx, dy, dz};
        // A non-numeric element makes getAsFloat throw; the exception reaches loadDisplay's catch,
        // which keeps the entries put before it.
        for (int i = 0; i < 3 && i < arr.size(); i++) v[i] = arr.get(i).getAsFloat();
        return v;
    }


}
