// Stand-in for Minecraft's item: properties and the hooks the game calls on use, hits and ticks.
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class Item implements ItemLike {
    public Item(Properties properties) {
        initializeClient(e -> clientExtensions = e);
    }

    private IClientItemExtensions clientExtensions;

    /** What the item handed to initializeClient, if anything (read by the client's renderers). */
    public IClientItemExtensions clientExtensions() {
        return clientExtensions;
    }

    @Override
    public Item m_5456_() { return this; }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    public int m_8105_(ItemStack stack) { return 0; }
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingUseTicks) {}
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {}
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) { return stack; }
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) { return false; }
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {}
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, net.minecraft.world.item.TooltipFlag flag) {}
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {}

    public static class Properties {
        /**
         * Ignored here, as is the durability below, whereas Minecraft's properties keep both.
         */
        public Properties m_41487_(int size) {
            return this;
        }

        public Properties m_41503_(int damage) {
            return this;
        }
    }
}
