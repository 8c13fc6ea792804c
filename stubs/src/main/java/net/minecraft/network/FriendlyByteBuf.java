// Stand-in for Minecraft's packet buffer: a growable byte buffer written and read in order.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private DataInputStream in;

    private DataInputStream in() {
        // Reads come from a copy taken at the first read, so anything written later is never read
        // back; the game's buffer reads and writes one shared buffer.
        if (in == null) in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        return in;
    }

    private interface Io<T> {
        T run() throws IOException;
    }

    private static <T> T io(Io<T> op) {
        try {
            return op.run();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FriendlyByteBuf writeInt(int value) {
        io(() -> { out.writeInt(value); return null; });
        return this;
    }

    public int readInt() {
        return io(() -> in().readInt());
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        io(() -> { out.writeBoolean(value); return null; });
        return this;
    }

    public boolean readBoolean() {
        return io(() -> in().readBoolean());
    }

    public FriendlyByteBuf m_130070_(String value) {
        io(() -> { out.writeUTF(value); return null; });
        return this;
    }

    public String m_130277_() {
        return io(() -> in().readUTF());
    }
}
