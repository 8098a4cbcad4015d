/*
 * Supplies tab-completion suggestions for the plugin's main command. The first argument is matched
 * against four fixed subcommands, and after "chest" the second is matched against create and edit.
 * Any further argument after "chest edit" lists the chest names read from the plugin's chest
 * configuration. Each call builds a fresh list, and only the plugin reference is kept between
 * calls.
 */
package com.github.lordalia.chestrestock.commands;

import com.github.lordalia.chestrestock.ChestRestock;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;

public class MainCommandTabCompleter implements TabCompleter {
    
    private final ChestRestock plugin;
    
    public MainCommandTabCompleter(ChestRestock plugin){
        this.plugin = plugin;
    }
    
    /**
     * Returns true when input equals any comma-separated entry, ignoring case, so "Rel" matches
     * "r,re,rel,relo,reloa,reload".
     */
    public boolean equalsToStrings(String input, String strings){
        for(String string: strings.split(",")){
            if(input.equalsIgnoreCase(string)){
                return true;
            }
        }
        return false;
    }
    
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> lista = new ArrayList<>();

        // An empty first argument lists every subcommand, while a typed prefix suggests only the
        // one subcommand it begins.
        if (args.length == 1 && args[0].equalsIgnoreCase("")) {
            lista.add("help");
            lista.add("version");
            lista.add("reload");
            lista.add("chest");

        } else if (args.length == 1 && equalsToStrings(args[0], "h,he,hel,help")) {
            lista.add("help");

        } else if (args.length == 1 && equalsToStrings(args[0], "v,ve,ver,vers,versi,versio,version")) {
            lista.add("version");

        } else if (args.length == 1 && equalsToStrings(args[0], "r,re,rel,relo,reloa,reload")) {
            lista.add("reload");

        } else if (args.length == 1 && equalsToStrings(args[0], "c,ch,che,ches,chest")) {
            lista.add("chest");

        } else if(args.length > 1 && args[0].equalsIgnoreCase("chest")) {
            FileConfiguration chests;
            if (args.length == 2 && args[1].equalsIgnoreCase("")) {
                lista.add("create");
                lista.add("edit");

            } else if (args.length == 2 && equalsToStrings(args[1], "e,ed,edi,edit")) {
                lista.add("edit");

            } else if (args.length == 2 && equalsToStrings(args[1], "c,cr,cre,crea,creat,create")) {
                lista.add("create");

            }else if (args.length > 2 && args[1].equalsIgnoreCase("edit")) {
                chests = plugin.getChests();
                // Ids run from 0 through "max i" inclusive, and ids with no stored chest are
                // skipped.
                for (int i = 0; i <= chests.getInt("max i"); i++) {
                    if (chests.contains("chests." + i)) {
                        lista.add(chests.getString("chests." + i + ".name"));
                    }
                }
            }
        }
        // Input that matches nothing returns an empty list.
        return lista;
    }
}
