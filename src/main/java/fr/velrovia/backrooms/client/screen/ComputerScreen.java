/*
 * Draws the computer block's GUI and turns its screen area into a display that depends on the
 * stack in menu slot 0. Each frame, renderBg blits the frame texture and then renderScreenContent,
 * which resets the shared TerminalState whenever that stack changes and picks one of four
 * renderers. The no-signal and VHS renderers animate from the time since init, using Random seeds
 * built from that time, so the noise only changes every few tens of milliseconds. While a floppy
 * disk is inserted and the terminal is booted, charTyped and keyPressed feed keys into the same
 * TerminalState that renderTerminal draws, and Enter hands the typed line to TerminalCommands.
 */
package fr.velrovia.backrooms.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import fr.velrovia.backrooms.client.terminal.TerminalCommands;
import fr.velrovia.backrooms.client.terminal.TerminalState;
import fr.velrovia.backrooms.menu.ComputerMenu;
import fr.velrovia.backrooms.registry.ModItems;

import java.util.List;
import java.util.Random;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.glfw.GLFW;

/**
 * GUI du Computer. L'affichage de l'ecran depend du media insere :
 *  - aucun media -> "NO SIGNAL"
 *  - VHS_TAPE    -> ecran statique (animation)
 *  - FLOPPY_DISK -> terminal texte (interactif)
 *  - autre       -> "UNSUPPORTED MEDIA"
 */
public class ComputerScreen extends AbstractContainerScreen<ComputerMenu> {

    /**
     * The blit in renderBg treats this file as a 256x256 sheet and reads its top-left 220x210
     * region.
     */
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("backrooms", "textures/gui/computer_gui.png");

    // coordonnees locales (relatives a leftPos / topPos) de l'ecran
    private static final int SCREEN_X = 44;
    /**
     * Screen rectangle in image space spans x 44..172 and y 68..165, inside the 220x210 image set
     * in the constructor.
     */
    private static final int SCREEN_Y = 68;
    private static final int SCREEN_W = 128;
    private static final int SCREEN_H = 97;
    /**
     * Terminal text is drawn at half size, so every terminal coordinate is in doubled units, twice
     * the on-screen pixel count.
     */
    private static final float TEXT_SCALE = 0.5F;

    /**
     * Set in init; every animation and the cursor blink measure time from this value.
     */
    private long openTime;
    /**
     * Kept for the life of this screen object, so terminal history survives between frames until
     * the inserted media changes.
     */
    private final TerminalState terminal = new TerminalState();
    /**
     * Snapshot of the last stack seen in slot 0, used only to detect a change of media.
     */
    private ItemStack lastMedia = ItemStack.EMPTY;

    /**
     * The image size set here is what AbstractContainerScreen uses in init to center leftPos and
     * topPos.
     */
    public ComputerScreen(ComputerMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = 220;
        this.imageHeight = 210;
        // On masque les labels du titre et de l'inventaire
        this.titleLabelX = -9999;
        this.titleLabelY = -9999;
        this.inventoryLabelX = -9999;
        this.inventoryLabelY = -9999;
    }

    @Override
    protected void init() {
        super.init();
        // Screen.init also runs again when the window is resized, which restarts the clock and so
        // the animations.
        this.openTime = System.currentTimeMillis();
    }

    @Override
    protected void renderBg(@NotNull GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        // texture principale
        graphics.blit(TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);

        // contenu de l'ecran (au dessus de la texture)
        renderScreenContent(graphics);
    }

    /**
     * Runs once per frame from renderBg, so a media swap is noticed on the first frame after the
     * slot changes.
     */
    private void renderScreenContent(GuiGraphics graphics) {
        ItemStack media = menu.slots.get(0).getItem();
        // ItemStack.matches compares item, count and components, so removing, swapping or changing
        // the stack all trigger a reset.
        if (!ItemStack.matches(media, lastMedia)) {
            // Stored as a copy because the slot's stack object can be changed in place; keeping
            // the same reference would make the comparison always succeed.
            lastMedia = media.copy();
            terminal.reset();
        }

        int screenX = leftPos + SCREEN_X;
        int screenY = topPos + SCREEN_Y;

        // Empty is tested first; a floppy disk then takes the terminal branch before the VHS test,
        // and any other item falls to the last branch.
        if (media.isEmpty()) {
            renderNoSignal(graphics, screenX, screenY);
        } else if (media.is(ModItems.FLOPPY_DISK.get())) {
            renderTerminal(graphics, screenX, screenY);
        } else if (media.is(ModItems.VHS_TAPE.get())) {
            renderVhs(graphics, screenX, screenY);
        } else {
            renderUnsupported(graphics, screenX, screenY);
        }
    }

