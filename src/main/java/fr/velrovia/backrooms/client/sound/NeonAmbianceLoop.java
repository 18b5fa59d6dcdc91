/*
 * Plays the neon ambiance as a looping ambient sound at 0.20 volume with no distance falloff,
 * moving it to one player's position each tick and stopping once that player is removed.
 */
package fr.velrovia.backrooms.client.sound;

import fr.velrovia.backrooms.registry.ModSounds;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public class NeonAmbianceLoop extends AbstractTickableSoundInstance {
    private final Player player;

    public NeonAmbianceLoop(Player player) {
        super(ModSounds.NEON_AMBIANCE.get(), SoundSource.AMBIENT, SoundInstance.createUnseededRandom());
        this.player = player;
        this.looping = true;
        this.delay = 0;
        this.volume = 0.20f;
        this.pitch = 1.0f;
        this.attenuation = Attenuation.NONE;
        this.x = player.getX();
        this.y = player.getY();
        this.z = player.getZ();
    }

    @Override
    public void tick() {
        // Once the player is removed, stop() marks this instance stopped, which
        // NeonAmbianceManager checks to decide whether to create a new loop.
        if (player.isRemoved()) {
            this.stop();
            return;
        }
        this.x = player.getX();
        this.y = player.getY();
        this.z = player.getZ();
    }
}
