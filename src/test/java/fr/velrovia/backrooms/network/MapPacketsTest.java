/*
 * Round-trips three network packets through their stream codecs on one Netty buffer: a map packet
 * with two tiles, an empty request packet and a detector alert carrying a block position. Each
 * decode must leave the buffer fully read, so the next encode starts on an empty buffer and the
 * byte counts stay exact.
 */
package fr.velrovia.backrooms.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import fr.velrovia.backrooms.worldgen.BackroomsMapData;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.Map;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;

/** Encodage des paquets de la carte et de l'alerte des détecteurs. */
class MapPacketsTest {

    @Test
    void lesPaquetsSEncodentEtSeDecodent() {
        Map<Long, Byte> tiles = Map.of(BackroomsMapData.encodeTile(-3, 5), BackroomsMapData.TYPE_WALL,
                BackroomsMapData.encodeTile(7, -2), BackroomsMapData.TYPE_FLOOR);
        ByteBuf buf = Unpooled.buffer();
        MapDataPacket.STREAM_CODEC.encode(buf, new MapDataPacket(tiles));
        assertEquals(4 + 2 * 9, buf.readableBytes()); // taille, puis clé long + type byte par tuile
        assertEquals(tiles, MapDataPacket.STREAM_CODEC.decode(buf).tiles());
        assertFalse(buf.isReadable());

        RequestMapDataPacket.STREAM_CODEC.encode(buf, new RequestMapDataPacket());
        // Zero readable bytes shows that the request packet writes nothing. This holds only
        // because the map packet above was read to the end.
        assertEquals(0, buf.readableBytes());

        DetectorNotificationPacket.STREAM_CODEC.encode(buf, new DetectorNotificationPacket(new BlockPos(-5, 1, 12)));
        assertEquals(new BlockPos(-5, 1, 12), DetectorNotificationPacket.STREAM_CODEC.decode(buf).detectorPos());
        assertFalse(buf.isReadable());
    }
}
