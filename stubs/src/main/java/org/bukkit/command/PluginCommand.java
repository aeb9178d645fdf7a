// Stand-in for the Bukkit API, which no registry here serves: only the members the plugin calls,
// and getExecutor for the stand-in server.
package org.bukkit.command;

public final class PluginCommand extends Command {

    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return this.executor;
    }

}
