/*
 * Tests the Backrooms phone. Clicking a motion detector with the phone links or unlinks it, up to
 * 10 per phone, and the phone screen shows coordinates, facing, the detector list and a map of
 * explored tiles. The map is read from the "minimap_dynamic" frame line and compared with the
 * per-player tile set stored in BackroomsMapData. Tiles are only explored inside the Backrooms.
 */
package fr.velrovia.backrooms.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.velrovia.backrooms.Play;
import fr.velrovia.backrooms.command.BackroomsCommand;
import fr.velrovia.backrooms.worldgen.BackroomsMapData;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Le téléphone, ses détecteurs liés et la carte explorée. */
class BackroomsPhoneTest {

    /**
     * Captures the opaque pixel count, and matches only when exactly the two map colours for walls
     * and floors are present.
     */
    private static final Pattern MAP = Pattern.compile("minimap_dynamic .* opaque pixels (\\d+) \\{FF6B5410=\\d+, FFD4A82A=\\d+}");

    private static int mapPixels(String frame) {
        Matcher m = MAP.matcher(frame);
        // Fails the test when the frame has no map line with both colours.
        assertTrue(m.find(), "carte avec murs et sols attendue");
        return Integer.parseInt(m.group(1));
    }

    @Test
    void lePhoneLieUnDetecteurEtAfficheLaCarteExploree() {
        Game game = new Game();
        // The three clicks on the detector link it, unlink it and link it again, so it still shows
        // in the list afterwards.
        String out = Play.run(game, "give backrooms_phone", "/backrooms tp", "tp 3.5 1 3.5", "setblock 3 1 20 motion_detector",
                "useon 3 1 20 north", "useon 3 1 20 north", "useon 3 1 20 north", "tick 20", "use", "frame");
        assertTrue(out.contains("[action bar] Motion Detector linked (1/10)"));
        assertTrue(out.contains("[action bar] Motion Detector unlinked (0/10)"));
        assertTrue(out.contains("[screen] opened BackroomsPhoneScreen"));
        assertTrue(out.contains("\"X:3  Z:3  DIR:SOUTH\""));
        // The dark background fill must be drawn before the title text, or it would cover the
        // title.
        assertTrue(out.lastIndexOf("color C0101010") < out.indexOf("BACKROOMS NAV SYSTEM"));
        // Same X, with Z going from 3 to 20, gives the 17 m distance.
        assertTrue(out.contains("\"[X=3, Z=20]\"") && out.contains("\"(17m)\"") && out.contains("IDLE"));
        int before = mapPixels(out);

        // On marche plus loin : la carte s'agrandit, gardée dans les données du niveau pour ce joueur
        String walked = Play.run(game, "tp 40.5 1 3.5", "tick 20", "close", "use", "frame", "close");
        int after = mapPixels(walked);
        assertTrue(after > before);
        BackroomsMapData data = BackroomsMapData.get(game.server.getLevel(BackroomsCommand.BACKROOMS_DIMENSION));
        // One opaque map pixel per explored tile, so the pixel count equals the size of the stored
        // set.
        assertEquals(after, data.getExploredTiles(game.player().getUUID()).size());
        // A player who has never explored gets an empty set.
        assertTrue(data.getExploredTiles(UUID.randomUUID()).isEmpty());
    }

    @Test
    void dixDetecteursAuPlusEtRienSurUnAutreBloc() {
        Game game = new Game();
        List<String> lines = new ArrayList<>(List.of("give backrooms_phone"));
        // Eleven detectors at x 0, 2 … 20 on y 100, one more than the limit.
        for (int i = 0; i < 11; i++) lines.addAll(List.of("setblock " + 2 * i + " 100 0 motion_detector", "useon " + 2 * i + " 100 0 up"));
        String out = Play.run(game, lines.toArray(String[]::new));
        assertTrue(out.contains("[action bar] Motion Detector linked (10/10)"));
        assertTrue(out.contains("[action bar] Phone full: 10 detectors max"));
        // The eleventh detector, at x 20, was refused.
        assertFalse(PhoneLinkedDetectors.isLinked(game.player().getInventory().getItem(0), new BlockPos(20, 100, 0)));

        // Délier le premier libère une place pour le onzième
        out = Play.run(game, "useon 0 100 0 up", "useon 20 100 0 up");
        // Unlinking drops the count to 9, so the eleventh can take the freed place.
        assertTrue(out.contains("unlinked (9/10)") && out.contains("linked (10/10)"));
        assertTrue(PhoneLinkedDetectors.isLinked(game.player().getInventory().getItem(0), new BlockPos(20, 100, 0)));

        // Un bloc qui n'est pas un détecteur : pas de lien, le téléphone s'ouvre ; rien d'exploré hors des Backrooms
        out = Play.run(game, "setblock 0 101 5 yellow_wallpaper", "useon 0 101 5 up", "frame", "scroll -1", "frame", "close");
        assertFalse(out.contains("Motion Detector"));
        // la liste montre 3 détecteurs ; la molette fait défiler les suivants
        assertTrue(out.contains("\"[1-3/10]\"") && out.contains("\"[2-4/10]\""));
        // Outside the Backrooms the map has no pixels and shows the explore prompt.
        assertTrue(out.contains("\"[ EXPLORE TO MAP ]\"") && out.contains("opaque pixels 0 {}"));
        assertEquals(10, PhoneLinkedDetectors.count(game.player().getInventory().getItem(0)));
    }
}
