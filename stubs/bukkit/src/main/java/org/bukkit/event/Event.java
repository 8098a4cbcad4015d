/* Stand-in for the Bukkit API (no registry serves it here): only the members this plugin and bStats call. */
package org.bukkit.event;

/** Base of the events the server fires; a cancelled event's default action does not happen. */
public abstract class Event {

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
