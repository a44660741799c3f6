// Part of the stand-in server (see StandInServer): a connected player and what its client shows.
package standin;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.geysermc.cumulus.form.Form;

/**
 * Calls Bukkit events only for clicks, drags and chat, and an uncancelled click moves no items; on
 * Bukkit, opening or closing a menu and changing game mode raise events too, and clicks take
 * effect.
 */
public class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final UUID uuid = UUID.randomUUID();
    final boolean bedrock;
    boolean op;
    /** Permissions granted (true) or taken away (false) by hand; the rest follow plugin.yml. */
    final Map<String, Boolean> permissions = new HashMap<>();
    private GameMode gameMode = GameMode.SURVIVAL;
    /**
     * 36 slots; a Bukkit player's inventory also has armour and off-hand slots.
     */
    private final StandInInventory inventory = new StandInInventory(36, "inventory");
    /** The open menu, or null. */
    public StandInInventory menu;
    /** What the client shows of the inventory, as the last packets left it. */
    public final ItemStack[] client = new ItemStack[36];
    /** The form waiting for an answer, or null. */
    public Form form;

    StandInPlayer(StandInServer server, String name, boolean bedrock) {
        this.server = server;
        this.name = name;
        this.bedrock = bedrock;
    }

    public void sendMessage(String message) { server.out("[" + name + "] " + message); }
    public String getName() { return name; }
    public UUID getUniqueId() { return uuid; }
    public boolean isOp() { return op; }

    public boolean hasPermission(String node) {
        if (permissions.containsKey(node)) return permissions.get(node);
        return switch (server.permissionDefaults.getOrDefault(node, "op")) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !op;
            default -> op;
        };
    }

    public StandInInventory getInventory() { return inventory; }
    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode mode) { gameMode = mode; }
    public boolean isOnline() { return server.players.containsValue(this); }

    public InventoryView openInventory(Inventory inventory) {
        menu = (StandInInventory) inventory;
        server.out("== " + name + " opens: " + menu.getTitle());
        server.show(menu.getContents());
        return menu;
    }

    public void closeInventory() {
        if (menu != null) server.out("== " + name + "'s menu closes");
        menu = null;
    }

    public void updateInventory() {
        send(PacketType.Play.Server.WINDOW_ITEMS, -1);
        server.out("== " + name + "'s inventory is sent again");
    }

    /** Sends the inventory, or one slot of it, through ProtocolLib; what comes out is what the client shows. */
    void send(PacketType type, int slot) {
        PacketContainer packet = new PacketContainer(type);
        List<ItemStack> items = new ArrayList<>();
        for (ItemStack item : inventory.getContents()) items.add(item == null ? null : item.clone());
        if (slot < 0) packet.getItemListModifier().writeSafely(0, items);
        else packet.getItemModifier().writeSafely(0, items.get(slot));
        ProtocolLibrary.getProtocolManager().sendServerPacket(this, packet);
        if (slot < 0) packet.getItemListModifier().readSafely(0).toArray(client);
        else client[slot] = packet.getItemModifier().readSafely(0);
    }

    void give(ItemStack item) {
        int[] before = new int[36];
        for (int i = 0; i < 36; i++) before[i] = StandInInventory.empty(inventory.getItem(i)) ? 0 : inventory.getItem(i).getAmount();
        inventory.addItem(item);
        for (int i = 0; i < 36; i++) {
            ItemStack now = inventory.getItem(i);
            if (!StandInInventory.empty(now) && now.getAmount() != before[i]) {
                send(PacketType.Play.Server.SET_SLOT, i);
                server.out("== " + name + "'s client, slot " + i + ": " + StandInServer.describe(client[i]));
            }
        }
    }

    /** Raw slots past the menu are the player's own, as a client numbers them: storage 9-35, then hotbar 0-8. */
    void click(int rawSlot, ClickType click) {
        if (menu == null) {
            server.out(name + " has no menu open");
            return;
        }
        int own = rawSlot - menu.getSize();
        int slot = own < 0 ? rawSlot : own < 27 ? own + 9 : own - 27;
        InventoryClickEvent event = new InventoryClickEvent(menu, this, rawSlot, click, (own < 0 ? menu : inventory).getItem(slot));
        server.callEvent(event);
        if (!event.isCancelled()) server.out("== " + name + "'s click is not cancelled");
    }

    void drag() { server.callEvent(new InventoryDragEvent(menu != null ? menu : inventory, this)); }

    void chat(String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(this, message);
        server.callEvent(event);
        if (!event.isCancelled()) server.out("[chat] <" + name + "> " + message);
    }

    void answer(String... values) {
        Form answered = form;
        form = null;
        if (answered == null) server.out(name + " has no form open");
        else answered.answer(values);
    }
}
