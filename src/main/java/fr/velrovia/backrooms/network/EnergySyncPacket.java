/*
 * Pushes the player's current energy amount from server to client, where it replaces the value
 * held in ClientEnergy on the main thread.
 */
package fr.velrovia.backrooms.network;

import fr.velrovia.backrooms.energy.ClientEnergy;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Envoyé server → client pour synchroniser l'énergie du joueur. */
public record EnergySyncPacket(int energy) implements CustomPacketPayload {

    public static final Type<EnergySyncPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("backrooms", "energy_sync"));

    /**
     * Energy travels as a VAR_INT: 100 takes one byte, 300 takes two, and any negative value takes
     * five.
     */
    public static final StreamCodec<ByteBuf, EnergySyncPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, EnergySyncPacket::energy,
                    EnergySyncPacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(EnergySyncPacket packet, IPayloadContext ctx) {
        // The value is set, not added, so each packet carries the full total and the next packet
        // overwrites a stale one.
        ctx.enqueueWork(() -> ClientEnergy.setEnergy(packet.energy()));
    }
}
