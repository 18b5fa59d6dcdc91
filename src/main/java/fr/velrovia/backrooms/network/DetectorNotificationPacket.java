/*
 * Tells a client the block position at which a motion detector fired. The position is encoded with
 * BlockPos.STREAM_CODEC and, once on the client main thread, stored through
 * DetectorAlertCache.recordAlert. BackroomsPackets registers it as play-to-client, so only the
 * server sends it.
 */
package fr.velrovia.backrooms.network;

import fr.velrovia.backrooms.client.DetectorAlertCache;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Packet Server → Client : le détecteur de mouvement a été déclenché.
 * Le client enregistre l'alerte dans {@link DetectorAlertCache}.
 */
public record DetectorNotificationPacket(BlockPos detectorPos) implements CustomPacketPayload {

    public static final Type<DetectorNotificationPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("backrooms", "detector_notification"));

    /**
     * BlockPos.STREAM_CODEC packs x, y and z into one long, so every payload is a fixed eight
     * bytes.
     */
    public static final StreamCodec<ByteBuf, DetectorNotificationPacket> STREAM_CODEC =
            StreamCodec.composite(
                    BlockPos.STREAM_CODEC, DetectorNotificationPacket::detectorPos,
                    DetectorNotificationPacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(DetectorNotificationPacket payload, IPayloadContext ctx) {
        // enqueueWork moves the cache write off the network thread that decoded the packet and
        // onto the client main thread.
        ctx.enqueueWork(() -> DetectorAlertCache.recordAlert(payload.detectorPos()));
    }
}
