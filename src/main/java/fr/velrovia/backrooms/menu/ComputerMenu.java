/*
 * Menu pairing the computer's one media slot with the player's inventory. Slot 0 is the media
 * slot, slots 1-27 are the main inventory and slots 28-36 are the hotbar. On the server the
 * container is the ComputerBlockEntity. On the client it is a one-slot SimpleContainer that the
 * server fills through menu sync. Shift-click moves stacks between slot 0 and the player slots.
 */
package fr.velrovia.backrooms.menu;

import fr.velrovia.backrooms.registry.ModMenuTypes;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/** Menu du Computer : la case media (case 0) + l'inventaire du joueur. */
public class ComputerMenu extends AbstractContainerMenu {

    /**
     * Kept only for stillValid. Slot contents are reached through the slots.
     */
    private final Container container;

    // Côté client : contenu reçu du serveur
    public ComputerMenu(int containerId, Inventory inv) {
        // A SimpleContainer always reports itself valid, so the real distance check only happens
        // on the server.
        this(containerId, inv, new SimpleContainer(1));
    }

    public ComputerMenu(int containerId, Inventory inv, Container container) {
        super(ModMenuTypes.COMPUTER_MENU.get(), containerId);
        // The menu type must match the one registered for the client screen, or the opened menu
        // cannot be paired with it.
        this.container = container;

        // case media, à droite de l'écran
        addSlot(new Slot(container, 0, 186, 68));

        // inventaire du joueur (3 x 9) puis barre rapide
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Main inventory uses player slots 9-35. For row 1 and col 2 the index is 2 + 9 +
                // 9 = 20, drawn at x 66, y 146.
                addSlot(new Slot(inv, col + row * 9 + 9, 30 + col * 18, 128 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // Hotbar slots 0-8 sit on one row at y 186, below the main grid.
            addSlot(new Slot(inv, col, 30 + col * 18, 186));
        }
    }

    @Override
    public @NotNull ItemStack quickMoveStack(@NotNull Player player, int index) {
        Slot slot = slots.get(index);
        // An empty slot returns EMPTY, which tells the caller to stop the shift-click loop.
        if (!slot.hasItem()) return ItemStack.EMPTY;

        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();

        // media -> inventaire, inventaire -> media
        boolean moved = index == 0
                ? moveItemStackTo(stack, 1, slots.size(), true)
                : moveItemStackTo(stack, 0, 1, false);
        // Media goes to slots 1 to the end, searched from the end, so the hotbar is tried first.
        // Any player slot goes to slot 0 only. If nothing moved, EMPTY stops the retry loop.
        if (!moved) return ItemStack.EMPTY;

        if (stack.isEmpty()) {
            // A fully moved stack leaves the slot explicitly empty, while a partial move just
            // marks it changed.
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // Returning the pre-move copy makes the caller repeat the quick move until nothing more
        // moves.
        return copy;
    }

    @Override
    public boolean stillValid(@NotNull Player player) {
        // Delegates to the backing container, so on the server the menu closes when the player
        // moves out of the block entity's range.
        return container.stillValid(player);
    }
}
