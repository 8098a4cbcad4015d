/*
 * Handles right-clicks on chest blocks that match a stored restockable chest. Instead of the real
 * chest, it opens a 27-slot inventory filled either from the player's saved leftovers or, on a
 * fresh claim, from the chest's template after its configured actions run. Claim counts and
 * leftovers come from the players file, and cooldowns from Cooldown under the name
 * ChestRestock-<chest name>. Each opened inventory is registered in PlayersOnGUIsManager as
 * GUIType.OPEN, so the click and close listeners can enforce slot permissions and store what
 * remains.
 */
package com.github.lordalia.chestrestock.events;

import com.github.lordalia.chestrestock.ChestRestock;
import com.github.lordalia.chestrestock.utils.GUIType;
import com.github.lordalia.chestrestock.utils.PlayersOnGUIsManager;
import com.github.lordalia.mputils.time.Cooldown;
import com.github.lordalia.mputils.time.TimeUtils;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class OpenChests implements Listener {

    private final ChestRestock plugin;
    private final PlayersOnGUIsManager playersOnGUIsManager;

    public OpenChests(ChestRestock plugin, PlayersOnGUIsManager playersOnGUIsManager){

        this.plugin=plugin;
        this.playersOnGUIsManager=playersOnGUIsManager;
    }

    private void send(CommandSender sender, String msg){
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                this.plugin.getConfig().getString("config.prefix")+" "+msg
        ));
    }

    /**
     * Runs each action string in list order. A string counts as a command, message or sound by the
     * first tag it contains, checked in that order, and strings with none of the tags are ignored.
     */
    private void doActions(Player player, List<String> actions){

        for(String action:actions) {

            if (action.contains("[command]")) {

                action = action.replace("[command]", "");
                // Command text has the form sender::command, so "console::give %player% diamond"
                // dispatches "give <name> diamond" from the console. Without "::" the whole text
                // is the command, %player% is not replaced, and it runs as the player unless the
                // text itself is console or op.
                String[] line = action.split("::");
                String cmd;

                if (line.length > 1) {
                    cmd = line[1].replace("%player%", player.getName());
                }else{
                    cmd = line[0];
                }

                if(line[0].equalsIgnoreCase("console")){

                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd);

                }else if(line[0].equalsIgnoreCase("op")) {

                    if(player.isOp()){
                        Bukkit.dispatchCommand(player, cmd);
                    }else{
                        // A non-op player is made operator only for this one dispatch, even if it throws.
                        player.setOp(true);
                        try {
                            Bukkit.dispatchCommand(player, cmd);
                        } finally {
                            player.setOp(false);
                        }
                    }
                }else{

                    Bukkit.dispatchCommand(player, cmd);

                }

            } else if (action.contains("[message]")) {

                action=action.replace("[message]", "").replace("%player%", player.getName());

                send(player, action);

            } else if(action.contains("[sound]")){

                action=action.replace("[sound]", "");
                // Needs at least three comma-separated fields (name, volume, pitch), such as
                // "NAME,1.0,0.5". Fewer fields throw ArrayIndexOutOfBoundsException, and a
                // non-numeric volume or pitch throws NumberFormatException.
                String[] args=action.split(",");

                player.playSound(
                        player.getLocation(),
                        Sound.valueOf(args[0].toUpperCase()), Float.parseFloat(args[1]), Float.parseFloat(args[2])
                );

            }

        }

    }

    @EventHandler
    public void openChest(PlayerInteractEvent event){

        if(event.getAction().equals(Action.RIGHT_CLICK_BLOCK)){

            Block clicked=event.getClickedBlock();

            if(clicked!=null&&clicked.getType().equals(Material.CHEST)){

                FileConfiguration chests=this.plugin.getChests();

                Location loc=clicked.getLocation();
                // Chest IDs may have gaps, so every index up to max i is checked for existence.
                // The first stored chest whose world and block coordinates equal the clicked block
                // handles the event, and the return below ends the scan.
                for(int i=0;i<=chests.getInt("max i");i++){

                    if(chests.contains("chests."+i)){

                        Location chestLocation=new Location(Bukkit.getWorld(chests.getString("chests."+i+".location.world")),
                                chests.getInt("chests."+i+".location.x"),
                                chests.getInt("chests."+i+".location.y"),
                                chests.getInt("chests."+i+".location.z")
                        );

                        if(loc.equals(chestLocation)){
                            // Cancelling stops the real chest from opening, so only the custom
                            // inventory is shown.
                            event.setCancelled(true);

                            String chestName=chests.getString("chests."+i+".name");
                            String chestTitle=chests.getString("chests."+i+".title");
                            Player player=event.getPlayer();

                            FileConfiguration players=this.plugin.getPlayers();

                            // The open is refused only when all four hold: the player has a claim
                            // count, it has reached the chest's claim limit, no leftovers are
                            // saved, and the player lacks chestrestock.unlimited. With claim 1 and
                            // claimed 1, a player with saved leftovers can still reopen them,
                            // while one who emptied the chest gets the already-claimed message.
                            if(!(players.contains("players."+player.getName()+"."+chestName+".claimed")
                                    &&players.getInt("players."+player.getName()+"."+chestName+".claimed")>=chests.getInt("chests."+i+".claim")
                                    &&!players.contains("players."+player.getName()+"."+chestName+".contents")
                                    &&!player.hasPermission("chestrestock.unlimited"))){


                                long timeLeft = new Cooldown("ChestRestock-"+chestName).getTimeLeft(player.getName());

                                // A positive time left means the cooldown started when the chest
                                // was last emptied has not run out.
                                if(timeLeft > 0){

                                    send(player, getTimeLeftString(timeLeft));

                                }else {

                                    Inventory inv = Bukkit.createInventory(player, 27, ChatColor.translateAlternateColorCodes('&', chestTitle));

                                    // Saved leftovers reopen as they are: no actions run and the
                                    // claim count stays unchanged, since that claim was already
                                    // counted.
                                    if (players.contains("players." + player.getName() + "." + chestName + ".contents")) {

                                        for (int j = 0; j <= 27; j++) {

                                            String path = "players." + player.getName() + "." + chestName + ".contents." + j + ".item";

                                            if (players.contains(path)) {

                                                ItemStack item = players.getItemStack(path);

                                                inv.setItem(j, item);

                                            }

                                        }

                                        player.openInventory(inv);
                                        this.playersOnGUIsManager.addPlayer(player.getName(), GUIType.OPEN, chestName, i);


                                    } else {

                                        // A fresh claim: actions run before the inventory opens,
                                        // then the template slots are copied in. Missing template
                                        // keys leave those slots empty.
                                        List<String> actions=chests.getStringList("chests." + i + ".actions");

                                        doActions(player, actions);

                                        for (int j = 0; j <= 27; j++) {

                                            if (chests.contains("chests." + i + ".contents." + j + ".item")) {

                                                ItemStack item = chests.getItemStack("chests." + i + ".contents." + j + ".item");

                                                inv.setItem(j, item);

                                            }

                                        }

                                        player.openInventory(inv);
                                        this.playersOnGUIsManager.addPlayer(player.getName(), GUIType.OPEN, chestName, i);

                                        // The claim count starts at 1 on the first claim and grows
                                        // by one with each fresh claim. With claim 2, for example,
                                        // a third open is refused once the leftovers are gone.
                                        if (players.contains("players." + player.getName() + "." + chestName + ".claimed")) {

                                            int opened = players.getInt("players." + player.getName() + "." + chestName + ".claimed");
                                            players.set("players." + player.getName() + "." + chestName + ".claimed", opened + 1);

                                        } else {
                                            players.set("players." + player.getName() + "." + chestName + ".claimed", 1);
                                        }

                                        // The claim counter lives in the players file, which is
                                        // saved at once so a reload or stop keeps the claim.
                                        this.plugin.savePlayers();

                                    }

                                }

                            }else send(player, this.plugin.getConfig().getString("config.messages.already claimed"));

                            return;

                        }

                    }

                }

            }

        }

    }

    /**
     * Builds the cooldown message. TimeUtils.getTimeString formats the remaining time with %unit%
     * placeholders, which are replaced by the configured words, each defaulting to the English
     * word when its key is absent. The result then fills %time% in config.messages.still on
     * cooldown.
     */
    private String getTimeLeftString(long ticksLeft){

        FileConfiguration config=this.plugin.getConfig();

        String weeks=config.getString("config.messages.weeks", "weeks");
        String week=config.getString("config.messages.week", "week");
        String days=config.getString("config.messages.days", "days");
        String day=config.getString("config.messages.day", "day");
        String hours=config.getString("config.messages.hours", "hours");
        String hour=config.getString("config.messages.hour", "hour");
        String minutes=config.getString("config.messages.minutes", "minutes");
        String minute=config.getString("config.messages.minute", "minute");
        String seconds=config.getString("config.messages.seconds", "seconds");
        String second=config.getString("config.messages.second", "second");
        String and=config.getString("config.messages.and", "and");

        String timeString= TimeUtils.getTimeString(ticksLeft)
                        .replace("%weeks%", weeks)
                        .replace("%week%", week)
                        .replace("%days%", days)
                        .replace("%day%", day)
                        .replace("%hours%", hours)
                        .replace("%hour%", hour)
                        .replace("%minutes%", minutes)
                        .replace("%minute%", minute)
                        .replace("%seconds%", seconds)
                        .replace("%second%", second)
                        .replace("%and%", and);


        return config.getString("config.messages.still on cooldown").replace("%time%", timeString);

    }
}
