// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkAccess;

/**
 * Offers no block access, only getLevel, unlike Minecraft's region over neighbouring chunks.
 */
public class WorldGenRegion {
    private final ServerLevel level;
    private final ChunkAccess center;

    public WorldGenRegion(ServerLevel level, ChunkAccess center) {
        this.level = level;
        this.center = center;
    }

    public ServerLevel getLevel() {
        return level;
    }
}
