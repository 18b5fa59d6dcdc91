// Stand-in for the game launcher: loads the mod as NeoForge does, runs the integrated server and one player, reads the player's input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.Container;
import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class Game {
    private static IEventBus modBus;
    public final MinecraftServer server;
    public final Minecraft client;

    public Game() {
        loadMods();
        server = new MinecraftServer();
        client = Minecraft.getInstance();
        ServerLevel overworld = server.overworld();
        ServerPlayer player = new ServerPlayer(server, overworld, "Player");
        BlockPos spawn = overworld.getSharedSpawnPos();
        player.moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
        ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(player);
        player.connection = connection;
        client.level = new ClientLevel(overworld);
        client.player = new LocalPlayer(client.level, player);
        server.getPlayerList().placeNewPlayer(connection, player);
    }

    // Loads the mods once per JVM, as FML does: construct the @Mod classes, register the subscribers, post the registration events.
    public static synchronized void loadMods() {
        if (modBus != null) return;
        Bootstrap.bootStrap();
        modBus = new EventBus("mod");
        List<Class<?>> classes = scanClasses();
        try {
            for (Class<?> type : classes) {
                // Only a public constructor taking the IEventBus is looked up, so an @Mod class
                // without one fails here; FML also accepts constructors taking the mod container,
                // the dist or nothing.
                if (type.isAnnotationPresent(Mod.class)) type.getConstructor(IEventBus.class).newInstance(modBus);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct the mod", e.getCause() != null ? e.getCause() : e);
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            // The subscriber's dist setting is not read, so client-only subscribers are registered
            // too; FML registers them only on the matching side.
            if (subscriber != null) (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
        }
        for (MappedRegistry<?> registry : BuiltInRegistries.REGISTRY.values()) modBus.post(new RegisterEvent(registry.key(), registry));
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new RegisterSpawnPlacementsEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        Minecraft.loadClient(modBus);
    }

    private static List<Class<?>> scanClasses() {
        List<Class<?>> classes = new ArrayList<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            for (URL root : Collections.list(loader.getResources(""))) {
                // Only class-path directories are walked, so classes packed in jars are not found,
                // whereas FML scans mod jars.
                if (!"file".equals(root.getProtocol())) continue;
                Path base = new File(root.toURI()).toPath();
                try (Stream<Path> files = Files.walk(base)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                        String name = base.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                        Class<?> type = Class.forName(name, false, loader);
                        if (type.isAnnotationPresent(Mod.class) || type.isAnnotationPresent(EventBusSubscriber.class)) classes.add(type);
                    }
                }
            }
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot scan the mod's classes", e);
        }
        return classes;
    }

    public ServerPlayer player() {
        return client.player.getServerPlayer();
    }

    public void tick(int count) {
        // Server and client tick in turn on one thread, where the game runs the integrated server
        // on its own thread, so here no server tick overlaps a client tick.
        for (int i = 0; i < count; i++) {
            server.tickServer();
            syncClient();
            client.player.tick();
            client.tick();
        }
    }

    // The server's state reaches the client: its level and its player.
    public void syncClient() {
        ServerPlayer player = player();
        if (client.level.dimension() != player.level().dimension()) {
            client.level = new ClientLevel(player.serverLevel());
            client.player.setLevel(client.level);
        }
        client.player.syncFromServer();
    }

    public void run(String line) {
        String[] a = line.trim().split("\\s+");
        ServerPlayer player = player();
        LocalPlayer local = client.player;
        switch (a[0]) {
            case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "give" -> player.getInventory().add(new ItemStack(item(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1));
            case "select" -> local.getInventory().selected = Integer.parseInt(a[1]);
            case "offhand" -> player.getInventory().offhand.set(0, new ItemStack(item(a[1])));
            // Drops the whole selected stack at once, which the game does only for the drop-stack
            // key; a plain drop there throws one item.
            case "drop" -> player.drop(player.getInventory().removeItemNoUpdate(player.getInventory().selected), false);
            case "inv" -> {
                for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                    if (!player.getInventory().getItem(i).isEmpty()) System.out.println("slot " + i + ": " + player.getInventory().getItem(i));
                }
            }
            case "use" -> {
                for (InteractionHand hand : InteractionHand.values()) {
                    useItem(player, hand);
                    if (useItem(local, hand).consumesAction()) break;
                }
            }
            case "useon" -> {
                BlockPos pos = pos(a, 1);
                Direction face = Direction.byName(a[4]);
                Vec3 at = new Vec3(pos.getX() + 0.5 + face.getStepX() * 0.5, pos.getY() + 0.5 + face.getStepY() * 0.5, pos.getZ() + 0.5 + face.getStepZ() * 0.5);
                BlockHitResult hit = new BlockHitResult(at, face, pos, false);
                for (InteractionHand hand : InteractionHand.values()) {
                    useItemOn(player, hand, hit);
                    if (useItemOn(local, hand, hit).consumesAction()) break;
                }
            }
            case "attack" -> {
                Entity target = lookedAt(player);
                System.out.println(target == null ? "[attack] nothing" : "[attack] " + target.getType() + " #" + target.getId());
                if (target != null) player.attack(target);
            }
            case "setblock" -> System.out.println(player.serverLevel().setBlock(pos(a, 1), state(a[4]), 3) ? "[block] placed" : "[block] unchanged");
            case "block" -> printBlock(player.serverLevel(), pos(a, 1));
            case "tp" -> {
                ServerLevel level = a.length > 4 ? server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(a[4]))) : player.serverLevel();
                if (level == null) System.out.println("[error] unknown dimension " + a[4]);
                else player.teleportTo(level, Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]), player.getYRot(), player.getXRot());
            }
            case "look" -> player.moveTo(player.getX(), player.getY(), player.getZ(), Float.parseFloat(a[1]), Float.parseFloat(a[2]));
            case "sprint" -> player.setSprinting(a[1].equals("on"));
            case "sneak" -> player.setShiftKeyDown(a[1].equals("on"));
            case "jump" -> player.jumpFromGround();
            case "gamemode" -> player.setGameMode(GameType.byName(a[1]));
            case "relog" -> relog(player);
            case "effect" -> {
                MobEffect effect = BuiltInRegistries.MOB_EFFECT.get(ResourceLocation.parse(a[1]));
                if (effect == null) System.out.println("[error] unknown effect " + a[1]);
                else player.addEffect(new MobEffectInstance(Holder.direct(effect), Integer.parseInt(a[2]) * 20));
            }
            case "hurt" -> player.hurt(player.damageSources().generic(), Float.parseFloat(a[1]));
            case "kill" -> player.kill();
            case "respawn" -> {
                if (player.isDeadOrDying()) local.setServerPlayer(server.getPlayerList().respawn(player, false));
                System.out.println("[game] Player in " + player().level().dimension().location() + " at " + player().blockPosition());
            }
            case "spawn" -> {
                EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(a[1]));
                Entity entity = type == null ? null : type.create(player.serverLevel());
                if (entity == null) {
                    System.out.println("[error] cannot spawn " + a[1]);
                } else {
                    entity.moveTo(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]), 0.0F, 0.0F);
                    player.serverLevel().addFreshEntity(entity);
                }
            }
            case "entities" -> {
                for (Entity entity : player.serverLevel().getAllEntities()) {
                    if (entity instanceof Player) continue;
                    System.out.printf("%s #%d at %.2f %.2f %.2f yaw %.1f%s%n", entity.getType(), entity.getId(), entity.getX(), entity.getY(), entity.getZ(), entity.getYRot(),
                            entity instanceof Mob mob ? " goals " + mob.getGoalSelector().getRunningGoals().stream().map(g -> g.getClass().getSimpleName()).toList() : "");
                }
            }
            case "frame" -> client.renderFrame().forEach(System.out::println);
            case "type" -> client.typeText(line.trim().substring(4).trim());
            case "key" -> client.pressKey(a[1]);
            case "click" -> client.click(Double.parseDouble(a[1]), Double.parseDouble(a[2]));
            case "scroll" -> client.scroll(Double.parseDouble(a[1]));
            case "close" -> client.closeScreen();
            default -> {
                if (line.startsWith("/")) server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line.trim());
                else System.out.println("[error] unknown input: " + line);
            }
        }
        syncClient();
    }

    // Right-click in the air, as the game's interaction manager does on either side.
    private static InteractionResult useItem(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Spectator mode and item cooldowns are not checked, unlike the game's server side, which
        // returns PASS for either, so an item on cooldown is still used here.
        if (stack.isEmpty()) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> result = stack.use(player.level(), player, hand);
        if (result.getObject() != stack) player.setItemInHand(hand, result.getObject());
        return result.getResult();
    }

    // Right-click on a block face: the block first, then the held item on the block, then the item in the air.
    private static InteractionResult useItemOn(Player player, InteractionHand hand, BlockHitResult hit) {
        Level level = player.level();
        BlockState state = level.getBlockState(hit.getBlockPos());
        ItemStack stack = player.getItemInHand(hand);
        boolean skipBlock = player.isShiftKeyDown() && (!player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty());
        if (!skipBlock) {
            ItemInteractionResult itemResult = state.useItemOn(stack, level, player, hand, hit);
            if (itemResult.consumesAction()) return itemResult.result();
            if (itemResult == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult blockResult = state.useWithoutItem(level, player, hit);
                if (blockResult.consumesAction()) return blockResult;
            }
        }
        if (!stack.isEmpty()) {
            // In creative mode the game restores the stack's count after useOn; this stub does
            // not, so whatever the item uses up stays used.
            InteractionResult result = stack.useOn(new UseOnContext(player, hand, hit));
            if (result.consumesAction() || result == InteractionResult.FAIL) return result;
        }
        return useItem(player, hand);
    }

    private static Entity lookedAt(Player player) {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        // Samples points every 0.1 blocks out to 3 blocks and ignores blocks in between, unlike
        // the game's ray pick, which stops at a block; a hitbox thinner than 0.1 along the ray can
        // be missed.
        for (double d = 0.0; d <= 3.0; d += 0.1) {
            Vec3 point = eye.add(look.scale(d));
            for (Entity entity : player.level().getAllEntities()) {
                if (entity != player && entity.isAlive() && entity.getBoundingBox().contains(point)) return entity;
            }
        }
        return null;
    }

    private void relog(ServerPlayer old) {
        server.getPlayerList().remove(old);
        // Only position, rotation, game mode, the PlayerPersisted compound and the inventory carry
        // over, while a real relog reloads the whole saved player, so effects, health and
        // experience are lost here.
        ServerPlayer player = new ServerPlayer(server, old.serverLevel(), old.getName().getString());
        player.moveTo(old.getX(), old.getY(), old.getZ(), old.getYRot(), old.getXRot());
        player.setGameMode(old.gameMode());
        player.getPersistentData().put("PlayerPersisted", old.getPersistentData().getCompound("PlayerPersisted"));
        for (int i = 0; i < old.getInventory().getContainerSize(); i++) player.getInventory().setItem(i, old.getInventory().getItem(i));
        ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(player);
        client.player.setServerPlayer(player);
        server.getPlayerList().placeNewPlayer(connection, player);
    }

    private static void printBlock(ServerLevel level, BlockPos pos) {
        System.out.println("[block] " + pos.getX() + " " + pos.getY() + " " + pos.getZ() + ": " + level.getBlockState(pos));
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity instanceof RandomizableContainerBlockEntity lootable && lootable.getLootTable() != null) {
            System.out.println("  " + blockEntity.getClass().getSimpleName() + " loot table " + lootable.getLootTable().location() + " (not opened yet)");
        } else if (blockEntity instanceof Container container) {
            List<String> items = new ArrayList<>();
            for (int i = 0; i < container.getContainerSize(); i++) if (!container.getItem(i).isEmpty()) items.add(container.getItem(i).toString());
            System.out.println("  " + blockEntity.getClass().getSimpleName() + " " + items);
        } else if (blockEntity != null) {
            System.out.println("  " + blockEntity.getClass().getSimpleName());
        }
    }

    private static BlockPos pos(String[] a, int from) {
        return new BlockPos(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    private static Item item(String id) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id.contains(":") ? id : "backrooms:" + id));
        if (item == null) throw new IllegalArgumentException("unknown item " + id);
        return item;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BlockState state(String text) {
        int bracket = text.indexOf('[');
        String id = bracket < 0 ? text : text.substring(0, bracket);
        Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id.contains(":") ? id : "backrooms:" + id));
        if (block == null) throw new IllegalArgumentException("unknown block " + id);
        BlockState state = block.defaultBlockState();
        if (bracket >= 0) {
            for (String pair : text.substring(bracket + 1, text.length() - 1).split(",")) {
                String[] kv = pair.split("=");
                for (Property property : block.getStateDefinition().getProperties()) {
                    if (property.getName().equals(kv[0])) state = state.setValue(property, property.parse(kv[1]));
                }
            }
        }
        return state;
    }

    public static void main(String[] args) throws IOException {
        Game game = new Game();
        System.out.println("[game] Player joined " + game.player().level().dimension().location() + " at " + game.player().blockPosition());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            if (line.trim().equals("quit")) break;
            try {
                game.run(line);
            } catch (RuntimeException e) {
                System.out.println("[error] " + e);
            }
        }
        game.server.stopServer();
        System.out.println("[game] stopped");
    }
}
