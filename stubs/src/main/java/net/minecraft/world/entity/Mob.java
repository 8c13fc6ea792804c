// Stand-in for Minecraft's mob: a target and the no-AI flag.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/**
 * Target and no-AI flag are plain fields here, and no AI goals run.
 */
public abstract class Mob extends LivingEntity {
    private LivingEntity target;
    private boolean noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public LivingEntity m_5448_() { return target; }
    public void m_6710_(LivingEntity target) { this.target = target; }
    public boolean m_21525_() { return noAi; }
    public void m_21557_(boolean noAi) { this.noAi = noAi; }
}
