// Stand-in for Minecraft's vanilla item constants the mod hands out or draws.
package net.minecraft.world.item;

/**
 * Each is a plain, unregistered Item with default properties, while the game registers its items.
 */
public class Items {
    public static final Item f_42401_ = new Item(new Item.Properties());
    public static final Item f_42406_ = new Item(new Item.Properties());
    public static final Item f_42412_ = new Item(new Item.Properties());
    public static final Item f_42415_ = new Item(new Item.Properties());
    public static final Item f_42454_ = new Item(new Item.Properties());
    public static final Item f_42500_ = new Item(new Item.Properties());
    public static final Item f_42517_ = new Item(new Item.Properties());
    public static final Item f_42583_ = new Item(new Item.Properties());
    public static final Item f_42587_ = new Item(new Item.Properties());
    public static final Item f_42616_ = new Item(new Item.Properties());
    public static final Item f_42749_ = new Item(new Item.Properties());
}
