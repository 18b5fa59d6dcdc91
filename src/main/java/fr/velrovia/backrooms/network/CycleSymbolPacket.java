/*
 * Carries an int direction from client to server and, on the server main thread, applies it to the
 * spray can in the sender's main hand through SprayCanItem.cycleSymbol. A packet that arrives
 * while any other item is held is dropped without effect.
 */
package fr.velrovia.backrooms.network;

import fr.velrovia.backrooms.item.SprayCanItem;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Packet Client → Server : fait défiler le symbole du spray can tenu en main
 * dans la direction donnée.
 */
public record CycleSymbolPacket(int direction) implements CustomPacketPayload {

    public static final Type<CycleSymbolPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("backrooms", "cycle_symbol"));

    /**
     * VAR_INT spends one byte on small positive values such as 1, while any negative value such as
     * -1 takes five bytes.
     */
    public static final StreamCodec<ByteBuf, CycleSymbolPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, CycleSymbolPacket::direction,
                    CycleSymbolPacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(CycleSymbolPacket payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // The pattern check binds the sender as a ServerPlayer and returns without doing
            // anything if the context has no such player.
            if (!(ctx.player() instanceof ServerPlayer player)) return;

            ItemStack held = player.getMainHandItem();
            // Only the main hand is checked, so a spray can held in the off hand is never cycled.
            if (held.getItem() instanceof SprayCanItem) {
                SprayCanItem.cycleSymbol(held, payload.direction());
            }
        });
    }
}
