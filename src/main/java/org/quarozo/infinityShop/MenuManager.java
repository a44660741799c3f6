/*
 * Builds the shop screens for both kinds of client: chest inventories for Java players and
 * Floodgate forms for Bedrock players. The choice depends on whether the floodgate plugin is
 * enabled and knows the player. Chest views only draw items; their clicks come back through the
 * title-matching click listener, so the titles built here must stay in step with it. Bedrock forms
 * carry their own result handlers, which chain from category to item to options to typed quantity,
 * and each back button reopens the previous form. Prices come from the item's dynamic price
 * methods, and every trade goes to the plugin's buy and sell methods.
 */
package org.quarozo.infinityShop;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.geysermc.cumulus.form.CustomForm;
import org.geysermc.cumulus.form.SimpleForm;
import org.geysermc.floodgate.api.FloodgateApi;

public class MenuManager {

    private final InfinityShop plugin;

    public MenuManager(InfinityShop plugin) {
        this.plugin = plugin;
    }

    public void abrirLoja(Player player) {
        // The && short-circuits, so FloodgateApi.getInstance is only called when the floodgate
        // plugin is enabled.
        if (Bukkit.getPluginManager().isPluginEnabled("floodgate") && FloodgateApi.getInstance().isFloodgatePlayer(player.getUniqueId())) {
            abrirMenuBedrock(player);
            return;
        }
        abrirMenuJava(player);
    }

    // =================================================================
    // MENU JAVA (BAÚS)
    // =================================================================
    private void abrirMenuJava(Player player) {
        // The menu has 27 slots, three rows. Each category goes to its configured slot, so when
        // two categories share a slot, the one iterated last is the one shown.
        Inventory gui = Bukkit.createInventory(null, 27, plugin.msg("menu-main-title"));

        for (Categoria cat : plugin.getConfigManager().getCategoriasMap().values()) {
            gui.setItem(cat.getSlot(), criarItem(cat.getIcone(), cat.getNome()));
        }
        player.openInventory(gui);
    }

    public void abrirMenuItensJava(Player player, Categoria categoria) {
        // The title is the items prefix followed by the coloured category name. The click listener
        // strips this prefix to find the category again.
        String titulo = plugin.msg("menu-items-title") + categoria.getNome().replace("&", "§");
        // The view has 36 slots, four rows, and the back arrow sits at slot 31 in the last row.
        Inventory gui = Bukkit.createInventory(null, 36, titulo);

        for (ItemLoja itemLoja : categoria.getItens().values()) {
            ItemStack itemStack = criarItem(itemLoja.getMaterial(), itemLoja.getNome());
            ItemMeta meta = itemStack.getItemMeta();

            if (meta != null) {
                // Aplica Encantamentos
                for (String enc : itemLoja.getEncantamentos()) {
                    // Entries have the form NAME:LEVEL. Anything without exactly one colon, with
                    // an unknown name or with a level that is not a number, is skipped.
                    String[] split = enc.split(":");
                    if (split.length == 2) {
                        Enchantment enchantment = Enchantment.getByName(split[0].toUpperCase());
                        if (enchantment != null) {
                            try { meta.addEnchant(enchantment, Integer.parseInt(split[1]), true); } catch (NumberFormatException ignored) { }
                        }
                    }
                }

                // The lore shows the dynamic prices, but whether the sell lines appear depends on
                // the base sell price being above zero.
                double pCompra = itemLoja.getPrecoDinamico(plugin);
                double pVenda = itemLoja.getPrecoVendaDinamico(plugin);

                List<String> lore = new ArrayList<>();

                // --- INFORMAÇÃO DE COMPRA ---
                lore.add(plugin.msg("lore-buy-price").replace("%price%", String.format("%.2f", pCompra)));
                if (itemLoja.getPrecoVenda() > 0) {
                    lore.add(plugin.msg("lore-sell-price").replace("%price%", String.format("%.2f", pVenda)));
                }

                lore.add("");
                lore.add(plugin.msg("lore-left-click"));
                lore.add(plugin.msg("lore-shift-left"));
                lore.add(plugin.msg("lore-key-q"));

                // --- INFORMAÇÃO DE VENDA ---
                if (itemLoja.getPrecoVenda() > 0) {
                    lore.add("");
                    lore.add(plugin.msg("lore-right-click"));
                    lore.add(plugin.msg("lore-shift-right"));
                    lore.add(plugin.msg("lore-ctrl-q"));
                }

                meta.setLore(lore);
                itemStack.setItemMeta(meta);
            }
            gui.setItem(itemLoja.getSlot(), itemStack);
        }
        // The arrow is set after all items, so it occupies slot 31 whatever was placed there
        // before. The click listener treats slot 31 as the back button.
        gui.setItem(31, criarItem("ARROW", plugin.msg("button-back")));
        player.openInventory(gui);
    }

