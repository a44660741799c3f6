// Stand-in for the Bukkit/Paper API (not on Maven Central), members the plug-in calls only.
// A few enchantments only, found by name.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

public abstract class Enchantment {
    private static final Map<String, Enchantment> BY_NAME = new HashMap<>();
    public static final Enchantment EFFICIENCY = register("EFFICIENCY");
    public static final Enchantment FORTUNE = register("FORTUNE");
    public static final Enchantment SHARPNESS = register("SHARPNESS");
    public static final Enchantment UNBREAKING = register("UNBREAKING");

    private final String name;

    protected Enchantment(String name) { this.name = name; }

    private static Enchantment register(String name) {
        Enchantment enchantment = new Enchantment(name) {};
        BY_NAME.put(name, enchantment);
        return enchantment;
    }

    public String getName() { return name; }

    public static Enchantment getByName(String name) { return name == null ? null : BY_NAME.get(name); }

    @Override
    public String toString() { return name; }
}
