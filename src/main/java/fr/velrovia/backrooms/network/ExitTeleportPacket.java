/*
 * Payload a client sends with a chosen exit destination. It is encoded as the enum's ordinal. On
 * receipt, handle queues work on the main thread that moves the server player to the centre of the
 * Overworld's shared spawn block, keeping the player's view rotation.
 */
package fr.velrovia.backrooms.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Packet client → server : le joueur a choisi une sortie sur l'écran de la porte. */
public record ExitTeleportPacket(Destination destination) implements CustomPacketPayload {

    /**
     * Wire format is the ordinal, so reordering constants changes what a given index means between
     * client and server.
     */
    public enum Destination { OVERWORLD }

    /**
     * Channel id backrooms:exit_teleport. It must be the same on both sides for the payload to be
     * matched.
     */
    public static final Type<ExitTeleportPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("backrooms", "exit_teleport"));

    /**
     * idMapper writes the ordinal as an int and reads it back by indexing values().
     */
    public static final StreamCodec<ByteBuf, ExitTeleportPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.idMapper(i -> Destination.values()[i], Destination::ordinal), ExitTeleportPacket::destination,
                    ExitTeleportPacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /** Handler côté serveur : téléporte au spawn de l'Overworld, comme /backrooms. */
    public static void handle(ExitTeleportPacket packet, IPayloadContext ctx) {
        // The packet arrives on the network thread. enqueueWork moves the teleport onto the main
        // server thread, where changing world state is allowed.
        ctx.enqueueWork(() -> {
            // Returns early if the sender is not a server player.
            if (!(ctx.player() instanceof ServerPlayer player)) return;
            ServerLevel targetLevel = player.server.getLevel(Level.OVERWORLD);
            // Returns without acting if the Overworld is not loaded.
            if (targetLevel == null) return;

            BlockPos spawn = targetLevel.getSharedSpawnPos();
            // Adding 0.5 to X and Z centres the player in the spawn block. For spawn (100, 64,
            // -20) that gives 100.5, 64, -19.5.
            player.teleportTo(targetLevel, spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5,
                    player.getYRot(), player.getXRot());
        });
    }
}
