// Stand-in for Minecraft's particle render type: the opaque particle sheet.
package net.minecraft.client.particle;

public interface ParticleRenderType {
    ParticleRenderType f_107430_ = new ParticleRenderType() {};
}
