/* Stand-in for the Bukkit API (no registry serves it here): only the members this plugin and bStats call. */
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_BLOCK
}
