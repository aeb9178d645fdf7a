// Stand-in for the Bukkit API, which no registry here serves: only the members the plugin calls.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {

    PluginManager getPluginManager();

    World getWorld(String name);

    Player getPlayer(String name);

}
