/*
 * Saves a chest template when a player closes a creation or edit inventory registered in
 * PlayersOnGUIsManager as GUIType.CREATE or EDIT, then hands the player a chest item to place. The
 * close handler picks the chest ID: a new one for CREATE, or for EDIT the first stored chest with
 * the same name, ignoring case. It writes the 27 slots to the chests file through saveInv and
 * removes the registry entry. Entries of other types are left to other listeners.
 */
package com.github.lordalia.chestrestock.events;

import com.github.lordalia.chestrestock.ChestRestock;
import com.github.lordalia.chestrestock.utils.Attributes;
import com.github.lordalia.chestrestock.utils.GUIType;
import com.github.lordalia.chestrestock.utils.PlayersOnGUIsManager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SaveChests implements Listener {

    private final ChestRestock plugin;
    private final PlayersOnGUIsManager playersOnGUIsManager;

    public SaveChests(ChestRestock plugin, PlayersOnGUIsManager playersOnGUIsManager){

        this.plugin=plugin;
        this.playersOnGUIsManager=playersOnGUIsManager;

    }

    /**
     * Returns the lowest unused index from 0 to max i. If none is free, max i grows by one and is
     * saved, so with chests 0 to 3 stored and max i at 3 the result is 4. A gap such as a deleted
     * chest 1 is reused without touching max i.
     */
    public int getAvailableID(){

        FileConfiguration chests=this.plugin.getChests();

        for(int i=0; i <= chests.getInt("max i"); i++){

            if(!chests.contains("chests." + i)){

                return i;

            }

        }

        chests.set("max i", chests.getInt("max i")+1);
        this.plugin.saveChests();
        return chests.getInt("max i");

    }

    public void saveInv(Inventory inv, int id, String name, boolean firstTime){

        FileConfiguration chests=this.plugin.getChests();


        // A new chest gets defaults: one claim, no actions, and a placeholder location of -1,-1,-1
        // in world "world". UpdateChestLocation replaces that location once the chest item is
        // placed.
        if(firstTime){
            chests.set("chests." + id + ".name", name);
            chests.set("chests." + id + ".title", "&cReStockable chest!");
            chests.set("chests." + id + ".actions", new ArrayList<>());
            chests.set("chests." + id + ".claim", 1);
            chests.set("chests." + id + ".location.world", "world");
            chests.set("chests." + id + ".location.x", -1);
            chests.set("chests." + id + ".location.y", -1);
            chests.set("chests." + id + ".location.z", -1);
        }


        String path="chests." + id + ".contents.";
        // All 27 slots are written, and a null item removes the key, so empty slots in the edited
        // inventory clear any old template item.
        for(int i=0;i<27;i++){

            ItemStack item=inv.getItem(i);
            chests.set(path+i+".item", item);

        }

        this.plugin.saveChests();

    }

    public void send(Player player, String msg){
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.plugin.getConfig().getString("config.prefix")+" "+msg));
    }

    /**
     * UpdateChestLocation identifies the placed chest by comparing this lore with its own getChest
     * lore, so the two texts must stay identical. The lore embeds the chest name.
     */
    public ItemStack getChest(String name){

        ItemStack chest=new ItemStack(Material.CHEST);

        ItemMeta meta=chest.getItemMeta();

        List<String> lore=new ArrayList<>();

        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&c"+name));
        lore.add(ChatColor.translateAlternateColorCodes('&', "&fPlace this chest where you want &c"+name+" &fto be at"));
        lore.add(ChatColor.translateAlternateColorCodes('&', "&fand automatically set the location in chests.yml"));

        meta.setLore(lore);
        chest.setItemMeta(meta);

        chest.addUnsafeEnchantment(Enchantment.DURABILITY, 10);

        return chest;

    }

    @EventHandler
    public void onInvClose(InventoryCloseEvent event){

        Player player=(Player) event.getPlayer();

        if(this.playersOnGUIsManager.isInGUI(player.getName())){

            FileConfiguration config=this.plugin.getConfig();
            FileConfiguration chests=this.plugin.getChests();

            String chestCreated = config.getString("config.messages.chest created");
            String placeChest = config.getString("config.messages.place chest");
            String chestEdited = config.getString("config.messages.chest edited");
            String placeEdited = config.getString("config.messages.place edited chest");

            Attributes attributs=this.playersOnGUIsManager.getAttributesByPlayer(player.getName());

            String name=attributs.getName();
            int ID=0;

            if(attributs.getGuiType().equals(GUIType.CREATE)) {

                ID=getAvailableID();


                send(player, chestCreated.replace("%name%", name));
                send(player, placeChest.replace("%name%", name));


            }else if(attributs.getGuiType().equals(GUIType.EDIT)){


                for(int i=0;i<=chests.getInt("max i");i++){

                    if(chests.contains("chests."+i)){

                        if(name.equalsIgnoreCase(chests.getString("chests."+i+".name"))){

                            ID=i;
                            break;
                        }

                    }

                }

                send(player, chestEdited.replace("%name%", name));
                send(player, placeEdited.replace("%name%", name));

            }else return;

            saveInv(event.getInventory(), ID, name, attributs.getGuiType().equals(GUIType.CREATE));

            ItemStack chest=getChest(name);

            // firstEmpty returns -1 when the inventory is full, in which case the item is dropped
            // at the player's feet.
            if (player.getInventory().firstEmpty() != -1) {

                player.getInventory().addItem(chest);

            } else {

                player.getWorld().dropItem(player.getLocation(), chest);

            }

            // Removing the entry lets this player's later closes pass through until a new GUI is
            // registered.
            this.playersOnGUIsManager.removePlayer(player.getName());

        }

    }

}
