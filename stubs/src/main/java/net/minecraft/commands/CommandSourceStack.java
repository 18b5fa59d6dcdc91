// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final CommandSource source;
    private final Entity entity;
    private final MinecraftServer server;
    private final ServerLevel level;
    private final int permissionLevel;

    public CommandSourceStack(CommandSource source, Entity entity, MinecraftServer server, ServerLevel level, int permissionLevel) {
        this.source = source;
        this.entity = entity;
        this.server = server;
        this.level = level;
        this.permissionLevel = permissionLevel;
    }

    public Entity getEntity() {
        return entity;
    }

    public ServerPlayer getPlayer() {
        return entity instanceof ServerPlayer player ? player : null;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    /**
     * Ignores allowLogging and never informs operators, which Minecraft does for logged successes.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        source.sendSystemMessage(message.get());
    }

    /**
     * Sent unstyled, where Minecraft colours failures red.
     */
    public void sendFailure(Component message) {
        source.sendSystemMessage(message);
    }
}
