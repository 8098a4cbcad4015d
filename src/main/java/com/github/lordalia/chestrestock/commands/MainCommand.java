/*
 * Executes the plugin's main command: help, version, reload, chest create/edit/remove,
 * resetCooldowns and remove. Chests are stored in chests.yml under "chests.<i>", and "max i" is
 * the upper bound. Every lookup scans indexes 0 to max i, skips gaps left by removals, and matches
 * names case-insensitively. Create and edit open a 27-slot inventory and register the player in
 * the shared PlayersOnGUIsManager with GUIType CREATE or EDIT, the chest name and a chest index.
 * The listeners holding the same manager can then tell which chest that inventory belongs to.
 * Every reply uses text from config messages, prefixed by config.prefix.
 */
package com.github.lordalia.chestrestock.commands;

import com.github.lordalia.chestrestock.ChestRestock;
import com.github.lordalia.chestrestock.utils.GUIType;
import com.github.lordalia.chestrestock.utils.PlayersOnGUIsManager;
import com.github.lordalia.mputils.time.Cooldown;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class MainCommand implements CommandExecutor {

    private final ChestRestock plugin;
    private final PlayersOnGUIsManager playersOnGUIsManager;

    public MainCommand(ChestRestock plugin, PlayersOnGUIsManager playersOnGUIsManager){
        this.plugin = plugin;
        this.playersOnGUIsManager = playersOnGUIsManager;
    }


    /**
     * This returns the lowest index from 0 to max i that has no chest entry, or max i + 1 if there
     * are no gaps. For example, with max i 3 and chests 0, 1 and 3 present, it returns 2. With 0
     * to 3 all present, it returns 4.
     */
    public int getFirstIAvailable(){
        FileConfiguration chests = plugin.getChests();
        for(int i=0; i<=chests.getInt("max i"); i++){
            if(!chests.contains("chests."+i)){
                return i;
            }
        }
        return chests.getInt("max i")+1;
    }

    /**
     * Any value of what other than "create" is handled as edit. The sender is cast to Player,
     * which relies on onCommand rejecting console senders first.
     */
    public void editInv(CommandSender sender, String what, String name) {
        FileConfiguration chests = plugin.getChests();
        FileConfiguration config = plugin.getConfig();
        String alreadyExists = config.getString("config.messages.already exists");
        String opening = config.getString("config.messages.chest creator");
        String chestEditor = config.getString("config.messages.chest editor");
        String noChest = config.getString("config.messages.no chest with name");
        if(what.equalsIgnoreCase("create")){
            // Names clash case-insensitively, so an existing "Shop" blocks creating "shop".
            for(int i=0; i<=chests.getInt("max i");i++){
                if(chests.contains("chests."+i) && name.equalsIgnoreCase(chests.getString("chests."+i+".name"))){
                    send(sender, alreadyExists.replace("%name%", name));
                    return;
                }
            }
            Inventory inv = Bukkit.createInventory(
                    (Player)sender, 27,
                    ChatColor.translateAlternateColorCodes('&', "&cChest creator: &r")+name
            );
            send(sender, opening);
            // The index from getFirstIAvailable is only recorded with the player here. Nothing is
            // written to chests.yml at this point.
            playersOnGUIsManager.addPlayer(sender.getName(), GUIType.CREATE, name, getFirstIAvailable());
            ((Player)sender).openInventory(inv);
        }else{
            for(int i=0; i<=chests.getInt("max i");i++){
                if(chests.contains("chests."+i) && name.equalsIgnoreCase(chests.getString("chests."+i+".name"))){
                    send(sender, chestEditor);
                    Inventory inv = Bukkit.createInventory(
                            (Player)sender, 27,
                            ChatColor.translateAlternateColorCodes('&', "&cChest editor: &6")+name
                    );
                    String path;
                    // Each stored item at chests.i.contents.j.item is placed in slot j, and slots
                    // with no stored item stay empty.
                    for(int j=0; j<=27;j++){
                        path = "chests."+i+".contents."+j+".item";
                        if(chests.contains(path)){
                            ItemStack itemStack = (ItemStack) chests.get(path);
                            inv.setItem(j, itemStack);
                        }
                    }
                    ((Player)sender).openInventory(inv);
                    // The found index i is recorded, so the edit session refers to this existing
                    // entry rather than a free index.
                    playersOnGUIsManager.addPlayer(sender.getName(), GUIType.EDIT, name, i);
                    return;
                }
            }
            send(sender, noChest.replace("%name%", name));
        }
    }


    public void send(CommandSender sender, String msg){
        sender.sendMessage(
                ChatColor.translateAlternateColorCodes('&',
                        plugin.getConfig().getString("config.prefix") + " " + msg
                )
        );
    }


    /**
     * Every message is read up front, and every branch returns true, so Bukkit never prints the
     * command's usage text.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        FileConfiguration config = plugin.getConfig();
        String noPerm = config.getString("config.messages.no permission");
        String noChest = config.getString("config.messages.no chest");
        String noChestWithName = config.getString("config.messages.no chest with name");
        String existing = config.getString("config.messages.existing names");
        String unknown = config.getString("config.messages.unknown");
        String reset = config.getString("config.messages.cooldowns reset");
        String chestRemoved = config.getString("config.messages.chest removed");
        StringBuilder names;
        // No arguments, or "help" as the first argument, falls through to the command list at the
        // end.
        if(args.length != 0 && !args[0].equalsIgnoreCase("help")){
            if(args[0].equalsIgnoreCase("reload")){
                // The console always passes this check, while players need the permission node.
                if((!(sender instanceof Player) || sender.hasPermission("chestrestock.reload"))){

                    plugin.reloadFiles();

                    send(sender, "&aPlugin reloaded");
                }else{
                    send(sender, noPerm);
                }
            }else if(args[0].equalsIgnoreCase("version")){
                if((!(sender instanceof Player) || sender.hasPermission("chestrestock.version"))){
                    if(!plugin.getVersion().equals(plugin.getLatestVersion())){
                        send(sender, "&fVersion: &e"+plugin.getVersion()+"&f. &cUpdate available!");
                        send(sender, "&fDownload here: &ehttps://downloads.example/update");
                        return true;
                    }
                    send(sender, "&fVersion: &e"+plugin.getVersion()+"&f. &aUp to date!");
                }else{
                    send(sender, noPerm);
                }
            }else if(args[0].equalsIgnoreCase("chest")){
                // The chest subcommands open inventories and cast the sender to Player, so console
                // senders are stopped here before editInv runs.
                if(!(sender instanceof Player)){
                    send(sender, "&CYou cannto send that command from console.");
                    return true;
                }
                if(!sender.hasPermission("chestrestock.create")){
                    send(sender, noPerm);
                    return true;
                }
                FileConfiguration chests = plugin.getChests();
                // With exactly two arguments the command only prints usage. For edit, it also
                // lists existing names, or the no-chest message when none exist.
                if(args.length==2){
                    if(args[1].equalsIgnoreCase("edit")){
                        names = new StringBuilder();
                        for(int i=0; i<=chests.getInt("max i");i++){
                            if(chests.contains("chests."+i)){
                                // The first name starts the builder and later names are added
                                // after ", ", giving for example "a, b".
                                if(names.toString().equalsIgnoreCase("")){
                                    names = new StringBuilder().append(chests.getString("chests." + i + ".name"));
                                }else{
                                    names.append(", ").append(chests.getString("chests." + i + ".name"));
                                }
                            }
                        }
                        if(names.toString().equalsIgnoreCase("")){
                            names = new StringBuilder(noChest);
                        }
                        send(sender, "&cUse: &f/"+label+" chest edit (name)");
                        send(sender, existing+names);
                    }else if(args[1].equalsIgnoreCase("create")){
                        send(sender, "&cUse: &f/"+label+" chest create (name)");
                    }else if(args[1].equalsIgnoreCase("remove")){
                        send(sender, "&cUse: &f/"+label+" chest remove (name)");
                    }else{
                        send(sender, "&cUse: &f/"+label+" chest (create/edit) (name)");
                    }
                }else if(args.length>2 && (args[1].equalsIgnoreCase("create") || args[1].equalsIgnoreCase("edit"))){
                    editInv(sender, args[1], args[2]);
                }else if(args.length>2 && args[1].equalsIgnoreCase("remove")){
                    String chestName = args[2];
                    for(int i=0; i<=chests.getInt("max i");i++){
                        if(chests.contains("chests."+i)){
                            if(chestName.equalsIgnoreCase(chests.getString("chests."+i+".name"))){
                                // Setting the section to null deletes the entry and leaves a gap
                                // that later scans skip. max i drops only when the top index is
                                // removed: with max i 5, removing 5 gives 4, while removing 3
                                // leaves it at 5.
                                chests.set("chests."+i, null);
                                if(chests.getInt("max i") == i){
                                    chests.set("max i", i - 1);
                                }
                                plugin.saveChests();
                                send(sender, chestRemoved.replace("%name%", chestName));
                                return true;
                            }
                        }
                    }
                    send(sender, noChestWithName.replace("%name%", chestName));
                }else{
                    send(sender, "&cUse: &f/"+label+" chest (create/edit) (name)");
                }
            }else if(args[0].equalsIgnoreCase("resetCooldowns")){//resetCooldowns
                if(!sender.hasPermission("chestRestock.resetCooldowns")){
                    send(sender, noPerm);
                    return true;
                }
                FileConfiguration chests = plugin.getChests();
                for(int i=0; i<=chests.getInt("max i");i++){
                    if(chests.contains("chests."+i)){
                        // Each existing chest's cooldown store is keyed by "ChestRestock-" plus
                        // the chest name, and all of its entries are cleared.
                        Cooldown cooldown = new Cooldown("ChestRestock-"+chests.getString("chests."+i+".name"));
                        cooldown.removeAll();
                    }
                }
                send(sender, reset);
            }else if(args[0].equalsIgnoreCase("remove")){//remove
                if(!sender.hasPermission("chestRestock.remove")){
                    send(sender, noPerm);
                    return true;
                }
                String chestName;
                if(args.length<2){
                    send(sender, "&cUse: &f/"+label+" remove (chestName)");
                    return true;
                }
                chestName = args[1];
                FileConfiguration chests = plugin.getChests();
                for(int i=0; i<=chests.getInt("max i");i++){
                    if(chests.contains("chests."+i)){
                        if(chestName.equalsIgnoreCase(chests.getString("chests."+i+".name"))){
                            chests.set("chests."+i, null);
                            if(chests.getInt("max i") == i){
                                chests.set("max i", i - 1);
                            }
                            plugin.saveChests();
                            return true;
                        }
                    }
                }
                send(sender, noChestWithName.replace("%name%", chestName));
            }else {
                // The %command% placeholder is replaced with the label the sender typed.
                send(sender, unknown.replace("%command%", label));
            }
        }else{
            send(sender, "&6List of commands:");
            send(sender, "&f/"+label+" help");
            send(sender, "&f/"+label+" version");
            send(sender, "&f/"+label+" reload");
            send(sender, "&f/"+label+" chest (create/edit) (name)");
            send(sender, "&f/"+label+" resetCooldowns");
        }
        return true;
    }
}
