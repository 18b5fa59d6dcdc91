/*
 * Tests the /backrooms subcommands through the Game and, for the console case, directly through
 * the server's command dispatcher. Bare /backrooms and tp move the player between the Overworld
 * spawn and the Backrooms start point, and reset moves the player to a far fresh area. fillcrate
 * attaches a loot table to the crate in view, and locate reports the nearest structure with its
 * distance. The refusals are checked too: no player, wrong dimension, and no crate targeted.
 */
package fr.velrovia.backrooms.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.velrovia.backrooms.Play;
import fr.velrovia.backrooms.blockentity.CrateBlockEntity;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Les sous-commandes de /backrooms. */
class BackroomsCommandTest {

    @Test
    void tpVersLesBackroomsPuisRetour() {
        Game game = new Game();
        ServerPlayer p = game.player();
        // From the Overworld, bare /backrooms sends the player to 0.5, 2.0, 0.5 in the Backrooms,
        // the centre of block 0 2 0. tp then leads back.
        assertTrue(Play.run(game, "/backrooms").contains("Teleporte dans les Backrooms."));
        assertEquals(List.of(BackroomsCommand.BACKROOMS_DIMENSION, 0.5, 2.0, 0.5), List.of(p.level().dimension(), p.getX(), p.getY(), p.getZ()));
        assertTrue(Play.run(game, "/backrooms tp").contains("Retour a l'Overworld."));
        BlockPos spawn = game.server.overworld().getSharedSpawnPos();
        // The return lands on the centre of the shared spawn column, at the spawn's own Y.
        assertEquals(List.of(Level.OVERWORLD, spawn.getX() + 0.5, (double) spawn.getY(), spawn.getZ() + 0.5), List.of(p.level().dimension(), p.getX(), p.getY(), p.getZ()));
    }

    @Test
    void verificationsDuJoueurEtDeLaDimension() {
        Game game = new Game();
        // depuis la console du serveur : pas de joueur
        PrintStream console = System.out;
        ByteArrayOutputStream sortie = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sortie, true));
        try {
            game.server.getCommands().performPrefixedCommand(game.server.createCommandSourceStack(), "/backrooms");
        } finally {
            System.setOut(console);
        }
        assertTrue(sortie.toString().contains("Cette commande doit etre executee par un joueur."));
        // The order matters. playsound is refused while still in the Overworld, tp then moves the
        // player into the Backrooms, and locate entrance is refused there.
        String out = Play.run(game, "/backrooms locate office", "/backrooms playsound", "/backrooms tp", "/backrooms locate entrance");
        assertTrue(out.contains("'office' se trouve uniquement dans les Backrooms."), out);
        assertTrue(out.contains("Cette commande ne marche que dans les Backrooms."), out);
        assertTrue(out.contains("BackroomsEntrance se trouve uniquement dans l'Overworld."), out);
    }

    @Test
    void resetLoinSurLesDeuxAxes() {
        Game game = new Game();
        ServerPlayer p = game.player();
        String out = Play.run(game, "/backrooms reset");
        assertEquals(BackroomsCommand.BACKROOMS_DIMENSION, p.level().dimension());
        // The coordinates in the message are the player's floored position after the move.
        assertTrue(out.contains("zone fraiche : X=" + (int) Math.floor(p.getX()) + " Z=" + (int) Math.floor(p.getZ())) && out.contains("Cette zone sera generee"), out);
        double x = p.getX();
        double z = p.getZ();
        // depuis les Backrooms, le decalage part de la position du joueur
        Play.run(game, "/backrooms reset");
        // Both the first offset, measured from the Overworld start, and the second, measured from
        // the player's new position, must lie between 9999 and 15002 blocks on each axis. For
        // example, 12000 passes while 8000 or 16000 fail.
        for (double d : new double[] {x, z, p.getX() - x, p.getZ() - z}) assertTrue(Math.abs(d) > 9999 && Math.abs(d) < 15002, "decalage " + d);
    }

    @Test
    void fillcrateRemplitLaCaisseAOuverture() {
        Game game = new Game();
        // look 0 0 aims the player at the crate so the command finds it as the targeted block.
        // "wooden" selects the wooden_crate_loot table.
        String out = Play.run(game, "setblock 0 -59 2 wooden_crate", "look 0 0", "/backrooms fillcrate wooden");
        assertTrue(out.contains("Crate pre-remplie avec la loot table: backrooms:chests/wooden_crate_loot"), out);
        CrateBlockEntity crate = (CrateBlockEntity) game.player().level().getBlockEntity(new BlockPos(0, -59, 2));
        assertTrue(Play.run(game, "useon 0 -59 2 north").contains("opened CrateScreen"));
        // l'ouverture a vide la loot table dans la caisse : 1 a 3 objets de la table
        assertNull(crate.getLootTable());
        int objets = 0;
        for (int i = 0; i < crate.getContainerSize(); i++) {
            if (crate.getItem(i).isEmpty()) continue;
            objets++;
            assertTrue(crate.getItem(i).toString().matches("1 backrooms:(almond_water|battery|glowstick|medkit|flashlight|spray_can)"), crate.getItem(i).toString());
        }
        assertTrue(objets >= 1 && objets <= 3, objets + " objets");
    }

    @Test
    void fillcrateSansCaisseVisee() {
        Game game = new Game();
        // Looking at stone gets the "not a crate" reply. After look 0 -90 turns the view away from
        // the block, the reply asks the player to aim at a crate instead.
        assertTrue(Play.run(game, "setblock 0 -59 2 minecraft:stone", "look 0 0", "/backrooms fillcrate wooden").contains("Le bloc cible n'est pas une crate."));
        assertTrue(Play.run(game, "look 0 -90", "/backrooms fillcrate cardboard").contains("Vise une crate."));
    }

    @Test
    void locateDonneLaPlusProche() {
        Game game = new Game();
        // des points ou un anneau plus lointain cache une structure plus proche (attendu : recherche exhaustive sur la regle de spawn)
        String out = Play.run(game, "tp -5780.5 -60 -112.5", "/backrooms locate entrance", "tp 1363.5 2 -6045.5 backrooms:backrooms",
                "/backrooms locate office", "tp -6324.5 2 4055.5", "/backrooms locate exit");
        // The expected figures match the straight-line distance from the player's block position,
        // with the fraction dropped. For example, from -5781 -60 -113 to -5672 26 -168 the offsets
        // are 109, 86 and 55, and the square root of 22302 is about 149.3, shown as 149.
        assertTrue(out.contains("'entrance' trouvee a [X=-5672, Y=26, Z=-168] (distance: 149 blocs)"), out);
        assertTrue(out.contains("'office' trouvee a [X=1352, Y=0, Z=-6248] (distance: 202 blocs)"), out);
        // The third teleport names no dimension, so the player stays in the Backrooms, where the
        // second teleport put them, and exit is searched for there.
        assertTrue(out.contains("'exit' trouvee a [X=-8856, Y=0, Z=4920] (distance: 2674 blocs)"), out);
    }
}
