// Stand-in for the Bukkit/Paper API (not on Maven Central), members the plug-in calls only.
package org.bukkit.inventory;

public interface InventoryView {
    String getTitle();
}
