/*
 * Tells the client to start a fade in its fade overlay lasting a given number of ticks. The
 * duration is sent as a VAR_INT and passed to FadeOverlayHandler.startFade on the client main
 * thread.
 */
package fr.velrovia.backrooms.network;

import fr.velrovia.backrooms.client.handler.FadeOverlayHandler;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Packet server → client : déclenche un fondu dans l'overlay de fondu du client. */
public record StartFadePacket(int durationTicks) implements CustomPacketPayload {

    public static final Type<StartFadePacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("backrooms", "start_fade"));

    public static final StreamCodec<ByteBuf, StartFadePacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, StartFadePacket::durationTicks,
                    StartFadePacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(StartFadePacket payload, IPayloadContext ctx) {
        // At the game's 20 ticks per second, a durationTicks of 40 corresponds to two seconds.
        ctx.enqueueWork(() -> FadeOverlayHandler.startFade(payload.durationTicks));
    }
}
