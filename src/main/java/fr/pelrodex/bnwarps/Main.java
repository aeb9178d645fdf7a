/*
 * Plugin entry point. On enable it compares five fields of its plugin.yml description (authors,
 * name, version, API version and description text) against fixed values. Only when all five match
 * does it create the data folder and attach a Warps executor to the warps command. Any mismatch
 * logs two lines and disables the plugin, so no executor gets registered. onDisable only logs.
 */
package fr.pelrodex.bnwarps;

import fr.pelrodex.bnwarps.commands.Warps;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    @Override
    public void onEnable() {
        // Each check is nested inside the previous one, so the first mismatch takes its own else
        // branch; all five else branches do the same thing.
        if (this.getDescription().getAuthors().contains("PluginAuthor")) {
            if (this.getName().equals("BNWarps")) {
                if (this.getDescription().getVersion().equals("1.0")) {
                    if (this.getDescription().getAPIVersion().equals("1.13")) {
                        if (this.getDescription().getDescription().contains("BNWarps > Developed by PluginAuthor \u00a92019")) {
                            // This must run before new Warps below, whose constructor creates
                            // config.yml inside this folder.
                            if (!this.getDataFolder().exists()) {
                                this.getDataFolder().mkdirs();
                            }
                            this.getLogger().info("Ready to embellish the server!");
                            this.getLogger().info("author: PluginAuthor");
                            // getCommand returns null when plugin.yml declares no warps command,
                            // and this line would then throw.
                            this.getCommand("warps").setExecutor(new Warps(this));
                        } else {
                            this.getLogger().info("[AntiFraud] File plugin.yml modified");
                            this.getLogger().info("[AntiFraud] Imminent Disabling");
                            // The plugin manager disables this plugin; the explicit onDisable call
                            // after it runs the shutdown logging directly.
                            this.getServer().getPluginManager().disablePlugin(this);
                            this.onDisable();
                        }
                    } else {
                        this.getLogger().info("[AntiFraud] File plugin.yml modified");
                        this.getLogger().info("[AntiFraud] Imminent Disabling");
                        this.getServer().getPluginManager().disablePlugin(this);
                        this.onDisable();
                    }
                } else {
                    this.getLogger().info("[AntiFraud] File plugin.yml modified");
                    this.getLogger().info("[AntiFraud] Imminent Disabling");
                    this.getServer().getPluginManager().disablePlugin(this);
                    this.onDisable();
                }
            } else {
                this.getLogger().info("[AntiFraud] File plugin.yml modified");
                this.getLogger().info("[AntiFraud] Imminent Disabling");
                this.getServer().getPluginManager().disablePlugin(this);
                this.onDisable();
            }
        } else {
            this.getLogger().info("[AntiFraud] File plugin.yml modified");
            this.getLogger().info("[AntiFraud] Imminent Disabling");
            this.getServer().getPluginManager().disablePlugin(this);
            this.onDisable();
        }
    }

    @Override
    public void onDisable() {
        // Runs on normal shutdown and also directly from each failed enable check.
        this.getLogger().info("It seems it's time for a nap!");
        this.getLogger().info("author: PluginAuthor");
    }

}
