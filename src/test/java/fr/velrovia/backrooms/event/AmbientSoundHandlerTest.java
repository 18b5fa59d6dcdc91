package fr.velrovia.backrooms.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.velrovia.backrooms.Play;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Les sons ambiants des Backrooms, sur commande et tout seuls. */
class AmbientSoundHandlerTest {

    /**
     * Group 2 captures X and group 3 captures Z; the Y value between them is skipped.
     */
    private static final Pattern SON = Pattern.compile("\\[sound] backrooms:ambient\\.(creepy_woman_laugh|distant_footsteps|liminal_ambiance) at (\\S+) \\S+ (\\S+) ");

    @Test
    void unSonLointainSurCommandePuisToutesLes5a10Minutes() {
        Game game = new Game();
        // la deconnexion efface le planning laisse a ce joueur par un autre test
        String out = Play.run(game, "relog", "/backrooms tp", "/backrooms playsound");
        Matcher son = SON.matcher(out);
        assertTrue(son.find() && out.contains("Son ambient declenche"), out);
        // Commas are turned into dots because the printed coordinates may use a comma as the
        // decimal separator. Distance is measured from 0.5, 0.5.
        double distance = Math.hypot(Double.parseDouble(son.group(2).replace(',', '.')) - 0.5, Double.parseDouble(son.group(3).replace(',', '.')) - 0.5);
        assertTrue(distance >= 49.9 && distance <= 100.1, "distance " + distance);
        List<Integer> sons = new ArrayList<>();
        // The loop stops after two sounds or 20,000 ticks, whichever comes first.
        for (int tick = 1; tick <= 20_000 && sons.size() < 2; tick++) {
            if (SON.matcher(Play.run(game, "tick")).find()) sons.add(tick);
        }
        assertEquals(2, sons.size(), sons.toString());
        // At 20 ticks per second, 5 to 10 minutes is 6,000 to 12,000 ticks.
        assertTrue(sons.get(0) > 6000 && sons.get(0) <= 12_000, sons.toString());
        // seul depuis plus de 30 s : le delai suivant est divise par 1,5
        int ecart = sons.get(1) - sons.get(0);
        // 6,000 / 1.5 = 4,000 and 12,000 / 1.5 = 8,000.
        assertTrue(ecart >= 4000 && ecart < 8000, sons.toString());
        game.server.stopServer();
    }
}
