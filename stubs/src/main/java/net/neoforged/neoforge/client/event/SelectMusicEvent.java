// Stand-in for NeoForge: only what this mod calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.sounds.Music;
import net.neoforged.bus.api.Event;

public class SelectMusicEvent extends Event {
    private final Music originalMusic;
    private Music music;

    public SelectMusicEvent(Music music) {
        this.originalMusic = music;
        this.music = music;
    }

    public Music getMusic() {
        return music;
    }

    public void setMusic(Music newMusic) {
        this.music = newMusic;
    }
}
