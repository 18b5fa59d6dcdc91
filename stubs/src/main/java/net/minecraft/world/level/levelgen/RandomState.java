// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.levelgen;

public final class RandomState {
}
