/*
 * Turns a player's next chat line into a buy or sell quantity when InfinityShop holds a pending
 * prompt for them. The message is hidden from chat and parsed on the async chat thread. The
 * purchase or sale is then handed to the main server thread through the scheduler, and the prompt
 * is dropped after a single reply, whatever it contains.
 */
package org.quarozo.infinityShop;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {

    private final InfinityShop plugin;

    public ChatListener(InfinityShop plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        InfinityShop.SessaoQuantidade sessao = plugin.getSessaoChat(player);

        if (sessao != null) {
            event.setCancelled(true); // Impede a mensagem de aparecer no chat
            String mensagem = event.getMessage();

            if (mensagem.equalsIgnoreCase("cancelar")) {
                plugin.removerSessaoChat(player);
                player.sendMessage("§cOperação cancelada.");
                return;
            }

            // The finally block also runs for the early return on zero or negative numbers and for
            // unparseable text, so every reply ends the prompt and the player must open it again
            // to retry.
            try {
                int quantidade = Integer.parseInt(mensagem);

                if (quantidade <= 0) {
                    player.sendMessage("§cPor favor, digite um número maior que zero.");
                    return;
                }


                // Inventory and economy work runs on the main thread. sessao and quantidade are
                // captured by the lambda, so removing the session in finally does not affect this
                // task.
                Bukkit.getScheduler().runTask(plugin, () -> {
                    if (sessao.isCompra()) {
                        plugin.realizarCompra(player, sessao.getItem(), quantidade);
                    } else {
                        plugin.realizarVenda(player, sessao.getItem(), quantidade);
                    }
                });

            } catch (NumberFormatException e) {
                player.sendMessage("§cNúmero inválido! Digite apenas números ou 'cancelar'.");
            } finally {
                plugin.removerSessaoChat(player);
            }
        }
    }
}
