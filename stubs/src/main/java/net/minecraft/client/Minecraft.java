// Stand-in for Minecraft's client: the local player and level, the open screen, window, font, options and particle engine.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    private static Minecraft instance = new Minecraft(new ParticleEngine());

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    public final ParticleEngine f_91061_;
    private final Window window = new Window(960, 540);
    private final ResourceManager resourceManager = new ResourceManager();
    private final TextureManager textureManager = new TextureManager();
    private ServerPlayer connection;

    private Minecraft(ParticleEngine particleEngine) {
        this.f_91061_ = particleEngine;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    /** A fresh client in place of the old one (a new game in the same process); the particle providers stay. */
    public static Minecraft reset() {
        instance = new Minecraft(instance.f_91061_);
        return instance;
    }

    public Window m_91268_() { return window; }
    public ResourceManager m_91098_() { return resourceManager; }
    public TextureManager m_91097_() { return textureManager; }

    /** The integrated server's end of this client's connection: the player it plays as there. */
    public ServerPlayer connection() {
        return connection;
    }

    public void connect(ServerPlayer serverPlayer, ClientLevel level, LocalPlayer player) {
        connection = serverPlayer;
        f_91073_ = level;
        if (f_91074_ != player) level.m_7967_(player);
        f_91074_ = player;
    }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    public void execute(Runnable task) {
        task.run();
    }
}
