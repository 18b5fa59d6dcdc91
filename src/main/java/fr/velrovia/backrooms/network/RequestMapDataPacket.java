/*
 * Lets a client ask the server for its exploration map. The request carries no data, and the
 * server replies on its main thread with a MapDataPacket. That reply holds the sender's explored
 * tiles, read from the BackroomsMapData of the Backrooms dimension.
 */
package fr.velrovia.backrooms.network;

import fr.velrovia.backrooms.command.BackroomsCommand;
import fr.velrovia.backrooms.worldgen.BackroomsMapData;

import io.netty.buffer.ByteBuf;

import java.util.Map;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Envoyé client → server pour demander l'envoi de la map d'exploration.
 */
public record RequestMapDataPacket() implements CustomPacketPayload {

    public static final Type<RequestMapDataPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("backrooms", "request_map_data"));

    /**
     * StreamCodec.unit writes no bytes and decodes to this single shared instance, which fits a
     * record with no fields.
     */
    public static final StreamCodec<ByteBuf, RequestMapDataPacket> STREAM_CODEC =
            StreamCodec.unit(new RequestMapDataPacket());

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /** Handler côté serveur : répond avec MapDataPacket. */
    public static void handle(RequestMapDataPacket packet, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player)) return;
            // The map is always read from the Backrooms dimension's data, whichever dimension the
            // player is in. If that level is absent on this server, the request gets no reply.
            ServerLevel backrooms = player.server.getLevel(BackroomsCommand.BACKROOMS_DIMENSION);
            if (backrooms == null) return;

            BackroomsMapData data = BackroomsMapData.get(backrooms);
            // Tiles are looked up by the player's UUID, so each player receives only their own
            // exploration.
            Map<Long, Byte> tiles = data.getExploredTiles(player.getUUID());
            PacketDistributor.sendToPlayer(player, new MapDataPacket(tiles));
        });
    }
}
