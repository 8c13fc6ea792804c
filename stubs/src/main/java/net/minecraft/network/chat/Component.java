// Stand-in for Minecraft's text component: literal or translatable, resolved by getString().
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    /** The plain text: keys translated, arguments filled in, siblings appended. */
    String getString();

    /** The text with its section-sign format codes, as the game's font reads them. */
    String formatted();
}
