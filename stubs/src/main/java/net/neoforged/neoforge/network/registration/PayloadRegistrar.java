// Stand-in for NeoForge: only what this mod calls.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private record Registration(boolean toClient, StreamCodec<ByteBuf, CustomPacketPayload> codec, IPayloadHandler<CustomPacketPayload> handler) {
    }

    private static final Map<ResourceLocation, Registration> REGISTRATIONS = new HashMap<>();
    /**
     * This is kept but never read, whereas NeoForge compares the version with the other side's
     * when they connect.
     */
    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(true, type, codec, handler);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(false, type, codec, handler);
    }

    @SuppressWarnings("unchecked")
    private <T extends CustomPacketPayload> PayloadRegistrar add(boolean toClient, CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        REGISTRATIONS.put(type.id(), new Registration(toClient, (StreamCodec<ByteBuf, CustomPacketPayload>) (StreamCodec<?, ?>) codec, (IPayloadHandler<CustomPacketPayload>) handler));
        return this;
    }

    public static void deliver(CustomPacketPayload payload, boolean toClient, Player receiver) {
        Registration registration = REGISTRATIONS.get(payload.type().id());
        if (registration == null || registration.toClient() != toClient) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to be sent " + (toClient ? "to the client" : "to the server"));
        }
        // Encodes and decodes through one in-memory buffer instead of a network connection.
        ByteBuf buffer = Unpooled.buffer();
        registration.codec().encode(buffer, payload);
        CustomPacketPayload decoded = registration.codec().decode(buffer);
        if (buffer.isReadable()) throw new IllegalStateException("Payload " + payload.type().id() + " left " + buffer.readableBytes() + " bytes unread");
        registration.handler().handle(decoded, new IPayloadContext() {
            @Override
            public Player player() {
                return receiver;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                // Runs the task at once on the calling thread, where NeoForge schedules it on the
                // main game thread.
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }
}
