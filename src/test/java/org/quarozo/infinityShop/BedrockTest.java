/*
 * Drives a Bedrock player, Kai, through the shop's forms. form() prints the open form without
 * colour codes, and "form Kai n" answers it with a button index or with typed values. button()
 * reads positions from the configured category and item maps, so the indices follow the
 * configuration files rather than fixed numbers.
 */
package org.quarozo.infinityShop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class BedrockTest extends ServerTest {

    /** The button of a category, or of an item in its category, in the order the forms list them. */
    int button(String categoria, String item) {
        // Category buttons follow the order of getCategoriasMap's values, and item buttons follow
        // the order of the category's item keys. An unknown item gives -1 from indexOf.
        Categoria cat = plugin().getConfigManager().getCategoriasMap().get(categoria);
        return item == null ? new ArrayList<>(plugin().getConfigManager().getCategoriasMap().values()).indexOf(cat)
                : new ArrayList<>(cat.getItens().keySet()).indexOf(item);
    }

    /**
     * The pattern §. drops each colour code, which is a section sign plus the character after it.
     */
    String form() { return player("Kai").form.toString().replaceAll("§.", ""); }

    /** Kai, on Bedrock with money, at the options of an item. */
    void options(String categoria, String item) {
        run("Kai /shop", "form Kai " + button(categoria, null), "form Kai " + button(categoria, item));
    }

    @Test
    void bedrockPlayerBuysThroughForms() {
        run("join Kai bedrock", "money Kai 100", "join Steve", "Steve /shop");
        assertNull(player("Steve").form);
        run("Kai /shop");
        assertTrue(form().startsWith("Shop\nChoose a category"));
        assertNull(player("Kai").menu);
        assertTrue(run("form Kai " + button("comida", null)).contains("[Kai] You don't have permission to open this category."));

        run("perm Kai infinityshop.category.comida");
        options("comida", "pao");
        assertTrue(form().contains("Buy 1 ($1.50)"));
        // Floodgate answers off the main thread, so the purchase waits for the server's next tick.
        player("Kai").form.answer("0");
        // Checked before the tick to show that answering the form alone has not charged anything.
        assertEquals(100, balance("Kai"));
        assertTrue(run("tick 1").contains("[Kai] You bought 1 for $1.50."));
        // 100 - 1.50 leaves 98.5.
        assertEquals(98.5, balance("Kai"), 1e-9);
        assertEquals(1, count("Kai", "BREAD"));
        // Buying one bread takes its stock from 0 to -1.
        assertEquals(-1, stock("BREAD"));
    }

    @Test
    void buttonIndicesFollowTheItemsSellPrice() {
        run("join Kai bedrock", "op Kai", "money Kai 10000", "give Kai BREAD 100");
        options("comida", "pao");
        // Bread can be sold, so the sell buttons come before the typed-quantity button: Sell all
        // is 4, typing is 5 and Back is 6.
        assertTrue(form().endsWith("4) Sell all\n  5) Type a quantity\n  6) Back"));
        assertTrue(run("form Kai 4").contains("[Kai] You sold 100 Bread for $50.00."));
        options("comida", "pao");
        run("form Kai 6");
        assertTrue(form().startsWith("Food"));
        // In a category form, Back is the button after the last item, so its index equals the
        // number of items.
        run("form Kai " + (plugin().getConfigManager().getCategoriasMap().get("comida").getItens().size()));
        assertTrue(form().startsWith("Shop"));

        options("ferramentas", "picareta");
        // The pickaxe cannot be sold, so its form has no sell buttons and Back moves up to 3; 64
        // at $500.00 is $32000.00.
        assertTrue(form().endsWith("1) Buy 64 ($32000.00)\n  2) Type a quantity\n  3) Back"));
        run("form Kai 2");
        // With no sell price, the quantity form has no sell toggle, unlike bread's form below.
        assertEquals("Quantity\n  0) label: How many Sharp Pickaxe?\n  1) input: Quantity (e.g. 16)", form());
        options("ferramentas", "picareta");
        run("form Kai 3");
        assertTrue(form().startsWith("Tools"));
    }

    @Test
    void typedQuantityFormTradesOrAnswersTheError() {
        run("join Kai bedrock", "op Kai", "money Kai 10000");
        // Each pair is what Kai types and the reply it must bring. An empty answer cancels, and "5
        // on" types 5 with the sell toggle switched on.
        String[][] replies = {{"", "[Kai] Operation cancelled."}, {"abc", "[Kai] Please type a valid number."},
                {"0", "[Kai] The quantity must be greater than zero."}, {"20", "[Kai] You bought 20 for $30.00."},
                {"5 on", "[Kai] You sold 5 for $2.51."}};
        for (String[] reply : replies) {
            options("comida", "pao");
            run("form Kai 5");
            assertTrue(form().endsWith("2) toggle: Sell instead of buy (false)"));
            assertTrue(run("form Kai " + reply[0]).contains(reply[1]), reply[1]);
        }
        // Only the 20 bought and the 5 sold changed the count: 20 - 5 = 15.
        assertEquals(15, count("Kai", "BREAD"));
    }
}
