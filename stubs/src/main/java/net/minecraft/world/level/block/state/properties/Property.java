// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public List<T> getPossibleValues() {
        return values;
    }

    public String getName(T value) {
        return value instanceof Enum<?> e ? e.name().toLowerCase() : String.valueOf(value);
    }

    /**
     * Returns null when nothing matches, where Minecraft returns an empty Optional.
     */
    public T parse(String text) {
        for (T value : values) {
            if (getName(value).equals(text)) return value;
        }
        return null;
    }

    @Override
    public String toString() {
        return name;
    }
}
