// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.server.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ServerGamePacketListenerImpl {
    public ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /**
     * Only sound packets have an effect here: they are printed to standard output. Every other
     * packet is dropped instead of being sent to a client.
     */
    public void send(Packet<?> packet) {
        if (packet instanceof ClientboundSoundPacket sound) {
            System.out.printf("[sound] %s at %.1f %.1f %.1f volume %.1f pitch %.2f%n", sound.sound().value().getLocation(),
                    sound.x(), sound.y(), sound.z(), sound.volume(), sound.pitch());
        }
    }

    public void send(CustomPacketPayload payload) {
        PayloadRegistrar.deliver(payload, true, Minecraft.getInstance().player);
    }

    public void sendSystemMessage(Component message, boolean actionBar) {
        Minecraft.getInstance().player.displayClientMessage(message, actionBar);
    }

    public void openScreen(AbstractContainerMenu menu, Component title) {
        Minecraft.getInstance().openMenuScreen(menu.getType(), menu, title);
    }
}
