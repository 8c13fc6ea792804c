// Stand-in for Minecraft's attribute instance: a base value (no modifiers are used).
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private double baseValue;

    public AttributeInstance(double baseValue) {
        this.baseValue = baseValue;
    }

    public void m_22100_(double value) { baseValue = value; }
    public double m_22135_() { return baseValue; }
}
