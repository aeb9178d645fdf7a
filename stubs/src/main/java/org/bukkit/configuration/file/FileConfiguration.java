// Stand-in for the Bukkit API, which no registry here serves: only the members the plugin calls.
// Dotted paths walk nested sections; subclasses turn the sections into text and back.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;

/**
 * There are no defaults here: a missing number gives 0 and a missing string null, where Bukkit
 * would first consult defaults set on the configuration.
 */
public abstract class FileConfiguration {

    protected Map<String, Object> root = new LinkedHashMap<>();

    protected abstract String saveToString();

    protected abstract void loadFromString(String contents) throws InvalidConfigurationException;

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = this.root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = section.get(keys[i]);
            if (!(child instanceof Map)) {
                // Nothing to remove, otherwise the missing section is created on the way
                if (value == null) {
                    return;
                }
                child = new LinkedHashMap<String, Object>();
                section.put(keys[i], child);
            }
            section = (Map<String, Object>) child;
        }
        if (value == null) {
            section.remove(keys[keys.length - 1]);
        } else {
            section.put(keys[keys.length - 1], value);
        }
    }

    private Object get(String path) {
        Object value = this.root;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    public String getString(String path) {
        Object value = this.get(path);
        return value == null ? null : value.toString();
    }

    public double getDouble(String path) {
        Object value = this.get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = this.get(path);
        if (!(value instanceof Map)) {
            return null;
        }
        Map<String, Object> section = (Map<String, Object>) value;
        return deep -> keys(section, "", deep, new LinkedHashSet<>());
    }

    @SuppressWarnings("unchecked")
    private static Set<String> keys(Map<String, Object> section, String prefix, boolean deep, Set<String> keys) {
        section.forEach((key, value) -> {
            keys.add(prefix + key);
            if (deep && value instanceof Map) {
                keys((Map<String, Object>) value, prefix + key + ".", true, keys);
            }
        });
        return keys;
    }

    /**
     * Unlike Bukkit, which first creates the file's missing parent folders, this stub writes at
     * once, so saving into a folder that doesn't exist fails with an IOException.
     */
    public void save(File file) throws IOException {
        Files.write(file.toPath(), this.saveToString().getBytes(StandardCharsets.UTF_8));
    }

    public void load(File file) throws IOException, InvalidConfigurationException {
        this.loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

}
