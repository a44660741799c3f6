// Stand-in for the Bukkit/Paper API (not on Maven Central), members the plug-in calls only.
// A few materials only; each keeps its real stack size.
package org.bukkit;

public enum Material {
    AIR, ARROW, BARRIER, BREAD, COAL, COBBLESTONE, COOKED_BEEF, DIAMOND, DIAMOND_PICKAXE(1), DIAMOND_SWORD(1),
    DIRT, EMERALD, ENDER_PEARL(16), GOLD_INGOT, IRON_INGOT, OAK_LOG, STONE;

    private final int maxStackSize;

    Material() { this(64); }
    Material(int maxStackSize) { this.maxStackSize = maxStackSize; }

    public int getMaxStackSize() { return maxStackSize; }
    public boolean isAir() { return this == AIR; }

    public static Material getMaterial(String name) {
        try { return valueOf(name); } catch (IllegalArgumentException e) { return null; }
    }
}
