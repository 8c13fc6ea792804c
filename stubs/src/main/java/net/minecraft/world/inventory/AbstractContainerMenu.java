// Stand-in for Minecraft's open container; the player's own inventory menu here.
package net.minecraft.world.inventory;

public class AbstractContainerMenu {
    public void m_38946_() {
    }
}
