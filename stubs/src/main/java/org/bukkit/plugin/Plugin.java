// Stand-in for the Bukkit API, which no registry here serves: only the members the plugin calls.
package org.bukkit.plugin;

public interface Plugin {

    PluginDescriptionFile getDescription();

    String getName();

    boolean isEnabled();

    void onEnable();

    void onDisable();

}
