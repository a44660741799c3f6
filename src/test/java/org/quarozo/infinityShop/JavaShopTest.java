/*
 * Drives a Java player, Steve, through the chest menus, with "click Steve slot TYPE" standing for
 * an inventory click. LEFT buys 1, SHIFT_LEFT buys 64, RIGHT sells 1 and SHIFT_RIGHT sells 64.
 * DROP and CONTROL_DROP ask in chat for a quantity to buy or to sell. Each test then checks the
 * messages, balance and stock. Further tests cover /sell, stock kept across a restart, timed
 * economy broadcasts and the language file chosen on reload.
 */
package org.quarozo.infinityShop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class JavaShopTest extends ServerTest {

    @Test
    void categoryOpensItsItemsOnlyWithPermissionAndTheArrowGoesBack() {
        run("join Steve", "Steve /shop");
        // Main-menu slot 13 is the Tools category. Without its permission the click is refused and
        // the menu closes.
        assertTrue(run("click Steve 13 LEFT").contains("[Steve] You don't have permission to open this category."));
        assertNull(player("Steve").menu);

        run("perm Steve infinityshop.category.ferramentas", "Steve /shop", "click Steve 13 LEFT");
        assertEquals("§8Shop > §eTools", player("Steve").menu.getTitle());
        ItemMeta pickaxe = player("Steve").menu.getItem(13).getItemMeta();
        assertEquals("§eSharp Pickaxe", pickaxe.getDisplayName());
        assertEquals("{EFFICIENCY=5, UNBREAKING=3}", pickaxe.getEnchants().toString());
        assertEquals("§7Buy: §c$500.00", pickaxe.getLore().get(0));
        // Slot 31 of an item menu holds the back arrow, which returns to the main menu.
        assertEquals("ARROW", player("Steve").menu.getItem(31).getType().name());

        run("click Steve 31 LEFT");
        assertEquals("§8Shop", player("Steve").menu.getTitle());
    }

    @Test
    void clicksBuyAndSellAndMoveStock() {
        inOres("Steve");
        // At stock 0, iron costs $10.00.
        assertTrue(run("click Steve 12 LEFT").contains("[Steve] You bought 1 for $10.00."));
        run("click Steve 12 SHIFT_LEFT");
        assertEquals(65, count("Steve", "IRON_INGOT"));
        assertEquals(-65, stock("IRON_INGOT"));
        // The first buy left stock at -1, so the 64 cost 10.005 each, 640.32 in all: 10000 - 10 -
        // 640.32 = 9349.68.
        assertEquals(10000 - 10 - 64 * 10.005, balance("Steve"), 1e-9);

        double before = balance("Steve");
        assertTrue(run("click Steve 12 RIGHT").contains("[Steve] You sold 1 for $4.13."));
        run("click Steve 12 SHIFT_RIGHT");
        assertEquals(0, count("Steve", "IRON_INGOT"));
        assertEquals(0, stock("IRON_INGOT"));
        // Selling all 65 back returns stock to 0; the 64 bring 4.128 each, 264.192 in all.
        assertEquals(before + 4.13 + 64 * 4.128, balance("Steve"), 1e-9);

        // Raw slot 39 is the player's own slot 12, iron's slot in the menu; slot 0 of the menu is empty.
        run("give Steve DIRT 832");
        // 832 dirt fills 13 stacks of 64, slots 0 to 12, so the clicked own slot holds dirt.
        // Neither that click nor the click on the empty menu slot may buy anything.
        List<String> said = run("click Steve 39 LEFT", "click Steve 0 LEFT");
        assertFalse(said.stream().anyMatch(line -> line.contains("bought") || line.contains("not cancelled")), said.toString());
    }

    @Test
    void tradesRefuseWithTheirMessages() {
        inOres("Steve");
        // Steve holds no iron, so selling one is refused.
        assertTrue(run("click Steve 12 RIGHT").contains("[Steve] You don't have enough of this item."));
        run("perm Steve infinityshop.category.ferramentas", "Steve /shop", "click Steve 13 LEFT");
        assertTrue(run("click Steve 13 RIGHT").contains("[Steve] This item cannot be sold."));
        // 64 pickaxes at $500.00 each come to $32000.00, more than Steve's 10000.
        assertTrue(run("click Steve 13 SHIFT_LEFT").contains("[Steve] You need $32000.00 for that."));
        // A leading minus takes buy and sell rights away. The trades in the other tests show that
        // players have these rights without being granted them.
        run("perm Steve -infinityshop.buy", "perm Steve -infinityshop.sell");
        assertTrue(run("click Steve 13 LEFT").contains("[Steve] You don't have permission to do that."));
        assertTrue(run("click Steve 13 RIGHT").contains("[Steve] You don't have permission to do that."));
        // No refused trade charges or pays anything.
        assertEquals(10000, balance("Steve"));
    }

    @Test
    void inventoryRoomLimitsPurchases() {
        // 34 slots of dirt leave 2 empty slots: room for 32 ender pearls, which stack by 16.
        run("join Steve", "give Steve DIRT 2176", "money Steve 10000", "perm Steve infinityshop.category.comida",
                "Steve /shop", "click Steve 15 LEFT");
        // 64 pearls would need four stacks of 16, but only two slots are free.
        assertTrue(run("click Steve 15 SHIFT_LEFT").contains("[Steve] Your inventory has no room for that."));
        assertEquals(10000, balance("Steve"));
        run("click Steve 15 DROP", "Steve says 32");
        // Buying 32 fills both free slots exactly, the last being slot 35.
        assertEquals(32, count("Steve", "ENDER_PEARL"));
        assertEquals(16, player("Steve").getInventory().getItem(35).getAmount());
        run("Steve /shop", "click Steve 15 LEFT");
        // With no free slot left, even a single pearl is refused.
        assertTrue(run("click Steve 15 LEFT").contains("[Steve] Your inventory has no room for that."));
    }

    @Test
    void typedQuantityComesFromTheNextChatLine() {
        inOres("Steve");
        List<String> said = run("click Steve 12 DROP");
        assertTrue(said.contains("[Steve] Type the quantity in chat, or 'cancelar' to cancel."));
        // Asking for a typed quantity closes the menu.
        assertNull(player("Steve").menu);
        said = run("Steve says 100");
        assertTrue(said.contains("[Steve] You bought 100 for $1000.00."));
        // The chat line is taken as the answer and never reaches public chat.
        assertFalse(said.stream().anyMatch(line -> line.startsWith("[chat]")));

        run("Steve /shop", "click Steve 11 LEFT", "click Steve 12 CONTROL_DROP");
        // 40 sold for $168.00 is $4.20 each, and 100 - 40 leaves 60.
        assertTrue(run("Steve says 40").contains("[Steve] You sold 40 for $168.00."));
        assertEquals(60, count("Steve", "IRON_INGOT"));

        for (String[] reply : new String[][] {{"cancelar", "[Steve] Operação cancelada."},
                {"abc", "[Steve] Número inválido! Digite apenas números ou 'cancelar'."},
                {"0", "[Steve] Por favor, digite um número maior que zero."}}) {
            run("Steve /shop", "click Steve 11 LEFT", "click Steve 12 DROP");
            assertTrue(run("Steve says " + reply[0]).contains(reply[1]));
            // Each bad answer ends the prompt, so the next line, 5, goes to chat as plain text.
            assertTrue(run("Steve says 5").contains("[chat] <Steve> 5"), "the prompt has ended");
        }
        assertEquals(60, count("Steve", "IRON_INGOT"));
    }

    @Test
    void sellCommandSellsEveryUnitOfTheHeldMaterial() {
        // The 100 coal fill slots 0 and 1, so the dirt lands in slot 2 and the pickaxe in slot 3,
        // the slots held below.
        run("join Steve", "give Steve COAL 100", "give Steve DIRT 1", "give Steve DIAMOND_PICKAXE 1");
        List<String> said = run("Steve /sell");
        // Both coal stacks are sold, not just the held 64, at 0.50 each, and stock rises by the
        // 100 sold.
        assertTrue(said.contains("[Steve] You sold 100 Coal for $50.00."));
        assertEquals(50, balance("Steve"));
        assertEquals(100, stock("COAL"));
        // The held slot 0 is now empty.
        assertTrue(run("Steve /sell").contains("[Steve] Hold the item you want to sell."));
        assertTrue(run("hold Steve 2", "Steve /sell").contains("[Steve] The shop doesn't trade this item."));
        assertTrue(run("hold Steve 3", "Steve /sell").contains("[Steve] This item cannot be sold."));
        assertEquals(1, count("Steve", "DIAMOND_PICKAXE"));
    }

    @Test
    void stockSurvivesARestartAndPricesFollowIt() throws Exception {
        inOres("Steve");
        run("click Steve 12 SHIFT_LEFT");
        server.stop();
        // Assigning the field makes @AfterEach stop the new server. It reads the same folder, so
        // the stock comes from the saved files.
        server = new StandInServer(dir.toFile());
        server.start();
        assertEquals(-64, stock("IRON_INGOT"));
        // The price is above the base $10.00 because stock is negative.
        assertEquals(10.32, item("IRON_INGOT").getPrecoDinamico(plugin()), 1e-9);
    }

    @Test
    void economyAlertsFollowThresholdsAndCooldown() {
        EstoqueManager estoque = plugin().getEstoqueManager();
        estoque.removerEstoque("DIAMOND", 5000);    // exactly 150% of base
        estoque.adicionarEstoque("IRON_INGOT", 800); // exactly 60%
        estoque.removerEstoque("BREAD", 4999);      // just under 150%
        estoque.adicionarEstoque("COAL", 3999);     // just over 60%
        // Nothing is broadcast before tick 1200.
        assertEquals(List.of(), run("tick 1199"));
        List<String> said = run("tick 1");
        // Only diamond and iron, which sit exactly on the bounds, alert. This shows that reaching
        // a bound is enough, while the items just inside stay silent.
        assertTrue(said.contains("[broadcast] [Economy] Diamond is at a high price!"));
        assertTrue(said.contains("[broadcast] A good time to sell."));
        assertTrue(said.contains("[broadcast] [Economy] Iron Ingot is at a low price!"));
        assertTrue(said.contains("[broadcast] A good time to buy."));
        assertEquals(8, said.size());
        // The cooldown keeps the same items silent over the next 6000 ticks.
        assertEquals(List.of(), run("tick 6000"));
    }

    @Test
    void languageFileFollowsConfigOnReload() throws Exception {
        Path data = dir.resolve("plugins/InfinityShop");
        Files.writeString(data.resolve("messages_xx.yml"), "only-players: \"&cxx only\"\n");
        Files.writeString(data.resolve("config.yml"), "language: xx\n");
        run("console /shop reload");
        // The text comes from messages_xx.yml and shows without its &c colour code.
        assertTrue(run("console /shop").contains("[console] xx only"));
    }
}
