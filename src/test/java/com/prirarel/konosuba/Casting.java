package com.prirarel.konosuba;

import com.prirarel.konosuba.classes.AbilityHelper;
import com.prirarel.konosuba.classes.ClassHelper;
import com.prirarel.konosuba.classes.PlayerClass;
import com.prirarel.konosuba.mana.ManaHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.block.Block;
import standin.Game;

/** What a caster does: join with a class and its unlocked abilities (the world's saved data), tap ability keys. */
final class Casting {
    static final int Z = 90, X = 88, V = 86, H = 72, N = 78;
    static final EntityType<Monster> ZOMBIE = new EntityType<>("zombie", 0.6f, 1.95f, 20f, MobType.f_21641_, Monster::new);
    static final Block STONE = new Block("stone", true);

    private Casting() {}

    /** A player of the class joins at (0, 0, 0) looking along +z, with the abilities already unlocked. */
    static Game joinAs(PlayerClass playerClass, String... abilities) {
        Game game = Game.start();
        game.join("Caster", saved -> {
            ClassHelper.setPlayerClass(saved, playerClass);
            for (String ability : abilities) AbilityHelper.unlock(saved, ability);
            ManaHelper.initMana(saved);
        });
        return game;
    }

    static void tap(Game game, int key) {
        game.press(key);
        game.release(key);
    }

    /** Another player standing in the world at (x, 0, z). */
    static ServerPlayer bystander(Game game, String name, double x, double z) {
        ServerPlayer other = new ServerPlayer(game.level(), name);
        other.m_6034_(x, 0, z);
        game.level().m_7967_(other);
        return other;
    }

    static void place(Game game, int x, int y, int z) {
        game.level().m_46597_(new BlockPos(x, y, z), STONE.m_49966_());
    }

    /** The text a frame shows, in order (the textures it draws left out). */
    static java.util.List<String> hudText(standin.Game game) {
        return game.shown().stream().filter(s -> !s.contains(":textures/")).toList();
    }
}
