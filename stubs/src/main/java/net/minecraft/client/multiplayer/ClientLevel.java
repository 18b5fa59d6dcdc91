// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.multiplayer;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;

public class ClientLevel extends Level {
    private final ServerLevel serverLevel;

    /**
     * Spawn, chunks, time and entities come straight from the server level, not from server-sent
     * copies as in Minecraft.
     */
    public ClientLevel(ServerLevel serverLevel) {
        super(serverLevel.dimension(), true, serverLevel.getMinBuildHeight(), serverLevel.getHeight());
        this.serverLevel = serverLevel;
    }

    @Override
    public BlockPos getSharedSpawnPos() {
        return serverLevel.getSharedSpawnPos();
    }

    @Override
    public LevelChunk getChunk(int chunkX, int chunkZ) {
        return serverLevel.getChunkIfLoaded(chunkX, chunkZ);
    }

    @Override
    public boolean hasChunk(int chunkX, int chunkZ) {
        return serverLevel.hasChunk(chunkX, chunkZ);
    }

    @Override
    public long getGameTime() {
        return serverLevel.getGameTime();
    }

    /**
     * Lists only the local player, where Minecraft lists every player the client tracks.
     */
    @Override
    public List<? extends Player> players() {
        Player player = Minecraft.getInstance().player;
        return player == null ? List.of() : List.of(player);
    }

    @Override
    public Iterable<Entity> getAllEntities() {
        return serverLevel.getAllEntities();
    }

    @Override
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (except != null && except == Minecraft.getInstance().player) {
            System.out.printf("[sound] %s at %.1f %.1f %.1f volume %.1f pitch %.2f%n", sound.getLocation(), x, y, z, volume, pitch);
        }
    }
}
