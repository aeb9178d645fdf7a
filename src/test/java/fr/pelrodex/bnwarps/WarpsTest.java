/*
 * Drives the plugin's /warps command end to end: each test starts a new StandInServer on the
 * plugin.yml from src/main/resources, with a fresh temporary plugins folder, then feeds it console
 * lines and compares every printed line with the expected chat text. A console line either joins a
 * player with a world, position and permissions, runs a command as a named player, or runs a bare
 * command as the console. All printing goes into one shared byte buffer that run clears before
 * each batch, so an assertion sees only its own batch. Stored warps are checked by reading
 * BNWarps/config.yml back from disk, so each test checks both the messages and the file contents.
 */
package fr.pelrodex.bnwarps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Each job of /warps, run through Main as the stand-in server loads it from plugin.yml.
 */
class WarpsTest {

    /**
     * Every plugin message begins with this, which matches the default config prefix checked in
     * the first test with each & written as § and one space added.
     */
    private static final String PREFIX = "§c✦ §6BN§eWarps §c✦ ";

    /**
     * JUnit makes a new empty folder for each test and removes it afterwards, so a config written
     * by one test can't leak into another; the plugin's data folder is BNWarps inside it, after
     * the name in plugin.yml.
     */
    @TempDir
    File plugins;

    /**
     * Receives what the console and all players print; run resets it before each batch.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StandInServer server;

    /**
     * Builds a new server on each call, so the first test's loop gets one server and plugin per
     * edited plugin.yml; autoflush makes each println reach the buffer at once.
     */
    private JavaPlugin start(File pluginsFolder, String pluginYml) throws Exception {
        this.server = new StandInServer(new PrintStream(this.output, true, "UTF-8"));
        return this.server.load(pluginsFolder, pluginYml);
    }

    private static String pluginYml() throws Exception {
        // Resolved against the working directory, so the tests must run from the project root.
        return new String(Files.readAllBytes(Paths.get("src/main/resources/plugin.yml")), StandardCharsets.UTF_8);
    }

    private void start() throws Exception {
        this.start(this.plugins, pluginYml());
    }

    // Runs console lines and gives the lines they printed
    private List<String> run(String... lines) throws Exception {
        // Cleared first so the returned list holds only this batch's output.
        this.output.reset();
        for (String line : lines) {
            this.server.run(line);
        }
        String printed = this.output.toString("UTF-8");
        // split drops the trailing empty piece after the last newline, but on empty text it would
        // give one empty string, hence the explicit empty list.
        return printed.isEmpty() ? Collections.emptyList() : Arrays.asList(printed.split("\n"));
    }

    // x, y, z, yaw and pitch of a stored warp
    private static List<Double> coordinates(YamlConfiguration config, String warp) {
        // A missing key reads as 0.0, so an absent warp gives five zeros rather than an error.
        return Arrays.asList(config.getDouble("warps." + warp + ".x"), config.getDouble("warps." + warp + ".y"),
                config.getDouble("warps." + warp + ".z"), config.getDouble("warps." + warp + ".yaw"), config.getDouble("warps." + warp + ".pitch"));
    }

    private YamlConfiguration configFile() {
        // Loaded from disk on each call, so it shows what the plugin last saved.
        return YamlConfiguration.loadConfiguration(new File(this.plugins, "BNWarps/config.yml"));
    }

    @Test
    void startCreatesTheConfigOnlyWhenPluginYmlIsUnchanged() throws Exception {
        this.start();
        YamlConfiguration config = this.configFile();
        assertEquals("&c✦ &6BN&eWarps &c✦", config.getString("prefix"));
        // getKeys keeps file order, so the message section must hold these ten keys in exactly
        // this sequence.
        assertEquals(Arrays.asList("permission", "notanonlineplayer", "alreadyexist", "notexist", "notfound", "setwarp",
                "removewarp", "sendtowarp", "cometowarp", "reload"), Arrays.asList(config.getConfigurationSection("message").getKeys(false).toArray()));
        assertEquals("world", config.getString("warps.default.world"));
        assertEquals(Arrays.asList(0.0, 70.0, 0.0, 0.0, 0.0), coordinates(config, "default"));
        // Index 1 because a separator header is printed first, as usageAndHelp shows.
        assertEquals("[CONSOLE] §7Usage: §e/warps §6<arguments>", this.run("/warps").get(1));

        // Each pair edits one text in plugin.yml, and with any one of these edits the plugin must
        // not run.
        String[][] changes = {{"author: PluginAuthor", "author: Someone"}, {"name: BNWarps", "name: Other"},
                {"version: '1.0'", "version: '1.1'"}, {"api-version: '1.13'", "api-version: '1.14'"}, {"©2019", "©2020"}};
        for (String[] change : changes) {
            // A separate plugins folder for each edit, so a config left by the first start or by
            // an earlier pass can't mask the check below.
            File folder = new File(this.plugins, change[0]);
            JavaPlugin plugin = this.start(folder, pluginYml().replace(change[0], change[1]));
            // load switches enabled on before calling onEnable, so false here means the plugin
            // turned itself off while enabling.
            assertFalse(plugin.isEnabled(), change[0]);
            assertNull(plugin.getCommand("warps").getExecutor(), change[0]);
            // A disabled plugin's commands are unknown to the server, whatever the sender.
            assertEquals(Collections.singletonList("[CONSOLE] Unknown command"), this.run("warps"));
            // No data folder means no config was written for the edited plugin.
            assertFalse(folder.exists(), change[0]);
        }
    }

