// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.entity;

public enum MobSpawnType {
    NATURAL, CHUNK_GENERATION, SPAWNER, SPAWN_EGG, COMMAND
}
