/*
 * Unit tests of TerminalCommands.execute, which takes one input line and a TerminalState holding
 * the current path and returns the lines to print. They cover help, ls with and without hidden
 * entries, and cd into and out of folders along with its two error messages. They also check cat
 * on files and folders, the omega passphrase and an unknown command.
 */
package fr.velrovia.backrooms.client.terminal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import org.junit.jupiter.api.Test;

/** Les règles du terminal NEXUS-OS, telles que ComputerScreen les appelle. */
class TerminalCommandsTest {

    /**
     * JUnit builds a new instance for each test, so a cd in one test never carries over into
     * another.
     */
    private final TerminalState state = new TerminalState();

    private List<String> run(String input) {
        return TerminalCommands.execute(input, state);
    }

    @Test
    void helpAndListing() {
        assertEquals("Available commands:", run("help").get(0));
        // Plain ls leaves out .hidden/, sorts the entries and marks folders with a trailing slash.
        assertEquals(List.of("README.txt", "classified/", "reports/", "welcome.txt"), run("ls"));
        assertTrue(run("ls -a").contains(".hidden/"));
    }

    @Test
    void changeDirectory() {
        assertEquals(List.of(), run("cd classified"));
        assertEquals("/home/admin/classified", state.getCurrentPath());
        run("cd ..");
        assertEquals("/home/admin", state.getCurrentPath());
        assertEquals(List.of("cd: no such directory: nowhere"), run("cd nowhere"));
        assertEquals(List.of("cd: not a directory: welcome.txt"), run("cd welcome.txt"));
        // A failed cd, whether to a missing name or to a file, leaves the path unchanged.
        assertEquals("/home/admin", state.getCurrentPath());
    }

    @Test
    void catFilesAndFolders() {
        assertEquals("Hi admin,", run("cat welcome.txt").get(0));
        assertEquals(List.of("cat: is a directory: reports"), run("cat reports"));
        assertEquals(List.of("cat: file not found: nothing.txt"), run("cat nothing.txt"));
    }

    @Test
    void omegaPassphraseAndUnknownCommand() {
        assertEquals("[DECRYPTED]", run("omega KV31").get(0));
        assertEquals(List.of("omega: invalid passphrase.", "Access denied."), run("omega backrooms"));
        assertEquals("nexus-os: command not found: rm", run("rm -rf /").get(0));
    }
}
