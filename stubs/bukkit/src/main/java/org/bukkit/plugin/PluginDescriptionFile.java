/* Stand-in for the Bukkit API (no registry serves it here): only the members this plugin and bStats call. */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.yaml.snakeyaml.Yaml;

/** What a plugin's plugin.yml says of it. */
public class PluginDescriptionFile {

    private final Map<String, Object> yml;

    public PluginDescriptionFile(InputStream stream) {
        this.yml = new Yaml().load(stream);
    }

    private String text(String key) {
        return yml.containsKey(key) ? String.valueOf(yml.get(key)) : null;
    }

    public String getName() {
        return text("name");
    }

    public String getVersion() {
        return text("version");
    }

    public String getMain() {
        return text("main");
    }

    public String getWebsite() {
        return text("website");
    }

    @SuppressWarnings("unchecked")
    public List<String> getAuthors() {
        List<String> authors = new ArrayList<>();
        if (yml.containsKey("author")) {
            authors.add(text("author"));
        }
        authors.addAll((List<String>) yml.getOrDefault("authors", List.of()));
        return authors;
    }

    /** The names of the commands the plugin declares. */
    @SuppressWarnings("unchecked")
    public Set<String> getCommands() {
        return ((Map<String, Object>) yml.getOrDefault("commands", Map.of())).keySet();
    }
}
