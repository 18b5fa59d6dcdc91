/*
 * Keeps a 256×256 client texture of mapped tiles, one pixel per tile around a center tile,
 * registered with the texture manager under a fixed id. Tiles come from ClientMapCache, either in
 * bulk through redrawAll or one at a time through updateTile, and both only mark the image dirty;
 * uploadIfDirty then pushes it to the GPU on the render thread. recenterIfNeeded must run before
 * drawing so the first call picks the center and later calls move it once the player strays too
 * far. A single lazily created instance holds this state for the whole client.
 */
package fr.velrovia.backrooms.client.render;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import fr.velrovia.backrooms.client.ClientMapCache;
import fr.velrovia.backrooms.worldgen.BackroomsMapData;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

public class BackroomsMinimapTexture {
    public static final int TEXTURE_SIZE = 256;
    /**
     * Slack before recentering: the player may drift up to 128 - 32 = 96 tiles from the center on
     * either axis, which still leaves 32 tiles of map before the edge.
     */
    private static final int RECENTER_MARGIN = 32;
    public static final int COLOR_FLOOR = 0xFFD4A82A;
    public static final int COLOR_WALL = 0xFF6B5410;
    /**
     * Fully transparent, so unmapped tiles show whatever is drawn beneath the texture.
     */
    public static final int COLOR_UNKNOWN = 0x00000000;

    private static final ResourceLocation TEXTURE_ID =
        ResourceLocation.fromNamespaceAndPath("backrooms", "minimap_dynamic");

    /**
     * Created on first get(); the constructor registers the texture, so it needs a running
     * Minecraft client.
     */
    private static BackroomsMinimapTexture instance;

    private final NativeImage image;
    private final DynamicTexture texture;

    /**
     * Starts true so the first uploadIfDirty sends the cleared image even before any tile is
     * drawn.
     */
    private boolean dirty = true;
    private int centerTileX = 0;
    private int centerTileZ = 0;
    /**
     * False until the first recenterIfNeeded and again after reset; while false the center values
     * are not tied to the player.
     */
    private boolean initialized = false;

    public static BackroomsMinimapTexture get() {
        if (instance == null) {
            instance = new BackroomsMinimapTexture();
        }
        return instance;
    }

    private BackroomsMinimapTexture() {
        image = new NativeImage(NativeImage.Format.RGBA, TEXTURE_SIZE, TEXTURE_SIZE, true);

        // Every pixel starts as the unknown color before the image is wrapped and registered.
        for (int x = 0; x < TEXTURE_SIZE; x++) {
            for (int y = 0; y < TEXTURE_SIZE; y++) {
                image.setPixelRGBA(x, y, argbToAbgr(COLOR_UNKNOWN));
            }
        }

        texture = new DynamicTexture(image);
        // Nearest filtering without mipmaps keeps each tile a sharp square when the phone screen
        // stretches one texel to 3×3 pixels.
        texture.setFilter(false, false);

        Minecraft.getInstance().getTextureManager().register(TEXTURE_ID, texture);
    }

    /**
     * Swaps the red and blue bytes so the ARGB constants match the order setPixelRGBA stores; e.g.
     * 0xFF6B5410 becomes 0xFF10546B.
     */
    private static int argbToAbgr(int argb) {
        int a = (argb >> 24) & 0xFF;
        int r = (argb >> 16) & 0xFF;
        int g = (argb >> 8) & 0xFF;
        int b = argb & 0xFF;
        return (a << 24) | (b << 16) | (g << 8) | r;
    }

    public void recenterIfNeeded(int playerTileX, int playerTileZ) {
        if (!initialized) {
            centerTileX = playerTileX;
            centerTileZ = playerTileZ;
            initialized = true;
            redrawAll();
            return;
        }

        // Recenters when either axis reaches 96 tiles from the center; e.g. with center 0,
        // reaching tile 96 triggers a redraw, tile 95 does not.
        int dx = Math.abs(playerTileX - centerTileX);
        int dz = Math.abs(playerTileZ - centerTileZ);

        if (dx >= (TEXTURE_SIZE / 2 - RECENTER_MARGIN) ||
            dz >= (TEXTURE_SIZE / 2 - RECENTER_MARGIN)) {
            centerTileX = playerTileX;
            centerTileZ = playerTileZ;
            redrawAll();
        }
    }

    public void updateTile(int tileX, int tileZ, byte type) {
        // Maps the center tile to pixel 128; e.g. center 10 and tile 5 give pixel 123. Tiles
        // outside the 256-tile window are dropped here and only reappear through redrawAll after a
        // recenter, if ClientMapCache holds them.
        int pixelX = tileX - centerTileX + TEXTURE_SIZE / 2;
        int pixelY = tileZ - centerTileZ + TEXTURE_SIZE / 2;

        if (pixelX < 0 || pixelX >= TEXTURE_SIZE || pixelY < 0 || pixelY >= TEXTURE_SIZE) {
            return;
        }

        int color = getColorForType(type);
        image.setPixelRGBA(pixelX, pixelY, argbToAbgr(color));
        dirty = true;
    }

    /**
     * Rebuilds the whole image around the current center: clears to transparent, then paints each
     * cached tile that falls in the window, so tiles no longer in the cache disappear.
     */
    public void redrawAll() {
        for (int x = 0; x < TEXTURE_SIZE; x++) {
            for (int y = 0; y < TEXTURE_SIZE; y++) {
                image.setPixelRGBA(x, y, argbToAbgr(COLOR_UNKNOWN));
            }
        }

        Map<Long, Byte> tiles = ClientMapCache.getTiles();
        for (Map.Entry<Long, Byte> entry : tiles.entrySet()) {
            long encoded = entry.getKey();
            int tileX = BackroomsMapData.decodeTileX(encoded);
            int tileZ = BackroomsMapData.decodeTileZ(encoded);
            byte type = entry.getValue();

            int pixelX = tileX - centerTileX + TEXTURE_SIZE / 2;
            int pixelY = tileZ - centerTileZ + TEXTURE_SIZE / 2;

            if (pixelX >= 0 && pixelX < TEXTURE_SIZE && pixelY >= 0 && pixelY < TEXTURE_SIZE) {
                int color = getColorForType(type);
                image.setPixelRGBA(pixelX, pixelY, argbToAbgr(color));
            }
        }

        dirty = true;
    }

    public void uploadIfDirty() {
        // Skips the GPU transfer on frames where nothing changed; the flag is cleared only after
        // the upload call returns.
        if (!dirty) return;
        RenderSystem.assertOnRenderThreadOrInit();
        texture.upload();
        dirty = false;
    }

    public ResourceLocation getTextureLocation() {
        return TEXTURE_ID;
    }

    public int getCenterTileX() {
        return centerTileX;
    }

    public int getCenterTileZ() {
        return centerTileZ;
    }

    /**
     * Any type other than floor or wall maps to transparent, the same as an unmapped tile.
     */
    private static int getColorForType(byte type) {
        return switch (type) {
            case BackroomsMapData.TYPE_FLOOR -> COLOR_FLOOR;
            case BackroomsMapData.TYPE_WALL -> COLOR_WALL;
            default -> COLOR_UNKNOWN;
        };
    }

    /**
     * Clears the initialized flag so the next recenterIfNeeded centers on the player again; until
     * then the image is redrawn around tile 0, 0.
     */
    public void reset() {
        initialized = false;
        centerTileX = 0;
        centerTileZ = 0;
        redrawAll();
    }
}
