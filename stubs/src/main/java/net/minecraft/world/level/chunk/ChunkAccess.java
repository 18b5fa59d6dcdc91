// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class ChunkAccess {
    protected final ChunkPos chunkPos;
    private final int minY;
    private final BlockState[][] sections;
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    protected ChunkAccess(ChunkPos chunkPos, int minY, int height) {
        this.chunkPos = chunkPos;
        this.minY = minY;
        this.sections = new BlockState[(height + 15) >> 4][];
    }

    public ChunkPos getPos() {
        return chunkPos;
    }

    public BlockState getBlockState(BlockPos pos) {
        int y = pos.getY() - minY;
        if (y < 0 || (y >> 4) >= sections.length || sections[y >> 4] == null) return Blocks.AIR.defaultBlockState();
        BlockState state = sections[y >> 4][index(pos, y)];
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    /**
     * Only stores the state; no block entities, heightmaps or light change here, unlike
     * Minecraft's chunks.
     */
    public BlockState setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
        int y = pos.getY() - minY;
        if (y < 0 || (y >> 4) >= sections.length) return null;
        if (sections[y >> 4] == null) sections[y >> 4] = new BlockState[4096];
        int index = index(pos, y);
        BlockState old = sections[y >> 4][index];
        sections[y >> 4][index] = state;
        return old == null ? Blocks.AIR.defaultBlockState() : old;
    }

    private static int index(BlockPos pos, int y) {
        return (y & 15) << 8 | (pos.getZ() & 15) << 4 | (pos.getX() & 15);
    }

    public Map<BlockPos, BlockEntity> getBlockEntities() {
        return blockEntities;
    }
}
