// Stand-in for Minecraft's client level: its own players, and a view of the server level's blocks and other entities.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel server;

    public ClientLevel(ServerLevel server) {
        super(true);
        this.server = server;
    }

    @Override
    public List<Entity> entities() {
        List<Entity> seen = new ArrayList<>(super.entities());
        for (Entity e : server.entities()) if (!(e instanceof ServerPlayer)) seen.add(e);
        return seen;
    }

    /** The blocks are the server's, as the game sends them to the client. */
    @Override
    public net.minecraft.world.level.block.state.BlockState m_8055_(net.minecraft.core.BlockPos pos) {
        return server.m_8055_(pos);
    }

    @Override
    public long m_46467_() {
        return server.m_46467_();
    }
}
