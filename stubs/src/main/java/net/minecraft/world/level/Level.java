// Stand-in for Minecraft's level: blocks in a map (air by default), entities, ray clips, light, and the sounds, particles and explosions it was asked for.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    public enum ExplosionInteraction {
        NONE, BLOCK, TNT
    }

    public final boolean f_46443_;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    public final List<Explosion> explosions = new ArrayList<>();
    public final List<SoundEvent> sounds = new ArrayList<>();
    public final List<Particle> particles = new ArrayList<>();

    /** A particle as this level shows it: where it starts and its velocity. */
    public record Particle(ParticleOptions type, Vec3 pos, Vec3 velocity) {}
    private int lightLevel = 15;
    private long gameTime;

    protected Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }

    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    public boolean m_46597_(BlockPos pos, BlockState state) {
        if (state.m_60795_()) blocks.remove(pos);
        else blocks.put(pos, state);
        return true;
    }

    public boolean m_46961_(BlockPos pos, boolean drop) {
        if (m_8055_(pos).m_60795_()) return false;
        // The drop flag is ignored and nothing drops, whereas Minecraft can spawn the block's
        // drops.
        blocks.remove(pos);
        return true;
    }

    /** Walks the ray in small steps and reports the first solid block, the point and the face it entered by. */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.m_45702_(), to = ctx.m_45693_();
        Vec3 step = to.m_82546_(from);
        int n = (int) Math.ceil(step.m_82553_() * 16);
        BlockPos last = BlockPos.m_274446_(from);
        for (int i = 0; i <= n; i++) {
            Vec3 p = n == 0 ? from : from.m_82549_(step.m_82490_((double) i / n));
            BlockPos pos = BlockPos.m_274446_(p);
            // Any block that passes this test counts as a full cube, and the ray is sampled every
            // 1/16 block or less, whereas Minecraft visits each block the ray crosses and tests
            // its shape.
            if (m_8055_(pos).m_280296_()) {
                Vec3 at = new AABB(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), pos.m_123341_() + 1,
                        pos.m_123342_() + 1, pos.m_123343_() + 1).m_82371_(from, to).orElse(p);
                return new BlockHitResult(at, face(last, pos, step), pos, false);
            }
            last = pos;
        }
        // A miss always faces UP here, whereas Minecraft gives the direction nearest the reversed
        // ray.
        return new BlockHitResult(to, Direction.UP, BlockPos.m_274446_(to), true);
    }

    private static Direction face(BlockPos before, BlockPos hit, Vec3 dir) {
        int dx = before.m_123341_() - hit.m_123341_(), dy = before.m_123342_() - hit.m_123342_(), dz = before.m_123343_() - hit.m_123343_();
        if (dx != 0) return dx > 0 ? Direction.EAST : Direction.WEST;
        if (dy != 0) return dy > 0 ? Direction.UP : Direction.DOWN;
        if (dz != 0) return dz > 0 ? Direction.SOUTH : Direction.NORTH;
        double ax = Math.abs(dir.f_82479_), ay = Math.abs(dir.f_82480_), az = Math.abs(dir.f_82481_);
        if (ax >= ay && ax >= az) return dir.f_82479_ > 0 ? Direction.WEST : Direction.EAST;
        if (ay >= az) return dir.f_82480_ > 0 ? Direction.DOWN : Direction.UP;
        return dir.f_82481_ > 0 ? Direction.NORTH : Direction.SOUTH;
    }

    /** The entities this level holds, for the queries below. */
    public List<Entity> entities() {
        entities.removeIf(Entity::m_213877_);
        return entities;
    }

    /**
     * Always accepted here, whereas Minecraft can refuse a spawn, for example when a join event is
     * cancelled.
     */
    public boolean m_7967_(Entity entity) {
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    public Entity m_6815_(int id) {
        for (Entity e : entities()) if (e.m_19879_() == id) return e;
        return null;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> cls, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : new ArrayList<>(entities())) {
            if (cls.isInstance(e) && e.m_20191_().m_82381_(box) && filter.test(cls.cast(e))) found.add(cls.cast(e));
        }
        return found;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> cls, AABB box) {
        return m_6443_(cls, box, e -> true);
    }

    public DamageSources m_269111_() {
        return damageSources;
    }

    public Explosion m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        return m_255391_(source, x, y, z, radius, false, interaction);
    }

    public Explosion m_255391_(Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(source, x, y, z, radius, fire, interaction);
        // Only recorded here, whereas Minecraft's explosion also breaks blocks and hurts and
        // pushes entities.
        if (!f_46443_) explosions.add(explosion);
        return explosion;
    }

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }

    /**
     * Recorded on either side, whereas in Minecraft only a client level shows a particle added
     * this way.
     */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new Particle(particle, new Vec3(x, y, z), new Vec3(dx, dy, dz)));
    }

    public int m_46803_(BlockPos pos) {
        return lightLevel;
    }

    public void setLightLevel(int light) {
        lightLevel = light;
    }

    public long m_46467_() {
        return gameTime;
    }

    public void advanceTime() {
        gameTime++;
    }
}
