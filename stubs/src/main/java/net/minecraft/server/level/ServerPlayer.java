// Stand-in for Minecraft's server-side player.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    @Override
    public void m_8119_() {
        // The game's player tick does much more than these two calls.
        super.m_8119_();
        f_36096_.m_38946_();
    }
}
