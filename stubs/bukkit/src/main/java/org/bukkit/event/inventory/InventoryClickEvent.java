/* Stand-in for the Bukkit API (no registry serves it here): only the members this plugin and bStats call. */
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class InventoryClickEvent extends Event {

    private final Player whoClicked;
    private final int rawSlot;

    public InventoryClickEvent(Player whoClicked, int rawSlot) {
        this.whoClicked = whoClicked;
        this.rawSlot = rawSlot;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public int getRawSlot() {
        return rawSlot;
    }
}
