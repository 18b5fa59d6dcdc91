// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class Music {
    private final ResourceLocation sound;

    public Music(ResourceLocation sound) {
        this.sound = sound;
    }

    @Override
    public String toString() {
        return sound.toString();
    }
}
