/*
 * Covers what happens when a player right-clicks a placed template chest with the use action. The
 * template opens, its actions run and claims are counted in players.yml. Slot permissions,
 * leftovers, claim limits and cooldowns then decide what can be taken and when. Before each test
 * the op admin edits and closes each sample template to receive its marker chest, then places it.
 * Tests that change files on disk reload the plugin before using it.
 */
package com.github.lordalia.chestrestock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Sample chest 0 ("sample", claim 3, 10S cooldown) stands at 1 64 1, sample2 (claim 1) at 2 64 2. */
class ChestUseTest {

    @TempDir
    Path folder;
    StandInServer server;

    @BeforeEach
    void placeTheSampleChests() throws Exception {
        server = new StandInServer(folder);
        server.run("join admin op",
                "admin /chestRestock chest edit sample", "admin close", "admin place 1 64 1",
                "admin /chestRestock chest edit sample2", "admin close", "admin place 2 64 2");
    }

    @Test
    void rightClickOpensTheTemplateRunsTheActionsAndCountsTheClaim() throws Exception {
        // console:: runs as the console, op:: as the player made op for the moment, and a plain
        // command as the player; %player% becomes the opener's name, and
        // entity_player_levelup,1.0,0.5 plays ENTITY_PLAYER_LEVELUP at volume 1.0, pitch 0.5.
        server.edit("chests.yml", chests -> chests.set("chests.0.actions", List.of(
                "[command]console::give %player% diamond", "[command]op::heal %player%", "[command]spawn",
                "[message]&aWelcome %player%", "[sound]entity_player_levelup,1.0,0.5")));
        server.run("chestRestock reload", "join ann");

        String opened = server.run("ann use 1 64 1");
        assertTrue(opened.contains("[CONSOLE] ran: /give ann diamond"), opened);
        assertTrue(opened.contains("[ann] ran: /heal ann"), opened);
        assertTrue(opened.contains("[ann] ran: /spawn"), opened);
        assertTrue(opened.contains("[ann] [ChestRestock] Welcome ann"), opened);
        assertTrue(opened.contains("[ann] hears ENTITY_PLAYER_LEVELUP (volume 1.0, pitch 0.5)"), opened);
        assertTrue(opened.contains("opens \"ReStockable chest!\""), opened);
        assertTrue(opened.contains("0: DIAMOND x1"), opened);
        assertTrue(opened.contains("10: EMERALD x3"), opened);
        // One opening counts one claim of the three allowed.
        assertEquals(1, server.file("players.yml").getInt("players.ann.sample.claimed"));
        // After the op:: action, admin is still the only operator.
        for (Player player : Bukkit.getOnlinePlayers()) {
            assertEquals(player.getName().equals("admin"), player.isOp());
        }
    }

    @Test
    void anOpActionWhoseCommandThrowsStillTakesTheOperatorStatusBack() throws Exception {
        // With the unknown-subcommand message removed, running chestRestock nosuch as gus throws,
        // which is the case under test.
        server.edit("config.yml", config -> config.set("config.messages.unknown", null));
        server.edit("chests.yml", chests -> chests.set("chests.0.actions", List.of("[command]op::chestRestock nosuch")));
        server.run("chestRestock reload", "join gus", "gus use 1 64 1");

        // gus is refused a command that needs permission, so his temporary op status was taken
        // back despite the throw.
        assertTrue(server.run("gus /chestRestock reload").contains("You do not have permission to do that."));
    }

    @Test
    void aClaimSurvivesAReloadAndTheLimitIsKept() {
        // sample2 allows one claim, spent on the first opening; the reload between opening and
        // emptying the chest must not forget it, so the next opening is refused.
        server.run("join ben emerald.grab", "ben use 2 64 2", "chestRestock reload", "ben take 9", "ben take 21", "ben close");

        assertTrue(server.run("ben use 2 64 2").contains("You have already claimed this chest."));
    }

    @Test
    void aSlotWhosePermissionThePlayerLacksCannotBeTaken() throws Exception {
        server.edit("chests.yml", chests -> chests.set("chests.1.contents.9.permission", "diamond.grab"));
        server.run("chestRestock reload", "join cid", "cid use 2 64 2");

        // Slot 21 needs emerald.grab and answers with its own message; slot 9, given diamond.grab
        // here with no message, falls back to the general no-permission text.
        String own = server.run("cid take 21");
        assertTrue(own.contains("[cid] [ChestRestock] You cannot grab this emerald!"), own);
        String global = server.run("cid take 9", "cid show");
        assertTrue(global.contains("[cid] [ChestRestock] You do not have permission to do that."), global);
        assertTrue(global.contains("has open \"ReStockable chest!\"\n[cid]   9: DIAMOND"), global);
    }

    @Test
    void leftoversAreKeptAndAnEmptiedChestCoolsDown() throws Exception {
        server.run("join dan", "dan use 2 64 2", "dan close");
        String permitted = server.run("dan use 2 64 2");
        assertTrue(permitted.contains("[dan]   9: DIAMOND x1"), permitted);
        assertFalse(permitted.contains("21: EMERALD"), permitted);

        // Reopening sample with the emerald left over shows only that leftover and counts no new
        // claim: players.yml still reads 1 after two openings.
        server.run("dan close", "dan use 1 64 1", "dan take 0", "dan close");
        String kept = server.run("dan use 1 64 1");
        assertTrue(kept.contains("[dan]   10: EMERALD x3"), kept);
        assertFalse(kept.contains("0: DIAMOND"), kept);
        assertEquals(1, server.file("players.yml").getInt("players.dan.sample.claimed"));

        // Taking the last item empties the chest and starts the 10-second cooldown.
        String cooling = server.run("dan take 10", "dan close", "dan use 1 64 1");
        assertTrue(cooling.contains("You are still on cooldown for this chest! Time left: 10 seconds"), cooling);

        // With the cooldown cut to 1S, a wait of 1.1 seconds is enough for eve to find the full
        // template again.
        server.edit("chests.yml", chests -> chests.set("chests.0.cooldown", "1S"));
        server.run("chestRestock reload", "join eve", "eve use 1 64 1", "eve take 0", "eve take 10", "eve close");
        Thread.sleep(1100);
        assertTrue(server.run("eve use 1 64 1").contains("[eve]   0: DIAMOND x1"));
    }

    @Test
    void resetCooldownsLetsAPlayerOnCooldownOpenTheChestAgain() {
        server.run("join fay", "fay use 1 64 1", "fay take 0", "fay take 10", "fay close");
        assertTrue(server.run("fay use 1 64 1").contains("still on cooldown"));

        // Resetting needs a permission fay lacks; the console has it.
        assertTrue(server.run("fay /chestRestock resetCooldowns").contains("You do not have permission"));
        assertTrue(server.run("chestRestock resetCooldowns").contains("Every cooldown has been successfully reset."));
        assertTrue(server.run("fay use 1 64 1").contains("[fay]   0: DIAMOND x1"));
    }
}
