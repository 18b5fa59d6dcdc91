/*
 * Tests health recovery. Inside the Backrooms natural regeneration is off, while food, the
 * Regeneration effect and the medkit still heal. In the Overworld natural regeneration still
 * works, and a medkit is not used at full health.
 */
package fr.velrovia.backrooms.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.velrovia.backrooms.Play;
import fr.velrovia.backrooms.registry.ModItems;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Pas de régénération naturelle dans les Backrooms ; nourriture et trousse de soin. */
class NoNaturalRegenTest {

    @Test
    void noNaturalHealingButFoodAndRegenerationHeal() {
        Game game = new Game();
        String hurt = Play.run(game, "/backrooms tp", "hurt 6", "tick 100", "frame");
        // 20 − 6 = 14, and it is still 14 after 100 ticks, so no natural healing took place.
        assertTrue(hurt.contains("\"health 14\""), hurt);
        // Eau d'amande : nutrition 6 -> 3 points de vie
        Play.run(game, "give almond_water", "use", "tick 40");
        // 14 + 3 = 17 after drinking.
        assertEquals(17.0F, game.player().getHealth());
        Play.run(game, "effect minecraft:regeneration 5", "tick 20");
        assertTrue(game.player().getHealth() > 17.0F);
    }

    @Test
    void medkitHealsInTheBackrooms() {
        Game game = new Game();
        Play.run(game, "/backrooms tp", "give medkit 2", "hurt 10", "use");
        ServerPlayer player = game.player();
        // 20 − 10 = 10 health, and the medkit brings it to 18, 8 points.
        assertEquals(18.0F, player.getHealth());
        // Only one of the two medkits is used up.
        assertEquals(1, player.getInventory().getItem(0).getCount());
    }

    @Test
    void outsideTheBackroomsAndAtFullHealth() {
        Game game = new Game();
        ServerPlayer player = game.player();
        // Santé pleine : la trousse n'est pas utilisée
        Play.run(game, "give medkit", "use");
        // At full health the medkit stays in slot 0, unused.
        assertTrue(player.getInventory().getItem(0).is(ModItems.MEDKIT.get()));
        // Dans l'Overworld la régénération naturelle reste permise
        Play.run(game, "hurt 6", "tick 20");
        // Natural regeneration brings health back above 20 − 6 within 20 ticks.
        assertTrue(player.getHealth() > 14.0F);
    }
}