    @Test
    void goToWarp() throws Exception {
        this.start();
        // Alice sets mine in the nether at her own spot, and Bob holds only warps.mine.
        this.run("join Alice world_nether 1 2 3 45 -10 bnwarps.admin", "as Alice warps set mine", "join Bob world 0 64 0 0 0 warps.mine");
        // The teleport line shows that set stored the world and all five values, yaw and pitch
        // included.
        assertEquals(Arrays.asList("[Bob] teleported to world_nether 1.0 2.0 3.0 45.0 -10.0",
                "[Bob] " + PREFIX + "§6You have just been transported to §emine§6."), this.run("as Bob warps mine"));
        // Without warps.mine the warp is hidden, as in the list
        assertEquals(Arrays.asList("[Bob] " + PREFIX + "§eMine §cdoes not exist!", "[Alice] " + PREFIX + "§emine §cdoes not exist!"),
                this.run("as Bob warps Mine", "as Alice warps mine"));
        // The console holds every permission but has no position to move, so going to a warp needs
        // a player.
        assertEquals(Collections.singletonList("[CONSOLE] " + PREFIX + "§cYou must be a player for that!"), this.run("warps mine"));
    }

    @Test
    void setWarp() throws Exception {
        this.start();
        this.run("join Alice world 10 64 -5 90.5 12 bnwarps.admin", "join Bob world 0 64 0 0 0");
        // Alice has bnwarps.admin, and the warp takes her current position.
        assertEquals(Collections.singletonList("[Alice] " + PREFIX + "§aSuccessfully set §ehome§a!"), this.run("as Alice warps set home"));
        YamlConfiguration config = this.configFile();
        assertEquals("world", config.getString("warps.home.world"));
        // 90.5 is exact as a float, so the yaw comes back unchanged.
        assertEquals(Arrays.asList(10.0, 64.0, -5.0, 90.5, 12.0), coordinates(config, "home"));
        // One line for each case: a taken name, a sender without bnwarps.admin, a missing warp
        // name and a console sender.
        assertEquals(Arrays.asList("[Alice] " + PREFIX + "§ehome §calready exist!", "[Bob] " + PREFIX + "§cNot have permission!",
                "[Alice] " + PREFIX + "§7Usage: §e/warps set §6<warp>", "[CONSOLE] " + PREFIX + "§cYou must be a player for that!"),
                this.run("as Alice warps set home", "as Bob warps set bob", "as Alice warps set", "warps set console"));
    }

    @Test
    void removeWarp() throws Exception {
        this.start();
        this.run("join Bob world 0 64 0 0 0");
        // The console deletes the default warp; the second remove finds nothing, and the list is
        // then empty.
        assertEquals(Arrays.asList("[CONSOLE] " + PREFIX + "§aSuccessfully remove §edefault§a!", "[CONSOLE] " + PREFIX + "§edefault §cdoes not exist!",
                "[CONSOLE] " + PREFIX + "§cNo warp found!"), this.run("warps remove default", "warps remove default", "warps list"));
        // The warps section stays, empty, rather than vanishing, so getConfigurationSection is not
        // null here.
        assertEquals(Collections.emptySet(), this.configFile().getConfigurationSection("warps").getKeys(false));
        // Bob is refused for permission even though default is gone, so permission is checked
        // before the warp.
        assertEquals(Arrays.asList("[CONSOLE] " + PREFIX + "§7Usage: §e/warps remove §6<warp>", "[Bob] " + PREFIX + "§cNot have permission!"),
                this.run("warps remove", "as Bob warps remove default"));
    }

