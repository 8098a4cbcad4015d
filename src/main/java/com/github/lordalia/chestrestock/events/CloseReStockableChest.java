/*
 * When a player closes a chest opened through OpenChests (a registry entry of type OPEN), what is
 * left in it is stored under that player's entry in the players file. Once the chest is emptied,
 * that entry is cleared instead and the chest's cooldown starts. The PlayersOnGUIsManager entry
 * supplies the chest name and ID and is removed at the end, so each opening is handled once. The
 * players file is saved on every such close.
 */
package com.github.lordalia.chestrestock.events;

import com.github.lordalia.chestrestock.ChestRestock;
import com.github.lordalia.chestrestock.utils.Attributes;
import com.github.lordalia.chestrestock.utils.GUIType;
import com.github.lordalia.chestrestock.utils.PlayersOnGUIsManager;
import com.github.lordalia.mputils.time.Cooldown;
import com.github.lordalia.mputils.time.TimeUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CloseReStockableChest implements Listener {

    private final ChestRestock plugin;
    private final PlayersOnGUIsManager playersOnGUIsManager;

    public CloseReStockableChest(ChestRestock plugin, PlayersOnGUIsManager playersOnGUIsManager){

        this.plugin=plugin;
        this.playersOnGUIsManager=playersOnGUIsManager;

    }

    @EventHandler
    public void onClose(InventoryCloseEvent event){

        FileConfiguration players=plugin.getPlayers();
        FileConfiguration chests=plugin.getChests();

        String playerName=event.getPlayer().getName();

        if(this.playersOnGUIsManager.isInGUI(playerName)){

            if(this.playersOnGUIsManager.getAttributesByPlayer(playerName).getGuiType().equals(GUIType.OPEN)){//ReStockable use gui

                Inventory eventInv=event.getInventory();

                Attributes attributs=this.playersOnGUIsManager.getAttributesByPlayer(playerName);

                String chestName=attributs.getName();
                int ID=attributs.getID();

                String playerPath="players."+playerName+"."+chestName;

                boolean isEmpty;

                List<ItemStack> contents=new ArrayList<>();
                // Only non-null slots are counted, so a chest whose slots are all empty gives
                // isEmpty true.
                for(ItemStack item : eventInv.getContents()){
                    if(item!=null){
                        contents.add(item);
                    }
                }
                isEmpty=contents.size()<=0;

                if(!isEmpty&&!event.getPlayer().hasPermission("chestrestock.unlimited")) {

                    // Slots whose permission node the player lacks are skipped, so their stored
                    // value stays as it was. A null item removes that slot's key, so emptied slots
                    // vanish from the file.
                    for(int i=0;i<27;i++){
                        if(!chests.contains("chests."+ID+".contents."+i+".permission")||event.getPlayer().hasPermission(Objects.requireNonNull(chests.getString("chests." + ID + ".contents." + i + ".permission")))){
                            ItemStack item=eventInv.getItem(i);
                            players.set(playerPath + ".contents." + i + ".item", item);
                        }
                    }

                }else {

                    // Reached when the chest is empty or the player has chestrestock.unlimited.
                    // Dropping the saved contents makes the next open a fresh claim from the
                    // template, which OpenChests counts against the claim limit.
                    players.set(playerPath+".contents", null);

                    if(chests.contains("chests."+ID+".cooldown")){

                        String cooldownTime=chests.getString("chests." + ID + ".cooldown");

                        assert cooldownTime != null;
                        // The cooldown string is an integer followed by one unit character, so
                        // "30m" gives amount 30 and alias 'm'. The cooldown name must match the
                        // one OpenChests reads with getTimeLeft.
                        int amount=Integer.parseInt(cooldownTime.substring(0, cooldownTime.length() - 1));
                        TimeUnit unit=TimeUnit.getByAlias(cooldownTime.charAt(cooldownTime.length()-1));


                        new Cooldown("ChestRestock-"+chestName).addToCooldown(playerName, amount, unit);


                    }

                }

                this.plugin.savePlayers();

                this.playersOnGUIsManager.removePlayer(playerName);

            }

        }

    }

}
