/* Replaces the com.github.lordalia.mputils library (no registry serves it here): only the members this plugin calls. */
package com.github.lordalia.mputils.files;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A YAML file in the plugin's data folder. A missing file is written from the plugin jar's resource
 * of the same name, or created empty when there is none; then it is loaded.
 */
public class YamlFile {

    private final File file;
    private final YamlConfiguration access;

    public YamlFile(JavaPlugin plugin, String name) {
        file = new File(plugin.getDataFolder(), name);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream resource = plugin.getClass().getClassLoader().getResourceAsStream(name)) {
                if (resource != null) {
                    Files.copy(resource, file.toPath());
                } else {
                    file.createNewFile();
                }
            } catch (IOException e) {
                plugin.getLogger().severe("Cannot create " + file + ": " + e);
            }
        }
        access = YamlConfiguration.loadConfiguration(file);
    }

    public YamlConfiguration getAccess() {
        return access;
    }

    public File getFile() {
        return file;
    }

    public void save() {
        try {
            access.save(file);
        } catch (IOException e) {
            System.err.println("Cannot save " + file + ": " + e);
        }
    }
}