    private ItemStack criarItem(String materialNome, String nome) {
        // Lookup is case-insensitive, and an unknown name falls back to a barrier block. A typo
        // such as DIAMOND_SWORDD still shows an item instead of failing.
        Material mat = Material.getMaterial(materialNome.toUpperCase());
        if (mat == null) mat = Material.BARRIER;
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            // Turns & colour codes from the config into the § codes Minecraft displays.
            meta.setDisplayName(nome.replace("&", "§"));
            item.setItemMeta(meta);
        }
        return item;
    }

    // =================================================================
    // MENU BEDROCK (FLOODGATE FORMS)
    // =================================================================

    private void abrirMenuBedrock(Player player) {
        SimpleForm.Builder form = SimpleForm.builder()
                .title(plugin.msg("menu-main-title"))
                .content(plugin.msg("bedrock-choose-category"));

        // Categories are copied into a list so the clicked button's index maps back in the same
        // order the buttons were added.
        List<Categoria> categorias = new ArrayList<>(plugin.getConfigManager().getCategoriasMap().values());
        for (Categoria cat : categorias) {
            form.button(cat.getNome().replace("&", "§"));
        }

        form.validResultHandler(response -> {
            int index = response.clickedButtonId();
            if (index >= 0 && index < categorias.size()) {
                Categoria cat = categorias.get(index);

                // Without the category permission, the player only gets a message, and no further
                // form is sent.
                String permCat = "infinityshop.category." + cat.getId().toLowerCase();
                if (!plugin.temPermissao(player, permCat)) {
                    player.sendMessage(plugin.msg("no-permission-category"));
                    return;
                }

                abrirMenuItensBedrock(player, cat);
            }
        });
        FloodgateApi.getInstance().sendForm(player.getUniqueId(), form.build());
    }

    public void abrirMenuItensBedrock(Player player, Categoria categoria) {
        SimpleForm.Builder form = SimpleForm.builder()
                .title(categoria.getNome().replace("&", "§"))
                .content(plugin.msg("bedrock-select-item"));

        // Items are copied into a list so button indexes line up with it, as with categories.
        List<ItemLoja> itens = new ArrayList<>(categoria.getItens().values());
        for (ItemLoja item : itens) {
            double pC = item.getPrecoDinamico(plugin);
            double pV = item.getPrecoVendaDinamico(plugin);
            // The button text has two lines: the coloured name, then the dynamic buy price in red
            // and the sell price in green. For example, 12.5 and 3 show as $12.50 | $3.00.
            String textoBotao = item.getNome().replace("&", "§") +
                    "\n§c$" + String.format("%.2f", pC) + " §8| §a$" + String.format("%.2f", pV);
            form.button(textoBotao);
        }

        // The back button is added after every item, so its index equals the item count. With
        // three items, it is button 3.
        form.button(plugin.msg("button-back"));

        form.validResultHandler(response -> {
            int index = response.clickedButtonId();

            if (index == itens.size()) {
                abrirLoja(player);
                return;
            }

            if (index >= 0 && index < itens.size()) {
                ItemLoja itemSelecionado = itens.get(index);
                abrirOpcoesItemBedrock(player, itemSelecionado, categoria);
            }
        });
        FloodgateApi.getInstance().sendForm(player.getUniqueId(), form.build());
    }

    private void abrirOpcoesItemBedrock(Player player, ItemLoja itemLoja, Categoria categoria) {
        SimpleForm.Builder form = SimpleForm.builder()
                .title(itemLoja.getNome().replace("&", "§"))
                .content(plugin.msg("bedrock-choose-quantity"));

        double pC = itemLoja.getPrecoDinamico(plugin);
        double pV = itemLoja.getPrecoVendaDinamico(plugin);

        form.button(plugin.msg("bedrock-buy-1x").replace("%price%", String.format("%.2f", pC)));
        // The stack price is the unit price times 64, so 1.25 shows as 80.00.
        form.button(plugin.msg("bedrock-buy-64x").replace("%price%", String.format("%.2f", pC * 64)));

        if (itemLoja.getPrecoVenda() > 0) {
            form.button(plugin.msg("bedrock-sell-1x").replace("%price%", String.format("%.2f", pV)));
            form.button(plugin.msg("bedrock-sell-64x").replace("%price%", String.format("%.2f", pV * 64)));
            form.button(plugin.msg("bedrock-sell-all"));
        }

        form.button(plugin.msg("bedrock-type-quantity-btn"));
        form.button(plugin.msg("bedrock-back-short"));

        form.validResultHandler(response -> {
            int index = response.clickedButtonId();

            // Layout when sellable: 0 buy 1, 1 buy 64, 2 sell 1, 3 sell 64, 4 sell all, 5 typed
            // quantity, 6 back. Without a sell price the three sell buttons are absent, so typed
            // quantity and back move to 2 and 3. Trades go through the Bukkit scheduler, so they run
            // on the main server thread and not on the thread that answers the form.
            if (itemLoja.getPrecoVenda() > 0) {
                if (index == 0 || index == 1) {
                    if (!plugin.temPermissao(player, "infinityshop.buy")) { player.sendMessage(plugin.msg("no-permission")); return; }
                    Bukkit.getScheduler().runTask(plugin, () -> plugin.realizarCompra(player, itemLoja, index == 0 ? 1 : 64));
                }
                else if (index >= 2 && index <= 4) {
                    if (!plugin.temPermissao(player, "infinityshop.sell")) { player.sendMessage(plugin.msg("no-permission")); return; }

                    Bukkit.getScheduler().runTask(plugin, () -> {
                        // Index 4 is the sell-all button and is passed to realizarVendaTudo
                        // instead of a fixed count.
                        if (index == 2) plugin.realizarVenda(player, itemLoja, 1);
                        else if (index == 3) plugin.realizarVenda(player, itemLoja, 64);
                        else plugin.realizarVendaTudo(player, itemLoja);
                    });
                }
                else if (index == 5) {
                    abrirInputQuantidadeBedrock(player, itemLoja, categoria);
                }
                else if (index == 6) {
                    abrirMenuItensBedrock(player, categoria);
                }
            } else {
                if (index == 0 || index == 1) {
                    if (!plugin.temPermissao(player, "infinityshop.buy")) { player.sendMessage(plugin.msg("no-permission")); return; }
                    Bukkit.getScheduler().runTask(plugin, () -> plugin.realizarCompra(player, itemLoja, index == 0 ? 1 : 64));
                }
                else if (index == 2) {
                    abrirInputQuantidadeBedrock(player, itemLoja, categoria);
                }
                else if (index == 3) {
                    abrirMenuItensBedrock(player, categoria);
                }
            }
        });
        FloodgateApi.getInstance().sendForm(player.getUniqueId(), form.build());
    }

    private void abrirInputQuantidadeBedrock(Player player, ItemLoja itemLoja, Categoria categoria) {
        CustomForm.Builder form = CustomForm.builder()
                .title(plugin.msg("bedrock-custom-qty-title"));

        form.label(plugin.msg("bedrock-custom-qty-label").replace("%item%", itemLoja.getNome().replace("&", "§")));
        form.input(plugin.msg("bedrock-custom-qty-input"), plugin.msg("bedrock-custom-qty-placeholder"));

        if (itemLoja.getPrecoVenda() > 0) {
            form.toggle(plugin.msg("bedrock-toggle-buy-sell"), false);
        }

        form.validResultHandler(response -> {
            // Components are read by position: the label is 0, the text input is 1 and, only when
            // the item is sellable, the toggle is 2.
            String inputTexto = response.asInput(1);
            boolean isCompra = true;

            if (itemLoja.getPrecoVenda() > 0) {
                Boolean toggle = response.asToggle(2);
                // The toggle starts off, which means buy; switched on, it means sell. If the
                // toggle is absent, the default of buying stands.
                if (toggle != null) isCompra = !toggle; // Inverter o true/false
            }

            // A blank or missing entry counts as cancelling the operation, not as an invalid
            // number.
            if (inputTexto == null || inputTexto.trim().isEmpty()) {
                player.sendMessage(plugin.msg("operation-cancelled"));
                return;
            }

            try {
                // Text that is not an int, such as letters or a number beyond int range, goes to
                // the catch below. Zero and negative numbers get their own message.
                int quantidade = Integer.parseInt(inputTexto);
                if (quantidade <= 0) {
                    player.sendMessage(plugin.msg("quantity-invalid"));
                    return;
                }

                // The choice is copied into a final local so the scheduled lambda can capture it.
                final boolean finalIsCompra = isCompra;

                // Permissions are checked when the form answer arrives, before the trade is
                // scheduled, so a denied player never reaches the plugin's trade methods.
                if (finalIsCompra && !plugin.temPermissao(player, "infinityshop.buy")) { player.sendMessage(plugin.msg("no-permission")); return; }
                if (!finalIsCompra && !plugin.temPermissao(player, "infinityshop.sell")) { player.sendMessage(plugin.msg("no-permission")); return; }

                Bukkit.getScheduler().runTask(plugin, () -> {
                    if (finalIsCompra) plugin.realizarCompra(player, itemLoja, quantidade);
                    else plugin.realizarVenda(player, itemLoja, quantidade);
                });
            } catch (NumberFormatException e) {
                player.sendMessage(plugin.msg("valid-number-required"));
            }
        });

        FloodgateApi.getInstance().sendForm(player.getUniqueId(), form.build());
    }
}
