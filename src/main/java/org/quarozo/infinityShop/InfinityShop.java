/*
 * Plugin entry point that wires the managers together and performs the actual trades. onEnable
 * loads the language, stock and categories, registers the shop and sell commands and the menu and
 * chat listeners, creates a WorthManager when ProtocolLib is enabled, and starts EconomiaTask.
 * realizarCompra, realizarVenda and realizarVendaTudo price through ItemLoja's dynamic price, move
 * money through InfinityCore's economy, change the player's inventory and update EstoqueManager,
 * so each trade shifts the price of the next. Chat quantity prompts are stored here and consumed
 * by ChatListener.
 */
package org.quarozo.infinityShop;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Material;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.quarozo.infinityCore.InfinityCore;
import org.jetbrains.annotations.NotNull;

public final class InfinityShop extends JavaPlugin {

    private ConfigManager configManager;
    private MenuManager menuManager;
    private EstoqueManager estoqueManager;
    private LanguageManager languageManager;


    /**
     * Pending quantity prompts keyed by player UUID. Each player has at most one, and a new prompt
     * replaces the old. Concurrent, as ChatListener reads and removes them off the main thread.
     */
    private final Map<UUID, SessaoQuantidade> sessoesChat = new ConcurrentHashMap<>();

    @Override
    public void onEnable() {
        // Writes the bundled config.yml only if it is absent; LanguageManager reads the language
        // setting from it just after.
        saveDefaultConfig();

        this.languageManager = new LanguageManager(this);

        // EstoqueManager loads estoque.yml in its constructor, so stock counts exist before any
        // price is computed.
        this.estoqueManager = new EstoqueManager(this);
        this.configManager = new ConfigManager(this);
        this.configManager.carregarCategorias();
        this.menuManager = new MenuManager(this);

        // getCommand returns null when the command is not declared in plugin.yml; the command is
        // then skipped and startup continues.
        PluginCommand cmdShop = getCommand("shop");
        if (cmdShop != null) {
            ShopCommand shopCommand = new ShopCommand(this);
            cmdShop.setExecutor(shopCommand);
            cmdShop.setTabCompleter(shopCommand);
        }

        PluginCommand cmdSell = getCommand("sell");
        if (cmdSell != null) {
            cmdSell.setExecutor(new SellCommand(this));
        }

        getServer().getPluginManager().registerEvents(new MenuListener(this), this);


        getServer().getPluginManager().registerEvents(new ChatListener(this), this);

        if (getServer().getPluginManager().isPluginEnabled("ProtocolLib")) {
            new WorthManager(this);
        }

        // A delay of 1200 ticks and a period of 6000 ticks, which at 20 ticks per second means a
        // first run after one minute and then one run every five minutes.
        new EconomiaTask(this).runTaskTimer(this, 20 * 60, 20 * 60 * 5);

        getLogger().info("InfinityShop integrado ao InfinityCore com sucesso!");
    }

    public boolean temPermissao(@NotNull Player player, @NotNull String permissao) {

        // Operators and holders of infinityshop.admin pass every check, whatever node is asked
        // for.
        if (player.isOp() || player.hasPermission("infinityshop.admin")) {
            return true;
        }

        return player.hasPermission(permissao);
    }
    /**
     * Reloads config.yml, then the message file (which reloads config.yml again to read the
     * language), then the catalogue. Stock counts in memory are left as they are.
     */
    public void reloadPlugin(){
        this.reloadConfig();
        this.languageManager.carregarLinguagem(); // Recarrega o arquivo de texto
        this.configManager.carregarCategorias(); // Recarrega a loja e os preços
        getLogger().info("Configuracoes recarregadas.");
    }

    @Override
    public void onDisable() {
        // The null check covers an enable that failed before the manager was created.
        if (estoqueManager != null) estoqueManager.salvar();
    }

    public String msg(String key) {
        return languageManager.getMsg(key);
    }

