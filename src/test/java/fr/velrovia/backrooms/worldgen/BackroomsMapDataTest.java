package fr.velrovia.backrooms.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import fr.velrovia.backrooms.registry.ModBlocks;
import standin.Game;

/** Les tuiles de la carte : mur dès un quart de blocs solides, rayon, sauvegarde et chargement. */
class BackroomsMapDataTest {

    @Test
    void classeLesTuilesEtLesSauvegarde() {
        ServerLevel level = new Game().server.overworld();
        // Tuile (-10,-10) : 1 bloc solide sur 8 ; (-9,-10) : 2 sur 8 ; (-8,-10) : 2 blocs de lumière, non solides
        level.setBlock(new BlockPos(-20, 1, -20), ModBlocks.YELLOW_WALLPAPER.get().defaultBlockState(), 3);
        // x -18 and -17 both fall in tile -9, giving it exactly 2 solid blocks of 8, the wall
        // threshold.
        level.setBlock(new BlockPos(-18, 1, -20), ModBlocks.YELLOW_WALLPAPER.get().defaultBlockState(), 3);
        level.setBlock(new BlockPos(-17, 2, -19), ModBlocks.YELLOW_WALLPAPER.get().defaultBlockState(), 3);
        // Light blocks do not count as solid, so tile (-8,-10) stays floor.
        level.setBlock(new BlockPos(-16, 1, -20), Blocks.LIGHT.defaultBlockState(), 3);
        level.setBlock(new BlockPos(-15, 2, -19), Blocks.LIGHT.defaultBlockState(), 3);

        BackroomsMapData data = new BackroomsMapData();
        UUID player = UUID.randomUUID();
        // Rayon 2 autour de (-17,-19) : les centres de tuile à 2 blocs au plus, soit 5 tuiles
        assertEquals(5, data.revealAround(level, player, -17, -19, 2));
        // Only newly revealed tiles are counted, so a second pass over the same area gives 0.
        assertEquals(0, data.revealAround(level, player, -17, -19, 2));
        assertTrue(data.isDirty());
        Map<Long, Byte> tiles = data.getExploredTiles(player);
        assertEquals(BackroomsMapData.TYPE_FLOOR, tiles.get(BackroomsMapData.encodeTile(-10, -10)));
        assertEquals(BackroomsMapData.TYPE_WALL, tiles.get(BackroomsMapData.encodeTile(-9, -10)));
        assertEquals(BackroomsMapData.TYPE_FLOOR, tiles.get(BackroomsMapData.encodeTile(-8, -10)));
        // Side neighbours of (-9,-10); the four diagonal tiles fall outside the radius.
        assertTrue(tiles.containsKey(BackroomsMapData.encodeTile(-9, -9)) && tiles.containsKey(BackroomsMapData.encodeTile(-9, -11)));

        // Sauvegarde puis chargement : les mêmes tuiles pour le même joueur
        CompoundTag tag = data.save(new CompoundTag(), null);
        BackroomsMapData loaded = BackroomsMapData.load(tag, null);
        assertEquals(tiles, loaded.getExploredTiles(player));
        // An unknown player gets an empty map, not null.
        assertTrue(loaded.getExploredTiles(UUID.randomUUID()).isEmpty());
    }
}
