// Stand-in for a Bukkit server, which can't be had here: loads the plugin that plugin.yml names,
// keeps worlds and online players, and runs console lines (join, as, stop, or a command).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server, PluginManager {

    private final PrintStream out;
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private JavaPlugin plugin;

    // The console holds every permission
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            StandInServer.this.out.println("[CONSOLE] " + message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    public StandInServer(PrintStream out) {
        this.out = out;
        this.world("world");
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(System.out);
        try (BufferedReader pluginYml = new BufferedReader(new InputStreamReader(
                StandInServer.class.getResourceAsStream("/plugin.yml"), StandardCharsets.UTF_8))) {
            server.load(new File("plugins"), pluginYml.lines().collect(Collectors.joining("\n")));
        }
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line = console.readLine(); line != null && server.run(line); line = console.readLine()) {
        }
    }

    // Creates the main class that plugin.yml names, hands it what it needs and enables it
    public JavaPlugin load(File pluginsFolder, String pluginYml) throws ReflectiveOperationException {
        PluginDescriptionFile description = new PluginDescriptionFile(pluginYml);
        this.plugin = Class.forName(description.getMain()).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        this.plugin.init(this, description, Logger.getLogger(description.getName()), new File(pluginsFolder, description.getName()));
        Bukkit.setServer(this);
        this.plugin.setEnabled(true);
        return this.plugin;
    }

    // Runs one console line; false once it was stop
    public boolean run(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].equals("stop")) {
            this.disablePlugin(this.plugin);
            return false;
        } else if (words[0].equals("join")) {
            // join <player> <world> <x> <y> <z> <yaw> <pitch> [permission ...]
            Location location = new Location(this.world(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]),
                    Double.parseDouble(words[5]), Float.parseFloat(words[6]), Float.parseFloat(words[7]));
            this.players.put(words[1].toLowerCase(), new StandInPlayer(words[1], location,
                    new HashSet<>(Arrays.asList(words).subList(8, words.length)), this.out));
        } else if (words[0].equals("as")) {
            // as <player> <command line>
            Player player = this.getPlayer(words[1]);
            if (player == null) {
                this.console.sendMessage(words[1] + " is not online");
            } else {
                this.dispatch(player, line.trim().split("\\s+", 3)[2]);
            }
        } else {
            this.dispatch(this.console, line);
        }
        return true;
    }

    // Hands the command to the executor of an enabled plugin's command of that name
    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().replaceFirst("^/", "").split("\\s+");
        PluginCommand command = this.plugin.isEnabled() ? this.plugin.getCommand(words[0]) : null;
        if (command == null) {
            sender.sendMessage("Unknown command");
        } else if (command.getExecutor() != null) {
            // The result of onCommand is dropped, whereas Bukkit would send the command's usage
            // text on false, and would test the command's permission first.
            command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    // A world is created the first time it is named
    private World world(String name) {
        return this.worlds.computeIfAbsent(name, key -> () -> key);
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public World getWorld(String name) {
        return this.worlds.get(name);
    }

    @Override
    public Player getPlayer(String name) {
        // Exact name, ignoring case, whereas Bukkit's getPlayer also matches an online player
        // whose name starts with the given text.
        return this.players.get(name.toLowerCase());
    }

    /**
     * Only switches the plugin off, whereas Bukkit's plugin manager also unregisters its listeners
     * and cancels its tasks.
     */
    @Override
    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
    }

}
