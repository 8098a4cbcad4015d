/*
 * Stand-in Minecraft server (no registry serves one here). Run in a folder whose plugins/ holds plugin
 * jars: it loads and enables them, then takes one player or console action a line from standard input
 * until "stop" or the end of input (see the README), and prints what players and the console are sent.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * In Bukkit, Server is an interface and the scheduler is a separate object reached through
 * getScheduler. This class instead holds the worlds, players and plugins itself and serves as the
 * scheduler too.
 */
public class Server implements BukkitScheduler {

    final ConsoleCommandSender console = new ConsoleCommandSender();
    final Map<String, World> worlds = new LinkedHashMap<>();
    final Map<String, Player> players = new LinkedHashMap<>();
    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    /** A server in that folder, printing to out; it becomes the one that Bukkit's static methods use. */
    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        worlds.put("world", new World("world"));
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, Server.class.getClassLoader());
            server.load(loader, loader.findResource("plugin.yml"));
        }
        server.enable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.handle(line);
        }
        server.disable();
        System.exit(0);
    }

    /** Creates the plugin that the plugin.yml at that address describes, with classes from the loader. */
    public JavaPlugin load(ClassLoader loader, URL pluginYml) throws Exception {
        JavaPlugin plugin = JavaPluginLoader.load(this, new File(folder, "plugins"), loader, pluginYml);
        plugins.add(plugin);
        return plugin;
    }

    public void enable() {
        plugins.forEach(plugin -> JavaPluginLoader.setEnabled(plugin, true));
    }

    public void disable() {
        plugins.forEach(plugin -> JavaPluginLoader.setEnabled(plugin, false));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * The task is only queued and runs once handle has finished the current line, not on the next
     * server tick as in Bukkit; the returned task is an empty object.
     */
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        tasks.add(task);
        return new BukkitTask() {
        };
    }

    /** Prints "[who] text" with colour codes stripped. */
    public void print(String who, String text) {
        out.println("[" + who + "] " + text.replaceAll("\u00a7.", ""));
    }

    public void printInventory(String who, String what, Inventory inventory) {
        print(who, what + " \"" + inventory.getTitle() + "\"");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                print(who, "  " + slot + ": " + inventory.getItem(slot));
            }
        }
    }

    /** Reports what a plugin threw, as a server logs it, and goes on. */
    public void report(Throwable error) {
        print("server", "error: " + error);
        error.printStackTrace();
    }

    /**
     * Runs a command line (without the slash) as the sender; one no plugin registered is printed as run.
     * What the command throws goes on to the caller, as on a server.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = findCommand(words[0]);
        // A command no plugin registered is echoed as run and gives false, so commands a plugin
        // dispatches for the console or a player can be seen in the output; Bukkit instead tells
        // the sender the command is unknown.
        if (command == null) {
            print(sender.getName(), "ran: /" + commandLine);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private PluginCommand findCommand(String name) {
        return plugins.stream().map(plugin -> plugin.getCommand(name)).filter(c -> c != null).findFirst().orElse(null);
    }

    /** Carries out one typed line: a player's action, or else a console command. */
    public void handle(String line) {
        String typed = line.stripLeading();
        String[] words = typed.split(" ");
        try {
            if (words[0].equals("join") && words.length > 1) {
                join(words);
            } else if (players.containsKey(words[0]) && words.length > 1) {
                act(players.get(words[0]), typed.substring(words[0].length() + 1), words);
            } else if (!words[0].isEmpty()) {
                dispatchCommand(console, line.trim());
            }
        } catch (RuntimeException e) {
            print("server", "cannot do that: " + e);
        }
        // Queued tasks run here in the order they were added, including any that a running task
        // queues.
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
            task.run();
        }
    }

    private void join(String[] words) {
        boolean op = words.length > 2 && words[2].equals("op");
        HashSet<String> nodes = new HashSet<>();
        Arrays.stream(words).skip(op ? 3 : 2).forEach(node -> nodes.add(node.toLowerCase()));
        Player player = new Player(words[1], op, nodes, new Location(worlds.get("world"), 0, 64, 0));
        players.put(player.getName(), player);
        print("server", player.getName() + " joined");
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    private void act(Player player, String action, String[] words) {
        Inventory open = player.getOpenInventory();
        if (open == null && (words[1].equals("put") || words[1].equals("take"))) {
            print(player.getName(), "has no inventory open");
            return;
        }
        switch (action.startsWith("/") ? "/" : words[1]) {
            case "/" -> dispatchCommand(player, action.substring(1));
            case "tab" -> {
                String[] args = action.substring(4).split(" ", -1);
                PluginCommand command = findCommand(args[0]);
                List<String> offers = command == null ? List.of()
                        : command.tabComplete(player, args[0], Arrays.copyOfRange(args, 1, args.length));
                print(player.getName(), "tab: " + String.join(", ", offers));
            }
            case "put" -> open.setItem(Integer.parseInt(words[2]), new ItemStack(Material.valueOf(words[3].toUpperCase()),
                    words.length > 4 ? Integer.parseInt(words[4]) : 1));
            case "take" -> {
                int slot = Integer.parseInt(words[2]);
                InventoryClickEvent click = new InventoryClickEvent(player, slot);
                pluginManager.callEvent(click);
                if (!click.isCancelled() && slot < open.getSize() && open.getItem(slot) != null) {
                    player.getInventory().addItem(open.getItem(slot));
                    open.setItem(slot, null);
                }
            }
            case "close" -> player.closeInventory();
            case "place" -> place(player, block(words));
            case "use" -> {
                Block block = player.getWorld().blocks.get(block(words));
                pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block));
            }
            case "show" -> {
                if (open != null) {
                    printInventory(player.getName(), "has open", open);
                }
                printInventory(player.getName(), "holds", player.getInventory());
            }
            default -> print("server", "unknown action: " + words[1]);
        }
    }

    private Location block(String[] words) {
        return new Location(worlds.get("world"), Integer.parseInt(words[2]), Integer.parseInt(words[3]),
                Integer.parseInt(words[4]));
    }

    /** Places the held stack (slot 0) as a block; unless cancelled, the block is there and one item is used. */
    private void place(Player player, Location location) {
        ItemStack held = player.getInventory().getItem(0);
        if (held == null) {
            print(player.getName(), "holds nothing to place");
            return;
        }
        Block block = new Block(held.getType(), location);
        BlockPlaceEvent event = new BlockPlaceEvent(block, held, player);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            player.getWorld().blocks.put(location, block);
            print(player.getName(), "placed " + held.getType() + " at " + location);
            if (player.getInventory().getItem(0) == held) {
                if (held.getAmount() > 1) {
                    held.setAmount(held.getAmount() - 1);
                } else {
                    player.getInventory().setItem(0, null);
                }
            }
        }
    }
}
