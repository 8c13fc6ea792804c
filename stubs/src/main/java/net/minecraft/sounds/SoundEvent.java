// Stand-in for Minecraft's sound event: an id.
package net.minecraft.sounds;

public record SoundEvent(String id) {
}
