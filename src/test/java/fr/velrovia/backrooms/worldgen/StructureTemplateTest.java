/*
 * Places four structures from .nbt templates and checks where they land, what they clear and which
 * loot tables their containers get. installerTemplates writes one shared compressed template into
 * a temporary data/backrooms/structure folder and puts that folder on the thread's context
 * classpath; the AfterEach hook restores the previous loader. The three tests cover spawn commands
 * with templates, the failure message without templates, and natural placement on new chunks once
 * their neighbours exist.
 */
package fr.velrovia.backrooms.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.velrovia.backrooms.Play;
import fr.velrovia.backrooms.command.BackroomsCommand;
import fr.velrovia.backrooms.registry.ModBlocks;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Game;

/** Les structures placees depuis leur template .nbt. */
class StructureTemplateTest {

    /**
     * These are the template file names. Each one is written by installerTemplates and expected in
     * the failure message of sansTemplateLEchec.
     */
    private static final List<String> TEMPLATES = List.of("tree_room", "office_room", "exit_room", "backrooms_entrance");

    @TempDir
    Path dossier;

    /**
     * Holds the loader that was in place before installerTemplates replaced it. It stays null in
     * tests that install nothing, so restaurerLeClasspath then leaves the loader alone.
     */
    private ClassLoader chargeur;

