// Stand-in for the Minecraft server (Bukkit/Paper, not on Maven Central) that loads the plug-in, with the
// console of ../shared/JOBS.md: no world and no network, only what the plug-in reaches. It also plays
// Floodgate's part (who joined as Bedrock, and each player's open form) and starts InfinityCore's economy.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.geysermc.cumulus.form.Form;
import org.geysermc.floodgate.api.FloodgateApi;
import org.quarozo.infinityCore.InfinityCore;
import org.yaml.snakeyaml.Yaml;

import com.comphenix.protocol.ProtocolLibrary;

public class StandInServer implements Server, PluginManager, BukkitScheduler, FloodgateApi {
    /** Where the console's lines go; tests collect them. */
    public Consumer<String> out = System.out::println;
    public final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    public JavaPlugin plugin;
    final Map<String, String> permissionDefaults = new HashMap<>();
    private final File folder;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    /**
     * Only these three names, plus the loaded plug-in once enabled, count as enabled, though no
     * such plug-ins run here.
     */
    private final Set<String> enabled = new HashSet<>(Set.of("ProtocolLib", "floodgate", "InfinityCore"));
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final InfinityCore core = new InfinityCore();
    private long currentTick;

    private static final class Task implements BukkitTask {
        final Runnable runnable;
        final long period;
        long due;

