// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Object> implements Tag {
    public CompoundTag getCompound(int index) {
        // An out-of-range index throws here; Minecraft returns an empty tag.
        return get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public int getInt(int index) {
        return get(index) instanceof Number n ? n.intValue() : 0;
    }
}
