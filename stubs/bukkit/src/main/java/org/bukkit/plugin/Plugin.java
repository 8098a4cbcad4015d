/* Stand-in for the Bukkit API (no registry serves it here): only the members this plugin and bStats call. */
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {

    Logger getLogger();

    PluginDescriptionFile getDescription();
}
