// Part of the stand-in server (see StandInServer): a chest menu or a player's inventory, and the view
// of it that its title belongs to.
package standin;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Serves as inventory and view at once; a Bukkit view joins two inventories.
 */
public class StandInInventory implements PlayerInventory, InventoryView {
    private final ItemStack[] items;
    private final String title;
    private int heldSlot;

    public StandInInventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() { return title; }
    public int getSize() { return items.length; }
    public ItemStack getItem(int index) { return index >= 0 && index < items.length ? items[index] : null; }
    public void setItem(int index, ItemStack item) { items[index] = item; }
    /**
     * Only the 36 storage slots, the same as getStorageContents; Bukkit's player inventory adds
     * armour and off-hand slots here.
     */
    public ItemStack[] getContents() { return items.clone(); }
    public ItemStack[] getStorageContents() { return items.clone(); }

    public void setContents(ItemStack[] contents) {
        for (int i = 0; i < items.length; i++) items[i] = i < contents.length ? contents[i] : null;
    }

    public int firstEmpty() {
        for (int i = 0; i < items.length; i++) if (empty(items[i])) return i;
        return -1;
    }

    /** Fills stacks of the same item first, then empty slots; what finds no room comes back. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int k = 0; k < add.length; k++) {
            int rest = add[k].getAmount();
            int max = add[k].getMaxStackSize();
            for (int pass = 0; pass < 2; pass++) {
                for (int i = 0; i < items.length && rest > 0; i++) {
                    boolean fits = pass == 0 ? !empty(items[i]) && items[i].isSimilar(add[k]) : empty(items[i]);
                    if (!fits) continue;
                    if (pass == 1) {
                        items[i] = add[k].clone();
                        items[i].setAmount(0);
                    }
                    int put = Math.max(0, Math.min(rest, max - items[i].getAmount()));
                    items[i].setAmount(items[i].getAmount() + put);
                    rest -= put;
                }
            }
            if (rest > 0) {
                ItemStack leftover = add[k].clone();
                leftover.setAmount(rest);
                left.put(k, leftover);
            }
        }
        return left;
    }

    public ItemStack getItemInMainHand() { return empty(items[heldSlot]) ? new ItemStack(Material.AIR) : items[heldSlot]; }
    /**
     * Takes any number; Bukkit throws for a slot outside 0-8.
     */
    public void setHeldItemSlot(int slot) { heldSlot = slot; }

    static boolean empty(ItemStack item) { return item == null || item.getType().isAir() || item.getAmount() <= 0; }
}
