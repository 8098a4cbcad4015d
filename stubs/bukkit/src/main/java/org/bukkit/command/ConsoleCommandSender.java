/* Stand-in for the Bukkit API (no registry serves it here): only the members this plugin and bStats call. */
package org.bukkit.command;

import org.bukkit.Bukkit;

/** The server console: it has every permission. */
public class ConsoleCommandSender implements CommandSender {

    public void sendMessage(String message) {
        Bukkit.getServer().print(getName(), message);
    }

    public boolean hasPermission(String name) {
        return true;
    }

    public String getName() {
        return "CONSOLE";
    }
}
