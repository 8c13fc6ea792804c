// Stand-in for Forge's simple channel: each message is written into a buffer, read back and handled on the other side.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Codec<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Map<Class<?>, Codec<?>> codecs = new HashMap<>();
    private final List<Object> delivered = new ArrayList<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        for (Codec<?> c : codecs.values()) {
            if (c.index == index) throw new IllegalArgumentException("Index " + index + " used twice on " + name);
        }
        codecs.put(type, new Codec<>(index, encoder, decoder, handler));
    }

    /** The message classes registered, for a look at what the mod set up. */
    public java.util.Set<Class<?>> messageTypes() {
        return codecs.keySet();
    }

    /** Every message handled so far, in order (both directions). */
    public List<Object> delivered() {
        return delivered;
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        Codec<M> codec = (Codec<M>) codecs.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        codec.encoder.accept(message, buf);
        // The handler gets a freshly decoded copy at once, on the calling thread, not later from a
        // network thread as in Forge.
        M copy = codec.decoder.apply(buf);
        delivered.add(copy);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        codec.handler.accept(copy, () -> context);
    }

    public <M> void sendToServer(M message) {
        ServerPlayer sender = Minecraft.m_91087_().connection();
        if (sender == null) return;
        deliver(message, sender);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        // A message for any player but the client's connected one is dropped, and the client-side
        // context has no sender, as in Forge.
        if (Minecraft.m_91087_().connection() != target.player()) return;
        deliver(message, null);
    }
}
