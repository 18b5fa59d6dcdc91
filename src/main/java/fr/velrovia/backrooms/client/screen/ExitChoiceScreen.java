/*
 * Shows a centered 300x300 exit menu with two clickable zones and turns a left click on the first
 * zone into an ExitTeleportPacket for the server. Zones are defined in texture pixels and
 * multiplied by SCALE from the origin computed in init, and the highlight, the hit test and the
 * labels all use that same conversion. A flag stops a second teleport request from being sent
 * before the screen closes. The second zone only shows a chat message to the local player.
 */
package fr.velrovia.backrooms.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import fr.velrovia.backrooms.network.ExitTeleportPacket;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;

/**
 * Ecran de choix de sortie.
 * Deux boutons : Overworld (disponible) et Level 1 (bientot).
 * 1 pixel de la texture = 3 pixels GUI.
 */
public class ExitChoiceScreen extends Screen {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "backrooms", "textures/gui/exit_choice.png");

    private static final int TEXTURE_WIDTH = 100;
    private static final int TEXTURE_HEIGHT = 100;
    /**
     * Each texture pixel covers 3x3 GUI pixels; all zone constants below are in texture pixels.
     */
    private static final int SCALE = 3;

    private static final int GUI_WIDTH = TEXTURE_WIDTH * SCALE;   // 300
    private static final int GUI_HEIGHT = TEXTURE_HEIGHT * SCALE;  // 300

    // Zones cliquables en pixels de la texture (avant scaling)
    private static final int BTN_OVERWORLD_X = 15;
    /**
     * Overworld zone in GUI pixels: x leftX+45..leftX+120, y topY+105..topY+195.
     */
    private static final int BTN_OVERWORLD_Y = 35;
    private static final int BTN_OVERWORLD_W = 25;
    private static final int BTN_OVERWORLD_H = 30;

    private static final int BTN_LEVEL1_X = 60;
    private static final int BTN_LEVEL1_Y = 35;
    private static final int BTN_LEVEL1_W = 25;
    private static final int BTN_LEVEL1_H = 30;

    private int leftX;
    private int topY;
    /**
     * Set on the first Overworld click so that only one teleport packet goes out.
     */
    private boolean teleportRequested = false;

    public ExitChoiceScreen() {
        super(Component.literal("Exit Door"));
    }

    @Override
    protected void init() {
        super.init();
        // Centers the 300x300 box; with a 427-wide window leftX = (427-300)/2 = 63, and a window
        // narrower than 300 gives a negative origin.
        this.leftX = (this.width - GUI_WIDTH) / 2;
        this.topY = (this.height - GUI_HEIGHT) / 2;
    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Fond (assombri) d'abord : Screen.render le dessine, il recouvrirait sinon la texture
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        // Texture scalee x3
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        // This blit overload stretches the full 100x100 texture into the 300x300 area.
        guiGraphics.blit(
                TEXTURE,
                this.leftX, this.topY,
                GUI_WIDTH, GUI_HEIGHT,
                0, 0,
                TEXTURE_WIDTH, TEXTURE_HEIGHT,
                TEXTURE_WIDTH, TEXTURE_HEIGHT
        );

        // Surbrillance au survol (coordonnees en pixels DE la texture → on multiplie par SCALE)
        renderButtonHighlight(guiGraphics, mouseX, mouseY);

        // Titre
        guiGraphics.drawCenteredString(this.font,
                Component.literal("CHOIX DE SORTIE")
                        .withStyle(ChatFormatting.BOLD)
                        .withStyle(ChatFormatting.YELLOW),
                this.width / 2, this.topY - 25,
                0xFFFFFFFF
        );

        // Labels sit 8 pixels under the box, with the Level 1 note a further 10 pixels down.
        int legendY = this.topY + GUI_HEIGHT + 8;

        // Label bouton gauche
        int leftButtonCenterX = this.leftX + (BTN_OVERWORLD_X + BTN_OVERWORLD_W / 2) * SCALE;
        // Label centers use integer division: Overworld at leftX + (15+12)*3 = leftX+81, Level 1
        // at leftX + (60+12)*3 = leftX+216.
        guiGraphics.drawCenteredString(this.font,
                Component.literal("Overworld").withStyle(ChatFormatting.GREEN),
                leftButtonCenterX, legendY, 0xFFFFFFFF
        );

        // Label bouton droit
        int rightButtonCenterX = this.leftX + (BTN_LEVEL1_X + BTN_LEVEL1_W / 2) * SCALE;
        guiGraphics.drawCenteredString(this.font,
                Component.literal("Level 1").withStyle(ChatFormatting.DARK_GRAY),
                rightButtonCenterX, legendY, 0xFFFFFFFF
        );
        guiGraphics.drawCenteredString(this.font,
                Component.literal("(Bientôt)")
                        .withStyle(ChatFormatting.DARK_GRAY)
                        .withStyle(ChatFormatting.ITALIC),
                rightButtonCenterX, legendY + 10, 0xFFFFFFFF
        );
    }

    private void renderButtonHighlight(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Bouton Overworld
        if (isMouseOver(mouseX, mouseY, BTN_OVERWORLD_X, BTN_OVERWORLD_Y, BTN_OVERWORLD_W, BTN_OVERWORLD_H)) {
            int x1 = this.leftX + BTN_OVERWORLD_X * SCALE;
            int y1 = this.topY + BTN_OVERWORLD_Y * SCALE;
            int x2 = x1 + BTN_OVERWORLD_W * SCALE;
            int y2 = y1 + BTN_OVERWORLD_H * SCALE;
            // Alpha 0x40 in the top byte makes the tint translucent so the texture stays visible.
            guiGraphics.fill(x1, y1, x2, y2, 0x4000FF00);
        }
        // Bouton Level 1
        if (isMouseOver(mouseX, mouseY, BTN_LEVEL1_X, BTN_LEVEL1_Y, BTN_LEVEL1_W, BTN_LEVEL1_H)) {
            int x1 = this.leftX + BTN_LEVEL1_X * SCALE;
            int y1 = this.topY + BTN_LEVEL1_Y * SCALE;
            int x2 = x1 + BTN_LEVEL1_W * SCALE;
            int y2 = y1 + BTN_LEVEL1_H * SCALE;
            guiGraphics.fill(x1, y1, x2, y2, 0x40FF0000);
        }
    }

    /**
     * Takes zone values in texture pixels and converts them to GUI pixels exactly as
     * renderButtonHighlight does, so the clickable area matches the highlight.
     */
    private boolean isMouseOver(double mouseX, double mouseY, int btnX, int btnY, int btnW, int btnH) {
        int x1 = this.leftX + btnX * SCALE;
        int y1 = this.topY + btnY * SCALE;
        int x2 = x1 + btnW * SCALE;
        int y2 = y1 + btnH * SCALE;
        // Right and bottom edges are exclusive; with leftX = 63, x = 108 hits and x = 183 misses.
        return mouseX >= x1 && mouseX < x2 && mouseY >= y1 && mouseY < y2;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button is handled here; other buttons go straight to the default handler.
        if (button == 0) {
            // After a request, every further left click is refused and not passed on, covering
            // clicks before onClose takes effect.
            if (this.teleportRequested) return false;
            if (isMouseOver(mouseX, mouseY, BTN_OVERWORLD_X, BTN_OVERWORLD_Y, BTN_OVERWORLD_W, BTN_OVERWORLD_H)) {
                this.teleportRequested = true;
                // Packet is sent before onClose so the request is out even as the screen closes.
                PacketDistributor.sendToServer(new ExitTeleportPacket(ExitTeleportPacket.Destination.OVERWORLD));
                this.onClose();
                return true;
            }
            if (isMouseOver(mouseX, mouseY, BTN_LEVEL1_X, BTN_LEVEL1_Y, BTN_LEVEL1_W, BTN_LEVEL1_H)) {
                // Guarded because minecraft and its player can be null; the click is consumed
                // either way and no packet is sent.
                if (minecraft != null && minecraft.player != null) {
                    minecraft.player.sendSystemMessage(
                            Component.literal("🔒 Level 1 sera disponible dans une prochaine version.")
                                    .withStyle(ChatFormatting.GRAY)
                    );
                }
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a single-player game running while this screen is open.
        return false;
    }
}
