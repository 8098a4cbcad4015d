/*
 * Drives the plugin's chest-template commands through a StandInServer: creating, editing, placing
 * and removing templates. It checks both what players are sent and what chests.yml holds
 * afterwards. The plugin starts with its two sample templates, sample at id 0 and sample2 at id 1,
 * and each test begins with alice online as an op. A freed id is taken again before a new one is
 * used, while "max i" follows the highest id in use.
 */
package com.github.lordalia.chestrestock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChestSetupTest {

    /**
     * JUnit gives each test its own empty folder, so every test starts from the files the plugin
     * writes on enabling.
     */
    @TempDir
    Path folder;
    StandInServer server;

    @BeforeEach
    void start() throws Exception {
        server = new StandInServer(folder);
        server.run("join alice op");
    }

    @Test
    void createSavesTheTemplateUnderAFreeIdAndGivesAMarkerChest() {
        String opened = server.run("alice /chestRestock chest create loot");
        assertTrue(opened.contains("Put the items of the new chest in this inventory"), opened);
        assertTrue(opened.contains("opens \"Chest creator: loot\""), opened);

        // Slot 4 of the creator gets 2 diamonds, and closing it saves the template; show lists
        // what alice holds, where the marker chest she was given lies in slot 0.
        String closed = server.run("alice put 4 DIAMOND 2", "alice close", "alice show");
        assertTrue(closed.contains("Chest loot created"), closed);
        assertTrue(closed.contains("Place the chest you were given where loot should be"), closed);
        assertTrue(closed.contains("0: CHEST x1 {name=loot"), closed);
        YamlConfiguration chests = server.file("chests.yml");
        // Ids 0 and 1 belong to the sample templates, so the new one gets id 2 and "max i" becomes
        // 2.
        assertEquals("loot", chests.getString("chests.2.name"));
        assertEquals(new ItemStack(Material.DIAMOND, 2), chests.getItemStack("chests.2.contents.4.item"));
        assertEquals(1, chests.getInt("chests.2.claim"));
        assertEquals(2, chests.getInt("max i"));

        // Once the console removes sample, id 0 is free again and "again" takes it rather than 3,
        // while "max i" stays 2 for the highest id still in use.
        server.run("chestRestock remove sample", "alice /chestRestock chest create again", "alice close");
        assertEquals("again", server.file("chests.yml").getString("chests.0.name"));
        assertEquals(2, server.file("chests.yml").getInt("max i"));
    }

    @Test
    void createIsRefusedForAnExistingNameTheConsoleAndPlayersWithoutPermission() {
        // The name check ignores case, so SAMPLE matches the existing sample.
        assertTrue(server.run("alice /chestRestock chest create SAMPLE").contains("A chest with name SAMPLE already exists"));
        assertTrue(server.run("chestRestock chest create loot").contains("You cannto send that command from console."));
        assertTrue(server.run("join bob", "bob /chestRestock chest create loot").contains("You do not have permission"));
        // None of the three refusals may have written a template.
        assertFalse(server.file("chests.yml").contains("chests.2"));
    }

    @Test
    void theMarkerChestIsDroppedWhenTheInventoryIsFull() {
        for (int slot = 0; slot < 36; slot++) {
            Bukkit.getOnlinePlayers().iterator().next().getInventory().setItem(slot, new ItemStack(Material.EMERALD));
        }

        String closed = server.run("alice /chestRestock chest create loot", "alice close");
        // With no room left, the marker is dropped where alice stands; joining puts every player
        // at 0 64 0.
        assertTrue(closed.contains("[world] dropped at 0 64 0: CHEST x1 {name=loot"), closed);
    }

    @Test
    void editShowsTheStoredTemplateAndSavesTheNewContents() {
        String names = server.run("alice /chestRestock chest edit");
        assertTrue(names.contains("Use: /chestRestock chest edit (name)"), names);
        assertTrue(names.contains("Existing chests: sample, sample2"), names);
        assertTrue(server.run("alice /chestRestock chest edit nosuch").contains("There is no chest with name nosuch"));

        // Lookup ignores case, but titles and replies keep the name as typed.
        String opened = server.run("alice /chestRestock chest edit Sample");
        assertTrue(opened.contains("opens \"Chest editor: Sample\""), opened);
        assertTrue(opened.contains("0: DIAMOND x1 {name=One pretty diamond for you!"), opened);
        assertTrue(opened.contains("10: EMERALD x3 {name=3 emeralds!"), opened);

        // Slot 0 is replaced by 5 emeralds while slot 10 keeps its 3, so closing saves the
        // inventory as it stands.
        String closed = server.run("alice put 0 EMERALD 5", "alice close");
        assertTrue(closed.contains("Chest Sample edited"), closed);
        assertEquals(new ItemStack(Material.EMERALD, 5), server.file("chests.yml").getItemStack("chests.0.contents.0.item"));
        assertEquals(3, server.file("chests.yml").getItemStack("chests.0.contents.10.item").getAmount());
    }

    @Test
    void placingTheMarkerChestStoresTheLocationOnlyWithPermission() {
        // bob holds only chestrestock.create and is no op, so his placed marker stores nothing and
        // x keeps -1.
        server.run("join bob chestrestock.create", "bob /chestRestock chest edit sample2", "bob close", "bob place 3 64 3");
        assertEquals(-1, server.file("chests.yml").getInt("chests.1.location.x"));

        server.run("alice /chestRestock chest edit sample2", "alice close");
        String placed = server.run("alice place 7 65 -2", "alice show");
        assertTrue(placed.contains("Chest \"sample2\" has been successfully saved!"), placed);
        assertFalse(placed.contains("CHEST x1"), placed);
        YamlConfiguration chests = server.file("chests.yml");
        assertEquals("world", chests.getString("chests.1.location.world"));
        assertEquals(7, chests.getInt("chests.1.location.x"));
        assertEquals(65, chests.getInt("chests.1.location.y"));
        assertEquals(-2, chests.getInt("chests.1.location.z"));
    }

    @Test
    void removeDeletesTheChestAndAnswersAnUnknownName() {
        assertTrue(server.run("alice /chestRestock chest remove sample2").contains("Chest with name sample2 successfully removed"));
        assertNull(server.file("chests.yml").get("chests.1"));
        assertEquals(0, server.file("chests.yml").getInt("max i"));
        // The short form replies nothing on success.
        assertEquals("", server.run("alice /chestRestock remove sample"));
        assertNull(server.file("chests.yml").get("chests.0"));

        assertTrue(server.run("alice /chestRestock chest remove nosuch").contains("There is no chest with name nosuch"));
        assertTrue(server.run("alice /chestRestock remove nosuch").contains("There is no chest with name nosuch"));
    }

    @Test
    void aChestRemovedWhileItIsEditedLeavesANamelessEntryThatTheListAndRemoveGetPast() {
        // The console removes sample while alice has its editor open; closing the editor leaves a
        // nameless entry at id 0, which the list prints as null.
        server.run("alice /chestRestock chest edit sample", "chestRestock remove sample", "alice close");

        assertTrue(server.run("alice /chestRestock chest edit").contains("Existing chests: null, sample2"));
        // Lookups by name step over the nameless entry instead of failing.
        assertTrue(server.run("alice /chestRestock chest remove nosuch").contains("There is no chest with name nosuch"));
        assertTrue(server.run("alice /chestRestock remove nosuch").contains("There is no chest with name nosuch"));
    }
}
