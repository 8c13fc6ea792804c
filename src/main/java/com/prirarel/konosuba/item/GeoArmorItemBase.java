/*
 * Base for GeckoLib armor items. Each item keeps an animatable instance cache, registers one
 * controller that never plays anything, and gives the client an IClientItemExtensions whose model
 * is a GeoArmorRenderer built by the subclass. The renderer is made on the first model request and
 * then reused, and it is prepared with the current entity, stack, slot and original model before
 * every return.
 */
package com.prirarel.konosuba.item;

import java.util.function.Consumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.renderer.GeoArmorRenderer;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Base class for GeckoLib 3D armor items.
 * Provides the client renderer (via IClientItemExtensions) and a non-animating
 * GeoItem animatable (these models are static).
 */
public abstract class GeoArmorItemBase extends ArmorItem implements GeoItem {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    protected GeoArmorItemBase(ArmorMaterial material, ArmorItem.Type type, Item.Properties properties) {
        super(material, type, properties);
    }

    /** Supplies the concrete GeoArmorRenderer subclass for this armor type. */
    protected abstract GeoArmorRenderer<?> createArmorRenderer();

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private GeoArmorRenderer<?> renderer;

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack,
                                                          EquipmentSlot slot, HumanoidModel<?> original) {
                // createArmorRenderer is deferred until the first model request and its result is
                // kept in this extensions object, so later calls reuse one renderer.
                if (this.renderer == null) {
                    this.renderer = createArmorRenderer();
                }
                // The single renderer is prepared again on every call, so its state reflects only
                // the most recent entity, stack and slot.
                this.renderer.prepForRender(entity, stack, slot, original);
                return this.renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
        // The handler returns STOP for every state, so this controller never plays an animation;
        // 20 is its transition time argument.
        registrar.add(new AnimationController<>(this, "controller", 20, state -> PlayState.STOP));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
