// Stand-in for Minecraft: only what this mod calls.
// Also the client entry points that the launcher drives: loadClient, tick, renderFrame and the input methods.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.shaders.FogShape;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.Music;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.material.FogType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.SelectMusicEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import org.lwjgl.glfw.GLFW;

public class Minecraft {
    /**
     * The far fog distance is fixed at 192 blocks, where Minecraft derives it from the render
     * distance option.
     */
    private static final float RENDER_DISTANCE = 192.0F;
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Options options = new Options();
    public final Font font = new Font();
    private final Window window = new Window(640, 360);
    private final SoundManager soundManager = new SoundManager();
    private final TextureManager textureManager = new TextureManager();
    private final MusicManager musicManager = new MusicManager();
    private final LayeredDraw guiLayers = new LayeredDraw();
    /**
     * Always gives a partial tick of 1, where Minecraft's varies with frame timing between ticks.
     */
    private final DeltaTracker deltaTracker = runsNormally -> 1.0F;
    private double mouseX;
    private double mouseY;

    public static Minecraft getInstance() {
        return instance;
    }

    public static void loadClient(IEventBus modBus) {
        instance = new Minecraft();
        for (ResourceLocation id : List.of(VanillaGuiLayers.HOTBAR, VanillaGuiLayers.PLAYER_HEALTH,
                VanillaGuiLayers.FOOD_LEVEL, VanillaGuiLayers.AIR_LEVEL, VanillaGuiLayers.CHAT)) {
            instance.guiLayers.add(id, (graphics, deltaTracker) -> instance.drawVanillaLayer(id, graphics));
        }
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterGuiLayersEvent(instance.guiLayers));
    }

    /**
     * Vanilla layers show health and food only as text here; hotbar, air and chat draw nothing,
     * unlike Minecraft's sprite-based HUD.
     */
    private void drawVanillaLayer(ResourceLocation id, GuiGraphics graphics) {
        if (player == null || player.isCreative() || player.isSpectator()) return;
        int x = window.getGuiScaledWidth() / 2 - 91, y = window.getGuiScaledHeight() - 39;
        if (id.equals(VanillaGuiLayers.PLAYER_HEALTH)) graphics.drawString(font, "health " + number(player.getHealth()), x, y, 0xFFFFFF, false);
        if (id.equals(VanillaGuiLayers.FOOD_LEVEL)) graphics.drawString(font, "food " + player.getFoodData().getFoodLevel(), x + 101, y, 0xFFFFFF, false);
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public MusicManager getMusicManager() {
        return musicManager;
    }

    public boolean isPaused() {
        return screen != null && screen.isPauseScreen();
    }

    /**
     * Null simply closes the screen, whereas Minecraft substitutes the title screen when no world
     * is loaded or the death screen for a dying player.
     */
    public void setScreen(Screen newScreen) {
        Screen old = screen;
        if (old == null && newScreen == null) return;
        if (old != null) old.removed();
        screen = newScreen;
        if (newScreen == null) {
            System.out.println("[screen] closed");
            return;
        }
        newScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        System.out.println("[screen] opened " + newScreen.getClass().getSimpleName());
    }

    /**
     * Only posts the tick events and ticks the screen and sounds; Minecraft's tick also advances
     * the level, player and input.
     */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (screen != null) screen.tick();
        soundManager.tick(isPaused());
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    public List<String> renderFrame() {
        List<String> lines = new ArrayList<>();
        if (player != null && level != null) {
            Camera camera = new Camera(player);
            ViewportEvent.ComputeFogColor color = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(camera, 0.7F, 0.8F, 1.0F));
            ViewportEvent.RenderFog fog = NeoForge.EVENT_BUS.post(
                    new ViewportEvent.RenderFog(FogType.NONE, camera, 0.0F, RENDER_DISTANCE, FogShape.CYLINDER));
            boolean set = fog.isCanceled();
            lines.add("fog " + number(set ? fog.getNearPlaneDistance() : 0.0F) + ".." + number(set ? fog.getFarPlaneDistance() : RENDER_DISTANCE)
                    + " " + (set ? fog.getFogShape() : FogShape.CYLINDER) + " color "
                    + number(color.getRed()) + "," + number(color.getGreen()) + "," + number(color.getBlue()));
            ComputeFovModifierEvent fov = NeoForge.EVENT_BUS.post(new ComputeFovModifierEvent(player, 1.0F));
            lines.add("fov modifier " + number(fov.getNewFovModifier()));
        } else {
            lines.add("fog none (no world)");
        }
        // Situational music is always music.game with a world and none without, whereas Minecraft
        // picks it from the menu, dimension, biome and game mode.
        Music situational = level != null ? new Music(ResourceLocation.fromNamespaceAndPath("minecraft", "music.game")) : null;
        Music music = NeoForge.EVENT_BUS.post(new SelectMusicEvent(situational)).getMusic();
        lines.add("music " + (music != null ? music : "none"));

        GuiGraphics graphics = new GuiGraphics(this);
        if (!options.hideGui) {
            for (LayeredDraw.Entry layer : guiLayers.entries()) {
                layer.layer().render(graphics, deltaTracker);
                graphics.takeLines().forEach(line -> lines.add(layer.id() + " " + line));
            }
        }
        if (screen != null) {
            String name = screen.getClass().getSimpleName();
            screen.render(graphics, (int) mouseX, (int) mouseY, deltaTracker.getGameTimeDeltaPartialTick(true));
            graphics.takeLines().forEach(line -> lines.add("screen " + name + " " + line));
        }
        return lines;
    }

    public void typeText(String text) {
        for (char c : text.toCharArray()) {
            if (noScreen()) return;
            screen.charTyped(c, 0);
        }
    }

    public void pressKey(String name) {
        int key = switch (name) {
            case "enter" -> GLFW.GLFW_KEY_ENTER;
            case "backspace" -> GLFW.GLFW_KEY_BACKSPACE;
            case "escape" -> GLFW.GLFW_KEY_ESCAPE;
            case "tab" -> GLFW.GLFW_KEY_TAB;
            default -> name.length() == 1 && name.charAt(0) >= 'a' && name.charAt(0) <= 'z' ? GLFW.GLFW_KEY_A + name.charAt(0) - 'a' : -1;
        };
        if (key < 0) {
            System.out.println("[key] unknown key " + name + " (enter, backspace, escape, tab, a-z)");
            return;
        }
        if (noScreen()) return;
        screen.keyPressed(key, 0, 0);
    }

    public void click(double x, double y) {
        mouseX = x;
        mouseY = y;
        if (noScreen()) return;
        screen.mouseClicked(x, y, 0);
    }

    public void scroll(double dy) {
        if (screen != null) {
            screen.mouseScrolled(mouseX, mouseY, 0, dy);
            return;
        }
        if (player == null || dy == 0) return;
        if (NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(dy)).isCanceled()) return;
        Inventory inventory = player.getInventory();
        inventory.selected = Math.floorMod(inventory.selected + (dy > 0 ? -1 : 1), 9);
    }

    public void closeScreen() {
        if (!noScreen()) screen.onClose();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void openMenuScreen(MenuType<?> type, AbstractContainerMenu menu, Component title) {
        MenuScreens.ScreenConstructor constructor = MenuScreens.getConstructor((MenuType) type);
        if (constructor == null) {
            System.out.println("[screen] error: no screen registered for menu type " + type);
            return;
        }
        setScreen(constructor.create(menu, player.getInventory(), title));
    }

    private boolean noScreen() {
        if (screen == null) System.out.println("[screen] none open");
        return screen == null;
    }

    private static String number(float value) {
        return new BigDecimal(String.format(Locale.ROOT, "%.3f", value)).stripTrailingZeros().toPlainString();
    }
}
