// Stand-in for GeckoLib's armour renderer: keeps what it was prepared for; nothing is drawn.
package software.bernie.geckolib.renderer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public class GeoArmorRenderer<T extends Item & GeoAnimatable> extends HumanoidModel<LivingEntity> {
    protected Entity currentEntity;
    protected ItemStack currentStack;
    protected EquipmentSlot currentSlot;

    /**
     * The model is ignored, so nothing is ever drawn from it.
     */
    public GeoArmorRenderer(GeoModel<T> model) {
    }

    public Entity getCurrentEntity() { return currentEntity; }
    public ItemStack getCurrentStack() { return currentStack; }
    public EquipmentSlot getCurrentSlot() { return currentSlot; }

    /**
     * The base model is not kept, unlike GeckoLib, which stores it for the render.
     */
    public void prepForRender(Entity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> baseModel) {
        this.currentEntity = entity;
        this.currentStack = stack;
        this.currentSlot = slot;
    }
}
