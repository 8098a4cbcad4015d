/*
 * Listens for joins and sends each player holding chestrestock.version two lines. Each line starts
 * with the configured prefix, has its & colour codes translated, and names the running version and
 * where to get a newer one.
 */
package com.github.lordalia.chestrestock.events;

import com.github.lordalia.chestrestock.ChestRestock;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Tells a joining player with chestrestock.version of a new version, under the same condition under
 * which updateChecker announces one at start.
 */
public class PlayerJoin implements Listener {

    private final ChestRestock plugin;

    public PlayerJoin(ChestRestock plugin){
        this.plugin=plugin;
    }

    public void send(Player player, String msg){
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.plugin.getConfig().getString("config.prefix")+" "+msg));
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event){

        Player player=event.getPlayer();
        String latestVersion=this.plugin.getLatestVersion();

        // Nothing is sent when no version was read (null), when the answer is longer than 7
        // characters, or when it equals the running version; "1.1.0" against "1.0.0" sends both
        // lines.
        if(player.hasPermission("chestrestock.version") && latestVersion!=null
                && latestVersion.length()<=7 && !this.plugin.getVersion().equals(latestVersion)){

            send(player, "&fVersion: &e"+this.plugin.getVersion()+"&f. &cUpdate available!");
            send(player, "&fDownload here: &ehttps://downloads.example/update");

        }

    }

}
