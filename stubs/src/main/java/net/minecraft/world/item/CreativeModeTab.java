// Stand-in for Minecraft's creative tab: a title, an icon and its items in order.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component title;
    private final Supplier<ItemStack> icon;
    private final DisplayItemsGenerator generator;

    private CreativeModeTab(Builder b) {
        title = b.title;
        icon = b.icon;
        generator = b.generator;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Component m_40786_() { return title; }
    public ItemStack m_40787_() { return icon.get(); }

    /** The tab's items, as its generator lists them. */
    public List<ItemStack> m_260957_() {
        List<ItemStack> items = new ArrayList<>();
        // The generator gets null parameters, every stack is kept whatever its visibility, and a
        // duplicate stack is not rejected as Minecraft rejects it.
        generator.m_257865_(null, (stack, visibility) -> items.add(stack));
        return items;
    }

    public interface Output {
        void m_246267_(ItemStack stack, Object visibility);

        default void m_246326_(ItemLike item) {
            m_246267_(new ItemStack(item), null);
        }
    }

    public interface DisplayItemsGenerator {
        void m_257865_(Object parameters, Output output);
    }

    public static class Builder {
        private Component title;
        private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator generator = (p, o) -> {};

        public Builder m_257737_(Supplier<ItemStack> icon) { this.icon = icon; return this; }
        public Builder m_257941_(Component title) { this.title = title; return this; }
        public Builder m_257501_(DisplayItemsGenerator generator) { this.generator = generator; return this; }
        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); }
    }
}
