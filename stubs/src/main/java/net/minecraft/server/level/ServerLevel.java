// Stand-in for Minecraft's server level.
package net.minecraft.server.level;

import java.util.Random;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Random random = new Random();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    /** A server level shows no particle of its own. */
    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    /**
     * Sends particles to the client, which spawns them as the game does: with a count of 0, one at
     * the point moving at (dx, dy, dz) times speed; else count of them spread around the point by
     * (dx, dy, dz), each with a random velocity of the size of speed. Returns the clients reached.
     */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        Level client = Minecraft.m_91087_().f_91073_;
        if (client == null) return 0;
        if (count == 0) client.m_7106_(particle, x, y, z, dx * speed, dy * speed, dz * speed);
        for (int i = 0; i < count; i++) {
            client.m_7106_(particle, x + random.nextGaussian() * dx, y + random.nextGaussian() * dy, z + random.nextGaussian() * dz,
                    random.nextGaussian() * speed, random.nextGaussian() * speed, random.nextGaussian() * speed);
        }
        return 1;
    }
}
