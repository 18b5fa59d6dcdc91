// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.sounds;

public class MusicManager {
    public void stopPlaying() {
        System.out.println("[music] stopped");
    }
}
