package com.github.lordalia.chestrestock;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.function.Consumer;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Starts the stand-in server in a folder with the plugin from the test classpath's plugin.yml, as
 * the server loads it from a jar, and types lines into it.
 */
final class StandInServer {

    /** What the update site answers; null when it cannot be reached. */
    static volatile String latestVersion;

    static {
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) {
                return new HttpURLConnection(url) {
                    public void connect() {
                    }

                    public void disconnect() {
                    }

                    public boolean usingProxy() {
                        return false;
                    }

                    @Override
                    public InputStream getInputStream() throws IOException {
                        if (latestVersion == null) {
                            throw new IOException("unreachable");
                        }
                        return new ByteArrayInputStream(latestVersion.getBytes(StandardCharsets.UTF_8));
                    }
                };
            }
        });
    }

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final Server server;
    private final File dataFolder;
    /** What enabling printed. */
    final String started;

    StandInServer(Path folder) throws Exception {
        dataFolder = folder.resolve("plugins/ChestRestock").toFile();
        server = new Server(folder.toFile(), new PrintStream(output, true, StandardCharsets.UTF_8));
        server.load(getClass().getClassLoader(), getClass().getClassLoader().getResource("plugin.yml"));
        server.enable();
        started = take();
    }

    private String take() {
        String text = output.toString(StandardCharsets.UTF_8);
        output.reset();
        return text;
    }

    /** Types the lines and returns what they printed. */
    String run(String... lines) {
        for (String line : lines) {
            server.handle(line);
        }
        return take();
    }

    YamlConfiguration file(String name) {
        return YamlConfiguration.loadConfiguration(new File(dataFolder, name));
    }

    /** Changes a file of the plugin's data folder on disk, as an admin edits it. */
    void edit(String name, Consumer<YamlConfiguration> change) throws IOException {
        YamlConfiguration config = file(name);
        change.accept(config);
        config.save(new File(dataFolder, name));
    }
}
