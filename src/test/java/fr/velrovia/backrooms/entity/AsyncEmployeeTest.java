/*
 * Checks the Async Employee's AI by spawning one with Play commands, letting ticks pass and then
 * reading its position, yaw, attributes and running goals. Near a player it stares and follows but
 * stops 8 blocks away. Once a player hits it, it becomes provoked and runs no goals. Damage that
 * does not come from a player leaves it unprovoked.
 */
package fr.velrovia.backrooms.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.velrovia.backrooms.Play;
import fr.velrovia.backrooms.entity.goal.AsyncFollowFromAfarGoal;
import fr.velrovia.backrooms.entity.goal.AsyncStareAtPlayerGoal;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.Test;
import standin.Game;

/** L'Employé fixe le joueur, le suit de loin, et cesse une fois frappé. */
class AsyncEmployeeTest {

    /**
     * Returns the first AsyncEmployeeEntity in the player's server level, and fails the test if
     * there is none.
     */
    private static AsyncEmployeeEntity employee(Game game) {
        for (Entity entity : game.player().serverLevel().getAllEntities()) {
            if (entity instanceof AsyncEmployeeEntity found) return found;
        }
        throw new AssertionError("pas d'employé");
    }

    @Test
    void staresFollowsFromAfarAndStopsOnceProvoked() {
        Game game = new Game();
        Play.run(game, "/backrooms tp", "spawn backrooms:async_employee 20.5 2 0.5", "tick 20");
        AsyncEmployeeEntity employee = employee(game);
        // After 20 ticks it has moved from x 20.5 toward the player.
        assertTrue(employee.getX() < 20.5);
        // In Minecraft's yaw convention, 90 faces negative X, the direction of the player.
        assertEquals(90.0F, employee.getYRot());
        assertTrue(employee.getGoalSelector().getRunningGoals().stream().anyMatch(g -> g instanceof AsyncFollowFromAfarGoal));
        // Il s'arrête à 8 blocs
        Play.run(game, "tick 100");
        double stopped = employee.getX();
        // Being 8 blocks from the player puts it at most at x 8.5; the window allows it to stop up
        // to a quarter block short.
        assertTrue(stopped > 8.25 && stopped <= 8.5, "x = " + stopped);
        Play.run(game, "tick 20");
        // Exact equality: once stopped, it does not drift.
        assertEquals(stopped, employee.getX());
        // Frappé par le joueur : provoqué, il ne fixe ni ne suit plus
        Play.run(game, "tp 8.5 2 0.5", "look -90 30", "attack", "tick");
        assertTrue(employee.isProvoked());
        // An empty running-goal set means both the stare goal and the follow goal are gone.
        assertTrue(employee.getGoalSelector().getRunningGoals().isEmpty());
    }

    @Test
    void attributesRangeAndOtherDamage() {
        Game game = new Game();
        Play.run(game, "spawn backrooms:async_employee 30.5 -60 0.5", "tick 5");
        AsyncEmployeeEntity employee = employee(game);
        assertEquals(20.0, employee.getAttributeValue(Attributes.MAX_HEALTH));
        assertEquals(0.25, employee.getAttributeValue(Attributes.MOVEMENT_SPEED));
        // Follow range 32 is why 30 blocks still counts as "out of range" below; only the 20-block
        // move starts a goal.
        assertEquals(32.0, employee.getAttributeValue(Attributes.FOLLOW_RANGE));
        // Hors de portée (30 blocs) : rien ne démarre
        assertTrue(employee.getGoalSelector().getRunningGoals().isEmpty());
        // Des dégâts sans joueur ne le provoquent pas
        employee.hurt(employee.damageSources().generic(), 1.0F);
        // A generic source has no player attacker, so provocation does not trigger.
        assertFalse(employee.isProvoked());
        Play.run(game, "tp 20.5 -60 0.5", "tick");
        assertTrue(employee.getGoalSelector().getRunningGoals().stream().anyMatch(g -> g instanceof AsyncStareAtPlayerGoal));
    }
}
