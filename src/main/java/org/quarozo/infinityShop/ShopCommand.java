/*
 * Handles /shop and its tab completion. A first argument of "reload" rereads the plug-in's files
 * through plugin.reloadPlugin, if podeRecarregar allows the sender. Any other call opens the shop
 * through the menu manager, and only a Player may do that. Every reply is text looked up by key
 * through plugin.msg.
 */
package org.quarozo.infinityShop;

import java.util.Collections;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * /shop opens the shop for a player. /shop reload rereads the files, for the console and for
 * players who pass temPermissao with infinityshop.admin.
 */
public class ShopCommand implements CommandExecutor, TabCompleter {

    private final InfinityShop plugin;

    public ShopCommand(InfinityShop plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The word is matched ignoring case, and any arguments after it are ignored. This branch
        // comes before the player check so that the console can reload too.
        if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
            if (!podeRecarregar(sender)) {
                sender.sendMessage(plugin.msg("no-permission"));
                // Returning true on refusal as well keeps Bukkit from also printing the command's
                // usage text.
                return true;
            }
            plugin.reloadPlugin();
            sender.sendMessage(plugin.msg("reload-success"));
            return true;
        }

        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.msg("only-players"));
            return true;
        }

        plugin.getMenuManager().abrirLoja(player);
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Offers "reload" only while exactly one argument is being typed and it is a prefix of the
        // word, such as "R" or "rel". Senders who may not reload get an empty list, so they are
        // never shown the option.
        if (args.length == 1 && "reload".startsWith(args[0].toLowerCase()) && podeRecarregar(sender)) {
            return List.of("reload");
        }
        return Collections.emptyList();
    }

    private boolean podeRecarregar(CommandSender sender) {
        // Any sender that is not a Player, such as the console, may always reload; a player needs
        // temPermissao to grant infinityshop.admin.
        return !(sender instanceof Player player) || plugin.temPermissao(player, "infinityshop.admin");
    }
}
