package fr.velrovia.backrooms;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import standin.Game;

/** Joue des lignes de saisie du joueur dans le jeu de substitution et rend ce que le jeu affiche. */
public final class Play {
    private Play() {
    }

    public static String run(Game game, String... lines) {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush UTF-8 capture, so emoji and accents in chat come through intact.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) game.run(line);
        } finally {
            // The console is restored even if a line throws, so later tests still print.
            System.setOut(console);
        }
        String printed = out.toString(StandardCharsets.UTF_8);
        // Echoes the captured output so it stays visible in the test log.
        console.print(printed);
        return printed;
    }
}
