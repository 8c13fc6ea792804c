// Stand-in for Minecraft's 2D drawing: fills, text, textures and item icons drawn with Java2D into the window's image.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;

public class GuiGraphics {
    private static final Map<ResourceLocation, BufferedImage> TEXTURES = new HashMap<>();
    private static final java.awt.Font TEXT_FONT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9);
    private final Graphics2D g;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(BufferedImage target) {
        this.g = target.createGraphics();
        g.setFont(TEXT_FONT);
    }

    public PoseStack m_280168_() {
        return pose;
    }

    private int[] box(int x1, int y1, int x2, int y2) {
        Vector3f a = pose.pose().transformPosition(new Vector3f(x1, y1, 0));
        Vector3f b = pose.pose().transformPosition(new Vector3f(x2, y2, 0));
        return new int[]{Math.round(Math.min(a.x, b.x)), Math.round(Math.min(a.y, b.y)),
                Math.round(Math.abs(b.x - a.x)), Math.round(Math.abs(b.y - a.y))};
    }

    private Color color(int argb, boolean text) {
        if (text && (argb & 0xFC000000) == 0) argb |= 0xFF000000;
        float a = ((argb >>> 24) & 0xFF) / 255f * RenderSystem.getShaderColor()[3];
        return new Color((argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF, Math.round(a * 255));
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        int[] r = box(x1, y1, x2, y2);
        g.setComposite(AlphaComposite.SrcOver);
        g.setColor(color(argb, false));
        g.fillRect(r[0], r[1], r[2], r[3]);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        String plain = Font.strip(text);
        // The plain text is also added to the window's texts list; Minecraft's drawing keeps no
        // such record.
        net.minecraft.client.Minecraft.m_91087_().m_91268_().texts().add(plain);
        int[] r = box(x, y, x + font.m_92895_(plain), y + 8);
        if (shadow) {
            g.setColor(color((color & 0xFCFCFC) >> 2 | (color & 0xFF000000), true));
            g.drawString(plain, r[0] + 1, r[1] + 8);
        }
        g.setColor(color(color, true));
        g.drawString(plain, r[0], r[1] + 7);
        return x + font.m_92895_(plain);
    }

    public int m_280488_(Font font, String text, int x, int y, int color) {
        return m_280056_(font, text, x, y, color, true);
    }

    public void m_280137_(Font font, String text, int x, int y, int color) {
        m_280488_(font, text, x - font.m_92895_(text) / 2, y, color);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        m_280137_(font, text.getString(), x, y, color);
    }

    private static BufferedImage texture(ResourceLocation id) {
        return TEXTURES.computeIfAbsent(id, k -> {
            String path = "assets/" + k.m_135827_() + "/" + k.m_135815_();
            try (InputStream in = GuiGraphics.class.getClassLoader().getResourceAsStream(path)) {
                if (in != null) return ImageIO.read(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // A missing texture becomes one magenta pixel stretched over the area, where Minecraft
            // uses a magenta and black checkered texture.
            BufferedImage missing = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
            missing.setRGB(0, 0, 0xFFFF00FF);
            return missing;
        });
    }

    /** Draws the part (u, v, uWidth, vHeight) of a texture of the given size into (x, y, width, height). */
    public void m_280411_(ResourceLocation id, int x, int y, int width, int height, float u, float v,
                          int uWidth, int vHeight, int texWidth, int texHeight) {
        BufferedImage tex = texture(id);
        // The texture id goes into the same texts list.
        net.minecraft.client.Minecraft.m_91087_().m_91268_().texts().add(id.toString());
        double sx = tex.getWidth() / (double) texWidth, sy = tex.getHeight() / (double) texHeight;
        int[] r = box(x, y, x + width, y + height);
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, RenderSystem.getShaderColor()[3]));
        g.drawImage(tex, r[0], r[1], r[0] + r[2], r[1] + r[3], (int) (u * sx), (int) (v * sy),
                (int) ((u + uWidth) * sx), (int) ((v + vHeight) * sy), null);
        g.setComposite(AlphaComposite.SrcOver);
    }

    public void m_280163_(ResourceLocation id, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        m_280411_(id, x, y, width, height, u, v, width, height, texWidth, texHeight);
    }

    /** An item icon: a 14 px square in a colour of the item's own. */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (stack.m_41619_()) return;
        // Minecraft renders the item's model here; this colour comes from the hash of the item's
        // string form.
        m_280509_(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | (stack.m_41720_().toString().hashCode() & 0xFFFFFF));
    }
}
