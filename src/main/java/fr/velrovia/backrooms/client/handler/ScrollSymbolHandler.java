package fr.velrovia.backrooms.client.handler;

import fr.velrovia.backrooms.item.SprayCanItem;
import fr.velrovia.backrooms.network.CycleSymbolPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Handles mouse scroll input for cycling symbols on the spray can.
 * When the player scrolls with shift held and is holding a spray can,
 * the symbol cycles to the next/previous symbol.
 */
@EventBusSubscriber(modid = "backrooms", value = Dist.CLIENT)
public class ScrollSymbolHandler {

    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;

        if (player == null) return;

        // Shift + scroll + holding spray can
        if (!player.isShiftKeyDown()) return;

        ItemStack heldItem = player.getMainHandItem();
        // Only the main hand counts; a spray can in the offhand is ignored.
        if (!(heldItem.getItem() instanceof SprayCanItem)) return;

        double delta = event.getScrollDeltaY();
        // Purely horizontal scrolling has a zero vertical delta and is ignored.
        if (delta == 0) return;

        // The scroll magnitude is dropped, so a single notch and a fast flick both move one
        // symbol.
        int direction = delta > 0 ? 1 : -1;

        // Cycle symbol locally for immediate visual feedback
        SprayCanItem.cycleSymbol(heldItem, direction);

        // Send packet to server for sync
        PacketDistributor.sendToServer(new CycleSymbolPacket(direction));

        // Cancel the event so it doesn't cycle through hotbar slots
        event.setCanceled(true);
    }
}
