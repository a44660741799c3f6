/*
 * Shows shop prices in item tooltips by rewriting outgoing slot and window packets through
 * ProtocolLib. For each item whose material has a shop entry, a copy gets extra lore with the
 * market trend, the unit and stack buy prices, and the unit and inventory-wide sell values. The
 * inventory total changes as players move items, so click and drag events ask for a resend one
 * tick later, and the lore is rebuilt from fresh packets. Creative players are left out of both
 * paths.
 */
package org.quarozo.infinityShop;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class WorthManager implements Listener {

    private final InfinityShop plugin;

    public WorthManager(InfinityShop plugin) {
        this.plugin = plugin;
        // The constructor installs the packet listener and also registers itself for Bukkit
        // events, so creating the object is all that is needed to turn the feature on.
        registrarInterceptador();
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    private void registrarInterceptador() {
        ProtocolLibrary.getProtocolManager().addPacketListener(new PacketAdapter(
                plugin, ListenerPriority.NORMAL,
                PacketType.Play.Server.SET_SLOT,
                PacketType.Play.Server.WINDOW_ITEMS) {

            @Override
            public void onPacketSending(PacketEvent event) {
                Player player = event.getPlayer();
                // Packets can still be queued for a player who is no longer online; those are
                // passed through unchanged.
                if (player == null || !player.isOnline()) return;

                // Ignora o modo criativo; jogadores temporários podem não suportar getGameMode
                try {
                    if (player.getGameMode() == GameMode.CREATIVE) return;
                } catch (UnsupportedOperationException ignored) { return; }

                if (event.getPacketType() == PacketType.Play.Server.SET_SLOT) {
                    PacketContainer packet = event.getPacket();
                    ItemStack item = packet.getItemModifier().readSafely(0);
                    // The packet's item is swapped for the copy with the price lore; the stack on
                    // the server side is not touched.
                    if (item != null) packet.getItemModifier().writeSafely(0, injetarPrecos(item, player));
                } else {
                    PacketContainer packet = event.getPacket();
                    List<ItemStack> itens = packet.getItemListModifier().readSafely(0);
                    if (itens != null) {
                        // A new list is built from each entry passed through injetarPrecos. Every
                        // position is kept, so each slot still lines up with the window.
                        List<ItemStack> novosItens = new ArrayList<>();
                        for (ItemStack item : itens) novosItens.add(injetarPrecos(item, player));
                        packet.getItemListModifier().writeSafely(0, novosItens);
                    }
                }
            }
        });
    }

    private ItemStack injetarPrecos(ItemStack item, Player player) {
        if (item == null || item.getType().isAir()) return item;

        String nomeDoMaterial = item.getType().name();
        ItemLoja itemLoja = plugin.getConfigManager().getItemPorMaterial(nomeDoMaterial);
        if (itemLoja == null) return item;

        // The lore is changed on a clone so the price block never reaches the server-side stack.
        ItemStack clone = item.clone();
        ItemMeta meta = clone.getItemMeta();
        if (meta == null) return item;

        // Any lore already on the item is kept, so custom descriptions stay above the price block.
        List<String> lore = meta.hasLore() ? meta.getLore() : new ArrayList<>();

        // Remove linhas de preço que já tenham sido adicionadas antes
        lore.removeIf(linha -> linha.contains("[Mercado]") || linha.contains("[Market]") ||
                linha.contains("Custa (") || linha.contains("Cost (") ||
                linha.contains("Valor ao vender") || linha.contains("Sell value"));

        // After the old price lines are removed, the blank separator left at the end is dropped.
        // This keeps blank lines from piling up each time the same item is resent.
        if (!lore.isEmpty() && lore.get(lore.size() - 1).trim().isEmpty()) {
            lore.remove(lore.size() - 1);
        }

        double precoCompraBase = itemLoja.getPreco();
        double precoCompraDinamico = itemLoja.getPrecoDinamico(plugin);
        double precoVendaDinamico = itemLoja.getPrecoVendaDinamico(plugin);

        String trend;
        // The trend compares the dynamic buy price with the configured base. With a base of 10.00,
        // a dynamic 12.00 is high, 8.00 is low and exactly 10.00 is stable.
        if (precoCompraDinamico > precoCompraBase) {
            trend = plugin.msg("worth-high");
        } else if (precoCompraDinamico < precoCompraBase) {
            trend = plugin.msg("worth-low");
        } else {
            trend = plugin.msg("worth-stable");
        }

        int qtdNoPack = clone.getAmount();
        int totalNoInventario = 0;

        if (player != null && player.isOnline()) {
            // Adds up every stack of the same material in the viewer's inventory, whatever its
            // name or meta.
            for (ItemStack invItem : player.getInventory().getContents()) {
                if (invItem != null && invItem.getType() == item.getType()) {
                    totalNoInventario += invItem.getAmount();
                }
            }
        }
        // The total is raised to at least this stack's size, so an item seen in a chest still
        // shows a sell-all value. A chest stack of 16 with 5 in the inventory reports 16.
        if (totalNoInventario < qtdNoPack) totalNoInventario = qtdNoPack;

        lore.add("");
        lore.add(plugin.msg("worth-header").replace("%trend%", trend));

        // Locale.US forces a dot as the decimal separator whatever the server's default locale is.
        lore.add(plugin.msg("worth-buy-1x").replace("%price%", String.format(Locale.US, "%.2f", precoCompraDinamico)));
        // The pack line appears only for stacks larger than one; for example, 32 at 0.50 shows
        // 16.00.
        if (qtdNoPack > 1) {
            lore.add(plugin.msg("worth-buy-pack")
                    .replace("%amount%", String.valueOf(qtdNoPack))
                    .replace("%price%", String.format(Locale.US, "%.2f", (precoCompraDinamico * qtdNoPack))));
        }

        // Sell lines need a dynamic sell price above zero. For example, 96 items at 2.50 gives a
        // sell-all line of 240.00.
        if (precoVendaDinamico > 0) {
            lore.add(plugin.msg("worth-sell-1x").replace("%price%", String.format(Locale.US, "%.2f", precoVendaDinamico)));
            if (totalNoInventario > 1) {
                lore.add(plugin.msg("worth-sell-all")
                        .replace("%amount%", String.valueOf(totalNoInventario))
                        .replace("%price%", String.format(Locale.US, "%.2f", (precoVendaDinamico * totalNoInventario))));
            }
        }

        meta.setLore(lore);
        clone.setItemMeta(meta);
        return clone;
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player)) return;
        try {
            // Resending the inventory one tick later, after the click has been applied, makes the
            // server send new window packets. These pass through the interceptor again, so the
            // inventory totals in the lore are recomputed.
            if (e.getWhoClicked().getGameMode() != GameMode.CREATIVE) plugin.getServer().getScheduler().runTaskLater(plugin, () -> ((Player) e.getWhoClicked()).updateInventory(), 1L);
        } catch (UnsupportedOperationException ignored) {}
    }

    @EventHandler
    public void onDrag(InventoryDragEvent e) {
        if (!(e.getWhoClicked() instanceof Player)) return;
        try {
            // Drags get the same delayed resend as clicks, since they also change how many items
            // of a type the player carries.
            if (e.getWhoClicked().getGameMode() != GameMode.CREATIVE) plugin.getServer().getScheduler().runTaskLater(plugin, () -> ((Player) e.getWhoClicked()).updateInventory(), 1L);
        } catch (UnsupportedOperationException ignored) {}
    }
}
