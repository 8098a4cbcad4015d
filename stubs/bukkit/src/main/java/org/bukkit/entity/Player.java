/* Stand-in for the Bukkit API (no registry serves it here): only the members this plugin and bStats call. */
package org.bukkit.entity;

import java.util.Set;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

/** A player on the stand-in server; what it is sent is printed as "[NAME] text". */
public class Player implements CommandSender {

    private final String name;
    private final Set<String> permissions;
    private final Location location;
    private final PlayerInventory inventory = new PlayerInventory();
    private boolean op;
    private Inventory openInventory;

    /** permissions: lower-case nodes, as nodes are compared ignoring case. */
    public Player(String name, boolean op, Set<String> permissions, Location location) {
        this.name = name;
        this.op = op;
        this.permissions = permissions;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String node) {
        return op || permissions.contains(node.toLowerCase());
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void sendMessage(String message) {
        Bukkit.getServer().print(name, message);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        Bukkit.getServer().print(name, "hears " + sound + " (volume " + volume + ", pitch " + pitch + ")");
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }

    /** Opens the view; one that is already open is closed first. */
    public void openInventory(Inventory inventory) {
        closeInventory();
        openInventory = inventory;
        Bukkit.getServer().printInventory(name, "opens", inventory);
    }

    /** Closes the open view, if any, and fires its close event. */
    public void closeInventory() {
        Inventory closing = openInventory;
        if (closing != null) {
            openInventory = null;
            Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(this, closing));
        }
    }
}
