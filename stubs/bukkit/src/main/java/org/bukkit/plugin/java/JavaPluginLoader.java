/* Stand-in for the Bukkit API (no registry serves it here): only the members this plugin and bStats call. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;

/** Creates a plugin from its plugin.yml and switches it on and off for the stand-in server. */
public final class JavaPluginLoader {

    static Server loadingServer;
    static PluginDescriptionFile loadingDescription;
    static File loadingDataFolder;

    private JavaPluginLoader() {
    }

    /** Reads plugin.yml and creates its main class through the loader; its data folder is pluginsFolder/NAME. */
    public static synchronized JavaPlugin load(Server server, File pluginsFolder, ClassLoader loader, URL pluginYml)
            throws Exception {
        try (InputStream stream = pluginYml.openStream()) {
            loadingDescription = new PluginDescriptionFile(stream);
        }
        loadingServer = server;
        loadingDataFolder = new File(pluginsFolder, loadingDescription.getName());
        return (JavaPlugin) Class.forName(loadingDescription.getMain(), true, loader).getDeclaredConstructor().newInstance();
    }

    public static void setEnabled(JavaPlugin plugin, boolean enabled) {
        plugin.setEnabled(enabled);
    }
}
