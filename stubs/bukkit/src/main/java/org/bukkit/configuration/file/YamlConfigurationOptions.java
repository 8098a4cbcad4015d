/* Stand-in for the Bukkit API (no registry serves it here): only the members this plugin and bStats call. */
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {

    String header;

    /** The text written as comment lines at the top of the saved file. */
    public YamlConfigurationOptions header(String header) {
        this.header = header;
        return this;
    }

    /** Defaults are always copied (see FileConfiguration.addDefault), so this changes nothing. */
    public YamlConfigurationOptions copyDefaults(boolean copyDefaults) {
        return this;
    }
}
