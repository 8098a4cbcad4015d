/*
 * Runs a Bukkit plugin whose restockable chests, settings and player data live in three YAML
 * files. onEnable creates one PlayersOnGUIsManager, loads the files, then gives the plugin and
 * that same manager to the command executor and the event listeners, so they all share one record
 * of which player has which chest GUI open. After that it checks for a newer release and, if the
 * config allows, starts bStats metrics. Other classes read the files through getChests, getConfig
 * and getPlayers, and write them back with the matching save methods.
 */
package com.github.lordalia.chestrestock;

import com.github.lordalia.chestrestock.commands.MainCommand;
import com.github.lordalia.chestrestock.commands.MainCommandTabCompleter;
import com.github.lordalia.chestrestock.events.CloseReStockableChest;
import com.github.lordalia.chestrestock.events.GrabItemsFromReStockableChest;
import com.github.lordalia.chestrestock.events.OpenChests;
import com.github.lordalia.chestrestock.events.PlayerJoin;
import com.github.lordalia.chestrestock.events.SaveChests;
import com.github.lordalia.chestrestock.events.UpdateChestLocation;
import com.github.lordalia.chestrestock.utils.PlayersOnGUIsManager;
import com.github.lordalia.mputils.files.YamlFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class ChestRestock extends JavaPlugin {

    /**
     * Field initializers run in declaration order, and version and name are both computed from
     * this descriptor, so it must stay above them.
     */
    final PluginDescriptionFile pdfFile = getDescription();
    private final String version = pdfFile.getVersion();
    private String latestVersion;
    final String exclamation = "&e&l(&4&l!&e&l)";
    /**
     * This is the colour-code letter placed after '&' in messages, so "&"+color becomes "&e".
     */
    final char color = 'e';
    /**
     * The console prefix is built once, for example "&f[&e" + plugin name + "&f]", and translated
     * to section-sign colour codes.
     */
    final String name =
            ChatColor.translateAlternateColorCodes('&', "&f["+"&"+color+pdfFile.getName()+"&f]");
    private YamlFile configYaml;
    private YamlFile chestsYaml;
    private YamlFile playersYaml;
    /**
     * This one instance is passed to the command and to four of the listeners, so a GUI registered
     * by a command can be looked up when its inventory events fire.
     */
    private PlayersOnGUIsManager playersOnGUIsManager;


    /**
     * Each console line gets the plugin-name prefix, and '&' colour codes in msg are translated.
     */
    private void send(String msg){
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', name + msg));
    }

    public void onEnable(){
        send("&aEnabled&f. Version: &"+color+version);
        send("&fThank you for using my plugin! &"+color+pdfFile.getName()+"&f By "+pdfFile.getAuthors().get(0));
        send("&fJoin my discord server at &chttps://discordapp.com/invite/example");
        send("Please consider subscribing to my yt channel: &c"+pdfFile.getWebsite());

        // This must exist before registerCommands and registerEvents run, because both hand this
        // reference to the objects they create.
        playersOnGUIsManager = new PlayersOnGUIsManager();

        // Files load before registration and metrics, because startMetrics reads configYaml and
        // would fail on a null field.
        reloadFiles();

        registerCommands();
        registerEvents();

        updateChecker();

        startMetrics();
    }

    public void onDisable(){
        send("&cDisabled&f. Version: &"+color+version);
        send("&fThank you for using my plugin! &"+color+pdfFile.getName()+"&f By "+pdfFile.getAuthors().get(0));
        send("&fJoin my discord server at &chttps://discordapp.com/invite/example");
        send("Please consider subscribing to my yt channel: &c"+pdfFile.getWebsite());
    }

    /**
     * The first line of the remote reply is stored as the latest version. Connecting and reading
     * each get a 1250 ms limit, so a slow host cannot hold up startup for long.
     */
    private void updateChecker(){
        try{
            HttpURLConnection con =
                    (HttpURLConnection) new URL(
                            "https://api.spigotmc.org/legacy/update.php?resource=78822"
                    ).openConnection();
            int timeout = 1250;
            con.setConnectTimeout(timeout);
            con.setReadTimeout(timeout);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
                latestVersion = reader.readLine();
            }
            // A reply longer than seven characters is not treated as a version string. Only a
            // short reply that differs from the local version prints the notice. Any exception in
            // this block ends in the single console error line, and enabling carries on.
            if (latestVersion.length() <= 7 && !version.equals(latestVersion)) {

                send(exclamation + " &cThere is a new version available. &e(&7" + latestVersion + "&e)");
                send(exclamation + " &cDownload it here: &ehttps://downloads.example/update");

            }
        }catch (Exception ex){
            send("&cThere was an error while checking for updates");
        }
    }

    private void startMetrics(){
        // getBoolean returns false when "config.use metrics" is missing, so metrics start only
        // when the key is explicitly true.
        if(configYaml.getAccess().getBoolean("config.use metrics")){
            int pluginID = 10071;
            new Metrics(this, pluginID);
        }else{
            send("&cMetrics are disabled. Please consider enabling metrics, it really helps support me, the developer.");
        }
    }

    public String getVersion() {
        return version;
    }

    /**
     * This stays null until updateChecker reads a line, and it remains null if that check threw.
     */
    public String getLatestVersion() {
        return latestVersion;
    }

    private void registerEvents(){
        PluginManager pm = this.getServer().getPluginManager();
        pm.registerEvents(new SaveChests(this, playersOnGUIsManager),this);
        pm.registerEvents(new OpenChests(this, playersOnGUIsManager),this);
        pm.registerEvents(new UpdateChestLocation(this),this);
        pm.registerEvents(new CloseReStockableChest(this, playersOnGUIsManager),this);
        pm.registerEvents(new GrabItemsFromReStockableChest(this, playersOnGUIsManager), this);
        pm.registerEvents(new PlayerJoin(this),this);
    }

    /**
     * getCommand returns null when the command is not declared in the plugin description. In that
     * case the plugin disables itself and never sets an executor.
     */
    private void registerCommands(){


        //MAIN COMMAND
        PluginCommand mainCommand = this.getCommand("chestRestock");

        if(mainCommand == null){
            send("&cThe plugin's main command was not registered properly. Disabling Chest restock...");
            send("&cIf this problem persists PLEASE contact the developer.");
            this.setEnabled(false);
            return;
        }
        mainCommand.setExecutor(new MainCommand(this, playersOnGUIsManager));
        mainCommand.setTabCompleter(new MainCommandTabCompleter(this));


    }

    /**
     * All three YamlFile fields are replaced, so after a reload the getters return the newly
     * loaded data.
     */
    public void reloadFiles(){

        configYaml = new YamlFile(this, "config.yml");
        checkConfigFields();

        // The check runs before the YamlFile is constructed, so it reflects whether chests.yml
        // existed beforehand. Example chests are written only when it did not.
        boolean newChests = !new File(this.getDataFolder(), "chests.yml").exists();
        chestsYaml = new YamlFile(this, "chests.yml");
        if(newChests) addDefaultItems();

        playersYaml = new YamlFile(this, "players.yml");

    }

    public FileConfiguration getChests(){
        return chestsYaml.getAccess();
    }

    /**
     * These methods override JavaPlugin's getConfig and saveConfig, so all plugin code uses the
     * YamlFile-backed config.yml.
     */
    public FileConfiguration getConfig(){
        return configYaml.getAccess();
    }

    public FileConfiguration getPlayers(){
        return playersYaml.getAccess();
    }

    public void saveChests(){
        chestsYaml.save();
    }

    public void saveConfig(){
        configYaml.save();
    }

    public void savePlayers(){
        playersYaml.save();
    }


    /**
     * The comparison is against a fresh parse of the file on disk, so only keys absent from the
     * file receive defaults and values already set are left alone. The file is saved after each
     * added key.
     */
    private void checkConfigFields(){
        YamlConfiguration configuration = YamlConfiguration.loadConfiguration(configYaml.getFile());
        FileConfiguration config = getConfig();

        // This maps each config path to its default text. Iteration order does not matter, because
        // each key is checked and filled independently.
        Map<String, String> values = new HashMap<>();

        values.put("config.messages.chest removed", "&aChest with name &f%name% &asuccessfully removed");

        values.put("config.messages.cooldowns reset", "&aEvery cooldown has been successfully reset.");
        values.put("config.messages.still on cooldown", "&cYou are still on cooldown for this chest! Time left: %time%");

        values.put("config.messages.weeks", "weeks");
        values.put("config.messages.week", "week");
        values.put("config.messages.days", "days");
        values.put("config.messages.day", "day");
        values.put("config.messages.hours", "hours");
        values.put("config.messages.hour", "hour");
        values.put("config.messages.minutes", "minutes");
        values.put("config.messages.minute", "minute");
        values.put("config.messages.seconds", "seconds");
        values.put("config.messages.second", "second");
        values.put("config.messages.and", "and");

        for(String key: values.keySet()){
            if(!configuration.contains(key)){
                config.set(key, values.get(key));
                saveConfig();
            }
        }
    }


    /**
     * Two example chests are written. Index 0 holds a diamond in slot 0, three emeralds in slot
     * 10, and a cooldown of "10S". Index 1 holds copies in slots 9 and 21, and slot 21 also gets a
     * permission and a denial message.
     */
    private void addDefaultItems(){
        FileConfiguration chests = getChests();

        ItemStack diamond = new ItemStack(Material.DIAMOND);
        ItemMeta dMeta = diamond.getItemMeta();
        assert dMeta != null;
        dMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&bOne pretty diamond for you!"));
        // Splitting on "," turns each comma-separated part into its own lore line. This text has
        // no comma, so it gives one line.
        dMeta.setLore(
                Arrays.asList(ChatColor.translateAlternateColorCodes('&', "&cThis is a diamond, &cyou can keep it").split(","))
        );
        diamond.setItemMeta(dMeta);
        // addUnsafeEnchantment allows levels above the normal maximum and enchantments that would
        // not normally apply to the item, such as level 10 here.
        diamond.addUnsafeEnchantment(Enchantment.DURABILITY, 10);
        diamond.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, 1);


        ItemStack emerald = new ItemStack(Material.EMERALD, 3);
        ItemMeta eMeta = emerald.getItemMeta();
        assert eMeta != null;
        eMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&a3 emeralds!"));
        eMeta.setLore(
                Collections.singletonList(ChatColor.translateAlternateColorCodes('&', "&cHell yeah!"))
        );
        emerald.setItemMeta(eMeta);
        emerald.addUnsafeEnchantment(Enchantment.DURABILITY, 10);
        emerald.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, 3);


        chests.set("chests.0.contents.0.item", diamond);
        chests.set("chests.0.contents.10.item", emerald);

        chests.set("chests.0.cooldown", "10S");

        chests.set("chests.1.contents.21.permission", "emerald.grab");
        chests.set("chests.1.contents.21.no permission message", "&cYou cannot grab this emerald!");
        // The copy constructor gives chest 1 its own ItemStack objects instead of the ones stored
        // under chest 0.
        chests.set("chests.1.contents.9.item", new ItemStack(diamond));
        chests.set("chests.1.contents.21.item", new ItemStack(emerald));

        saveChests();
    }

}
