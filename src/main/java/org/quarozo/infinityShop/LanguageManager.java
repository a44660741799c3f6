/*
 * Loads the message file chosen by the "language" key of config.yml and serves messages from it,
 * with & colour codes turned into §. InfinityShop calls carregarLinguagem on construction and on
 * reload.
 */
package org.quarozo.infinityShop;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class LanguageManager {

    private final InfinityShop plugin;
    private FileConfiguration langConfig;

    public LanguageManager(InfinityShop plugin) {
        this.plugin = plugin;
        carregarLinguagem();
    }

    public void carregarLinguagem() {

        // Reloads config.yml from disk so a changed language setting is picked up.
        plugin.reloadConfig();

        String lang = plugin.getConfig().getString("language", "en");
        File langFile = new File(plugin.getDataFolder(), "messages_" + lang + ".yml");

        // saveResource throws when no bundled file exists for the language. The warning is logged
        // and loading continues with an empty configuration, so every lookup returns the
        // missing-key text.
        if (!langFile.exists()) {
            try {
                plugin.saveResource("messages_" + lang + ".yml", false);
            } catch (Exception e) {
                plugin.getLogger().warning("Nao foi possivel extrair o arquivo de idioma: " + lang);
            }
        }

        langConfig = YamlConfiguration.loadConfiguration(langFile);
        plugin.getLogger().info("Idioma carregado: " + lang);
    }

    public String getMsg(String key) {
        if (langConfig == null) return "§c[Lang Error] Config nao carregada.";

        String message = langConfig.getString(key);

        // A missing key returns a visible placeholder instead of null, so callers that chain
        // replace on the result get text.
        if (message == null) return "§cMissing key: " + key;

        return message.replace("&", "§");
    }
}