    private void renderNoSignal(GuiGraphics graphics, int screenX, int screenY) {
        long time = System.currentTimeMillis() - openTime;

        // petit bruit vert phosphorescent
        Random rand = new Random(time / 80);
        for (int i = 0; i < 4; i++) {
            int lineY = screenY + rand.nextInt(SCREEN_H);
            int alpha = 20 + rand.nextInt(40);
            // Alpha 20..59 is shifted into the top byte, so each line is a faint translucent
            // streak over the screen.
            int c = (alpha << 24) | 0x00_22_99_33;
            graphics.fill(screenX, lineY, screenX + SCREEN_W, lineY + 1, c);
        }

        graphics.drawString(font, "> NO_SIGNAL", screenX + 6, screenY + 8, 0xFF44AA44, false);
        String line2 = "INSERT MEDIA";
        // Visible while time/700 is even, so the text shows for 700 ms and hides for 700 ms.
        if ((time / 700L) % 2L == 0L) {
            int textW = font.width(line2);
            graphics.drawString(font, line2, screenX + (SCREEN_W - textW) / 2, screenY + SCREEN_H / 2, 0xFF66DD66, false);
        }
    }

    private void renderVhs(GuiGraphics graphics, int screenX, int screenY) {
        long time = System.currentTimeMillis() - openTime;
        // New grain pattern every 50 ms; the 15 streaks are 2..21 pixels wide and one pixel high.
        Random rand = new Random(time / 50);

        // grain VHS
        for (int i = 0; i < 15; i++) {
            int x = screenX + rand.nextInt(SCREEN_W);
            int y = screenY + rand.nextInt(SCREEN_H);
            int w = rand.nextInt(20) + 2;
            int alpha = 20 + rand.nextInt(60);
            int c = (alpha << 24) | 0x00_BB_BB_BB;
            graphics.fill(x, y, x + w, y + 1, c);
        }

        String line1 = "[ NO VIDEO SIGNAL ]";
        int tw = font.width(line1);
        graphics.drawString(font, line1, screenX + (SCREEN_W - tw) / 2, screenY + SCREEN_H / 2 - 8, 0xFFAAAAAA, false);

        if ((time / 500L) % 2L == 0L) {
            String line2 = "PLEASE STAND BY";
            int tw2 = font.width(line2);
            graphics.drawString(font, line2, screenX + (SCREEN_W - tw2) / 2, screenY + SCREEN_H / 2 + 4, 0xFFFFFFFF, false);
        }

        // barres de couleur en haut
        int barH = 4;
        int[] colors = {0xFFFFFFFF, 0xFFFFFF00, 0xFF00FFFF, 0xFF00FF00, 0xFFFF00FF, 0xFFFF0000, 0xFF0000FF};
        // Integer division gives 128/7 = 18, so the seven bars cover 126 of the 128 screen pixels.
        int barW = SCREEN_W / colors.length;
        for (int i = 0; i < colors.length; i++) {
            graphics.fill(screenX + i * barW, screenY, screenX + (i + 1) * barW, screenY + barH, colors[i]);
        }
    }

    private void renderUnsupported(GuiGraphics graphics, int screenX, int screenY) {
        graphics.drawString(font, "> UNSUPPORTED MEDIA", screenX + 6, screenY + 8, 0xFFFF4444, false);
    }

    private static final int TERMINAL_COLOR = 0xFF44FF44;

