// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType WOOL = new SoundType("wool");
    public static final SoundType METAL = new SoundType("metal");
    private final String name;

    private SoundType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
