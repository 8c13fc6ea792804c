// Stand-in for Minecraft's humanoid model (nothing is drawn here).
package net.minecraft.client.model;

import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> {
}
