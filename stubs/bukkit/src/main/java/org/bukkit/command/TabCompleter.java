/* Stand-in for the Bukkit API (no registry serves it here): only the members this plugin and bStats call. */
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {

    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
