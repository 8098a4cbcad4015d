/* Stand-in for the Bukkit API (no registry serves it here): only the members this plugin and bStats call. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A configuration read from and saved to a YAML file; item stacks are stored as maps tagged "==: ItemStack". */
public class YamlConfiguration extends FileConfiguration {

    private static final String TAG = "==";
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    /** Loads the file; a missing or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try {
                if (fromYaml(new Yaml().load(Files.readString(file.toPath()))) instanceof Map<?, ?> map) {
                    map.forEach((key, value) -> config.root.put((String) key, value));
                }
            } catch (Exception e) {
                System.err.println("Cannot load " + file + ": " + e);
            }
        }
        return config;
    }

    public YamlConfigurationOptions options() {
        return options;
    }

    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String header = options.header == null ? "" : "# " + options.header.replace("\n", "\n# ") + "\n";
        Files.writeString(file.toPath(), header + new Yaml(dumper).dump(toYaml(root)));
    }

    private static Object toYaml(Object value) {
        if (value instanceof ItemStack stack) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put(TAG, "ItemStack");
            map.putAll(stack.serialize());
            return map;
        }
        if (value instanceof Map<?, ?> section) {
            Map<String, Object> map = new LinkedHashMap<>();
            section.forEach((key, child) -> map.put((String) key, toYaml(child)));
            return map;
        }
        return value;
    }

    /** Keys read from a file become strings, as a hand-written "0:" is the key "0". */
    @SuppressWarnings("unchecked")
    private static Object fromYaml(Object value) {
        if (value instanceof Map<?, ?> section) {
            if ("ItemStack".equals(section.get(TAG))) {
                return ItemStack.deserialize((Map<String, Object>) section);
            }
            Map<String, Object> map = new LinkedHashMap<>();
            section.forEach((key, child) -> map.put(String.valueOf(key), fromYaml(child)));
            return map;
        }
        return value;
    }
}
