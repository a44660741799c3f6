// Stand-in for the InfinityCore plug-in (not served) and its economy: balances in memory, starting at 0.
package org.quarozo.infinityCore;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class InfinityCore {
    private static InfinityCore instance;
    private final Economy economy = new Economy();

    /** The running one is the last one created. */
    public InfinityCore() { instance = this; }

    public static InfinityCore getInstance() { return instance; }

    public Economy getEconomy() { return economy; }

    public static class Economy {
        private final Map<UUID, Double> balances = new HashMap<>();

        public double getBalance(Player player) { return balances.getOrDefault(player.getUniqueId(), 0.0); }
        public void withdrawPlayer(Player player, double amount) { balances.put(player.getUniqueId(), getBalance(player) - amount); }
        public void depositPlayer(Player player, double amount) { balances.put(player.getUniqueId(), getBalance(player) + amount); }
    }
}
