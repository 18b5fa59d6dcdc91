/*
 * Phone screen that blacks out the view and draws a rotating minimap above a list of motion
 * detectors linked to the phone the player carries. Each frame, render asks the server for map
 * data at most every 2 seconds, draws the frame and status lines, then hands fixed sub-rectangles
 * to renderMapNative and renderDetectorsList. The map reads the shared minimap texture,
 * recentering and uploading it first, and the list reads links from the phone item and alert state
 * from DetectorAlertCache. detectorScrollOffset is the only state rendering shares with
 * mouseScrolled, and both derive the same three visible rows from the fixed 260-pixel layout.
 */
package fr.velrovia.backrooms.client.screen;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import fr.velrovia.backrooms.client.ClientMapCache;
import fr.velrovia.backrooms.client.DetectorAlertCache;
import fr.velrovia.backrooms.client.render.BackroomsMinimapTexture;
import fr.velrovia.backrooms.item.PhoneLinkedDetectors;
import fr.velrovia.backrooms.network.RequestMapDataPacket;
import fr.velrovia.backrooms.registry.ModItems;
import fr.velrovia.backrooms.worldgen.BackroomsMapData;

import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;

public class BackroomsPhoneScreen extends Screen {

    /**
     * Set in init; the time elapsed since then drives the scanline noise, blinking and glitch
     * text.
     */
    private long openTime;
    /**
     * Zero at construction, so the first rendered frame sends a map request at once.
     */
    private long lastRefresh = 0;

    /**
     * Each texture pixel, one tile, is drawn as a 3×3 block, so the 256-tile texture spans 768
     * screen pixels.
     */
    private static final int MAP_PIXEL_SIZE = 3;
    private static final int COLOR_BG_MAP      = 0xFF0A0A05;
    private static final int COLOR_PLAYER      = 0xFF00FF00;
    private static final int COLOR_DETECTOR_IDLE = 0xFF00FF00;       // Vert
    private static final int COLOR_DETECTOR_ALERT_BRIGHT = 0xFFFF3030; // Rouge vif
    private static final int COLOR_DETECTOR_ALERT_DIM = 0xFF881010;    // Rouge sombre
    private static final int COLOR_BG_PANEL    = 0xFF0F0A05;

    /**
     * Index of the first detector row shown; clamped both in renderDetectorsList and in
     * mouseScrolled.
     */
    private int detectorScrollOffset = 0;

    public BackroomsPhoneScreen() {
        super(Component.literal("Backrooms Navigation"));
    }

    @Override
    protected void init() {
        super.init();
        this.openTime = System.currentTimeMillis();
        // init also runs again when the window is resized, which sends the list back to the top
        // and restarts the animation clock.
        this.detectorScrollOffset = 0;
    }

    @Override
    public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        long now = System.currentTimeMillis();

        // Throttles RequestMapDataPacket to one per more than 2000 ms of wall-clock time while the
        // screen is open.
        if (now - lastRefresh > 2000) {
            PacketDistributor.sendToServer(new RequestMapDataPacket());
            lastRefresh = now;
        }

        // Fond de Screen.render d'abord : dessiné à la fin, il recouvrirait l'écran du téléphone
        super.render(graphics, mouseX, mouseY, partialTicks);
        // Opaque black covers the world behind the screen.
        graphics.fill(0, 0, this.width, this.height, 0xFF000000);
        long time = now - openTime;
        // Seeding with time / 100 keeps the same three scanlines for 100 ms before they jump; each
        // gets alpha 40 to 99 over a yellow tint.
        Random rand = new Random(time / 100);
        for (int i = 0; i < 3; i++) {
            int y = rand.nextInt(this.height);
            int alpha = 40 + rand.nextInt(60);
            graphics.fill(0, y, this.width, y + 1, (alpha << 24) | 0xFFCC00);
        }

        // Centered 300×260 panel; the child areas below are placed from these numbers, and
        // mouseScrolled repeats the 260 to get its row count.
        int boxWidth = 300;
        int boxHeight = 260;
        int boxX = (this.width - boxWidth) / 2;
        int boxY = (this.height - boxHeight) / 2;

        int borderColor = 0xFFFFCC00;
        // Four 2-pixel strips form the border just outside the panel, then the panel itself is
        // filled.
        graphics.fill(boxX - 2, boxY - 2, boxX + boxWidth + 2, boxY, borderColor);
        graphics.fill(boxX - 2, boxY + boxHeight, boxX + boxWidth + 2, boxY + boxHeight + 2, borderColor);
        graphics.fill(boxX - 2, boxY, boxX, boxY + boxHeight, borderColor);
        graphics.fill(boxX + boxWidth, boxY, boxX + boxWidth + 2, boxY + boxHeight, borderColor);
        graphics.fill(boxX, boxY, boxX + boxWidth, boxY + boxHeight, 0xFF1A1A0A);

