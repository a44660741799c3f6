// Stand-in for the Bukkit/Paper API (not on Maven Central), members the plug-in calls only.
// As on the server, getItemMeta() and clone() hand out copies: an edit reaches the stack only through
// setItemMeta.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Meta here holds only a display name, lore and enchantments.
 */
public class ItemStack implements Cloneable {
    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public int getMaxStackSize() { return type.getMaxStackSize(); }

    public ItemMeta getItemMeta() {
        if (type.isAir()) return null;
        return meta == null ? new Meta() : meta.clone();
    }

    /**
     * Always reports success; Bukkit returns false when the meta does not fit the material.
     */
    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : itemMeta.clone();
        return true;
    }

    /** Same material and meta; the amount may differ. */
    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && Objects.equals(getItemMeta(), other.getItemMeta());
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.setItemMeta(meta);
        return copy;
    }

    private static final class Meta implements ItemMeta {
        private String displayName;
        private List<String> lore;
        private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();

        public boolean hasDisplayName() { return displayName != null; }
        public String getDisplayName() { return displayName; }
        public void setDisplayName(String name) { displayName = name; }
        public boolean hasLore() { return lore != null && !lore.isEmpty(); }
        public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
        public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }
        public Map<Enchantment, Integer> getEnchants() { return new LinkedHashMap<>(enchants); }

        /**
         * Ignores ignoreLevelRestriction and stores any level; Bukkit refuses a level outside the
         * enchantment's range, returning false, unless that flag is set.
         */
        public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
            return !Objects.equals(enchants.put(enchantment, level), level);
        }

        @Override
        public Meta clone() {
            Meta copy = new Meta();
            copy.displayName = displayName;
            copy.setLore(lore);
            copy.enchants = getEnchants();
            return copy;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Meta m && Objects.equals(displayName, m.displayName)
                    && Objects.equals(hasLore() ? lore : null, m.hasLore() ? m.lore : null) && enchants.equals(m.enchants);
        }

        @Override
        public int hashCode() { return Objects.hash(displayName, enchants); }
    }
}