    public void realizarCompra(Player player, ItemLoja itemLoja, int quantidade) {
        // Requires at least one fully empty slot before anything else is checked.
        if (player.getInventory().firstEmpty() == -1) {
            player.sendMessage(msg("inventory-full"));
            return;
        }

        // Every unit is charged at the price for the current stock, and stock is lowered only
        // afterwards. Buying 10 at a dynamic price of 2.50 costs 25.00 even though the price then
        // rises.
        double precoTotal = itemLoja.getPrecoDinamico(this) * quantidade;

        if (InfinityCore.getInstance().getEconomy().getBalance(player) >= precoTotal) {
            // An unknown material ends the purchase with no message and no charge.
            Material material = Material.getMaterial(itemLoja.getMaterial().toUpperCase());
            if (material == null) return;

            // Capacity counts only empty storage slots times the stack size and ignores room in
            // partial stacks. For example, three empty slots of a 64-stack material allow up to
            // 192 units. Math.max keeps the stack size at least 1.
            int tamanhoPilha = Math.max(1, material.getMaxStackSize());
            long capacidade = 0;
            for (ItemStack is : player.getInventory().getStorageContents()) {
                if (is == null || is.getType() == Material.AIR) {
                    capacidade += tamanhoPilha;
                }
            }
            if (quantidade > capacidade) {
                player.sendMessage(msg("inventory-full"));
                return;
            }

            // The template carries the display name. Each loop pass clones it and sets the amount,
            // adding at most one full stack per addItem call.
            ItemStack itemComprado = new ItemStack(material, Math.min(quantidade, tamanhoPilha));
            ItemMeta meta = itemComprado.getItemMeta();

            if (meta != null) {
                meta.setDisplayName(itemLoja.getNome().replace("&", "§"));
                itemComprado.setItemMeta(meta);
            }

            // Money is withdrawn before the items are added; addItem may merge units into partial
            // stacks.
            InfinityCore.getInstance().getEconomy().withdrawPlayer(player, precoTotal);
            int restante = quantidade;
            while (restante > 0) {
                ItemStack pilha = itemComprado.clone();
                pilha.setAmount(Math.min(restante, tamanhoPilha));
                player.getInventory().addItem(pilha);
                restante -= pilha.getAmount();
            }
            // Buying lowers stock, which raises the dynamic price for later buyers.
            estoqueManager.removerEstoque(itemLoja.getMaterial(), quantidade);

            player.sendMessage(msg("buy-success")
                    .replace("%amount%", String.valueOf(quantidade))
                    .replace("%price%", String.format("%.2f", precoTotal)));
            player.updateInventory();
        } else {
            player.sendMessage(msg("insufficient-funds")
                    .replace("%price%", String.format("%.2f", precoTotal)));
        }
    }

