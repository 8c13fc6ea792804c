// Stand-in for Minecraft's item stack: an item, a count and an NBT tag.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        // A null item stays null here, where the game's stack stores the air item.
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    /**
     * An empty stack gives null here, where the game gives the air item.
     */
    public Item m_41720_() { return item; }
    public boolean m_41619_() { return item == null || count <= 0; }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public int m_41779_() { return m_41619_() ? 0 : item.m_8105_(this); }
    public void m_41731_(Level level, LivingEntity entity, int remaining) { item.m_5929_(level, entity, this, remaining); }
    public void m_41674_(Level level, LivingEntity entity, int remaining) { item.m_5551_(this, level, entity, remaining); }
    public ItemStack m_41671_(Level level, LivingEntity entity) { return item.m_5922_(this, level, entity); }

    @Override
    public String toString() {
        return m_41619_() ? "ItemStack.EMPTY" : count + " " + item;
    }
}
