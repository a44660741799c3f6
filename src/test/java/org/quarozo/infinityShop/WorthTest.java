/*
 * Checks the market lines added to the lore of items sent to a player's client. client[slot] holds
 * the items as they were sent, while the server inventory gets no such lore. The lines give the
 * trend, the cost and the sell value for one unit and for the whole stack. They are left out for
 * items the shop doesn't trade and for creative players, and are sent again a tick after a click
 * or drag.
 */
package org.quarozo.infinityShop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class WorthTest extends ServerTest {

    /** The lore that Eve's client shows in a slot, colour codes left out. */
    List<String> lore(int slot) {
        List<String> lore = player("Eve").client[slot].getItemMeta().getLore();
        return lore == null ? null : lore.stream().map(line -> line.replaceAll("§.", "")).toList();
    }

    @Test
    void shopItemSentToASurvivalPlayerCarriesMarketLines() {
        run("join Eve", "give Eve IRON_INGOT 40");
        // At stock 0, iron is 10.00 to buy and 4.00 to sell, so 40 come to 400.00 and 160.00.
        assertEquals(List.of("", "[Market] Trend: stable", "Cost (1): $10.00", "Cost (40): $400.00",
                "Sell value (1): $4.00", "Sell value (40): $160.00"), lore(0));
    }

    @Test
    void marketLinesFollowTrendAmountAndSellPrice() {
        plugin().getEstoqueManager().removerEstoque("DIAMOND", 100);
        plugin().getEstoqueManager().adicionarEstoque("COAL", 100);
        run("join Eve", "give Eve DIAMOND 1", "give Eve COAL 2", "give Eve DIAMOND_PICKAXE 1", "give Eve DIRT 5");
        // A stack of one gets only the (1) lines; diamond's price is up after its stock was
        // lowered.
        assertEquals(List.of("", "[Market] Trend: up", "Cost (1): $101.00", "Sell value (1): $40.40"), lore(0));
        assertEquals("[Market] Trend: down", lore(1).get(1));
        // The pickaxe cannot be sold, so it has no sell lines.
        assertEquals(List.of("", "[Market] Trend: stable", "Cost (1): $500.00"), lore(2));
        // Dirt is not in the shop and gets no lore.
        assertNull(lore(3));

        List<String> before = lore(1);
        run("inv Eve", "inv Eve");
        // Sending the inventory again doesn't repeat the lines.
        assertEquals(before, lore(1));
        run("gamemode Eve CREATIVE", "inv Eve");
        assertNull(lore(1));
        // The server's own copy never holds the market lore.
        assertFalse(player("Eve").getInventory().getItem(1).getItemMeta().hasLore());
    }

    @Test
    void clickOrDragSendsTheInventoryAgainATickLater() {
        run("join Eve", "give Eve COAL 2", "Eve /shop");
        player("Eve").getInventory().addItem(new ItemStack(Material.COAL, 8));
        run("click Eve 0 LEFT");
        // Coal added on the server shows in the client only after the click; 10 at 0.50 is $5.00.
        assertEquals("Sell value (10): $5.00", lore(0).get(5));
        player("Eve").getInventory().addItem(new ItemStack(Material.COAL, 10));
        run("drag Eve");
        assertEquals("Sell value (20): $10.00", lore(0).get(5));
    }
}
