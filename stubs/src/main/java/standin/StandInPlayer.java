// Stand-in for a player on a Bukkit server, which can't be had here: prints what it receives.
package standin;

import java.io.PrintStream;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.entity.Player;

class StandInPlayer implements Player {

    private final String name;
    private final Set<String> permissions;
    private final PrintStream out;
    private Location location;

    StandInPlayer(String name, Location location, Set<String> permissions, PrintStream out) {
        this.name = name;
        this.location = location;
        this.permissions = permissions;
        this.out = out;
    }

    @Override
    public void sendMessage(String message) {
        this.out.println("[" + this.name + "] " + message);
    }

    /**
     * Only names listed at join count: unlike Bukkit, operator status and permission defaults
     * grant nothing here.
     */
    @Override
    public boolean hasPermission(String name) {
        return this.permissions.contains(name);
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public boolean teleport(Location location) {
        this.location = location;
        this.out.println("[" + this.name + "] teleported to " + location.getWorld().getName() + " " + location.getX() + " "
                + location.getY() + " " + location.getZ() + " " + location.getYaw() + " " + location.getPitch());
        return true;
    }

    @Override
    public Location getLocation() {
        return this.location;
    }

}
