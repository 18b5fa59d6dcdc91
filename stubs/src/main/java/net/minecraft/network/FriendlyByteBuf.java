// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public abstract class FriendlyByteBuf extends ByteBuf {
}
