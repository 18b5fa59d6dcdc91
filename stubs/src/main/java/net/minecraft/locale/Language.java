// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    public static Language getInstance() {
        if (instance == null) {
            instance = new Language();
            instance.load();
        }
        return instance;
    }

    /**
     * Only class-path roots that are directories are read here, and the en_us file of every
     * namespace is merged into one map. Language files packed in jars, which Minecraft does read,
     * are skipped.
     */
    private void load() {
        try {
            ClassLoader loader = Language.class.getClassLoader();
            for (URL root : Collections.list(loader.getResources("assets"))) {
                if (!"file".equals(root.getProtocol())) continue;
                java.io.File[] namespaces = new java.io.File(root.toURI()).listFiles();
                if (namespaces == null) continue;
                for (java.io.File ns : namespaces) {
                    java.io.File file = new java.io.File(ns, "lang/en_us.json");
                    if (!file.isFile()) continue;
                    try (InputStreamReader reader = new InputStreamReader(file.toURI().toURL().openStream(), StandardCharsets.UTF_8)) {
                        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                        json.entrySet().forEach(e -> entries.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Cannot read the language files", e);
        }
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }

    public boolean has(String key) {
        return entries.containsKey(key);
    }

}
