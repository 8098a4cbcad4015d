/*
 * Cancels clicks on slots of an open restockable chest that carry a permission node the player
 * lacks, and tells the player why. It acts only for players the registry marks with GUIType.OPEN,
 * and reads the chest ID from that entry.
 */
package com.github.lordalia.chestrestock.events;

import com.github.lordalia.chestrestock.ChestRestock;
import com.github.lordalia.chestrestock.utils.Attributes;
import com.github.lordalia.chestrestock.utils.GUIType;
import com.github.lordalia.chestrestock.utils.PlayersOnGUIsManager;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class GrabItemsFromReStockableChest implements Listener {

    private final ChestRestock plugin;
    private final PlayersOnGUIsManager playersOnGUIsManager;

    public GrabItemsFromReStockableChest(ChestRestock plugin, PlayersOnGUIsManager playersOnGUIsManager){

        this.plugin=plugin;
        this.playersOnGUIsManager=playersOnGUIsManager;

    }

    /**
     * True only when the slot has a permission key and the player lacks that node; a slot with no
     * key is always allowed.
     */
    public boolean getHasNoPermission(Player player, int ID, int slot){

        FileConfiguration chests=this.plugin.getChests();

        return chests.contains("chests."+ID+".contents."+slot+".permission") &&
                !player.hasPermission(chests.getString("chests." + ID + ".contents." + slot + ".permission"));

    }

    /**
     * Prefers the slot's own message and falls back to config.messages.no permission. Either way
     * the prefix is added and & colour codes are translated.
     */
    public void sendNoPermissionMessage(Player player, int ID, int slot){

        FileConfiguration chests=this.plugin.getChests();
        String prefix=this.plugin.getConfig().getString("config.prefix");

        if(chests.contains("chests." + ID + ".contents." + slot + ".no permission message")){
            player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                    prefix+" "+chests.getString("chests." + ID + ".contents." + slot + ".no permission message")
            ));
        }else player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                prefix+" "+this.plugin.getConfig().getString("config.messages.no permission")
        ));

    }

    @EventHandler
    public void onClick(InventoryClickEvent event){

        if(this.playersOnGUIsManager.isInGUI(event.getWhoClicked().getName())){

            Attributes attributs=this.playersOnGUIsManager.getAttributesByPlayer(event.getWhoClicked().getName());

            if(attributs.getGuiType().equals(GUIType.OPEN)){

                // Raw slots number the top inventory first, so 0 to 26 line up with the chest's
                // contents keys. Clicks in the player's own inventory give higher numbers, which
                // normally have no permission key.
                if(getHasNoPermission((Player) event.getWhoClicked(), attributs.getID(), event.getRawSlot())){
                    event.setCancelled(true);
                    sendNoPermissionMessage((Player) event.getWhoClicked(), attributs.getID(), event.getRawSlot());
                }

            }

        }

    }

}
