// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final int minY;
    private final int height;
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide, int minY, int height) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        this.minY = minY;
        this.height = height;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public int getMinBuildHeight() {
        return minY;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.getY() < minY || pos.getY() >= minY + height;
    }

    public MinecraftServer getServer() {
        return null;
    }

    public RandomSource getRandom() {
        return random;
    }

    public long getGameTime() {
        return gameTime;
    }

    public abstract BlockPos getSharedSpawnPos();

    public abstract LevelChunk getChunk(int chunkX, int chunkZ);

    public abstract boolean hasChunk(int chunkX, int chunkZ);

    public abstract List<? extends Player> players();

    public abstract Iterable<Entity> getAllEntities();

    public boolean isLoaded(BlockPos pos) {
        return hasChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Positions outside the height range read as plain air here, whereas Minecraft gives void
        // air.
        if (isOutsideBuildHeight(pos)) return Blocks.AIR.defaultBlockState();
        LevelChunk chunk = getChunk(pos.getX() >> 4, pos.getZ() >> 4);
        return chunk == null ? Blocks.AIR.defaultBlockState() : chunk.getBlockState(pos);
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        LevelChunk chunk = isOutsideBuildHeight(pos) ? null : getChunk(pos.getX() >> 4, pos.getZ() >> 4);
        return chunk == null ? null : chunk.getBlockEntities().get(pos.immutable());
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) return false;
        LevelChunk chunk = getChunk(pos.getX() >> 4, pos.getZ() >> 4);
        if (chunk == null) return false;
        BlockPos key = pos.immutable();
        BlockState old = chunk.setBlockState(key, state, false);
        if (old == state) return false;
        BlockEntity oldEntity = chunk.getBlockEntities().get(key);
        if (oldEntity != null && old.getBlock() != state.getBlock()) {
            oldEntity.setRemoved();
            chunk.getBlockEntities().remove(key);
            oldEntity = null;
        }
        if (oldEntity != null) {
            oldEntity.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity created = entityBlock.newBlockEntity(key, state);
            if (created != null) {
                created.setLevel(this);
                chunk.getBlockEntities().put(key, created);
            }
        }
        return true;
    }

    /**
     * Always places air and ignores isMoving, whereas Minecraft leaves the block of any fluid
     * present and adds a flag when moving.
     */
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /**
     * Empty in this stub, so neighbours are never notified, unlike Minecraft.
     */
    public void updateNeighborsAt(BlockPos pos, Block block) {
    }

    public abstract void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch);

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public boolean addFreshEntity(Entity entity) {
        return false;
    }

    public Player getNearestPlayer(Entity entity, double maxDistance) {
        Player nearest = null;
        double best = maxDistance < 0 ? Double.MAX_VALUE : maxDistance * maxDistance;
        for (Player player : players()) {
            if (player.isSpectator() || !player.isAlive()) continue;
            double d = player.distanceToSqr(entity);
            if (d < best) {
                best = d;
                nearest = player;
            }
        }
        return nearest;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(area) && filter.test((T) entity)) found.add((T) entity);
        }
        return found;
    }
}
