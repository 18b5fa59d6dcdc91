/*
 * Parses one line of terminal input and returns the lines to print, choosing a handler from the
 * first word. Handlers read and change the shared TerminalState and look paths up in
 * TerminalFilesystem. Relative paths are resolved against the current directory with joinPath.
 * Output comes back as a list rather than being written into the state, except that clear empties
 * the state's lines directly.
 */
package fr.velrovia.backrooms.client.terminal;

import java.util.ArrayList;
import java.util.List;

public class TerminalCommands {

    public static List<String> execute(String input, TerminalState state) {
        List<String> output = new ArrayList<>();
        input = input.trim();
        if (input.isEmpty()) return output;

        // A limit of 2 keeps everything after the first run of whitespace as a single argument, so
        // 'cat  a b' gives cmd 'cat' and arg 'a b'. Trimming first guarantees parts[0] is not
        // empty.
        String[] parts = input.split("\\s+", 2);
        // Only the command word is lowercased, so 'LS' works but path arguments stay
        // case-sensitive.
        String cmd = parts[0].toLowerCase();
        String arg = parts.length > 1 ? parts[1] : "";

        switch (cmd) {
            case "help"   -> output.addAll(cmdHelp());
            case "ls"     -> output.addAll(cmdLs(state, arg));
            case "cd"     -> output.addAll(cmdCd(state, arg));
            case "cat"    -> output.addAll(cmdCat(state, arg));
            case "whoami" -> output.addAll(cmdWhoami());
            // Empties the screen lines in the state and returns an empty list.
            case "clear"  -> { state.clearLines(); }
            case "exit"   -> {
                output.add("Logout requested.");
                output.add("To eject the disk, take it out of the");
                output.add("computer slot.");
            }
            // omega works but is not listed by help.
            case "omega"  -> output.addAll(cmdOmega(arg));
            default       -> {
                output.add("nexus-os: command not found: " + cmd);
                output.add("Type 'help' to list available commands.");
            }
        }
        return output;
    }

    private static List<String> cmdHelp() {
        return List.of(
                "Available commands:",
                "  help        Show this help",
                "  ls [-a]     List files in current directory",
                "  cd <dir>    Change directory",
                "  cat < file>  Display file content",
                "  whoami      Show current user",
                "  clear       Clear the screen",
                "  exit        Log out"
        );
    }

    private static List<String> cmdLs(TerminalState state, String arg) {
        // Any argument containing -a turns on hidden entries, so '-la' or 'x-a' both show them.
        boolean showHidden = arg.contains("-a");
        List<String> result = new ArrayList<>();
        List<String> children = TerminalFilesystem.listChildren(state.getCurrentPath(), showHidden);
        if (children.isEmpty()) {
            result.add("(empty)");
            return result;
        }
        for (String child : children) {
            // The child name is joined to the current path only to ask whether it is a directory,
            // in which case a trailing slash is added.
            String fullPath = joinPath(state.getCurrentPath(), child);
            if (TerminalFilesystem.isDir(fullPath)) {
                result.add(child + "/");
            } else {
                result.add(child);
            }
        }
        return result;
    }

    private static List<String> cmdCd(TerminalState state, String arg) {
        List<String> result = new ArrayList<>();
        if (arg.isEmpty()) {
            // With no argument, cd goes back to /home/admin, the same start directory
            // TerminalState uses.
            state.setCurrentPath("/home/admin");
            return result;
        }

        String newPath;
        if (arg.equals("..")) {
            String current = state.getCurrentPath();
            if (current.equals("/")) {
                return result;
            }
            // Going up cuts at the last slash. '/home/admin' becomes '/home', and '/home', whose
            // last slash is at index 0, becomes '/'.
            int lastSlash = current.lastIndexOf('/');
            newPath = lastSlash == 0 ? "/" : current.substring(0, lastSlash);
        } else if (arg.startsWith("/")) {
            newPath = arg;
        } else {
            newPath = joinPath(state.getCurrentPath(), arg);
        }

        // Normalize
        newPath = newPath.replaceAll("/+", "/");
        if (newPath.length() > 1 && newPath.endsWith("/")) {
            newPath = newPath.substring(0, newPath.length() - 1);
        }

        if (!TerminalFilesystem.exists(newPath)) {
            result.add("cd: no such directory: " + arg);
            return result;
        }
        if (!TerminalFilesystem.isDir(newPath)) {
            result.add("cd: not a directory: " + arg);
            return result;
        }
        state.setCurrentPath(newPath);
        return result;
    }

    private static List<String> cmdCat(TerminalState state, String arg) {
        List<String> result = new ArrayList<>();
        if (arg.isEmpty()) {
            result.add("cat: missing file argument");
            return result;
        }
        // Relative arguments are joined to the current directory without normalization, so a
        // doubled or trailing slash makes the file not found.
        String fullPath = arg.startsWith("/") ? arg : joinPath(state.getCurrentPath(), arg);
        if (!TerminalFilesystem.exists(fullPath)) {
            result.add("cat: file not found: " + arg);
            return result;
        }
        if (TerminalFilesystem.isDir(fullPath)) {
            result.add("cat: is a directory: " + arg);
            return result;
        }
        List<String> content = TerminalFilesystem.getFileContent(fullPath);
        if (content != null) result.addAll(content);
        return result;
    }

    private static List<String> cmdWhoami() {
        return List.of(
                "USER:        admin",
                "ROLE:        System Administrator",
                "ORG:         Async Research Institute",
                "CLEARANCE:   LEVEL 4",
                "DIVISION:    KV31"
        );
    }

    private static List<String> cmdOmega(String arg) {
        List<String> result = new ArrayList<>();
        if (arg.isEmpty()) {
            result.add("omega: passphrase required.");
            result.add("Hint: a project's name.");
            return result;
        }
        // The passphrase is compared case-insensitively against one fixed value, and any other
        // argument is rejected.
        if (arg.equalsIgnoreCase("kv31")) {
            result.addAll(TerminalFilesystem.getOmegaContent());
        } else {
            result.add("omega: invalid passphrase.");
            result.add("Access denied.");
        }
        return result;
    }

    /**
     * Adds a separator only when base lacks a trailing slash, so root '/' joined with 'home' gives
     * '/home' rather than '//home'.
     */
    private static String joinPath(String base, String child) {
        if (base.endsWith("/")) return base + child;
        return base + "/" + child;
    }
}
