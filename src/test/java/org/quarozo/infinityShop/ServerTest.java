package org.quarozo.infinityShop;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import org.quarozo.infinityCore.InfinityCore;

import standin.StandInPlayer;
import standin.StandInServer;

/** Each test gets its own stand-in server, in a folder of its own, with the plug-in enabled. */
abstract class ServerTest {
    @TempDir
    Path dir;
    StandInServer server;
    final List<String> out = new ArrayList<>();

    @BeforeEach
    void start() throws Exception {
        server = new StandInServer(dir.toFile());
        server.out = out::add;
        server.start();
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /** Runs console lines, each followed by a tick, and gives what they printed. */
    List<String> run(String... lines) {
        out.clear();
        for (String line : lines) server.run(line);
        return new ArrayList<>(out);
    }

    InfinityShop plugin() { return (InfinityShop) server.plugin; }
    StandInPlayer player(String name) { return server.players.get(name); }
    double balance(String name) { return InfinityCore.getInstance().getEconomy().getBalance(player(name)); }
    int stock(String material) { return plugin().getEstoqueManager().getEstoque(material); }
    ItemLoja item(String material) { return plugin().getConfigManager().getItemPorMaterial(material); }

    int count(String name, String material) {
        int total = 0;
        for (ItemStack item : player(name).getInventory().getContents()) {
            if (item != null && item.getType().name().equals(material)) total += item.getAmount();
        }
        return total;
    }

    /** A player who has joined with money, allowed into the Ores category, its item menu open. */
    void inOres(String name) {
        run("join " + name, "money " + name + " 10000", "perm " + name + " infinityshop.category.minerios",
                name + " /shop", "click " + name + " 11 LEFT");
    }
}
