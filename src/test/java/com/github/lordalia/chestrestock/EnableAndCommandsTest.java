/*
 * Checks what enabling the plugin writes and prints, and the help, version, reload and
 * tab-completion commands, each on a new StandInServer in a temp folder. The update check reads
 * StandInServer.latestVersion through the https handler that class installs, and it does so while
 * the plugin enables. A test therefore sets that static field before building its server, and the
 * after-each hook clears it.
 */
package com.github.lordalia.chestrestock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EnableAndCommandsTest {

    @TempDir
    Path folder;

    /**
     * latestVersion is static and shared by every server, so a value set by one test would
     * otherwise reach the next; null means the update site cannot be reached.
     */
    @AfterEach
    void offline() {
        StandInServer.latestVersion = null;
    }

    @Test
    void enablingWritesTheFilesWithTheSampleChests() throws Exception {
        StandInServer server = new StandInServer(folder);

        assertTrue(server.started.contains("Enabled. Version: 1.0.0"), server.started);
        assertTrue(server.started.contains("By lordalia"), server.started);
        // latestVersion is null here, so reading the update answer fails.
        assertTrue(server.started.contains("There was an error while checking for updates"), server.started);
        // Metrics stay on unless the config turns them off.
        assertFalse(server.started.contains("Metrics are disabled"), server.started);
        YamlConfiguration chests = server.file("chests.yml");
        assertEquals(Material.DIAMOND, chests.getItemStack("chests.0.contents.0.item").getType());
        assertEquals(3, chests.getItemStack("chests.0.contents.10.item").getAmount());
        assertEquals("emerald.grab", chests.getString("chests.1.contents.21.permission"));
        assertEquals("seconds", server.file("config.yml").getString("config.messages.seconds"));
        assertTrue(Files.exists(folder.resolve("plugins/ChestRestock/players.yml")));
    }

    @Test
    void missingMessagesAreAddedToAnExistingConfigAndPresentOnesKept() throws Exception {
        Path config = folder.resolve("plugins/ChestRestock/config.yml");
        Files.createDirectories(config.getParent());
        // The file sets a prefix, turns metrics off and gives one message; enabling must keep all
        // three and only fill in the missing messages.
        Files.writeString(config, "config:\n  prefix: '[CR]'\n  use metrics: false\n  messages:\n    and: und\n");

        StandInServer server = new StandInServer(folder);

        assertTrue(server.started.contains("Metrics are disabled"), server.started);
        assertEquals("und", server.file("config.yml").getString("config.messages.and"));
        assertEquals("weeks", server.file("config.yml").getString("config.messages.weeks"));
        assertEquals("[CR]", server.file("config.yml").getString("config.prefix"));
    }

    @Test
    void helpListsTheCommandsAndAnUnknownOneIsAnswered() throws Exception {
        StandInServer server = new StandInServer(folder);

        String help = server.run("join alice", "alice /chestRestock help");
        assertTrue(help.contains("[alice] [ChestRestock] List of commands:"), help);
        assertTrue(help.contains("/chestRestock resetCooldowns"), help);
        assertTrue(server.run("alice /chestRestock").contains("List of commands:"));
        String unknown = server.run("alice /chestRestock fly");
        assertTrue(unknown.contains("Unknown subcommand. Use /chestRestock help"), unknown);
    }

    @Test
    void versionTellsTheUpdateStateToThoseAllowed() throws Exception {
        StandInServer server = new StandInServer(folder);

        String offline = server.run("join alice chestrestock.version", "alice /chestRestock version");
        // With no version read, the version command still reports an update, whereas joining in
        // that state sends nothing, as the last test shows.
        assertTrue(offline.contains("Version: 1.0.0. Update available!"), offline);
        assertTrue(offline.contains("Download here:"), offline);
        assertTrue(server.run("join bob", "bob /chestRestock version").contains("You do not have permission"));

        StandInServer.latestVersion = "1.0.0";
        // A second server in its own subfolder enables with fresh files and reads 1.0.0 at start;
        // built last, it is the server that Bukkit's static methods use.
        StandInServer current = new StandInServer(folder.resolve("current"));
        assertTrue(current.run("chestRestock version").contains("Version: 1.0.0. Up to date!"));
    }

    @Test
    void reloadReadsTheFilesAgain() throws Exception {
        StandInServer server = new StandInServer(folder);
        // The change is made on disk, so the new name only shows after the reload below.
        server.edit("chests.yml", chests -> chests.set("chests.1.name", "renamed"));

        assertTrue(server.run("join bob", "bob /chestRestock reload").contains("You do not have permission"));
        assertTrue(server.run("chestRestock reload").contains("Plugin reloaded"));
        String names = server.run("join alice op", "alice /chestRestock chest edit");
        assertTrue(names.contains("Existing chests: sample, renamed"), names);
    }

    @Test
    void tabCompletesSubcommandsAndChestNames() throws Exception {
        StandInServer server = new StandInServer(folder);
        server.run("join alice");

        // The trailing space leaves an empty last argument, which every offered subcommand
        // matches, while "rel" narrows them to reload.
        assertTrue(server.run("alice tab chestRestock ").contains("tab: help, version, reload, chest"));
        assertTrue(server.run("alice tab chestRestock rel").contains("tab: reload"));
        assertTrue(server.run("alice tab chestRestock chest ").contains("tab: create, edit"));
        assertTrue(server.run("alice tab chestRestock chest e").contains("tab: edit"));
        assertTrue(server.run("alice tab chestRestock chest edit ").contains("tab: sample, sample2"));
    }

    @Test
    void joiningTellsOfANewVersionOnlyWhenOneWasReadAndThePlayerMaySeeIt() throws Exception {
        // With no version read, even an op hears nothing on joining; the only line is the server's
        // own.
        assertEquals("[server] alice joined\n", new StandInServer(folder).run("join alice op"));

        // Set before the server is built, since the update check runs while the plugin enables.
        StandInServer.latestVersion = "1.1.0";
        StandInServer server = new StandInServer(folder.resolve("update"));
        assertTrue(server.started.contains("There is a new version available. (1.1.0)"), server.started);
        String op = server.run("join alice op");
        assertTrue(op.contains("[alice] [ChestRestock] Version: 1.0.0. Update available!"), op);
        assertTrue(op.contains("[alice] [ChestRestock] Download here:"), op);
        // bob lacks chestrestock.version, so only the join line is printed.
        assertEquals("[server] bob joined\n", server.run("join bob"));
    }
}
