// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();

    /**
     * Prints instead of playing and tracks only looping or tickable sounds, so stop ignores any
     * other sound.
     */
    public void play(SoundInstance sound) {
        System.out.println("[sound] " + sound.getLocation() + (sound.isLooping() ? " (looping)" : ""));
        if (sound.isLooping() || sound instanceof TickableSoundInstance) playing.add(sound);
    }

    public void stop(SoundInstance sound) {
        if (playing.remove(sound)) System.out.println("[sound] stopped " + sound.getLocation());
    }

    public void tick(boolean isGamePaused) {
        if (isGamePaused) return;
        for (SoundInstance sound : List.copyOf(playing)) {
            if (!(sound instanceof TickableSoundInstance tickable)) continue;
            if (!tickable.isStopped()) tickable.tick();
            if (tickable.isStopped()) stop(sound);
        }
    }
}
