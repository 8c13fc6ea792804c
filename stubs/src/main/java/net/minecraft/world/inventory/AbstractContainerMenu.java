// Stand-in for Minecraft's open container: the player's own inventory menu, whose changes reach the player's client.
package net.minecraft.world.inventory;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;

public class AbstractContainerMenu {
    private final Player owner;

    public AbstractContainerMenu(Player owner) {
        this.owner = owner;
    }

    /** Sends the owner's inventory and equipment to the client that plays as it. */
    public void m_38946_() {
        Minecraft mc = Minecraft.m_91087_();
        if (owner.m_9236_().f_46443_ || mc.connection() != owner || mc.f_91074_ == null) return;
        for (int i = 0; i < owner.m_150109_().m_6643_(); i++) {
            mc.f_91074_.m_150109_().m_6836_(i, owner.m_150109_().m_8020_(i).m_41777_());
        }
        mc.f_91074_.m_150109_().f_35977_ = owner.m_150109_().f_35977_;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot != EquipmentSlot.MAINHAND) mc.f_91074_.m_8061_(slot, owner.m_6844_(slot).m_41777_());
        }
    }
}