        graphics.drawString(this.font, "> BACKROOMS NAV SYSTEM v0.6", boxX + 10, boxY + 8, 0xFFFFCC00, false);

        Minecraft mc = Minecraft.getInstance();
        // Without a player only the frame and title are drawn; map, list and footer are skipped.
        if (mc.player == null) {
            return;
        }

        int playerX = mc.player.getBlockX();
        int playerZ = mc.player.getBlockZ();
        String facing = mc.player.getDirection().getName().toUpperCase();

        graphics.drawString(this.font, "STATUS: ACTIVE", boxX + 10, boxY + 22, COLOR_DETECTOR_IDLE, false);
        graphics.drawString(this.font, String.format("X:%d  Z:%d  DIR:%s", playerX, playerZ, facing),
                boxX + 10, boxY + 34, 0xFFFFCC00, false);

        // Map starts at boxY + 50 and is 120 high; the separator lands at +176 and the detector
        // panel at +182, leaving 260 - 182 - 22 = 56 pixels above the 22-pixel footer.
        int mapY = boxY + 50;
        int mapHeight = 120;
        int mapBoxX = boxX + 10;
        int mapBoxWidth = boxWidth - 20;

        renderMapNative(graphics, mc, playerX, playerZ, mapBoxX, mapY, mapBoxWidth, mapHeight);

        int separatorY = mapY + mapHeight + 6;
        graphics.fill(boxX + 10, separatorY, boxX + boxWidth - 10, separatorY + 1, 0xFFFFCC00);

        int detectorsY = separatorY + 6;
        int detectorsHeight = boxHeight - (detectorsY - boxY) - 22;
        renderDetectorsList(graphics, mc, playerX, playerZ, boxX + 10, detectorsY, boxWidth - 20, detectorsHeight, time);

        // Glitch text shows during the first 500 ms of each 1.5 s cycle; e.g. at 1600 ms, 1600 /
        // 500 = 3 gives remainder 0 and the text reads ERR_0x640.
        if ((time / 500) % 3 == 0) {
            String glitch = "ERR_0x" + Integer.toHexString((int)(time % 65535)).toUpperCase();
            graphics.drawString(this.font, glitch, boxX + boxWidth - 80, boxY + boxHeight - 15, 0xFFCC0000, false);
        }

