// Stand-in for Minecraft's damage source factory of a level.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Each call builds a new source without the damage-type registry lookup the game uses.
 */
public class DamageSources {
    public DamageSource m_269425_() { return new DamageSource(DamageTypes.f_268433_, null, null); }
    public DamageSource m_269075_(Player player) { return new DamageSource(DamageTypes.f_268464_, player, player); }
    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource(DamageTypes.f_268566_, mob, mob); }
    public DamageSource m_269104_(Entity direct, Entity causing) { return new DamageSource(DamageTypes.f_268530_, direct, causing); }
}
