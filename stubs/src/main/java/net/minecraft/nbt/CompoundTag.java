// Stand-in for Minecraft's compound NBT tag: named values of several kinds.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private record Value(Object v) implements Tag {
        public Tag m_6426_() {
            return this;
        }
    }

    private final Map<String, Tag> tags = new LinkedHashMap<>();

    private Object raw(String key) {
        return tags.get(key) instanceof Value v ? v.v : null;
    }

    private Number num(String key) {
        return raw(key) instanceof Number n ? n : 0;
    }

    public void m_128405_(String key, int value) { tags.put(key, new Value(value)); }
    public int m_128451_(String key) { return num(key).intValue(); }
    public void m_128356_(String key, long value) { tags.put(key, new Value(value)); }
    public long m_128454_(String key) { return num(key).longValue(); }
    public void m_128347_(String key, double value) { tags.put(key, new Value(value)); }
    public double m_128459_(String key) { return num(key).doubleValue(); }
    public void m_128379_(String key, boolean value) { tags.put(key, new Value((byte) (value ? 1 : 0))); }
    public boolean m_128471_(String key) { return num(key).byteValue() != 0; }

    public void m_128359_(String key, String value) {
        tags.put(key, new Value(value));
    }

    public String m_128461_(String key) {
        return raw(key) instanceof String s ? s : "";
    }

    public Tag m_128365_(String key, Tag tag) {
        tags.put(key, tag);
        // Returns the tag just stored; Minecraft returns the one it replaced, or null.
        return tag;
    }

    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    public void m_128473_(String key) {
        tags.remove(key);
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        // Prints Java map text such as {a=Value[v=1]}, not the SNBT text Minecraft gives, such as
        // {a:1}.
        return tags.toString();
    }
}
