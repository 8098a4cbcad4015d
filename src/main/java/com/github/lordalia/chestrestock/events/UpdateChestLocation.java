/*
 * Records where a chest item from SaveChests is placed. When a player with chestrestock.place sets
 * down a chest whose item has lore, that lore is compared with the lore getChest builds for each
 * stored chest name. The first match gets its world and block coordinates written to the chests
 * file, which is saved at once. OpenChests later matches right-clicks against these coordinates.
 */
package com.github.lordalia.chestrestock.events;

import com.github.lordalia.chestrestock.ChestRestock;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

public class UpdateChestLocation implements Listener {

    private final ChestRestock plugin;

    public UpdateChestLocation(ChestRestock plugin){
        this.plugin=plugin;
    }

    public final void send(Player player, String msg){

        String prefix=this.plugin.getConfig().getString("config.prefix");

        player.sendMessage(ChatColor.translateAlternateColorCodes('&',prefix+" "+msg));

    }

    /**
     * Must build the same lore as SaveChests.getChest, since the match below relies on equal lore
     * lists; the display name and enchantment take no part in it.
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
    public void onChestPlace(BlockPlaceEvent event){

        ItemStack inHand=event.getItemInHand();
        if(event.getBlock().getType()== Material.CHEST && event.getPlayer().hasPermission("chestrestock.place")
                && inHand.hasItemMeta() && inHand.getItemMeta().hasLore()){

            FileConfiguration chests=this.plugin.getChests();

            PlayerInventory inv=event.getPlayer().getInventory();

            for(int i=0;i<=chests.getInt("max i");i++){

                if(chests.contains("chests."+i)){

                    String name=chests.getString("chests."+i+".name");

                    // Lore alone identifies the chest: the first stored chest in ID order whose
                    // generated lore equals the item's lore is taken.
                    if(inHand.getItemMeta().getLore().equals(getChest(name).getItemMeta().getLore())){


                        Location loc=event.getBlock().getLocation();

                        chests.set("chests."+i+".location.world", loc.getWorld().getName());
                        chests.set("chests."+i+".location.x", loc.getBlockX());
                        chests.set("chests."+i+".location.y", loc.getBlockY());
                        chests.set("chests."+i+".location.z", loc.getBlockZ());

                        this.plugin.saveChests();

                        send(event.getPlayer(),"&aChest \"&f"+name+"&a\" has been successfully saved!");

                        // Stacks matching the item in hand are removed from the inventory, and
                        // return stops the scan after the first matching chest.
                        inv.remove(inHand);

                        return;

                    }

                }

            }

        }

    }

}
