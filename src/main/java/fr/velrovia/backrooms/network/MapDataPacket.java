/*
 * Ships a player's explored-tile map from server to client as a count followed by long-key and
 * byte-value pairs. On the client main thread it hands the decoded map to ClientMapCache and then
 * asks the minimap texture to redraw in full. RequestMapDataPacket builds it from BackroomsMapData
 * in reply to a client request.
 */
package fr.velrovia.backrooms.network;

import fr.velrovia.backrooms.client.ClientMapCache;
import fr.velrovia.backrooms.client.render.BackroomsMinimapTexture;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Envoyé server → client pour transmettre l'état d'exploration de la map joueur. */
public record MapDataPacket(Map<Long, Byte> tiles) implements CustomPacketPayload {

    public static final Type<MapDataPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("backrooms", "map_data"));

    public static final StreamCodec<ByteBuf, MapDataPacket> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> {
                // The layout is a four-byte count, then nine bytes per entry: eight for the key
                // and one for the value. Two tiles give 4 + 2 × 9 = 22 bytes.
                buf.writeInt(pkt.tiles.size());
                // Entries follow the map's iteration order, which carries no meaning, and the
                // decoder rebuilds them into a HashMap.
                for (Map.Entry<Long, Byte> e : pkt.tiles.entrySet()) {
                    buf.writeLong(e.getKey());
                    buf.writeByte(e.getValue());
                }
            },
            buf -> {
                // The reader must mirror the writer exactly: the count first, then key before
                // value for each entry, or every later read is misaligned.
                int size = buf.readInt();
                Map<Long, Byte> tiles = new HashMap<>(size);
                for (int i = 0; i < size; i++) {
                    long key = buf.readLong();
                    byte val = buf.readByte();
                    tiles.put(key, val);
                }
                return new MapDataPacket(tiles);
            }
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /** Handler côté client — doit être appelé sur le thread principal client. */
    public static void handle(MapDataPacket packet, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // Both steps run in one queued task, so the redraw always follows the cache update on
            // the client main thread.
            ClientMapCache.setTiles(packet.tiles);
            BackroomsMinimapTexture.get().redrawAll();
        });
    }
}
