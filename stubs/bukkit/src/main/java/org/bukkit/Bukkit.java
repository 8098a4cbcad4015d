/* Stand-in for the Bukkit API (no registry serves it here): only the members this plugin and bStats call. */
package org.bukkit;

import java.util.Collection;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitScheduler;

/** Static access to the one running server. */
public final class Bukkit {

    static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static ConsoleCommandSender getConsoleSender() {
        return server.console;
    }

    /**
     * The owner is ignored here; in Bukkit it becomes the inventory's holder.
     */
    public static Inventory createInventory(Player owner, int size, String title) {
        return new Inventory(size, title);
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return server.dispatchCommand(sender, commandLine);
    }

    public static World getWorld(String name) {
        return name == null ? null : server.worlds.get(name);
    }

    public static BukkitScheduler getScheduler() {
        return server;
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.players.values();
    }

    /**
     * Always false in this stub; Bukkit reports the server's online-mode setting.
     */
    public static boolean getOnlineMode() {
        return false;
    }

    public static String getVersion() {
        return "stand-in";
    }

    public static String getName() {
        return "Stand-in server";
    }
}
