/*
 * Implements a player-only sell command that passes the item type held in the main hand to the
 * plugin's mass sale, realizarVendaTudo. The shop entry is found by the item's material name
 * alone. A non-player sender, an empty hand, a material with no shop entry and an entry without a
 * positive sell price each get their own message and no sale.
 */
package org.quarozo.infinityShop;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class SellCommand implements CommandExecutor {

    private final InfinityShop plugin;

    public SellCommand(InfinityShop plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.msg("only-players"));
            return true;
        }

        ItemStack itemNaMao = player.getInventory().getItemInMainHand();

        if (itemNaMao == null || itemNaMao.getType() == Material.AIR) {
            player.sendMessage(plugin.msg("sell-hold-item"));
            return true;
        }

        // Because lookup is by material name only, any item of that type matches the entry,
        // whatever its display name or enchantments.
        String materialNome = itemNaMao.getType().name();
        ItemLoja itemLoja = plugin.getConfigManager().getItemPorMaterial(materialNome);

        if (itemLoja == null) {
            player.sendMessage(plugin.msg("item-not-found"));
            return true;
        }

        if (itemLoja.getPrecoVenda() <= 0) {
            player.sendMessage(plugin.msg("item-not-sellable"));
            return true;
        }

        // Mesma venda em massa usada pelo botão "vender tudo" do menu Bedrock
        plugin.realizarVendaTudo(player, itemLoja);

        // Every branch returns true, so Bukkit treats the command as handled and never prints its
        // usage text.
        return true;
    }
}
