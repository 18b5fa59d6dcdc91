package fr.velrovia.backrooms.item;

import fr.velrovia.backrooms.registry.ModDataComponents;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

/**
 * Helpers statiques pour gérer la liste des détecteurs liés au téléphone.
 * Stockée comme une List&lt;BlockPos&gt; dans un DataComponent du phone.
 */
public class PhoneLinkedDetectors {

    /** Capacité maximale : un téléphone peut gérer N détecteurs. */
    public static final int MAX_LINKED = 10;

    public static List<BlockPos> getLinked(ItemStack phone) {
        // An unset component gives an empty immutable list; callers must copy before editing.
        return phone.getOrDefault(ModDataComponents.LINKED_DETECTORS.get(), List.of());
    }

    /** Renvoie true si on a réellement ajouté le pos (false si déjà présent ou plein). */
    public static boolean addLink(ItemStack phone, BlockPos pos) {
        List<BlockPos> current = getLinked(phone);
        if (current.contains(pos)) return false;
        // The duplicate check runs first, so a position already linked on a full phone also
        // returns false.
        if (current.size() >= MAX_LINKED) return false;

        List<BlockPos> updated = new ArrayList<>(current);
        updated.add(pos);
        // Stored as an immutable copy, so a list read earlier is not changed afterwards.
        phone.set(ModDataComponents.LINKED_DETECTORS.get(), List.copyOf(updated));
        return true;
    }

    /** Renvoie true si on a retiré quelque chose. */
    public static boolean removeLink(ItemStack phone, BlockPos pos) {
        List<BlockPos> current = getLinked(phone);
        if (!current.contains(pos)) return false;

        List<BlockPos> updated = new ArrayList<>(current);
        // Removes the first match; since addLink rejects duplicates, there is at most one.
        updated.remove(pos);
        phone.set(ModDataComponents.LINKED_DETECTORS.get(), List.copyOf(updated));
        return true;
    }

    public static boolean isLinked(ItemStack phone, BlockPos pos) {
        return getLinked(phone).contains(pos);
    }

    public static int count(ItemStack phone) {
        return getLinked(phone).size();
    }
}
