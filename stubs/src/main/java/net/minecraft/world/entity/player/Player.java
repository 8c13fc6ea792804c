// Stand-in for Minecraft's player: inventory, item cooldowns, experience level and the messages sent to it.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public static final EntityType<Player> TYPE = new EntityType<>("player", 0.6f, 1.8f, 20f,
            net.minecraft.world.entity.MobType.f_21640_, (t, l) -> null);

    /** A message the player was shown: in chat, or on the action bar. */
    public record Message(Component text, boolean actionBar) {
        @Override
        public String toString() {
            return text.getString();
        }
    }

    private final String name;
    private final Inventory inventory = new Inventory();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final List<Message> messages = new ArrayList<>();
    public int f_36078_;
    public AbstractContainerMenu f_36096_ = new AbstractContainerMenu(this);

    protected Player(Level level, String name) {
        super(TYPE, level);
        this.name = name;
    }

    public Inventory m_150109_() { return inventory; }
    public ItemCooldowns m_36335_() { return cooldowns; }
    public List<Message> messages() { return messages; }

    @Override
    public Component m_5446_() {
        return Component.m_237113_(name);
    }

    @Override
    public float m_20192_() {
        return m_6144_() ? 1.27f : 1.62f;
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.m_36056_() : super.m_6844_(slot);
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.m_6836_(inventory.f_35977_, stack);
        else super.m_8061_(slot, stack);
    }

    /** Throws the stack from below the player's eyes into the level. */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        // Unlike Minecraft, an empty stack is still thrown, includeThrowerName is ignored, and the
        // item gets no velocity or pickup delay.
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_146892_().f_82480_ - 0.3, m_20189_(), stack);
        m_9236_().m_7967_(item);
        return item;
    }

    public void m_5661_(Component message, boolean actionBar) {
        // Only recorded here, whereas Minecraft sends the message to the player's client.
        messages.add(new Message(message, actionBar));
    }

    public void m_213846_(Component message) {
        messages.add(new Message(message, false));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        cooldowns.m_41518_();
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (!stack.m_41619_()) stack.m_41720_().m_6883_(stack, m_9236_(), this, i, i == inventory.f_35977_);
        }
        // The offhand is skipped, though Minecraft's inventory also ticks it.
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD}) {
            ItemStack stack = m_6844_(slot);
            if (!stack.m_41619_()) stack.m_41720_().m_6883_(stack, m_9236_(), this, slot.m_20749_(), false);
        }
    }
}