    private void renderTerminal(GuiGraphics graphics, int screenX, int screenY) {
        long time = System.currentTimeMillis() - openTime;

        // The boot banner is added only while the state reports not booted; the flag is set right
        // after, so it is written once per reset.
        if (!terminal.isBooted()) {
            terminal.addLine("NEXUS-OS v3.14 - (c) 1987 Async Inc.");
            terminal.addLine("Loading kernel... OK");
            terminal.addLine("Mounting /home/admin... OK");
            terminal.addLine("");
            terminal.addLine("Type 'help' for commands.");
            terminal.addLine("");
            terminal.setBooted(true);
        }

        // echelle 0.5 du texte
        graphics.pose().pushPose();
        graphics.pose().translate(screenX + 2, screenY + 2, 0);
        graphics.pose().scale(TEXT_SCALE, TEXT_SCALE, 1.0f);

        // In half-scale units the usable area is (128-4)*2 = 248 wide and (97-4)*2 = 186 high,
        // inside a 2-pixel margin.
        int scaledWidth = (SCREEN_W - 4) * 2;
        int scaledHeight = (SCREEN_H - 4) * 2;
        int lineHeight = 10;
        // 186/10 - 1 = 17 history lines; the last one sits at y = 160, above the input row at y =
        // 176, so the two never overlap.
        int maxLines = (scaledHeight / lineHeight) - 1;

        // affiche les lignes recentes
        List<String> lines = terminal.getLines();
        // Only the newest 17 lines are shown: with 25 lines, drawing starts at index 8.
        int startLine = Math.max(0, lines.size() - maxLines);

        int y = 0;
        for (int i = startLine; i < lines.size(); i++) {
            String line = lines.get(i);
            line = truncateLine(line, scaledWidth);
            graphics.drawString(font, line, 0, y, TERMINAL_COLOR, false);
            y += lineHeight;
        }

        // ligne d'input courante
        String prompt = terminal.getCurrentPath() + " > ";
        // Prompt is rebuilt every frame from the current path, so a path change shows up on the
        // next frame.
        String inputLine = prompt + terminal.getCurrentInput();

        // curseur clignotant
        if ((time / 500L) % 2L == 0L) {
            inputLine += "_";
        }

        // tronque si depasse
        inputLine = truncateLine(inputLine, scaledWidth);
        // Input row is pinned to the bottom line, at 186 - 10 = 176 in scaled units.
        graphics.drawString(font, inputLine, 0, scaledHeight - lineHeight, TERMINAL_COLOR, false);

        // restore le scale
        graphics.pose().popPose();
    }

    /**
     * Drops the last character until the pixel width fits; an empty string ends the loop, so it
     * always returns.
     */
    private String truncateLine(String line, int maxWidth) {
        while (font.width(line) > maxWidth && line.length() > 0) {
            line = line.substring(0, line.length() - 1);
        }
        return line;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        ItemStack media = menu.slots.get(0).getItem();
        if (media.is(ModItems.FLOPPY_DISK.get()) && terminal.isBooted()) {
            // Only printable ASCII 32..126 goes into the input; other characters fall through to
            // the default handling.
            if (codePoint >= 32 && codePoint < 127) {
                terminal.appendChar(codePoint);
                return true;
            }
        }
        return super.charTyped(codePoint, modifiers);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // While the terminal is active, every key except Escape is consumed, so keys such as the
        // inventory key cannot close the screen while typing.
        ItemStack media = menu.slots.get(0).getItem();
        if (media.is(ModItems.FLOPPY_DISK.get()) && terminal.isBooted()) {
            if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
                String input = terminal.getCurrentInput();
                // Echo is added before execute, so the typed line appears above its output, and
                // the path is read before the command runs.
                terminal.addLine(terminal.getCurrentPath() + " > " + input);
                terminal.addLines(TerminalCommands.execute(input, terminal));
                terminal.clearInput();
                return true;
            }
            if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
                terminal.backspace();
                return true;
            }
            // Escape goes to the default handler so the screen can still be closed while typing.
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                return super.keyPressed(keyCode, scanCode, modifiers);
            }
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Default rendering calls renderBg and the slots; the tooltip is drawn last so it sits on
        // top.
        this.renderBackground(graphics, mouseX, mouseY, partialTick);
        super.render(graphics, mouseX, mouseY, partialTick);
        this.renderTooltip(graphics, mouseX, mouseY);
    }
}
