// Stand-in for NeoForge: only what this mod calls.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        player.connection.send(payload);
        for (CustomPacketPayload p : payloads) player.connection.send(p);
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        // Runs the server handler at once in-process rather than sending through the client's
        // connection.
        PayloadRegistrar.deliver(payload, false, Minecraft.getInstance().player.getServerPlayer());
        for (CustomPacketPayload p : payloads) PayloadRegistrar.deliver(p, false, Minecraft.getInstance().player.getServerPlayer());
    }
}