        graphics.drawString(this.font, "[ESC] CLOSE", boxX + 10, boxY + boxHeight - 15, 0xFF666600, false);
    }

    private void renderMapNative(GuiGraphics graphics, Minecraft mc,
                                 int playerX, int playerZ,
                                 int mapBoxX, int mapY, int mapBoxWidth, int mapHeight) {

        graphics.fill(mapBoxX, mapY, mapBoxX + mapBoxWidth, mapY + mapHeight, COLOR_BG_MAP);

        // The minimap works in tiles rather than blocks; BackroomsMapData does the conversion.
        int playerTileX = BackroomsMapData.worldToTile(playerX);
        int playerTileZ = BackroomsMapData.worldToTile(playerZ);

        BackroomsMinimapTexture minimapTex = BackroomsMinimapTexture.get();
        // Recentering comes before the upload so a redraw caused by movement reaches the GPU in
        // the same frame.
        minimapTex.recenterIfNeeded(playerTileX, playerTileZ);
        minimapTex.uploadIfDirty();

        int mapCenterX = mapBoxX + mapBoxWidth / 2;
        int mapCenterY = mapY + mapHeight / 2;
        float yaw = mc.player.getYRot();
        // The scissor is set in screen coordinates before the pose changes, so the rotated square
        // stays clipped to the map box.
        graphics.enableScissor(mapBoxX, mapY, mapBoxX + mapBoxWidth, mapY + mapHeight);
        PoseStack pose = graphics.pose();
        pose.pushPose();
        pose.translate(mapCenterX, mapCenterY, 0);
        // Rotates around the map center by 180 - yaw degrees so the map turns with the player; at
        // yaw 0 it is turned a full 180°.
        pose.mulPose(Axis.ZP.rotationDegrees(180.0f - yaw));
        // Player offset from the texture center in screen pixels; drawing the texture at -384
        // minus this offset puts the player's tile on the origin. E.g. 10 tiles east gives 30, the
        // texture starts at x = -414 and column 138 lands at -414 + 138 × 3 = 0.
        int offsetTileX = playerTileX - minimapTex.getCenterTileX();
        int offsetTileZ = playerTileZ - minimapTex.getCenterTileZ();
        int offsetPixelX = offsetTileX * MAP_PIXEL_SIZE;
        int offsetPixelY = offsetTileZ * MAP_PIXEL_SIZE;
        int displaySize = BackroomsMinimapTexture.TEXTURE_SIZE * MAP_PIXEL_SIZE;
        int halfSize = displaySize / 2;

        // Passing 768 as both the drawn size and the texture size spreads UVs 0 to 1 over the
        // whole quad, stretching the 256-pixel texture threefold.
        graphics.blit(minimapTex.getTextureLocation(),
                -halfSize - offsetPixelX, -halfSize - offsetPixelY,
                0, 0,
                displaySize, displaySize,
                displaySize, displaySize);

        pose.popPose();
        graphics.disableScissor();
        // Drawn after popPose, so the marker stays upright at the map center: a 4×4 square with a
        // small tick above it.
        graphics.fill(mapCenterX - 2, mapCenterY - 2, mapCenterX + 2, mapCenterY + 2, COLOR_PLAYER);
        graphics.fill(mapCenterX - 1, mapCenterY - 5, mapCenterX + 1, mapCenterY - 3, COLOR_PLAYER);

        // Places the N label on a circle of radius 120 / 2 - 8 = 52 around the map center at an
        // angle taken from yaw; e.g. yaw 0 gives angle π, putting it 52 pixels above the center.
        float northAngle = (float) Math.toRadians(-yaw + 180.0f);
        int nDist = mapHeight / 2 - 8;
        int nX = mapCenterX + (int)(Math.sin(northAngle) * nDist);
        int nY = mapCenterY + (int)(Math.cos(northAngle) * nDist);
        graphics.drawString(this.font, "N", nX - 3, nY - 4, 0xFFFFCC00, false);

        // The hint appears only while ClientMapCache holds no tiles, just below the marker.
        if (ClientMapCache.getTiles().isEmpty()) {
            String empty = "[ EXPLORE TO MAP ]";
            int tw = this.font.width(empty);
            graphics.drawString(this.font, empty, mapBoxX + (mapBoxWidth - tw) / 2, mapY + mapHeight / 2 + 5, 0xFFAA8800, false);
        }
    }

    private void renderDetectorsList(GuiGraphics graphics, Minecraft mc,
                                     int playerX, int playerZ,
                                     int panelX, int panelY, int panelWidth, int panelHeight, long time) {

        graphics.fill(panelX, panelY, panelX + panelWidth, panelY + panelHeight, COLOR_BG_PANEL);

        // With no phone in either hand or the inventory, only the notice is drawn.
        ItemStack phoneStack = findPhoneInPlayer(mc);
        if (phoneStack.isEmpty()) {
            String noPhone = "[ NO PHONE DETECTED ]";
            int tw = this.font.width(noPhone);
            graphics.drawString(this.font, noPhone, panelX + (panelWidth - tw) / 2,
                    panelY + panelHeight / 2 - 4, 0xFFAA8800, false);
            return;
        }

        List<BlockPos> linkedDetectors = PhoneLinkedDetectors.getLinked(phoneStack);
        // Alerts are counted first so the header color and the active count are known before any
        // row is drawn.
        int alertCount = 0;
        for (BlockPos pos : linkedDetectors) {
            if (DetectorAlertCache.isInAlert(pos)) {
                alertCount++;
            }
        }

        String header = "\ud83d\udce1 DETECTORS (" + linkedDetectors.size() + "/" + PhoneLinkedDetectors.MAX_LINKED + ")";
        int headerColor = alertCount > 0 ? COLOR_DETECTOR_ALERT_BRIGHT : 0xFFFFCC00;
        graphics.drawString(this.font, header, panelX + 4, panelY + 4, headerColor, false);

        if (alertCount > 0) {
            String alertHdr = "\ud83d\udea8 " + alertCount + " ACTIVE";
            int aw = this.font.width(alertHdr);

            // The header count blinks with a 300 ms half-period; the rows below blink faster at
            // 200 ms.
            boolean blinkOn = (time / 300) % 2 == 0;
            int color = blinkOn ? COLOR_DETECTOR_ALERT_BRIGHT : COLOR_DETECTOR_ALERT_DIM;

            graphics.drawString(this.font, alertHdr, panelX + panelWidth - aw - 4, panelY + 4, color, false);
        }

        if (linkedDetectors.isEmpty()) {
            String empty = "[ NO LINKED DETECTORS ]";
            int tw = this.font.width(empty);
            graphics.drawString(this.font, empty, panelX + (panelWidth - tw) / 2,
                    panelY + panelHeight / 2, 0xFF888800, false);

            String hint = "Right-click a Motion Detector with phone";
            int hw = this.font.width(hint);
            graphics.drawString(this.font, hint, panelX + (panelWidth - hw) / 2,
                    panelY + panelHeight / 2 + 12, 0xFF555500, false);
            return;
        }

        int lineHeight = 12;
        // With the 56-pixel panel, (56 - 20) / 12 = 3 rows fit below the header.
        int maxVisible = (panelHeight - 20) / lineHeight;
        // Clamps a stale offset so the last page stays full; e.g. 5 detectors and offset 4 give
        // startIdx min(4, 2) = 2.
        int startIdx = Math.min(detectorScrollOffset, Math.max(0, linkedDetectors.size() - maxVisible));

        for (int i = 0; i < maxVisible && startIdx + i < linkedDetectors.size(); i++) {
            BlockPos pos = linkedDetectors.get(startIdx + i);
            int lineY = panelY + 18 + i * lineHeight;

            boolean inAlert = DetectorAlertCache.isInAlert(pos);
            int color;

            if (inAlert) {
                boolean blinkOn = (time / 200) % 2 == 0;
                color = blinkOn ? COLOR_DETECTOR_ALERT_BRIGHT : COLOR_DETECTOR_ALERT_DIM;
            } else {
                color = COLOR_DETECTOR_IDLE;
            }

            int dx = pos.getX() - playerX;
            int dz = pos.getZ() - playerZ;
            // Horizontal distance only, with Y ignored and the result truncated; e.g. dx 3 and dz
            // 4 give 5m.
            int distance = (int) Math.sqrt(dx * dx + dz * dz);

            String coords = String.format("[X=%d, Z=%d]", pos.getX(), pos.getZ());
            String status = inAlert ? "\ud83d\udea8 ALERT!" : "\u2713 IDLE";
            String distStr = "(" + distance + "m)";

            // Coordinates, distance and status sit in columns at fixed offsets 4, 110 and 160 from
            // the panel edge.
            graphics.drawString(this.font, coords, panelX + 4, lineY, color, false);
            graphics.drawString(this.font, distStr, panelX + 110, lineY, 0xFFAAAA88, false);
            graphics.drawString(this.font, status, panelX + 160, lineY, color, false);
        }

        // The range indicator shows only when the list overflows; e.g. 5 detectors starting at
        // index 2 read [3-5/5].
        if (linkedDetectors.size() > maxVisible) {
            String scrollInfo = String.format("[%d-%d/%d]",
                    startIdx + 1,
                    Math.min(startIdx + maxVisible, linkedDetectors.size()),
                    linkedDetectors.size());
            int sw = this.font.width(scrollInfo);
            graphics.drawString(this.font, scrollInfo, panelX + panelWidth - sw - 4,
                    panelY + panelHeight - 10, 0xFF888800, false);
        }
    }

    /**
     * Search order is main hand, offhand, then inventory slots from 0; the first phone found is
     * the one whose links are listed and scrolled.
     */
    private ItemStack findPhoneInPlayer(Minecraft mc) {
        if (mc.player == null) return ItemStack.EMPTY;

        ItemStack main = mc.player.getMainHandItem();
        if (main.is(ModItems.BACKROOMS_PHONE.get())) return main;

        ItemStack off = mc.player.getOffhandItem();
        if (off.is(ModItems.BACKROOMS_PHONE.get())) return off;

        for (int i = 0; i < mc.player.getInventory().getContainerSize(); i++) {
            ItemStack s = mc.player.getInventory().getItem(i);
            if (s.is(ModItems.BACKROOMS_PHONE.get())) return s;
        }
        return ItemStack.EMPTY;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        Minecraft mc = Minecraft.getInstance();
        ItemStack phone = findPhoneInPlayer(mc);

        if (!phone.isEmpty()) {
            int total = PhoneLinkedDetectors.count(phone);
            int boxHeight = 260;
            // Même calcul que renderDetectorsList : carte et séparateurs (182), pied (22), en-tête (20)
            int maxVisible = (boxHeight - 182 - 22 - 20) / 12;

            // Wheel events are consumed only when there are more detectors than the 3 visible
            // rows; otherwise they go to the base Screen.
            if (total > maxVisible) {
                // Positive scrollY moves up the list; any other value, zero included, moves down,
                // capped at total - 3.
                if (scrollY > 0) {
                    detectorScrollOffset = Math.max(0, detectorScrollOffset - 1);
                } else {
                    detectorScrollOffset = Math.min(total - maxVisible, detectorScrollOffset + 1);
                }
                return true;
            }
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /**
     * Returning false keeps the game running while the phone is open.
     */
    public boolean isPauseScreen() {
        return false;
    }
}
