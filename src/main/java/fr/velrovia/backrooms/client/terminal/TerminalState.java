/*
 * Holds one terminal session: the screen lines, the line being typed, the current directory and a
 * booted flag. The commands read and set the path and clear the lines, and reset returns every
 * field to its starting value.
 */
package fr.velrovia.backrooms.client.terminal;

import java.util.ArrayList;
import java.util.List;

public class TerminalState {
    private final List<String> lines = new ArrayList<>();
    private StringBuilder currentInput = new StringBuilder();
    private String currentPath = "/home/admin";
    private boolean booted = false;

    public void addLine(String line) {
        lines.add(line);
        // Cap history
        while (lines.size() > 100) {
            lines.remove(0);
        }
    }

    public void addLines(List<String> newLines) {
        for (String line : newLines) {
            addLine(line);
        }
    }

    public List<String> getLines() {
        // Returns the live list, so callers see later additions and removals.
        return lines;
    }

    public void clearLines() {
        lines.clear();
    }

    public String getCurrentInput() {
        return currentInput.toString();
    }

    public void appendChar(char c) {
        currentInput.append(c);
    }

    public void backspace() {
        if (currentInput.length() > 0) {
            currentInput.deleteCharAt(currentInput.length() - 1);
        }
    }

    public void clearInput() {
        currentInput = new StringBuilder();
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public void setCurrentPath(String path) {
        this.currentPath = path;
    }

    public boolean isBooted() {
        return booted;
    }

    public void setBooted(boolean booted) {
        this.booted = booted;
    }

    public void reset() {
        lines.clear();
        currentInput = new StringBuilder();
        currentPath = "/home/admin";
        booted = false;
    }
}
