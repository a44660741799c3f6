// Stand-in for the Bukkit/Paper API (not on Maven Central), members the plug-in calls only.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {
    private final int rawSlot;
    private final ClickType click;
    private final ItemStack currentItem;

    public InventoryClickEvent(InventoryView view, HumanEntity whoClicked, int rawSlot, ClickType click, ItemStack currentItem) {
        super(view, whoClicked);
        this.rawSlot = rawSlot;
        this.click = click;
        this.currentItem = currentItem;
    }

    /** The slot within the whole view: the menu's slots first, then the player's own. */
    public int getRawSlot() { return rawSlot; }
    public ClickType getClick() { return click; }
    public ItemStack getCurrentItem() { return currentItem; }
    public boolean isLeftClick() { return click.isLeftClick(); }
    public boolean isRightClick() { return click.isRightClick(); }
    public boolean isShiftClick() { return click.isShiftClick(); }
}
