// Stand-in for Minecraft's tool tiers, with their attack damage bonus.
package net.minecraft.world.item;

public enum Tiers implements Tier {
    STONE(1), IRON(2), GOLD(0), NETHERITE(4);

    private final float damage;

    Tiers(float damage) {
        this.damage = damage;
    }

    @Override
    public float m_6631_() {
        return damage;
    }
}
