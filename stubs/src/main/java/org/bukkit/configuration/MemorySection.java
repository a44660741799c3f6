// Stand-in for the Bukkit/Paper API (not on Maven Central), members the plug-in calls only.
// Paths are keys joined by dots; keys keep their order.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
    private final Map<String, Object> map = new LinkedHashMap<>();

    /** Only the section's own keys: no caller asks for a deep listing. */
    public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(map.keySet()); }

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) return map.get(path);
        return map.get(path.substring(0, dot)) instanceof MemorySection sub ? sub.get(path.substring(dot + 1)) : null;
    }

    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) map.remove(path); else map.put(path, value);
            return;
        }
        String key = path.substring(0, dot);
        if (!(map.get(key) instanceof MemorySection)) map.put(key, new MemorySection());
        ((MemorySection) map.get(key)).set(path.substring(dot + 1), value);
    }

    public String getString(String path) { return getString(path, null); }

    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    public int getInt(String path) { return get(path) instanceof Number n ? n.intValue() : 0; }
    public double getDouble(String path) { return getDouble(path, 0); }
    public double getDouble(String path, double def) { return get(path) instanceof Number n ? n.doubleValue() : def; }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) for (Object o : values) if (o != null) list.add(o.toString());
        return list;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof MemorySection sub ? sub : null;
    }

    /** Takes the maps that YAML reads as nested sections. */
    protected void load(Map<?, ?> values) {
        values.forEach((k, v) -> {
            Object value = v;
            if (v instanceof Map<?, ?> m) {
                MemorySection sub = new MemorySection();
                sub.load(m);
                value = sub;
            }
            map.put(String.valueOf(k), value);
        });
    }

    /** The sections as plain maps, for YAML to write. */
    protected Map<String, Object> toMap() {
        Map<String, Object> out = new LinkedHashMap<>();
        map.forEach((k, v) -> out.put(k, v instanceof MemorySection sub ? sub.toMap() : v));
        return out;
    }
}
