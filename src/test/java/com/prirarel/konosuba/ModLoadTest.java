package com.prirarel.konosuba;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirarel.konosuba.item.ModCreativeTabs;
import com.prirarel.konosuba.item.ModItems;
import com.prirarel.konosuba.network.ModNetwork;
import com.prirarel.konosuba.particle.ModParticles;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.Test;
import standin.Game;

class ModLoadTest {

    @Test
    void loadingRegistersItemsTabParticleMessagesCommandsAndKeys() {
        Game game = Game.start();
        assertInstanceOf(KonosubaMod.class, ModLoader.load());

        Set<String> items = Registry.of(Registries.f_256913_).entries().keySet().stream()
                .map(Object::toString).collect(Collectors.toSet());
        assertEquals(Set.of("konosuba:megumin_staff", "konosuba:aqua_staff", "konosuba:prirarel_mask",
                "konosuba:megumin_hat", "konosuba:darkness_sword", "konosuba:thief_dagger",
                "konosuba:guide_book", "konosuba:adventurer_card"), items);

        List<Item> tabItems = ModCreativeTabs.KONOSUBA_TAB.get().m_260957_().stream().map(ItemStack::m_41720_).toList();
        assertEquals(List.of(ModItems.MEGUMIN_STAFF.get(), ModItems.AQUA_STAFF.get(), ModItems.PRIRAREL_MASK.get(),
                ModItems.MEGUMIN_HAT.get(), ModItems.DARKNESS_SWORD.get(), ModItems.THIEF_DAGGER.get(),
                ModItems.GUIDE_BOOK.get(), ModItems.ADVENTURER_CARD.get()), tabItems);

        assertTrue(Registry.of(Registries.f_256890_).entries().containsValue(ModParticles.MAGIC_SPARK.get()));
        assertEquals(30, ModNetwork.CHANNEL.messageTypes().size());

        Set<String> subcommands = game.server.m_129892_().m_82094_().getRoot().getChildren().get("konosuba")
                .getChildren().keySet();
        assertEquals(Set.of("class", "xp", "mana", "cooldown"), subcommands);

        assertEquals(List.of("key.konosuba.ability_1", "key.konosuba.ability_2", "key.konosuba.ability_3",
                        "key.konosuba.ability_4", "key.konosuba.ability_5", "key.konosuba.skill_tree"),
                ModLoader.keyMappings().mappings().stream().map(KeyMapping::m_90860_).toList());
    }
}