    public void realizarVenda(Player player, ItemLoja itemLoja, int quantidade) {
        // An item with no positive configured sell price cannot be sold; realizarVendaTudo makes
        // the same check but sends no message.
        if (itemLoja.getPrecoVenda() <= 0) {
            player.sendMessage(msg("item-not-sellable"));
            return;
        }

        Material material = Material.getMaterial(itemLoja.getMaterial().toUpperCase());
        if (material == null) return;


        int totalNoInv = 0;
        for (ItemStack is : player.getInventory().getContents()) {
            if (is != null && is.getType() == material) {
                totalNoInv += is.getAmount();
            }
        }


        // Checked before anything changes, so a short count leaves the inventory, balance and
        // stock untouched.
        if (totalNoInv < quantidade) {
            player.sendMessage(msg("sell-no-items"));
            return;
        }


        // The price comes from the stock before this sale is added.
        double ganhoTotal = itemLoja.getPrecoVendaDinamico(this) * quantidade;
        int restanteParaRemover = quantidade;

        ItemStack[] items = player.getInventory().getContents();
        // Removes from slots in order. Whole stacks are cleared while they fit within the
        // remaining count, then the next stack is reduced. Selling 100 from stacks of 64, 64 and
        // 10 clears the first stack and leaves 28 in the second. Reduced stacks are edited in
        // place within the array.
        for (int i = 0; i < items.length; i++) {
            ItemStack is = items[i];
            if (is != null && is.getType() == material) {
                int qtdeItem = is.getAmount();

                if (qtdeItem <= restanteParaRemover) {
                    restanteParaRemover -= qtdeItem;
                    items[i] = null;
                } else {
                    is.setAmount(qtdeItem - restanteParaRemover);
                    restanteParaRemover = 0;
                }
            }
            if (restanteParaRemover <= 0) break;
        }


        // Writes the edited array back in one call so the cleared slots take effect.
        player.getInventory().setContents(items);
        // Selling raises stock, which lowers both the buy and sell prices.
        InfinityCore.getInstance().getEconomy().depositPlayer(player, ganhoTotal);
        estoqueManager.adicionarEstoque(itemLoja.getMaterial(), quantidade);

        player.sendMessage(msg("sell-success")
                .replace("%amount%", String.valueOf(quantidade))
                .replace("%price%", String.format("%.2f", ganhoTotal)));
        player.updateInventory();
    }

    public void realizarVendaTudo(Player player, ItemLoja itemLoja) {
        if (itemLoja.getPrecoVenda() <= 0) return;

        Material material = Material.getMaterial(itemLoja.getMaterial().toUpperCase());
        if (material == null) return;

        // Counts every matching stack, then sells all of them at the current dynamic sell price.
        int totalItens = 0;
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && item.getType() == material) {
                totalItens += item.getAmount();
            }
        }

        if (totalItens <= 0) {
            player.sendMessage(msg("sell-no-items"));
            return;
        }

        double ganhoTotal = itemLoja.getPrecoVendaDinamico(this) * totalItens;

        ItemStack[] contents = player.getInventory().getContents();
        // Matches on type only, so every stack of the material is cleared whatever its name or
        // other item data.
        for (int i = 0; i < contents.length; i++) {
            if (contents[i] != null && contents[i].getType() == material) {
                contents[i] = null;
            }
        }
        player.getInventory().setContents(contents);

        InfinityCore.getInstance().getEconomy().depositPlayer(player, ganhoTotal);
        estoqueManager.adicionarEstoque(itemLoja.getMaterial(), totalItens);

        player.sendMessage(msg("sell-all-success")
                .replace("%amount%", String.valueOf(totalItens))
                .replace("%item%", itemLoja.getNome().replace("&", "§"))
                .replace("%price%", String.format("%.2f", ganhoTotal)));
        player.updateInventory();
    }

    public ConfigManager getConfigManager() { return configManager; }
    public MenuManager getMenuManager() { return menuManager; }
    public EstoqueManager getEstoqueManager() { return estoqueManager; }
    public LanguageManager getLanguageManager() { return languageManager; }

    /**
     * A new prompt replaces any existing one for the player.
     */
    public void adicionarSessaoChat(Player player, ItemLoja item, boolean isCompra) {
        sessoesChat.put(player.getUniqueId(), new SessaoQuantidade(item, isCompra));
        player.closeInventory();
        player.sendMessage(msg("type-quantity"));
    }

    public void removerSessaoChat(Player player) { sessoesChat.remove(player.getUniqueId()); }
    public SessaoQuantidade getSessaoChat(Player player) { return sessoesChat.get(player.getUniqueId()); }

    /**
     * Records which item a pending chat prompt is for and whether the typed quantity buys it
     * (true) or sells it (false).
     */
    public static class SessaoQuantidade {
        private final ItemLoja item;
        private final boolean compra;

        public SessaoQuantidade(ItemLoja item, boolean compra) {
            this.item = item;
            this.compra = compra;
        }

        public ItemLoja getItem() { return item; }
        public boolean isCompra() { return compra; }
    }
}
