// Stand-in for Minecraft's entity: position, look, box, level, persistent data and a plain tick.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    private Level level;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private final CompoundTag persistentData = new CompoundTag();
    private boolean removed;
    private boolean invisible;
    private boolean crouching;
    private int remainingFireTicks;
    public int f_19797_;
    /** Ticks of hurt immunity left after a hit (invulnerableTime). */
    public int f_19802_;
    public boolean f_19864_;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public Level m_9236_() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public int m_19879_() { return id; }
    public UUID m_20148_() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public EntityType<?> m_6095_() { return type; }
    public CompoundTag getPersistentData() { return persistentData; }
    public Component m_5446_() { return type.m_20676_(); }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_6021_(double x, double y, double z) {
        // Teleporting only sets the position here, without moving passengers as the game does.
        m_6034_(x, y, z);
    }

    public void m_146922_(float yRot) { this.yRot = yRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }

    /** The unit look vector from yaw and pitch, as the game computes it. */
    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        double c = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * c, -Math.sin(pitch), Math.cos(yaw) * c);
    }

    public float m_20206_() { return type.height(); }
    public float m_20205_() { return type.width(); }
    public float m_20192_() { return type.height() * 0.85f; }
    public Vec3 m_146892_() { return new Vec3(x, y + m_20192_(), z); }
    /**
     * The partial tick is ignored, so no position between ticks is blended in as it is in the
     * game.
     */
    public Vec3 m_20299_(float partialTick) { return m_146892_(); }

    public AABB m_20191_() {
        double w = m_20205_() / 2;
        return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }

    public double m_20280_(Entity e) { return m_20182_().m_82557_(e.m_20182_()); }
    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }

    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { deltaMovement = v; }
    public void m_20334_(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }

    public boolean m_6084_() { return !removed; }
    public boolean m_213877_() { return removed; }
    public void m_146870_() { removed = true; }

    public boolean m_20145_() { return invisible; }
    public void m_6842_(boolean invisible) { this.invisible = invisible; }
    /**
     * Only the invisible flag counts here; the game also weighs spectator mode and team rules.
     */
    public boolean m_20177_(net.minecraft.world.entity.player.Player player) { return m_20145_(); }
    public boolean m_6144_() { return crouching; }
    public void m_20260_(boolean crouching) { this.crouching = crouching; }
    public boolean m_20159_() { return false; }
    public boolean m_7307_(Entity other) { return false; }

    public void m_20254_(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }
    public boolean m_6060_() { return remainingFireTicks > 0; }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    /** One game tick: the tick count and burning time. */
    public void m_8119_() {
        // Only the tick count and burning time change here; the game's tick also runs movement,
        // fire damage and more.
        f_19797_++;
        if (remainingFireTicks > 0) remainingFireTicks--;
    }
}
