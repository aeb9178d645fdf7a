// Stand-in for the Bukkit API, which no registry here serves: only the members the plugin calls,
// and getMain and getCommandNames for the stand-in server.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {

    private final Map<?, ?> values;

    /**
     * Unlike Bukkit's constructors, which reject a plugin.yml lacking name, main or version, this
     * one parses the text without checks, so a missing key reads as null.
     */
    public PluginDescriptionFile(String pluginYml) {
        this.values = new Yaml().load(pluginYml);
    }

    private String value(String key) {
        Object value = this.values.get(key);
        return value == null ? null : value.toString();
    }

    public String getName() {
        return this.value("name");
    }

    // Both "author" and the list "authors" are read
    public List<String> getAuthors() {
        List<String> authors = new ArrayList<>();
        if (this.values.get("author") != null) {
            authors.add(this.value("author"));
        }
        if (this.values.get("authors") instanceof List) {
            ((List<?>) this.values.get("authors")).forEach(author -> authors.add(String.valueOf(author)));
        }
        return authors;
    }

    public String getVersion() {
        return this.value("version");
    }

    public String getAPIVersion() {
        return this.value("api-version");
    }

    public String getDescription() {
        return this.value("description");
    }

    public String getMain() {
        return this.value("main");
    }

    public Set<String> getCommandNames() {
        Object commands = this.values.get("commands");
        if (!(commands instanceof Map)) {
            return Collections.emptySet();
        }
        Set<String> names = new TreeSet<>();
        ((Map<?, ?>) commands).keySet().forEach(name -> names.add(String.valueOf(name)));
        return names;
    }

}
