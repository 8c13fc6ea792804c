package com.prirarel.konosuba.item;

import com.prirarel.konosuba.classes.ClassHelper;
import com.prirarel.konosuba.client.AdventurerSetScreen;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class AdventurerCardItem extends Item {

    public AdventurerCardItem(Properties properties) {
        super(properties);
    }

    /**
     * Non-adventurers get the message and a failing result on every side. Adventurers always get
     * success.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!ClassHelper.isAdventurer(player)) {
            player.m_5661_(Component.m_237115_("message.konosuba.card_adventurer_only"), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        // The screen opens only where level.f_46443_ is set. Otherwise the same success result is
        // returned with nothing opened.
        if (level.f_46443_) openSetScreen();
        return InteractionResultHolder.m_19090_(stack);
    }

    /**
     * OnlyIn removes this method outside the client, so it must only be reached from the f_46443_
     * branch. A lambda here would become a method of its own that OnlyIn does not remove, so the
     * screen is opened by a method of the client screen class.
     */
    @OnlyIn(Dist.CLIENT)
    private void openSetScreen() {
        // Handed to m_91087_().execute instead of calling m_91152_ directly.
        Minecraft.m_91087_().execute(AdventurerSetScreen::open);
    }

    /**
     * The same five lines are always shown in this order, regardless of stack or flag.
     */
    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("screen.konosuba.wip_section").m_130940_(ChatFormatting.RED));
        tooltip.add(Component.m_237115_("tooltip.konosuba.card_choose_abilities").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.konosuba.adventurer_weaker_1").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.konosuba.adventurer_weaker_2").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.konosuba.card_reset_refund").m_130940_(ChatFormatting.GOLD));
    }
}
