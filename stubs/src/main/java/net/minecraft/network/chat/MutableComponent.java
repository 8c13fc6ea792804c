// Stand-in for Minecraft's mutable component: text or key, arguments, formats and appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    /**
     * Each m_130940_ call adds to this list, so repeats are kept; the game puts the format into
     * the component's style instead.
     */
    private final List<ChatFormatting> formats = new ArrayList<>();
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        formats.add(format);
        return this;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    private String own(boolean withFormats) {
        if (literal != null) return literal;
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof Component c ? (withFormats ? c.formatted() : c.getString()) : String.valueOf(args[i]);
        }
        try {
            return String.format(Language.get(key), shown);
        } catch (java.util.IllegalFormatException e) {
            return key;
        }
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(own(false));
        siblings.forEach(s -> sb.append(s.getString()));
        return sb.toString();
    }

    @Override
    public String formatted() {
        StringBuilder sb = new StringBuilder();
        formats.forEach(sb::append);
        sb.append(own(true));
        siblings.forEach(s -> sb.append(s.formatted()));
        return sb.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