    @Test
    void sendPlayerToWarp() throws Exception {
        this.start();
        this.run("join Bob world 5 64 5 0 0");
        // Lowercase bob still finds Bob because the server keys players by lowercased name;
        // default sends him to 0, 70, 0.
        assertEquals(Arrays.asList("[Bob] teleported to world 0.0 70.0 0.0 0.0 0.0", "[Bob] " + PREFIX + "§6You have just been transported to §edefault§6."),
                this.run("warps send bob default"));
        // Carol never joined, nowhere is not a warp, the third line lacks the warp argument, and
        // Bob holds no permission.
        assertEquals(Arrays.asList("[CONSOLE] " + PREFIX + "§cYou must specify an online player!", "[CONSOLE] " + PREFIX + "§enowhere §cdoes not exist!",
                "[CONSOLE] " + PREFIX + "§7Usage: §e/warps send §6<player> §6<warp>", "[Bob] " + PREFIX + "§cNot have permission!"),
                this.run("warps send Carol default", "warps send Bob nowhere", "warps send Bob", "as Bob warps send Bob default"));
    }

    @Test
    void listWarps() throws Exception {
        this.start();
        // Alice lists default and mine but not home, her own new warp, since she holds
        // warps.<name> only for those two; Bob may list but holds no warp permission; Carol holds
        // a warp permission but not bnwarps.list.
        this.run("join Alice world 0 64 0 0 0 bnwarps.admin bnwarps.list warps.default warps.mine", "as Alice warps set home",
                "as Alice warps set mine", "join Bob world 0 64 0 0 0 bnwarps.list", "join Carol world 0 64 0 0 0 warps.default");
        assertEquals(Arrays.asList("[Alice] " + PREFIX + "§6Warps: §edefault, mine", "[Bob] " + PREFIX + "§cNo warp found!",
                "[Carol] " + PREFIX + "§cNot have permission!"), this.run("as Alice warps list", "as Bob warps list", "as Carol warps list"));
    }

    @Test
    void reloadReadsTheEditedFile() throws Exception {
        this.start();
        YamlConfiguration config = this.configFile();
        // The file is edited behind the running plugin: a new cometowarp text and a spawn warp
        // without yaw or pitch, which then teleport as 0.0.
        config.set("message.cometowarp", "&bWelcome to %warp%");
        config.set("warps.spawn.world", "world");
        config.set("warps.spawn.x", 5.0);
        config.set("warps.spawn.y", 6.0);
        config.set("warps.spawn.z", 7.0);
        config.save(new File(this.plugins, "BNWarps/config.yml"));
        this.run("join Alice world 0 64 0 0 0 warps.spawn");
        // Before reload spawn is unknown, so the plugin answers from what it loaded at start;
        // Alice may not reload, the console may, and afterwards both edits apply, with %warp%
        // becoming spawn.
        assertEquals(Arrays.asList("[Alice] " + PREFIX + "§espawn §cdoes not exist!", "[Alice] " + PREFIX + "§cNot have permission!",
                "[CONSOLE] " + PREFIX + "§eConfig has been successfully reload!", "[Alice] teleported to world 5.0 6.0 7.0 0.0 0.0",
                "[Alice] " + PREFIX + "§bWelcome to spawn"), this.run("as Alice warps spawn", "as Alice warps reload", "warps reload", "as Alice warps spawn"));
    }

    @Test
    void usageAndHelp() throws Exception {
        this.start();
        this.run("join Bob world 0 64 0 0 0");
        // The console's usage names <arguments> over three lines, while a player without
        // permissions gets one line naming <warp>.
        assertEquals(Arrays.asList("[CONSOLE] §7----------------- " + PREFIX + "§7-----------------", "[CONSOLE] §7Usage: §e/warps §6<arguments>",
                "[CONSOLE] §7For more help: §ewarps help"), this.run("warps"));
        List<String> help = this.run("warps help");
        // Seven lines, the fifth of them (index 4) being the send entry.
        assertEquals(7, help.size());
        assertEquals("[CONSOLE] §e/warps send §6<player> §6<warp> §7-> §eSend a player to a warp", help.get(4));
        // A first word that matches no subcommand sends nothing
        assertEquals(Arrays.asList("[Bob] §7Usage: §e/warps §6<warp>", "[Bob] " + PREFIX + "§cNot have permission!"),
                this.run("as Bob warps", "as Bob warps help", "warps unknown words"));
    }

}