    /** Un template 3 x 9 x 3 (caisse, carton, tiroir, porte) pour les quatre structures, sur le classpath. */
    private void installerTemplates() throws IOException {
        ListTag palette = new ListTag();
        ListTag blocs = new ListTag();
        String[] noms = {"wooden_crate", "cardboard_box", "drawer", "exit_door"};
        for (int i = 0; i < noms.length; i++) {
            CompoundTag etat = new CompoundTag();
            etat.putString("Name", "backrooms:" + noms[i]);
            palette.add(etat);
            CompoundTag bloc = new CompoundTag();
            // Palette index i is also block i's state. The crate, box and drawer sit in a row at x
            // 0, 1 and 2, and the door sits at (0,0,2); for i = 3 this gives x 0, z 2.
            bloc.put("pos", liste(i < 3 ? i : 0, 0, i < 3 ? 0 : 2));
            bloc.putInt("state", i);
            blocs.add(bloc);
        }
        CompoundTag template = new CompoundTag();
        template.put("size", liste(3, 9, 3));
        template.put("palette", palette);
        template.put("blocks", blocs);
        Path structures = Files.createDirectories(dossier.resolve("data/backrooms/structure"));
        for (String nom : TEMPLATES) {
            // All four names get the same compressed template, so every structure places the same
            // blocks.
            try (OutputStream out = Files.newOutputStream(structures.resolve(nom + ".nbt"))) {
                NbtIo.writeCompressed(template, out);
            }
        }
        chargeur = Thread.currentThread().getContextClassLoader();
        // The new child loader has the old one as parent, so resources the parent lacks, such as
        // data/backrooms/structure/tree_room.nbt, are found in the temp folder.
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] {dossier.toUri().toURL()}, chargeur));
    }

    private static ListTag liste(int... valeurs) {
        ListTag liste = new ListTag();
        for (int valeur : valeurs) liste.add(valeur);
        return liste;
    }

    @AfterEach
    void restaurerLeClasspath() {
        if (chargeur != null) Thread.currentThread().setContextClassLoader(chargeur);
    }

    /** Les loot tables de la caisse, du carton et du tiroir places en (x, 1, x). */
    private static List<String> lootTables(ServerLevel level, int x) {
        List<String> tables = new ArrayList<>();
        for (int dx = 0; dx < 3; dx++) {
            // A position with no block entity gives a NullPointerException, and another kind of
            // block entity gives a ClassCastException.
            var table = ((RandomizableContainerBlockEntity) level.getBlockEntity(new BlockPos(x + dx, 1, x))).getLootTable();
            // An absent table is recorded as "-". Otherwise the first 7 characters of the path are
            // dropped.
            tables.add(table == null ? "-" : table.location().getPath().substring(7));
        }
        return tables;
    }

    @Test
    void spawnPlaceLeTemplateSousLeJoueur() throws IOException {
        installerTemplates();
        Game game = new Game();
        // Each spawn uses the player's position: (0,1,0) after entering the Backrooms, then
        // (100,1,100) and (200,1,200). The entrance is spawned after a final tp and lands in the
        // overworld at y -61.
        String out = Play.run(game, "/backrooms tp", "/backrooms spawntree", "tp 100.5 2 100.5", "/backrooms spawnoffice",
                "tp 200.5 2 200.5", "/backrooms spawnexit", "/backrooms tp", "/backrooms spawnentrance");
        assertTrue(out.contains("TreeRoom placee a BlockPos{x=0, y=1, z=0}") && out.contains("OfficeRoom placee a BlockPos{x=100, y=1, z=100}")
                && out.contains("ExitRoom placee a BlockPos{x=200, y=1, z=200}") && out.contains("BackroomsEntrance placee a BlockPos{x=0, y=-61, z=0}"), out);
        ServerLevel backrooms = game.server.getLevel(BackroomsCommand.BACKROOMS_DIMENSION);
        // la zone videe (mur d'angle, plafond), le sol de l'etage 2 repare, la porte placee
        assertTrue(backrooms.getBlockState(new BlockPos(0, 2, 0)).isAir() && backrooms.getBlockState(new BlockPos(1, 6, 1)).isAir());
        assertTrue(backrooms.getBlockState(new BlockPos(1, 7, 1)).is(ModBlocks.DAMP_CARPET.get()));
        assertTrue(backrooms.getBlockState(new BlockPos(0, 1, 2)).is(ModBlocks.EXIT_DOOR.get()));
        // At x 0, the tree room's crate and box get loot but the drawer does not. At 100 the
        // office room fills only the drawer, and at 200 the exit room fills all three.
        assertEquals(List.of("wooden_crate_loot", "cardboard_box_loot", "-"), lootTables(backrooms, 0));
        assertEquals(List.of("-", "-", "office_drawer_loot"), lootTables(backrooms, 100));
        assertEquals(List.of("wooden_crate_loot", "cardboard_box_loot", "office_drawer_loot"), lootTables(backrooms, 200));
        assertTrue(game.server.overworld().getBlockState(new BlockPos(0, -61, 0)).is(ModBlocks.WOODEN_CRATE.get()));
        game.server.stopServer();
    }

    @Test
    void sansTemplateLEchec() {
        Game game = new Game();
        // No templates are installed here, so each spawn command must report the missing file by
        // its template name.
        String out = Play.run(game, "/backrooms tp", "/backrooms spawntree", "/backrooms spawnoffice", "/backrooms spawnexit", "/backrooms spawnentrance");
        TEMPLATES.forEach(nom -> assertTrue(out.contains("Echec. Verifie que " + nom + ".nbt existe"), nom));
        // rien n'est vide
        assertTrue(game.player().level().getBlockState(new BlockPos(0, 2, 0)).is(ModBlocks.YELLOW_WALLPAPER.get()));
        game.server.stopServer();
    }

    @Test
    void structuresSurLesChunksNeufs() throws IOException {
        installerTemplates();
        Game game = new Game();
        for (String cas : new String[] {"-60 minecraft:overworld entrance", "2 backrooms:backrooms office"}) {
            String[] c = cas.split(" ");
            // loin des chunks deja charges, par ce test ou un autre
            String out = Play.run(game, "tp -100000 " + c[0] + " -100000 " + c[1], "/backrooms locate " + c[2], "tp -90000 " + c[0] + " -90000");
            // Takes the first [X=.., Y=.., Z=..] coordinates printed by locate; parseInt fails if
            // any of them is not an integer.
            Matcher m = Pattern.compile("\\[X=(\\S+), Y=(\\S+), Z=(\\S+)]").matcher(out);
            assertTrue(m.find(), out);
            BlockPos pos = new BlockPos(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
            // chunk neuf sans ses voisins : la structure attend, puis se place quand ils existent
            Play.run(game, "block " + m.group(1) + " " + m.group(2) + " " + m.group(3), "tick 2");
            // Two ticks after the located chunk loads, the crate must not be there yet.
            assertFalse(game.player().level().getBlockState(pos).is(ModBlocks.WOODEN_CRATE.get()), cas);
            // Teleporting onto the spot loads the neighbouring chunks, and two ticks later the
            // crate, which is the template's origin block, must be there.
            Play.run(game, "tp " + m.group(1) + " " + c[0] + " " + m.group(3), "tick 2");
            assertTrue(game.player().level().getBlockState(pos).is(ModBlocks.WOODEN_CRATE.get()), cas);
        }
        game.server.stopServer();
    }
}
