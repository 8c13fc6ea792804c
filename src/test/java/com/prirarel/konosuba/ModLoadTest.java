/*
 * Starts the game and checks what loading registers: exactly eight items, the spark particle, 30
 * network message types, four konosuba subcommands and six key mappings in order. A second test
 * checks that the pack, particle and GeckoLib model resources the game reads are on the classpath.
 */
package com.prirarel.konosuba;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prirarel.konosuba.network.ModNetwork;
import com.prirarel.konosuba.particle.ModParticles;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.Test;
import standin.Game;

class ModLoadTest {

    @Test
    void loadingRegistersItemsTabParticleMessagesCommandsAndKeys() {
        Game game = Game.start();

        // Keys become namespace:path strings so plain text sets can be compared; any extra or
        // missing item fails.
        Set<String> items = Registry.of(Registries.f_256913_).entries().keySet().stream()
                .map(Object::toString).collect(Collectors.toSet());
        assertEquals(Set.of("konosuba:megumin_staff", "konosuba:aqua_staff", "konosuba:prirarel_mask",
                "konosuba:megumin_hat", "konosuba:darkness_sword", "konosuba:thief_dagger",
                "konosuba:guide_book", "konosuba:adventurer_card"), items);

        assertTrue(Registry.of(Registries.f_256890_).entries().containsValue(ModParticles.MAGIC_SPARK.get()));
        assertEquals(30, ModNetwork.CHANNEL.messageTypes().size());

        Set<String> subcommands = game.server.m_129892_().m_82094_().getRoot().getChildren().get("konosuba")
                .getChildren().keySet();
        assertEquals(Set.of("class", "xp", "mana", "cooldown"), subcommands);

        // The list comparison makes order matter: the five ability keys, then the skill tree key.
        assertEquals(List.of("key.konosuba.ability_1", "key.konosuba.ability_2", "key.konosuba.ability_3",
                        "key.konosuba.ability_4", "key.konosuba.ability_5", "key.konosuba.skill_tree"),
                ModLoader.keyMappings().mappings().stream().map(KeyMapping::m_90860_).toList());
    }

    /**
     * Loads a classpath resource as a JSON object, failing with the path as message when it is
     * missing instead of a null pointer later.
     */
    private static JsonObject json(String path) {
        InputStream in = ModLoadTest.class.getClassLoader().getResourceAsStream(path);
        assertNotNull(in, path);
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    void theJarHoldsThePackTheSparkAndTheGeckoLibModelsTheGameReads() {
        assertEquals(15, json("pack.mcmeta").getAsJsonObject("pack").get("pack_format").getAsInt());
        // The particle definition names its texture, whose PNG must sit under textures/particle.
        assertEquals("konosuba:magic_spark", json("assets/konosuba/particles/magic_spark.json").getAsJsonArray("textures").get(0).getAsString());
        assertNotNull(ModLoadTest.class.getClassLoader().getResource("assets/konosuba/textures/particle/magic_spark.png"));
        // Each model needs both a geo file with a minecraft:geometry key and a PNG of the same
        // name under textures/item.
        for (String model : List.of("armor/megumin_hat", "armor/prirarel_mask", "staff/megumin_staff")) {
            assertTrue(json("assets/konosuba/geo/item/" + model + ".geo.json").has("minecraft:geometry"), model);
            assertNotNull(ModLoadTest.class.getClassLoader().getResource("assets/konosuba/textures/item/" + model + ".png"), model);
        }
    }
}
