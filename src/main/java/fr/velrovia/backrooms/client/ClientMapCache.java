/*
 * Holds the phone screen's tile map in static fields. setTiles replaces the map by reference and
 * stamps the time. clear swaps in an empty map but keeps the old timestamp.
 */
package fr.velrovia.backrooms.client;

import java.util.HashMap;
import java.util.Map;

/**
 * Client-side cache that holds the current map data for the phone screen.
 */
public class ClientMapCache {
    private static Map<Long, Byte> tiles = new HashMap<>();
    private static long lastUpdateTime = 0L;

    public static void setTiles(Map<Long, Byte> newTiles) {
        tiles = newTiles;
        lastUpdateTime = System.currentTimeMillis();
    }

    public static Map<Long, Byte> getTiles() {
        return tiles;
    }

    public static long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public static void clear() {
        tiles = new HashMap<>();
    }
}
