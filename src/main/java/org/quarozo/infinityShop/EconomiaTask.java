/*
 * Walks every item of every category and broadcasts a server-wide alert when its dynamic price has
 * drifted far from the configured base price. InfinityShop schedules it to run every five minutes.
 * EstoqueManager's per-material cooldown keeps a material from being announced more than once in
 * twenty minutes.
 */
package org.quarozo.infinityShop;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

public class EconomiaTask extends BukkitRunnable {

    private final InfinityShop plugin;

    public EconomiaTask(InfinityShop plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        for (Categoria cat : plugin.getConfigManager().getCategoriasMap().values()) {
            for (ItemLoja item : cat.getItens().values()) {
                double precoBase = item.getPreco();
                double precoAtual = item.getPrecoDinamico(plugin);

                // With the default sensitivity of 0.0001, a stock of -5000 gives a multiplier of
                // 1.5 and triggers the high alert. A stock of 4000 gives 0.6 and triggers the low
                // alert.
                if (precoAtual >= precoBase * 1.5) {
                    enviarAlerta(item, true);
                } else if (precoAtual <= precoBase * 0.6) {
                    enviarAlerta(item, false);
                }
            }
        }
    }

    private void enviarAlerta(ItemLoja item, boolean isAlta) {
        if (plugin.getEstoqueManager().podeMandarAlerta(item.getMaterial())) {
            String nomeItem = item.getNome().replace("&", "§");

            // Texts come from the language file; a high price pairs with the sell action and a low
            // price with the buy action.
            String tipo = isAlta ? plugin.msg("alert-type-high") : plugin.msg("alert-type-low");
            String acao = isAlta ? plugin.msg("alert-action-sell") : plugin.msg("alert-action-buy");

            Bukkit.broadcastMessage("");
            Bukkit.broadcastMessage(plugin.msg("economy-alert-body")
                    .replace("%item%", nomeItem)
                    .replace("%type%", tipo));
            Bukkit.broadcastMessage(plugin.msg("economy-alert-footer")
                    .replace("%action%", acao));
            Bukkit.broadcastMessage("");

            // Recorded only after broadcasting, so the twenty-minute cooldown starts from this
            // alert.
            plugin.getEstoqueManager().registrarAlertaEnviado(item.getMaterial());
        }
    }
}
