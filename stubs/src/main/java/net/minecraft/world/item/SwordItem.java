// Stand-in for Minecraft's sword: its tier and attack damage.
package net.minecraft.world.item;

public class SwordItem extends Item {
    private final Tier tier;
    private final float attackDamage;

    /**
     * Attack speed is ignored, and no attribute modifiers are built.
     */
    public SwordItem(Tier tier, int attackDamageModifier, float attackSpeedModifier, Properties properties) {
        super(properties);
        this.tier = tier;
        this.attackDamage = attackDamageModifier + tier.m_6631_();
    }

    public Tier m_43314_() { return tier; }
    public float m_43299_() { return attackDamage; }
}
