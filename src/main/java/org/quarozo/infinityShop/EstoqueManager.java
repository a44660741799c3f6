/*
 * Tracks a signed stock count per upper-cased material in memory. The counts are loaded from
 * estoque.yml on construction and written back by salvar, which InfinityShop calls on disable.
 * Purchases lower the count and sales raise it, and ItemLoja turns the count into a price
 * multiplier. The class also keeps in-memory alert timestamps that EconomiaTask checks before
 * broadcasting; these timestamps are not saved.
 */
package org.quarozo.infinityShop;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class EstoqueManager {
    private final InfinityShop plugin;
    private final File arquivo;
    private FileConfiguration config;

    private final Map<String, Integer> estoqueCache = new HashMap<>();
    private final Map<String, Long> cooldownAlertas = new HashMap<>();

    public EstoqueManager(InfinityShop plugin) {
        this.plugin = plugin;
        this.arquivo = new File(plugin.getDataFolder(), "estoque.yml");
        carregar();
    }

    /**
     * Creates an empty estoque.yml if it is missing, in which case no "estoque" section is found.
     * Loaded keys are upper-cased, and each one overwrites any cache entry with the same key; the
     * cache is not cleared first.
     */
    public void carregar() {
        if (!arquivo.exists()) {
            try {
                plugin.getDataFolder().mkdirs();
                arquivo.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        config = YamlConfiguration.loadConfiguration(arquivo);

        if (config.getConfigurationSection("estoque") != null) {
            for (String key : config.getConfigurationSection("estoque").getKeys(false)) {
                estoqueCache.put(key.toUpperCase(), config.getInt("estoque." + key));
            }
        }
    }

    public void salvar() {
        // Copies every cached count into the loaded configuration before saving, so keys that are
        // in the file but not in the cache keep their old values.
        for (Map.Entry<String, Integer> entry : estoqueCache.entrySet()) {
            config.set("estoque." + entry.getKey(), entry.getValue());
        }
        try { config.save(arquivo); } catch (IOException e) { e.printStackTrace(); }
    }

    public int getEstoque(String material) {
        // A material that was never bought or sold counts as zero stock.
        return estoqueCache.getOrDefault(material.toUpperCase(), 0);
    }

    public void adicionarEstoque(String material, int quantidade) {
        String mat = material.toUpperCase();
        // The sum is computed as a long and clamped, so a stock of Integer.MAX_VALUE plus 10 stays
        // at Integer.MAX_VALUE instead of wrapping negative.
        estoqueCache.put(mat, limitarInt((long) getEstoque(mat) + quantidade));
    }

    public void removerEstoque(String material, int quantidade) {
        String mat = material.toUpperCase();
        // Stock may go below zero, which raises the dynamic price; the long subtraction and clamp
        // keep it from wrapping past Integer.MIN_VALUE.
        estoqueCache.put(mat, limitarInt((long) getEstoque(mat) - quantidade));
    }

    private static int limitarInt(long valor) {
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, valor));
    }

    public boolean podeMandarAlerta(String material) {
        String mat = material.toUpperCase();
        if (!cooldownAlertas.containsKey(mat)) return true;

        long ultimoAlerta = cooldownAlertas.get(mat);
        long tempoAtual = System.currentTimeMillis();
        // 20 × 60 × 1000 = 1,200,000 ms, which fits in an int before it is widened to long.
        long vinteMinutos = 20 * 60 * 1000;

        return (tempoAtual - ultimoAlerta) >= vinteMinutos;
    }

    public void registrarAlertaEnviado(String material) {
        cooldownAlertas.put(material.toUpperCase(), System.currentTimeMillis());
    }
}
