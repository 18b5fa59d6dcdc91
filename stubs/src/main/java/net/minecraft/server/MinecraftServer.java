// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import com.mojang.serialization.MapCodec;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer implements CommandSource {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final List<TickTask> pendingTasks = new ArrayList<>();
    private int tickCount;

    public MinecraftServer() {
        // The overworld here is always flat plains; Minecraft builds it from the saved world
        // settings.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD,
                new FlatLevelSource(new FixedBiomeSource(ResourceLocation.withDefaultNamespace("plains"))), -64, 384, new BlockPos(0, -60, 0)));
        try {
            for (URL root : Collections.list(Thread.currentThread().getContextClassLoader().getResources("data"))) {
                // Only plain directories on the classpath are scanned, so dimension files inside
                // jars are skipped; Minecraft loads dimensions through data packs.
                File[] namespaces = "file".equals(root.getProtocol()) ? new File(root.toURI()).listFiles() : null;
                for (File namespace : namespaces == null ? new File[0] : namespaces) {
                    File[] files = new File(namespace, "dimension").listFiles((dir, name) -> name.endsWith(".json"));
                    for (File file : files == null ? new File[0] : files) loadDimension(namespace.getName(), file);
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read the dimensions", e);
        }
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    private void loadDimension(String namespace, File file) throws IOException {
        ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION,
                ResourceLocation.fromNamespaceAndPath(namespace, file.getName().replace(".json", "")));
        JsonObject dimension = read(file.toURI().toURL().openStream());
        ResourceLocation typeId = ResourceLocation.parse(dimension.get("type").getAsString());
        InputStream typeStream = Thread.currentThread().getContextClassLoader()
                .getResourceAsStream("data/" + typeId.getNamespace() + "/dimension_type/" + typeId.getPath() + ".json");
        if (typeStream == null) throw new IllegalStateException("Missing dimension type " + typeId + " for " + key.location());
        JsonObject type = read(typeStream);
        JsonObject generatorJson = dimension.getAsJsonObject("generator");
        ResourceLocation generatorType = ResourceLocation.parse(generatorJson.get("type").getAsString());
        MapCodec<? extends ChunkGenerator> codec = BuiltInRegistries.CHUNK_GENERATOR.get(generatorType);
        if (codec == null) throw new IllegalStateException("Unknown chunk generator " + generatorType + " for " + key.location());
        int minY = type.get("min_y").getAsInt();
        levels.put(key, new ServerLevel(this, key, codec.read(generatorJson), minY, type.get("height").getAsInt(), new BlockPos(0, minY + 1, 0)));
    }

    private static JsonObject read(InputStream in) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public int getTickCount() {
        return tickCount;
    }

    public void tell(TickTask task) {
        pendingTasks.add(task);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, this, overworld(), 4);
    }

    @Override
    public void sendSystemMessage(Component message) {
        // Prints to standard output; Minecraft sends this to its logger instead.
        System.out.println("[server] " + message.getString());
    }

    public void tickServer() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        tickCount++;
        List<TickTask> tasks = List.copyOf(pendingTasks);
        pendingTasks.clear();
        tasks.forEach(TickTask::run);
        for (ServerLevel level : levels.values()) level.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public void stopServer() {
        // Only posts the event; Minecraft also saves the levels and disconnects players when
        // stopping.
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
    }
}