        Task(Runnable runnable, long due, long period) {
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }
    }

    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) { out("[console] " + message); }
        public String getName() { return "CONSOLE"; }
        public boolean isOp() { return true; }
        public boolean hasPermission(String name) { return true; }
    };

    public StandInServer(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
        FloodgateApi.Holder.api = this;
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "target/server"));
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            server.out("> " + line);
            try {
                if (!server.run(line)) return;
            } catch (RuntimeException e) {
                server.out("error: " + e);
            }
        }
        server.stop();
    }

    /** Loads the plug-in that plugin.yml names, as a server does, and enables it. */
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        String name = (String) description.get("name");
        ((Map<String, Object>) description.getOrDefault("commands", Map.of())).keySet()
                .forEach(command -> commands.put(command, new PluginCommand(command)));
        ((Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of()))
                .forEach((node, permission) -> permissionDefaults.put(node, String.valueOf(permission.get("default"))));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + name), commands);
        plugin.getLogger().addHandler(new Handler() {
            public void publish(LogRecord record) { out("[" + name + "] " + record.getMessage()); }
            public void flush() {}
            public void close() {}
        });
        plugin.onEnable();
        enabled.add(name);
        String[] files = plugin.getDataFolder().list();
        Arrays.sort(files);
        out("data folder " + plugin.getDataFolder() + ": " + String.join(", ", files));
    }

    public void stop() {
        if (plugin == null) return;
        plugin.onDisable();
        ProtocolLibrary.getProtocolManager().removePacketListeners(plugin);
        plugin = null;
        tasks.clear();
        out("stopped");
    }

    /** Runs one console line, then one tick; false after stop. */
    public boolean run(String line) {
        String[] w = line.trim().split("\\s+");
        StandInPlayer player = players.containsKey(w[0]) || w.length < 2 ? players.get(w[0]) : players.get(w[1]);
        if (player == null && !Set.of("join", "console", "tick", "stop").contains(w[0])
                && !(w[0].equals("tab") && w.length > 1 && w[1].equals("console"))) {
            out("no such player in: " + line);
            return true;
        }
        switch (w[0]) {
            case "join" -> {
                players.put(w[1], new StandInPlayer(this, w[1], w.length > 2 && w[2].equals("bedrock")));
                out(w[1] + " joins" + (w.length > 2 ? " from " + w[2] : ""));
            }
            case "op" -> player.op = true;
            case "perm" -> player.permissions.put(w[2].replaceFirst("^-", ""), !w[2].startsWith("-"));
            case "money" -> core.getEconomy().depositPlayer(player, Double.parseDouble(w[2]));
            case "balance" -> out(w[1] + "'s balance: " + String.format("%.2f", core.getEconomy().getBalance(player)));
            case "give" -> player.give(new ItemStack(Material.valueOf(w[2].toUpperCase()), Integer.parseInt(w[3])));
            case "hold" -> player.getInventory().setHeldItemSlot(Integer.parseInt(w[2]));
            case "console" -> dispatch(console, w, 1);
            case "tab" -> {
                PluginCommand command = commands.get(w[2].substring(1).toLowerCase());
                String[] args = w.length > 3 ? Arrays.copyOfRange(w, 3, w.length) : new String[] {""};
                out("completions: " + (command == null ? List.of() : command.tabComplete(player != null ? player : console, w[2].substring(1), args)));
            }
            case "click" -> player.click(Integer.parseInt(w[2]), ClickType.valueOf(w[3].toUpperCase()));
            case "drag" -> player.drag();
            case "form" -> player.answer(Arrays.copyOfRange(w, 2, w.length));
            case "inv" -> {
                player.send(com.comphenix.protocol.PacketType.Play.Server.WINDOW_ITEMS, -1);
                out("== " + w[1] + "'s client shows:");
                show(player.client);
            }
            case "gamemode" -> player.setGameMode(GameMode.valueOf(w[2].toUpperCase()));
            case "tick" -> {
                for (int i = 1; i < Integer.parseInt(w[1]); i++) tick();
            }
            case "stop" -> {
                stop();
                return false;
            }
            default -> {
                if (w.length > 1 && w[1].startsWith("/")) dispatch(player, w, 1);
                else if (w.length > 2 && w[1].equals("says")) player.chat(line.trim().split("\\s+", 3)[2]);
                else out("unknown line: " + line);
            }
        }
        tick();
        return true;
    }

    private void dispatch(CommandSender sender, String[] w, int at) {
        String label = w[at].substring(1).toLowerCase();
        PluginCommand command = commands.get(label);
        if (command == null) sender.sendMessage("Unknown command.");
        else command.execute(sender, label, Arrays.copyOfRange(w, at + 1, w.length));
    }

    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.due > currentTick) continue;
            if (task.period > 0) task.due += task.period; else tasks.remove(task);
            task.runnable.run();
        }
    }

    /** Prints what a player sees: colour codes left out. */
    void out(String line) { out.accept(line.replaceAll("§.", "")); }

    void show(ItemStack[] items) {
        for (int i = 0; i < items.length; i++) if (!StandInInventory.empty(items[i])) out("  " + i + ": " + describe(items[i]));
    }

    static String describe(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        String text = item.getType() + " x" + item.getAmount();
        if (meta.hasDisplayName()) text += " \"" + meta.getDisplayName() + "\"";
        if (!meta.getEnchants().isEmpty()) text += " " + meta.getEnchants();
        if (meta.hasLore()) text += " | " + String.join(" | ", meta.getLore());
        return text;
    }

    // Server

    public PluginManager getPluginManager() { return this; }
    public BukkitScheduler getScheduler() { return this; }
    /**
     * The owner is dropped, unlike Bukkit, where the inventory keeps it as its holder.
     */
    public Inventory createInventory(InventoryHolder owner, int size, String title) { return new StandInInventory(size, title); }

    /**
     * Only one console line is printed, and the count returned is every player. Bukkit sends the
     * message only to holders of the broadcast permission and returns how many got it.
     */
    public int broadcastMessage(String message) {
        out("[broadcast] " + message);
        return players.size();
    }

    // PluginManager

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned, and the plug-in argument is ignored. EventPriority and
        // ignoreCancelled are not read, so handlers run in registration order, whereas Bukkit
        // orders them by priority.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) handlers.add(new SimpleEntry<>(listener, method));
        }
    }

    public boolean isPluginEnabled(String name) { return enabled.contains(name); }

    public void callEvent(Event event) {
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (!handler.getValue().getParameterTypes()[0].isInstance(event)) continue;
            // A handler's exception propagates to the caller here, unlike Bukkit, which logs it
            // and goes on to the other handlers.
            try {
                handler.getValue().invoke(handler.getKey(), event);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // BukkitScheduler: a task runs on a later tick, never the current one.

    public BukkitTask runTask(Plugin plugin, Runnable task) { return runTaskTimer(plugin, task, 1, 0); }
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return runTaskTimer(plugin, task, delay, 0); }

    /**
     * A period of 0 runs the task once, whereas Bukkit treats 0 as 1 and repeats every tick. The
     * plug-in is not checked, while Bukkit throws if it is disabled.
     */
    public BukkitTask runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    // FloodgateApi

    private StandInPlayer player(UUID uuid) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    public boolean isFloodgatePlayer(UUID uuid) {
        StandInPlayer player = player(uuid);
        return player != null && player.bedrock;
    }

    public boolean sendForm(UUID uuid, Form form) {
        StandInPlayer player = player(uuid);
        if (player == null) return false;
        // The form is only stored for a later "form" line and printed, where Floodgate would send
        // it to the Bedrock client.
        player.form = form;
        out("== " + player.getName() + "'s form: " + form);
        return true;
    }
}
