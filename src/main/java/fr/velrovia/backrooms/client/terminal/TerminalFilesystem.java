/*
 * Holds a fixed, in-memory set of directories and text files for the terminal commands to browse.
 * A static block registers every path once, at class load, into a single map keyed by absolute
 * path, and only that block writes to it. The public lookups answer whether a path exists, whether
 * it is a directory, which lines a file holds and which names sit directly under a directory.
 * Parent and child are found only by string prefixes, so every directory on the way to a file must
 * be registered for cd and ls to reach it.
 */
package fr.velrovia.backrooms.client.terminal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TerminalFilesystem {

    /**
     * Keys are absolute paths with no trailing slash except the root '/', matching what cmdCd
     * produces; a key written any other way is never found by exists or isDir.
     */
    private static final Map<String, FileEntry> FILES = new HashMap<>();
    static {
        // The root and every parent directory are registered explicitly. listChildren reports only
        // direct children, so a file whose parent was left out would show under no ls, though cat
        // with its full path would still find it.
        addDir("/");
        addDir("/home");
        addDir("/home/admin");
        addDir("/home/admin/classified");
        addDir("/home/admin/classified/lpmds_logs");
        addDir("/home/admin/reports");
        // The leading dot hides this directory from ls unless -a is given; cd and cat still reach
        // it by name.
        addDir("/home/admin/.hidden");
        // Readme in the start directory; ls sorts it before the lowercase names because uppercase
        // letters come first in String order.
        addFile("/home/admin/README.txt", Arrays.asList(
                "===========================================",
                " NEXUS-OS v3.14 - System Administrator",
                "===========================================",
                "",
                "Welcome to ASYNC Research Institute terminal.",
                "Property of Async Inc. - UNAUTHORIZED ACCESS",
                "WILL BE PROSECUTED.",
                "",
                "Type 'help' to list available commands.",
                "Type 'ls' to list files in current directory."
        ));
        // Each list element becomes one line of cat output, in order, and empty strings give blank
        // lines.
        addFile("/home/admin/welcome.txt", Arrays.asList(
                "Hi admin,",
                "",
                "This is your private workstation.",
                "Don't forget to log out before leaving.",
                "",
                "- IT Department, Async Inc.",
                "",
                "P.S.: The KV31 division asked you to ",
                "review the latest test logs ASAP."
        ));
        // The project name in this file is the passphrase cmdOmega accepts, matching its hint that
        // the passphrase is a project's name, so changing one means changing the other.
        addFile("/home/admin/classified/project_kv31.txt", Arrays.asList(
                "[CONFIDENTIAL - LEVEL 4 CLEARANCE]",
                "",
                "PROJECT: KV31",
                "DIVISION: Special Research, Async Inc.",
                "DIRECTOR: Lawrence Altman",
                "VICE-DIRECTOR: Ivan Beck",
                "",
                "OBJECTIVE:",
                "Develop a system capable of accessing",
                "parallel storage dimensions to resolve",
                "global overpopulation and storage crisis.",
                "",
                "TECHNOLOGY:",
                "Low-Proximity Magnetic Distortion System",
                "(LPMDS) - prototype derived from research",
                "by Oak Ridge National Laboratory (1976).",
                "",
                "STATUS: ACTIVE",
                "FUNDING: U.S. Government (classified)",
                "BUDGET: $312,000,000 (FY1988-1990)",
                "",
                "Note: Three previous LPMDS tests have",
                "failed. Test 6 is scheduled for Oct 17."
        ));
        // Log numbers have gaps; because listChildren sorts by name, the three-digit zero padding
        // keeps them in numeric order: test_001.log, test_003.log, test_006.log.
        addFile("/home/admin/classified/lpmds_logs/test_001.log", Arrays.asList(
                "TEST #001 - LPMDS Calibration",
                "DATE: 1988-03-12 09:42:00 PST",
                "OPERATOR: Dr. M. Greer",
                "",
                "Power output: 12.3 MW",
                "Frequency: 47.2 Hz",
                "Field stability: 4%",
                "",
                "RESULT: FAILURE",
                "Notes: Magnetic field collapsed within",
                "1.4 seconds. No threshold detected.",
                "Re-calibrating coils for Test #002."
        ));
        addFile("/home/admin/classified/lpmds_logs/test_003.log", Arrays.asList(
                "TEST #003 - LPMDS Full Power",
                "DATE: 1988-07-02 16:18:00 PST",
                "OPERATOR: I. Beck (supervisor)",
                "OPERATOR: Dr. M. Greer",
                "",
                "Power output: 48.7 MW",
                "Frequency: 31.6 Hz (modulated)",
                "Field stability: 22%",
                "",
                "RESULT: PARTIAL FAILURE",
                "Notes: Visual distortion observed for",
                "0.8 seconds in the test chamber.",
                "Equipment damaged. Cooling system",
                "failure. 2 staff hospitalized for burns.",
                "",
                "WARNING: Public information about this",
                "test is withheld per Director's order."
        ));
        // Figures in this log, such as the casualty count, are repeated in threshold_breach.txt,
        // personnel.txt and missing_persons.txt, so editing one leaves the others disagreeing
        // unless they change together.
        addFile("/home/admin/classified/lpmds_logs/test_006.log", Arrays.asList(
                "TEST #006 - LPMDS Threshold Breach",
                "DATE: 1989-10-17 23:04:00 PST",
                "OPERATOR: I. Beck",
                "OPERATOR: Dr. M. Greer",
                "OPERATOR: Dr. J. Esmail",
                "",
                "Power output: 89.2 MW (overdrive)",
                "Frequency: 22.8 Hz (resonant)",
                "Field stability: 71%",
                "",
                ">>> THRESHOLD DETECTED <<<",
                "",
                "Transcript of audio recording:",
                "[23:04:12] Esmail: \"It's working... Sir,",
                "  the field is locking in.\"",
                "[23:04:18] Greer: \"Shut it down. The",
                "  resonance is climbing.\"",
                "[23:04:21] Beck: \"Keep it running. We're",
                "  almost there.\"",
                "[23:04:24] Greer: \"Sir, I'm seeing",
                "  something on the other side.\"",
                "[23:04:27] [LOUD STATIC]",
                "[23:04:28] [BUILDING ALARM]",
                "[23:04:29] [RECORDING TERMINATED]",
                "",
                "RESULT: SUCCESS / CATASTROPHIC",
                "Threshold opened. Earthquake registered",
                "at 4.7 magnitude. Power grid offline.",
                "Casualties: 63 confirmed deceased.",
                "",
                "STATUS: THRESHOLD REMAINS OPEN"
        ));
        addFile("/home/admin/classified/personnel.txt", Arrays.asList(
                "ASYNC PERSONNEL - KV31 DIVISION",
                "===============================",
                "",
                "ACTIVE:",
                "- Lawrence Altman (Director)",
                "- Ivan Beck (Vice-Director)",
                "- Dr. Michael Greer (Lead Engineer)",
                "",
                "MISSING IN ACTION:",
                "- Dr. James Esmail (since 1989-10-17)",
                "- Dr. Margaret Watson (since 1990-01-08)",
                "- Janice Scott (since 1990-02-22)",
                "",
                "DECEASED:",
                "- 63 staff (Threshold breach event)",
                "- Nicholas Bolton (cause: unknown)",
                "",
                "All MIA personnel are presumed lost",
                "within The Complex. No recovery has",
                "been possible to date."
        ));
        // ls in classified lists lpmds_logs/, personnel.txt, project_kv31.txt,
        // threshold_breach.txt in that order, with the slash added because lpmds_logs is
        // registered as a directory.
        addFile("/home/admin/classified/threshold_breach.txt", Arrays.asList(
                "[INCIDENT REPORT]",
                "DATE: 1989-10-17",
                "CLEARANCE: LEVEL 5",
                "",
                "Subject: Threshold Breach Event",
                "",
                "At 23:04 PST, during LPMDS Test #006,",
                "a stable threshold to an unknown",
                "dimension was successfully opened.",
                "",
                "Simultaneous events:",
                "- Localized earthquake (4.7 mag)",
                "- Building-wide power failure",
                "- 63 employee fatalities",
                "- 14 employees disappeared on-site",
                "  (presumed in The Complex)",
                "",
                "The threshold could not be closed.",
                "All attempts to terminate the LPMDS",
                "have failed. The Distortion field is",
                "self-sustaining.",
                "",
                "INITIAL OBSERVATIONS OF 'THE COMPLEX':",
                "- Endless yellow corridors",
                "- Buzzing fluorescent lights",
                "- Damp carpeted floor",
                "- Non-Euclidean geometry detected",
                "",
                "Recovery teams: HAZMAT Level A required.",
                "Always use red guideline cable.",
                "Travel in groups of 3 minimum."
        ));
        // ls in reports lists lifeform_sighting.txt, missing_persons.txt, null_zones.txt in that
        // order.
        addFile("/home/admin/reports/missing_persons.txt", Arrays.asList(
                "MISSING PERSONS LOG",
                "Updated: 1990-04-15",
                "",
                "Since the Threshold breach (Oct 1989),",
                "incidents of unexplained disappearances",
                "have risen 4,700% nationwide.",
                "",
                "Confirmed Backrooms-related cases:",
                "",
                "- Nicholas Bolton, 34M",
                "  Last seen: gas station, Nevada",
                "  Date: 1989-12-04",
                "",
                "- Margaret Watson, 52F (Async)",
                "  Last seen: KV31 lab",
                "  Date: 1990-01-08",
                "",
                "- Janice Scott, 29F",
                "  Last seen: motel parking, Arizona",
                "  Date: 1990-02-22",
                "",
                "- Ellis White, 2M",
                "  Last seen: home, Texas",
                "  Date: 1990-03-11",
                "  *** Found wandering 9 days later",
                "  *** Refuses to speak. Drew yellow",
                "  *** walls obsessively for 3 weeks.",
                "",
                "- James Esmail, 41M (Async)",
                "  Last seen: LPMDS Test #006",
                "  Date: 1989-10-17",
                "",
                "Note: Null Zone activity correlates",
                "strongly with disappearance patterns."
        ));
        addFile("/home/admin/reports/lifeform_sighting.txt", Arrays.asList(
                "REPORT: ENTITY OBSERVATION",
                "DATE: 1990-02-03",
                "OBSERVER: Recovery Team Bravo",
                "",
                "During exploration mission 014,",
                "the team encountered what appeared",
                "to be a humanoid form approximately",
                "260 meters from the Threshold.",
                "",
                "Description:",
                "- Tall, possibly 2.5m+",
                "- No visible facial features",
                "- Movement: irregular, twitching",
                "- Apparent intelligence: high",
                "- Reaction to light: AGGRESSIVE",
                "",
                "When the team's flashlights were",
                "directed at the entity, it began",
                "advancing rapidly toward them.",
                "",
                "Team retreated. One member, Cpl.",
                "Ahmed, was caught from behind. His",
                "body was found 3 days later in a",
                "different sector, surrounded by",
                "black biological substance.",
                "",
                "RECOMMENDATION:",
                "- Avoid prolonged light exposure",
                "- Travel silent when possible",
                "- IF SIGHTED: DO NOT RUN STRAIGHT"
        ));
        addFile("/home/admin/reports/null_zones.txt", Arrays.asList(
                "NULL ZONE ANALYSIS",
                "Updated: 1990-04-01",
                "",
                "Null Zones are geometric anomalies",
                "where the membrane between our",
                "reality and The Complex thins.",
                "",
                "Confirmed Null Zones:",
                "- NZ-01: San Jose, Async basement",
                "- NZ-02: Bakersfield, motel rm 217",
                "- NZ-03: Phoenix, abandoned mall",
                "- NZ-04: Reno, residential closet",
                "- NZ-07: Albuquerque, hospital wing",
                "",
                "Pattern recognition:",
                "Most Null Zones occur in liminal",
                "spaces - corridors, stairwells,",
                "empty hallways, transitional rooms.",
                "",
                "Theory:",
                "The architecture of The Complex",
                "reflects human-built spaces. The",
                "Complex 'remembers' our buildings.",
                "Liminal areas in our world appear",
                "to be 'thin' membranes.",
                "",
                "If you find yourself somewhere",
                "that feels wrong - hum or empty -",
                "leave immediately. Do not look back."
        ));
        // The bracketed lines are plain text that cat prints as stored; the revealed text comes
        // from getOmegaContent through the omega command, not from this entry.
        addFile("/home/admin/.hidden/omega.dat", Arrays.asList(
                "[ENCRYPTED]",
                "[ENCRYPTED]",
                "[ENCRYPTED]",
                "",
                "Decryption requires: omega",
                "",
                "Run: omega [passphrase]",
                "",
                "[ENCRYPTED]",
                "[ENCRYPTED]"
        ));
    }

    /**
     * Directories carry null content; only the flag matters for them.
     */
    private static void addDir(String path) {
        FILES.put(path, new FileEntry(true, null));
    }

    /**
     * A second call with the same path replaces the earlier entry, since Map.put overwrites.
     */
    private static void addFile(String path, List<String> content) {
        FILES.put(path, new FileEntry(false, content));
    }

    /**
     * True for files and directories alike. The path must match a key exactly, so '/home/admin/'
     * with a trailing slash gives false.
     */
    public static boolean exists(String path) {
        return FILES.containsKey(path);
    }

    /**
     * False both for unknown paths and for files, so callers check exists first when they need to
     * tell the two apart, as cmdCd and cmdCat do.
     */
    public static boolean isDir(String path) {
        FileEntry entry = FILES.get(path);
        return entry != null && entry.isDirectory;
    }

    /**
     * Returns the stored list itself, not a copy, and null for an unknown path or a directory.
     */
    public static List<String> getFileContent(String path) {
        FileEntry entry = FILES.get(path);
        if (entry == null || entry.isDirectory) return null;
        return entry.content;
    }

    public static List<String> listChildren(String dirPath, boolean includeHidden) {
        List<String> result = new ArrayList<>();
        // Adding the slash before matching stops '/home/admin' from also matching a sibling such
        // as '/home/adminx', and leaves the root '/' as it is.
        String prefix = dirPath.endsWith("/") ? dirPath : dirPath + "/";
        for (String path : FILES.keySet()) {
            if (!path.startsWith(prefix)) continue;
            String remainder = path.substring(prefix.length());
            // Only the root yields an empty remainder for its own key, because prefix '/' equals
            // key '/'; other directories' keys lack the trailing slash and fail startsWith.
            if (remainder.isEmpty()) continue;
            // A remainder with another slash lies deeper. For '/home', the key '/home/admin' gives
            // 'admin' and is kept, while '/home/admin/README.txt' gives 'admin/README.txt' and is
            // skipped.
            if (remainder.contains("/")) continue; // skip nested
            // Only the entry's own name is tested, so once inside .hidden its files list normally.
            if (!includeHidden && remainder.startsWith(".")) continue;
            result.add(remainder);
        }
        // HashMap iteration order is unspecified, so sorting gives a stable listing in String
        // order, where '.' and uppercase come before lowercase: /home/admin with -a lists .hidden,
        // README.txt, classified, reports, welcome.txt.
        Collections.sort(result);
        return result;
    }

    /**
     * Builds a new list on each call; in this code only cmdOmega calls it, after the passphrase
     * matches, and the map holds no copy of it.
     */
    public static List<String> getOmegaContent() {
        return Arrays.asList(
                "[DECRYPTED]",
                "",
                ">>> OMEGA PROTOCOL <<<",
                "",
                "Authorization: I. Beck",
                "Classification: BLACK",
                "Date: 1990-06-30",
                "",
                "The Threshold cannot be closed.",
                "The Complex cannot be sealed.",
                "We cannot fix this.",
                "",
                "Omega Protocol authorizes the",
                "complete erasure of Async Inc.",
                "All records will be burned.",
                "All staff will be reassigned.",
                "All survivors will be silenced.",
                "",
                "The public will never know.",
                "The Complex will continue to grow.",
                "More people will fall in.",
                "",
                "We have damned humanity.",
                "And we don't even know how.",
                "",
                "- Ivan Beck",
                "",
                "[END OF FILE]"
        );
    }

    /**
     * One map value: a directory flag plus a file's lines, with content null for directories.
     */
    private static class FileEntry {
        final boolean isDirectory;
        final List<String> content;
        FileEntry(boolean isDirectory, List<String> content) {
            this.isDirectory = isDirectory;
            this.content = content;
        }
    }
}
