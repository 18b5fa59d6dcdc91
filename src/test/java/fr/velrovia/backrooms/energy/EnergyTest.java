/*
 * Tests player energy by driving a fresh Game with Play text commands, then reading the value back
 * from PlayerEnergy on the server, ClientEnergy on the client and the text of rendered frames.
 * Sprinting, jumping and hitting drain energy, and resting or the Energized effect refill it.
 * Stored values are clamped to the range 0..100. Sprinting needs energy and gives a speed boost.
 * Creative mode keeps energy full, and the value is written to persisted player data on relog and
 * read back on login.
 */
package fr.velrovia.backrooms.energy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.velrovia.backrooms.Play;
import fr.velrovia.backrooms.effect.ModEffects;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;
import standin.Game;

/** L'énergie du joueur et l'effet Énergisé. */
class EnergyTest {

    @Test
    void sprintJumpAndHitCostEnergyThenItComesBack() {
        Game game = new Game();
        String sprinting = Play.run(game, "sprint on", "tick 60", "frame");
        // Sixty ticks of sprinting leave the player at 91.
        assertEquals(91, PlayerEnergy.get(game.player()));
        // Takes the number after "fov modifier " in the frame text, up to the end of its line;
        // sprinting must widen the field of view past 1.0.
        assertTrue(Float.parseFloat(sprinting.split("fov modifier ")[1].split("\n")[0].trim()) > 1.0F);
        Play.run(game, "jump", "spawn backrooms:async_employee 0.5 -60 2.5", "look 0 30", "attack");
        // The jump and the hit on the spawned employee together take energy from 91 to 85.
        assertEquals(85, PlayerEnergy.get(game.player()));
        String rest = Play.run(game, "sprint off", "tick 25", "frame");
        // Twenty-five resting ticks raise 85 to 87, so recovery is much slower than the sprint
        // drain.
        assertEquals(87, PlayerEnergy.get(game.player()));
        // La barre suit la valeur synchronisée : 87 % -> image 1 (8 pixels plus bas)
        assertEquals(87, ClientEnergy.getEnergy());
        assertTrue(rest.contains("energy_bar.png 330,321 423,329 uv 0,8"), rest);
        // Hunger stays full in the rendered HUD.
        assertTrue(rest.contains("\"food 20\""), rest);
    }

    @Test
    void energizedTriplesTheRegenerationAndBleedingExists() {
        Game game = new Game();
        ServerPlayer player = game.player();
        PlayerEnergy.set(player, 50);
        Play.run(game, "tick 20");
        // Without effects, 20 ticks at 50 add 2 points.
        assertEquals(52, PlayerEnergy.get(player));
        Play.run(game, "effect backrooms:energized 30", "tick 20");
        // Energized turns the same 20 ticks into 6 points, three times the plain gain of 2.
        assertEquals(58, PlayerEnergy.get(player));
        Play.run(game, "effect backrooms:bleeding 10");
        assertTrue(player.hasEffect(ModEffects.BLEEDING));
    }

    @Test
    void boundsSprintStopAndBoost() {
        Game game = new Game();
        ServerPlayer player = game.player();
        PlayerEnergy.set(player, 150);
        // Setting 150 is clamped to the 100 ceiling.
        assertEquals(100, PlayerEnergy.get(player));
        PlayerEnergy.subtract(player, 120);
        // Subtracting 120 from 100 stops at 0 instead of going negative.
        assertEquals(0, PlayerEnergy.get(player));
        // À 0, le sprint s'arrête et la vitesse reste de base ; pas de dépense sous 0
        Play.run(game, "sprint on", "tick", "jump");
        assertFalse(player.isSprinting());
        assertEquals(0, PlayerEnergy.get(player));
        // 0.1 is the base movement speed, with no sprint modifier left on.
        assertEquals(0.1, player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        // Avec de l'énergie : +60 % de vitesse tant qu'il sprinte, retiré ensuite
        PlayerEnergy.set(player, 50);
        Play.run(game, "sprint on", "tick");
        // 0.1 × 1.6 = 0.16 while sprinting with energy.
        assertEquals(0.16, player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        Play.run(game, "sprint off", "tick");
        assertEquals(0.1, player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
    }

    @Test
    void creativeHungerAndLogout() {
        Game game = new Game();
        ServerPlayer player = game.player();
        // Faim toujours pleine
        player.getFoodData().setFoodLevel(5);
        Play.run(game, "tick");
        // A single tick refills the food level from 5 to 20.
        assertEquals(20, player.getFoodData().getFoodLevel());
        // Créatif : aucune dépense, toujours plein
        PlayerEnergy.set(player, 40);
        Play.run(game, "gamemode creative", "jump");
        // In creative mode, jumping costs nothing.
        assertEquals(40, PlayerEnergy.get(player));
        Play.run(game, "tick");
        // The next tick in creative mode fills energy to 100.
        assertEquals(100, PlayerEnergy.get(player));
        // Déconnexion : la valeur part dans les données persistées et revient à la connexion
        Play.run(game, "gamemode survival");
        PlayerEnergy.set(player, 37);
        Play.run(game, "relog");
        ServerPlayer back = game.player();
        // Relog writes the value under PlayerPersisted / backrooms_energy.
        assertEquals(37, back.getPersistentData().getCompound("PlayerPersisted").getInt("backrooms_energy"));
        // The in-memory entry is dropped first, so the login event must read 37 back from
        // persisted data rather than from a cached value.
        PlayerEnergy.remove(back.getUUID());
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(back));
        assertEquals(37, PlayerEnergy.get(back));
    }
}
