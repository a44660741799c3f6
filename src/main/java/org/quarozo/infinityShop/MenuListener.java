/*
 * Handles clicks in the two chest shop views and tells them apart only by window title. The main
 * title means the click picks a category, and a title that starts with the items prefix means the
 * click picks a trade. Both views cancel every click, so nothing can be moved in or out of them.
 * Category lookups and trade work go to the plugin's config manager, MenuManager and trade
 * methods, and the click type decides whether to buy or sell and how many.
 */
package org.quarozo.infinityShop;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class MenuListener implements Listener {

    private final InfinityShop plugin;

    public MenuListener(InfinityShop plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void aoClicar(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) return;

        String titulo = event.getView().getTitle();
        Player player = (Player) event.getWhoClicked();
        ItemStack itemClicado = event.getCurrentItem();

        // Both titles come from configured messages, and MenuManager builds its chest titles from
        // the same keys. Changing those messages therefore changes which views this listener
        // recognises.
        String tituloPrincipal = plugin.msg("menu-main-title");
        String prefixoItens = plugin.msg("menu-items-title");

        // Empty slots are ignored, but in a shop view only once the click is cancelled, so nothing
        // can be put into the menu.
        if (itemClicado == null || itemClicado.getType().isAir()) {
            if (titulo.equals(tituloPrincipal) || titulo.startsWith(prefixoItens)) event.setCancelled(true);
            return;
        }

        // Menu Principal
        if (titulo.equals(tituloPrincipal)) {
            event.setCancelled(true);

            for (Categoria cat : plugin.getConfigManager().getCategoriasMap().values()) {
                // The raw slot is compared, so only clicks in the top menu inventory can match. In
                // Bukkit, the raw slots of the player's own inventory start after the menu's 27
                // slots.
                if (event.getRawSlot() == cat.getSlot()) {
                    // The permission name comes from the lower-cased category id, so an id of Ores
                    // needs infinityshop.category.ores. Without it the player gets a message and
                    // the inventory closes.
                    String permCat = "infinityshop.category." + cat.getId().toLowerCase();
                    if (!plugin.temPermissao(player, permCat)) {
                        player.sendMessage(plugin.msg("no-permission-category"));
                        player.closeInventory();
                        return;
                    }
                    plugin.getMenuManager().abrirMenuItensJava(player, cat);
                    return;
                }
            }
        }
        // Menu de Itens da Categoria
        else if (titulo.startsWith(prefixoItens)) {
            event.setCancelled(true);

            // MenuManager puts the back arrow at slot 31 in every items view, so this slot is
            // checked before any shop item.
            if (event.getRawSlot() == 31) {
                plugin.getMenuManager().abrirLoja(player);
                return;
            }

            // The category is recovered from the title. Stripping the prefix leaves the name with
            // & already turned into §, so each configured name is converted the same way before
            // comparing, and the first match wins. If nothing matches, the click stays cancelled
            // and nothing else happens.
            String nomeCategoria = titulo.replace(prefixoItens, "");
            Categoria categoriaAtual = null;
            for (Categoria cat : plugin.getConfigManager().getCategoriasMap().values()) {
                if (cat.getNome().replace("&", "§").equals(nomeCategoria)) {
                    categoriaAtual = cat;
                    break;
                }
            }

            if (categoriaAtual != null) {
                for (ItemLoja itemLoja : categoriaAtual.getItens().values()) {
                    if (event.getRawSlot() == itemLoja.getSlot()) {

                        ClickType clique = event.getClick();

                        // Tecla Q (compra) / Ctrl+Q (venda): quantidade digitada no chat
                        if (clique == ClickType.DROP) {
                            if (!plugin.temPermissao(player, "infinityshop.buy")) {
                                player.sendMessage(plugin.msg("no-permission"));
                                return;
                            }
                            // The true flag marks a purchase, and the amount is read later from
                            // what the player types in chat.
                            plugin.adicionarSessaoChat(player, itemLoja, true);
                            return;
                        } else if (clique == ClickType.CONTROL_DROP) {
                            if (!plugin.temPermissao(player, "infinityshop.sell")) {
                                player.sendMessage(plugin.msg("no-permission"));
                                return;
                            }
                            // Selling a typed amount needs a base sell price above zero. At zero
                            // or below, the item is reported as not sellable.
                            if (itemLoja.getPrecoVenda() > 0) {
                                plugin.adicionarSessaoChat(player, itemLoja, false);
                            } else {
                                player.sendMessage(plugin.msg("item-not-sellable"));
                            }
                            return;
                        }

                        // Compra / Venda Normal
                        int quantidade = event.isShiftClick() ? 64 : 1;

                        if (event.isLeftClick()) {
                            if (!plugin.temPermissao(player, "infinityshop.buy")) {
                                player.sendMessage(plugin.msg("no-permission"));
                                return;
                            }
                            plugin.realizarCompra(player, itemLoja, quantidade);
                        } else if (event.isRightClick()) {
                            if (!plugin.temPermissao(player, "infinityshop.sell")) {
                                player.sendMessage(plugin.msg("no-permission"));
                                return;
                            }
                            plugin.realizarVenda(player, itemLoja, quantidade);
                        }
                        return;
                    }
                }
            }
        }
    }
}
