// Stand-in driver: plays the part of the game and of the person at it (start, join, type, tick, keys, screens, HUD).
package standin;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModLoader;
import org.lwjgl.glfw.GLFW;

public class Game {
    public final MinecraftServer server = new MinecraftServer();
    public final Minecraft client;
    public ServerPlayer player;
    public LocalPlayer localPlayer;
    /** The operators: the first player to join, who hosts the world with cheats allowed. */
    private final Set<UUID> operators = new HashSet<>();

    private Game() {
        ModLoader.load();
        client = Minecraft.reset();
        KeyMapping.releaseAll();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
    }

    /** Loads the mod (once per process) and starts a fresh server and client. */
    public static Game start() {
        return new Game();
    }

    public ServerLevel level() {
        return server.m_129783_();
    }

    /** A player joins: a ServerPlayer on the server, a LocalPlayer on the client, then the login event. */
    public ServerPlayer join(String name) {
        return join(name, saved -> {});
    }

    /** A player joins whose saved data (the world's, read before the login event) the consumer writes. */
    public ServerPlayer join(String name, Consumer<ServerPlayer> savedData) {
        player = new ServerPlayer(level(), name);
        if (operators.isEmpty()) operators.add(player.m_20148_());
        savedData.accept(player);
        level().m_7967_(player);
        server.m_6846_().m_11314_().add(player);
        connectClient();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    private void connectClient() {
        localPlayer = new LocalPlayer(new ClientLevel(level()), player.m_5446_().getString());
        localPlayer.setUUID(player.m_20148_());
        client.connect(player, (ClientLevel) localPlayer.m_9236_(), localPlayer);
    }

    /**
     * The dead player respawns as the game does it: a new ServerPlayer takes over the connection,
     * is cloned from the old one, the client makes a new LocalPlayer, then the respawn event.
     */
    public ServerPlayer respawn() {
        ServerPlayer old = player;
        player = new ServerPlayer(level(), old.m_5446_().getString());
        player.setUUID(old.m_20148_());
        client.connect(player, client.f_91073_, localPlayer);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old));
        old.m_146870_();
        server.m_6846_().m_11314_().set(server.m_6846_().m_11314_().indexOf(old), player);
        level().m_7967_(player);
        connectClient();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }

    /** Puts a new mob of the type into the server level at (x, y, z). */
    public <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        T mob = type.create(level());
        mob.m_6034_(x, y, z);
        level().m_7967_(mob);
        return mob;
    }

    /** The player stands at (x, y, z) looking by yaw and pitch (degrees), on both sides. */
    public void moveTo(double x, double y, double z, float yaw, float pitch) {
        for (Player p : List.of(player, localPlayer)) {
            p.m_6034_(x, y, z);
            p.m_146922_(yaw);
            p.m_146926_(pitch);
        }
    }

    /** Crouching, or not, on both sides. */
    public void crouch(boolean crouching) {
        player.m_20260_(crouching);
        localPlayer.m_20260_(crouching);
    }

    /** The stack goes into the player's main hand; the client sees the inventory as the game syncs it. */
    public ItemStack give(ItemStack stack) {
        player.m_8061_(EquipmentSlot.MAINHAND, stack);
        player.f_36096_.m_38946_();
        return stack;
    }

    /** The player wears the stack on the head. */
    public ItemStack wear(ItemStack stack) {
        player.m_8061_(EquipmentSlot.HEAD, stack);
        player.f_36096_.m_38946_();
        return stack;
    }

    /** A right click with the held item: the client's use, then the server's; returns the server's result. */
    public InteractionResultHolder<ItemStack> use() {
        ItemStack clientStack = localPlayer.m_21205_();
        if (!clientStack.m_41619_() && !localPlayer.m_36335_().m_41519_(clientStack.m_41720_())) {
            clientStack.m_41720_().m_7203_(localPlayer.m_9236_(), localPlayer, InteractionHand.MAIN_HAND);
        }
        ItemStack stack = player.m_21205_();
        if (stack.m_41619_() || player.m_36335_().m_41519_(stack.m_41720_())) {
            return InteractionResultHolder.m_19098_(stack);
        }
        return stack.m_41720_().m_7203_(level(), player, InteractionHand.MAIN_HAND);
    }

    /** The right button is let go: an item in use is released on both sides. */
    public void releaseUse() {
        localPlayer.m_21253_();
        player.m_21253_();
    }

    /** The player hits the target with the held item, as a melee attack does. */
    public boolean attack(LivingEntity target) {
        ItemStack held = player.m_21205_();
        float damage = held.m_41720_() instanceof SwordItem sword ? sword.m_43299_() + 1 : 1;
        boolean hurt = target.m_6469_(level().m_269111_().m_269075_(player), damage);
        if (hurt && !held.m_41619_()) held.m_41720_().m_7579_(held, target, player);
        return hurt;
    }

    /** Types a command as the player; returns what the player is told because of it. */
    public List<String> command(String line) {
        int before = player.messages().size(), beforeClient = localPlayer.messages().size();
        server.m_129892_().m_230957_(new CommandSourceStack(player, operators.contains(player.m_20148_()) ? 4 : 0), line);
        List<String> told = new ArrayList<>();
        player.messages().subList(before, player.messages().size()).forEach(m -> told.add(m.toString()));
        localPlayer.messages().subList(beforeClient, localPlayer.messages().size()).forEach(m -> told.add(m.toString()));
        return told;
    }

    /** The last message a player was shown (chat or action bar), as text. */
    public static String lastMessage(Player p) {
        return p.messages().isEmpty() ? null : p.messages().get(p.messages().size() - 1).toString();
    }

    /** Game ticks: the server's, then the client's with its player's. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.m_5705_();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            if (localPlayer != null) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, localPlayer));
                localPlayer.m_8119_();
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, localPlayer));
            }
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
    }

    /** Presses a key: its state goes down, the mappings bound to it count a click unless a screen is open, and the key event is posted. */
    public void press(int key) {
        GLFW.setKey(key, true);
        // An open screen takes the key: no mapping gets a click
        if (client.f_91080_ == null) KeyMapping.set(key, true);
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key());
    }

    public void release(int key) {
        GLFW.setKey(key, false);
        KeyMapping.set(key, false);
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key());
    }

    /** Turns the mouse wheel; true if a listener cancelled the scroll. */
    public boolean scroll(double delta) {
        return MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta));
    }

    /** Clicks on the open screen at (x, y); false if a listener cancelled the click before the screen saw it. */
    public boolean click(double x, double y, int button) {
        Screen screen = client.f_91080_;
        if (screen == null || MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen, x, y, button))) return false;
        screen.m_6375_(x, y, button);
        return true;
    }

    /** Draws a frame and returns what it showed, in order: each text as read, each texture by its location. */
    public List<String> shown() {
        draw(0, 0);
        return new ArrayList<>(client.m_91268_().texts());
    }

    /** Draws a frame: each HUD overlay, then the open screen; returns the window's image. */
    public BufferedImage draw(int mouseX, int mouseY) {
        Window window = client.m_91268_();
        BufferedImage image = window.image();
        GuiGraphics clear = new GuiGraphics(image);
        clear.m_280509_(0, 0, image.getWidth(), image.getHeight(), 0xFF305030);
        window.texts().clear();
        GuiGraphics hud = new GuiGraphics(image);
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(window, hud, 0, new NamedGuiOverlay(overlay.id())));
        }
        Screen screen = client.f_91080_;
        if (screen != null) {
            GuiGraphics g = new GuiGraphics(image);
            screen.m_88315_(g, mouseX, mouseY, 0);
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, g));
        }
        return image;
    }

    /** The name tag the client draws over the entity, as the tag event's listeners leave it. */
    public String nameTag(Entity entity) {
        Entity seen = client.f_91073_.m_6815_(entity.m_19879_());
        RenderNameTagEvent event = new RenderNameTagEvent(seen, seen.m_5446_());
        MinecraftForge.EVENT_BUS.post(event);
        return event.getContent().getString();
    }

    /** The client draws the stack in the context with the item's own renderer; returns that renderer (null if none). */
    public BlockEntityWithoutLevelRenderer renderItem(ItemStack stack, ItemDisplayContext context) {
        IClientItemExtensions ext = stack.m_41720_().clientExtensions();
        BlockEntityWithoutLevelRenderer renderer = ext == null ? null : ext.getCustomRenderer();
        if (renderer != null) renderer.m_108829_(stack, context, new PoseStack(), null, 0xF000F0, 0);
        return renderer;
    }

    /** The model the client draws for what the entity wears in the slot: the item's own, else the plain one. */
    public HumanoidModel<?> armorModel(LivingEntity entity, EquipmentSlot slot) {
        ItemStack stack = entity.m_6844_(slot);
        HumanoidModel<?> plain = new HumanoidModel<>();
        IClientItemExtensions ext = stack.m_41619_() ? null : stack.m_41720_().clientExtensions();
        return ext == null ? plain : ext.getHumanoidArmorModel(entity, stack, slot, plain);
    }
}
