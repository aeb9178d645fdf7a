// Stand-in for the Bukkit API, which no registry here serves: only the members the plugin calls,
// and init and setEnabled for the stand-in server.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

    private Server server;
    private PluginDescriptionFile description;
    private Logger logger;
    private File dataFolder;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private boolean enabled;

    // The server hands these over once, before enabling the plugin
    public final void init(Server server, PluginDescriptionFile description, Logger logger, File dataFolder) {
        this.server = server;
        this.description = description;
        this.logger = logger;
        this.dataFolder = dataFolder;
        description.getCommandNames().forEach(name -> this.commands.put(name.toLowerCase(), new PluginCommand()));
    }

    // Calls onEnable or onDisable when the state changes
    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                this.onEnable();
            } else {
                this.onDisable();
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return this.description;
    }

    @Override
    public String getName() {
        return this.description.getName();
    }

    public File getDataFolder() {
        return this.dataFolder;
    }

    public Logger getLogger() {
        return this.logger;
    }

    // The command that plugin.yml declares under this name, or null
    public PluginCommand getCommand(String name) {
        return this.commands.get(name.toLowerCase());
    }

    public Server getServer() {
        return this.server;
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

}
