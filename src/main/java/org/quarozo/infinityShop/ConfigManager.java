/*
 * Builds the shop catalogue from categorias.yml. Each category section becomes a Categoria filled
 * with ItemLoja entries, and a second map indexes the items by material. carregarCategorias must
 * run before either map is read, and it rebuilds both from scratch on every call, which
 * InfinityShop makes on enable and on reload.
 */
package org.quarozo.infinityShop;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigManager {
    private final InfinityShop plugin;

    /**
     * Categories keyed by their section name in the YAML file.
     */
    private final Map<String, Categoria> categoriasMap = new HashMap<>();
    /**
     * Items keyed by upper-cased material name; this map keeps one item per material even when
     * several categories list it.
     */
    private final Map<String, ItemLoja> globalItensMap = new HashMap<>();

    public ConfigManager(InfinityShop plugin) {
        this.plugin = plugin;
    }

    /**
     * Clears both maps first, so a reload drops categories and items removed from the file. If the
     * file has no "categorias" section, the maps stay empty and no count is logged.
     */
    public void carregarCategorias() {
        categoriasMap.clear();
        globalItensMap.clear();

        File arquivo = new File(plugin.getDataFolder(), "categorias.yml");
        if (!arquivo.exists()) {
            // Copies the bundled default only when the data folder has no categorias.yml, so an
            // edited file is not overwritten.
            plugin.saveResource("categorias.yml", false);
        }

        FileConfiguration config = YamlConfiguration.loadConfiguration(arquivo);
        ConfigurationSection section = config.getConfigurationSection("categorias");

        if (section != null) {
            // Items without their own "sensibilidade" fall back to this value from config.yml, or
            // to 0.0001 when that key is unset too.
            double sensibilidadePadrao = plugin.getConfig().getDouble("sensibilidade", 0.0001);

            for (String key : section.getKeys(false)) {
                String nome = section.getString(key + ".nome");
                String icone = section.getString(key + ".icone");
                int slot = section.getInt(key + ".slot");

                Categoria categoria = new Categoria(key, nome, icone, slot);

                ConfigurationSection itensSection = section.getConfigurationSection(key + ".itens");
                if (itensSection != null) {
                    for (String itemKey : itensSection.getKeys(false)) {
                        String itemNome = itensSection.getString(itemKey + ".nome");
                        // Upper-cased so it matches Material names and the keys EstoqueManager
                        // uses.
                        String itemMaterial = itensSection.getString(itemKey + ".material").toUpperCase();
                        double itemPreco = itensSection.getDouble(itemKey + ".preco");
                        // A missing preco_venda reads as 0.0, which the sell methods treat as not
                        // sellable.
                        double itemPrecoVenda = itensSection.getDouble(itemKey + ".preco_venda", 0.0);
                        int itemSlot = itensSection.getInt(itemKey + ".slot");
                        double itemSensibilidade = itensSection.getDouble(itemKey + ".sensibilidade", sensibilidadePadrao);

                        List<String> itemEncantamentos = itensSection.getStringList(itemKey + ".encantamentos");

                        ItemLoja item = new ItemLoja(itemKey, itemNome, itemMaterial, itemPreco, itemPrecoVenda, itemSlot, itemEncantamentos, itemSensibilidade);
                        categoria.adicionarItem(item);


                        // The first item seen for a material wins. A later item with the same
                        // material stays in its category but is not returned by
                        // getItemPorMaterial.
                        if (!globalItensMap.containsKey(itemMaterial)) {
                            globalItensMap.put(itemMaterial, item);
                        }
                    }
                }
                categoriasMap.put(key, categoria);
            }
            plugin.getLogger().info("Carregadas " + categoriasMap.size() + " categorias e " + globalItensMap.size() + " itens!");
        }
    }

    public ItemLoja getItemPorMaterial(String material) {
        // Upper-cases the argument, so "diamond" and "DIAMOND" find the same item; returns null
        // when no item has that material.
        return globalItensMap.get(material.toUpperCase());
    }

    public Map<String, Categoria> getCategoriasMap() { return categoriasMap; }
}
