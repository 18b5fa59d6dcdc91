// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.network;

public abstract class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
