// Stand-in for the Bukkit/Paper API (not on Maven Central), members the plug-in calls only.
package org.bukkit.entity;

public interface Player extends HumanEntity {
    boolean isOnline();
    void updateInventory();
}
