/*
 * Handles the warps command, using message templates and warp coordinates from config.yml through
 * the config field inherited from ConfigManager, whose constructor creates that file with
 * defaults. onCommand picks a branch from the argument count and the first word. No argument
 * prints usage, and a single word that is not a subcommand teleports the sender. The words set,
 * remove, send, list, reload and help act on the stored warps. Each warp lives under warps.<name>
 * with world, x, y, z, yaw and pitch. set and remove write through saveFile, reload rereads the
 * file through loadConfig, and warpExist is the shared existence check.
 */
package fr.pelrodex.bnwarps.commands;

import fr.pelrodex.bnwarps.ConfigManager;
import fr.pelrodex.bnwarps.Main;

import java.util.LinkedList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Acts as both the configuration holder and the command executor, so every command works on the
 * same in-memory configuration.
 */
public class Warps extends ConfigManager implements CommandExecutor {

    /**
     * Fixes the file name to config, the only name that receives the default messages and warp.
     */
    public Warps(Main main) {
        super(main, "config");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Messages are rebuilt on every call, so a reload or an edit shows on the next command.
        // Each & becomes §, the color code sign, so "&cNot" turns into "§cNot". Every message key
        // must be present, since getString yields null for a missing key.
        String prefix = config.getString("prefix").replace("&", "§"); //Return the prefix from config.yml
        // Message d'information et set le prefix au debut
        String permissionString = prefix + " " + config.getString("message.permission").replace("&", "§");
        String notAnOnlinePlayerString = prefix + " " + config.getString("message.notanonlineplayer").replace("&", "§");
        String alreadyExistString = prefix + " " + config.getString("message.alreadyexist").replace("&", "§");
        String notExistString = prefix + " " + config.getString("message.notexist").replace("&", "§");
        String notFoundString = prefix + " " + config.getString("message.notfound").replace("&", "§");
        String setWarpString = prefix + " " + config.getString("message.setwarp").replace("&", "§");
        String removeWarpString = prefix + " " + config.getString("message.removewarp").replace("&", "§");
        String sendToWarpString = prefix + " " + config.getString("message.sendtowarp").replace("&", "§");
        String comeToWarpString = prefix + " " + config.getString("message.cometowarp").replace("&", "§");
        String reloadString = prefix + " " + config.getString("message.reload").replace("&", "§");
        // These three texts are fixed in code rather than read from the file.
        String playerString = prefix + " §cYou must be a player for that!";
        String useString = prefix + " §7Usage: ";
        String warpsListString = prefix + " §6Warps: §e";

        // Quand la commande est lancée
        if (args.length == 0) {
            // With no arguments, admins get a hint pointing to help and other senders get the warp
            // usage.
            if (sender.hasPermission("bnwarps.admin")) {
                sender.sendMessage("§7----------------- " + prefix + " §7-----------------");
                sender.sendMessage("§7Usage: §e/" + label + " §6<arguments>");
                sender.sendMessage("§7For more help: §e" + label + " help");
            } else {
                sender.sendMessage("§7Usage: §e/" + label + " §6<warp>");
            }
        } else if (args.length == 1 && !args[0].equalsIgnoreCase("help") && !args[0].equalsIgnoreCase("set") && !args[0].equalsIgnoreCase("remove") && !args[0].equalsIgnoreCase("send") && !args[0].equalsIgnoreCase("list") && !args[0].equalsIgnoreCase("reload")) {
            // idem mais avec le nom du warp entré
            if (sender instanceof Player) {
                // This branch is reached only for a single argument that is not a subcommand name.
                // A warp named set, list, help and so on can be stored but never reached this way.
                // Teleporting needs warps.<name>, as the list does; without it the warp reads as
                // missing. warpExist matches names exactly, case included, while subcommand words
                // are compared ignoring case.
                if (warpExist(args[0]) && sender.hasPermission("warps." + args[0])) {
                    // Bukkit.getWorld gives null when the stored world is not loaded. getDouble
                    // accepts any stored number, so the float yaw and pitch written by set read
                    // back here and are narrowed again.
                    World world = Bukkit.getWorld(config.getString("warps." + args[0] + ".world"));
                    double x = config.getDouble("warps." + args[0] + ".x");
                    double y = config.getDouble("warps." + args[0] + ".y");
                    double z = config.getDouble("warps." + args[0] + ".z");
                    float yaw = (float) config.getDouble("warps." + args[0] + ".yaw");
                    float pitch = (float) config.getDouble("warps." + args[0] + ".pitch");
                    Location warp = new Location(world, x, y, z, yaw, pitch);
                    ((Player) sender).teleport(warp);
                    sender.sendMessage(comeToWarpString.replace("%warp%", args[0]));
                } else {
                    // A sender without warps.<name> gets the same not-exist message as for a warp
                    // that is missing.
                    sender.sendMessage(notExistString.replace("%warp%", args[0]));
                }
            } else {
                // A non-player sender has no position to move, so this branch only replies.
                sender.sendMessage(playerString);
            }
        } else {
            // This branch takes a subcommand word given alone, or any command with two or more
            // arguments.
            if (args[0].equalsIgnoreCase("help")) {
                // Help ignores any extra arguments.
                if (sender.hasPermission("bnwarps.admin")) {
                    sender.sendMessage("§7----------------- " + prefix + " §7-----------------");
                    sender.sendMessage("§e/warps §6<warp> §7-> §eGo to a warp");
                    sender.sendMessage("§e/warps set §6<warp> §7-> §eSet a warp");
                    sender.sendMessage("§e/warps remove §6<warp> §7-> §eRemove a warp");
                    sender.sendMessage("§e/warps send §6<player> §6<warp> §7-> §eSend a player to a warp");
                    sender.sendMessage("§e/warps list §7-> §eShow the warps list");
                    sender.sendMessage("§e/warps reload §7-> §eReload the config file");
                } else {
                    sender.sendMessage(permissionString);
                }
            } else {
                if (args[0].equalsIgnoreCase("set")) {
                    // The warp position comes from the sender, so set needs a player.
                    if (sender instanceof Player) {
                        Player player = ((Player) sender);
                        if (sender.hasPermission("bnwarps.admin")) {
                            // A "." would nest the warp's fields, so such a name gets the usage.
                            if (args.length == 2 && !args[1].contains(".")) {
                                // Names compare exactly, so Spawn and spawn are two separate
                                // warps; an existing name is refused, not overwritten.
                                if (!warpExist(args[1])) {
                                    // Stores the sender's current world name, coordinates and
                                    // facing; yaw and pitch are floats.
                                    Location warp = player.getLocation();
                                    config.set("warps." + args[1] + ".world", warp.getWorld().getName());
                                    config.set("warps." + args[1] + ".x", warp.getX());
                                    config.set("warps." + args[1] + ".y", warp.getY());
                                    config.set("warps." + args[1] + ".z", warp.getZ());
                                    config.set("warps." + args[1] + ".yaw", warp.getYaw());
                                    config.set("warps." + args[1] + ".pitch", warp.getPitch());
                                    // Saved at once so the warp survives a restart; this also
                                    // writes any other change held in memory.
                                    saveFile();
                                    sender.sendMessage(setWarpString.replace("%warp%", args[1]));
                                } else {
                                    sender.sendMessage(alreadyExistString.replace("%warp%", args[1]));
                                }
                            } else {
                                sender.sendMessage(useString + "§e/" + label + " set §6<warp>");
                            }
                        } else {
                            sender.sendMessage(permissionString);
                        }
                    } else {
                        sender.sendMessage(playerString);
                    }
                } else {
                    if (args[0].equalsIgnoreCase("remove")) {
                        // Unlike set, remove and send need no player, so the console can run them.
                        if (sender.hasPermission("bnwarps.admin")) {
                            // Exactly one name is needed: /warps remove alone, or with two names,
                            // gets the usage line.
                            if (args.length == 2) {
                                if (warpExist(args[1])) {
                                    // Setting the warp's path to null drops its whole section with
                                    // all six fields.
                                    config.set("warps." + args[1], null);
                                    saveFile();
                                    sender.sendMessage(removeWarpString.replace("%warp%", args[1]));
                                } else {
                                    sender.sendMessage(notExistString.replace("%warp%", args[1]));
                                }
                            } else {
                                sender.sendMessage(useString + "§e/" + label + " remove §6<warp>");
                            }
                        } else {
                            sender.sendMessage(permissionString);
                        }
                    } else {
                        if (args[0].equalsIgnoreCase("send")) {
                            if (sender.hasPermission("bnwarps.admin")) {
                                if (args.length == 3) {
                                    // Null when no online player matches the name, which leads to
                                    // the notanonlineplayer message.
                                    Player target = Bukkit.getPlayer(args[1]);
                                    if (target != null) {
                                        // Only the sender's bnwarps.admin counts here; the target
                                        // needs no warps.<name> permission.
                                        if (warpExist(args[2])) {
                                            World world = Bukkit.getWorld(config.getString("warps." + args[2] + ".world"));
                                            double x = config.getDouble("warps." + args[2] + ".x");
                                            double y = config.getDouble("warps." + args[2] + ".y");
                                            double z = config.getDouble("warps." + args[2] + ".z");
                                            float yaw = (float) config.getDouble("warps." + args[2] + ".yaw");
                                            float pitch = (float) config.getDouble("warps." + args[2] + ".pitch");
                                            Location warp = new Location(world, x, y, z, yaw, pitch);
                                            target.teleport(warp);
                                            // The target gets the message; the sender gets no
                                            // confirmation.
                                            target.sendMessage(sendToWarpString.replace("%warp%", args[2]));
                                        } else {
                                            sender.sendMessage(notExistString.replace("%warp%", args[2]));
                                        }
                                    } else {
                                        sender.sendMessage(notAnOnlinePlayerString);
                                    }
                                } else {
                                    sender.sendMessage(useString + "§e/" + label + " send §6<player> §6<warp>");
                                }
                            } else {
                                sender.sendMessage(permissionString);
                            }
                        } else {
                            if (args[0].equalsIgnoreCase("list")) {
                                // bnwarps.list opens the list, then a warp is shown only if the
                                // sender also holds warps.<name>, the node that teleporting needs.
                                if (sender.hasPermission("bnwarps.list")) {
                                    if (config.getConfigurationSection("warps").getKeys(false) != null) {
                                        LinkedList<String> warpsList = new LinkedList<>();
                                        StringBuilder warps = new StringBuilder();
                                        // getKeys(false) returns only the direct children of
                                        // warps, that is the warp names, without their fields.
                                        config.getConfigurationSection("warps").getKeys(false).forEach((configWarps) -> {
                                            if (sender.hasPermission("warps." + configWarps))
                                                warpsList.add(configWarps);
                                        });
                                        for (int i = 0; i < warpsList.size(); i++) {
                                            warps.append(warpsList.get(i));
                                            if (i > warpsList.size() - 1) {
                                                warps.append(", ");
                                            }
                                        }
                                        // LinkedList.toString gives for example [spawn, mine], and
                                        // stripping the brackets leaves "spawn, mine"; a bracket
                                        // inside a warp name is stripped as well. An empty list
                                        // sends notfound instead.
                                        if (warpsList.size() > 0)
                                            sender.sendMessage(warpsListString + warpsList.toString().replace("[","").replace("]",""));
                                        else
                                            sender.sendMessage(notFoundString);
                                        return true;
                                    }
                                } else {
                                    sender.sendMessage(permissionString);
                                }
                            } else {
                                // A first word that matches none of the six subcommands ends here
                                // with no reply; for example /warps foo bar sends nothing.
                                if (args[0].equalsIgnoreCase("reload")) {
                                    if (sender.hasPermission("bnwarps.admin")) {
                                        // Sent before loadConfig, so this text comes from the
                                        // configuration as it stood before the reload.
                                        sender.sendMessage(reloadString);
                                        loadConfig();
                                    } else {
                                        sender.sendMessage(permissionString);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Always true, so Bukkit never prints the usage line from plugin.yml; each branch sends
        // its own usage instead.
        return true;
    }

    //Fonction qui vérifie si le warp existe
    public boolean warpExist(String warp) {
        // True only when the name is a direct key under warps, matched exactly and with case; for
        // example, with spawn stored, warpExist("Spawn") is false.
        boolean exist = false;
        if (config.getConfigurationSection("warps").getKeys(false) != null)
            if (config.getConfigurationSection("warps").getKeys(false).contains(warp)) {
                exist = true;
            } else {
                exist = false;
            }
        return exist;
    }

}
