/*
 * Checks the price and stock rules directly through EstoqueManager. Dynamic prices stay between a
 * floor and a ceiling as stock moves, and sell prices keep their ratio to buy prices. Stock
 * saturates at the int limits instead of wrapping around.
 */
package org.quarozo.infinityShop;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class RulesTest extends ServerTest {

    @Test
    void dynamicPriceIsBoundedAndSellPriceKeepsItsRatio() {
        EstoqueManager estoque = plugin().getEstoqueManager();
        ItemLoja diamante = item("DIAMOND");
        estoque.adicionarEstoque("DIAMOND", 2000);
        // Extra stock lowers the price to 80.0, and the sell price, 32.0, keeps the 0.4 ratio.
        assertEquals(80.0, diamante.getPrecoDinamico(plugin()), 1e-9);
        assertEquals(32.0, diamante.getPrecoVendaDinamico(plugin()), 1e-9);
        estoque.adicionarEstoque("DIAMOND", 1_000_000);
        // A million units pins the price at its floor, 20.0, and stock far below zero pins it at
        // its ceiling, 300.0.
        assertEquals(20.0, diamante.getPrecoDinamico(plugin()), 1e-9);
        estoque.removerEstoque("DIAMOND", 2_000_000);
        assertEquals(300.0, diamante.getPrecoDinamico(plugin()), 1e-9);
        // An item's own sensibilidade wins over config.yml's.
        estoque.adicionarEstoque("iron_ingot", 1000);
        // The lower-case name still reaches IRON_INGOT's stock.
        assertEquals(5.0, item("IRON_INGOT").getPrecoDinamico(plugin()), 1e-9);
        assertEquals(0.0, item("DIAMOND_PICKAXE").getPrecoVendaDinamico(plugin()));
        assertEquals(5.0, new ItemLoja("pedra", "Stone", "STONE", 0, 5, 1, List.of(), 0.0001).getPrecoVendaDinamico(plugin()));
    }

    @Test
    void stockIsClampedToTheIntRange() {
        EstoqueManager estoque = plugin().getEstoqueManager();
        estoque.adicionarEstoque("COAL", Integer.MAX_VALUE);
        estoque.adicionarEstoque("COAL", 10);
        // Adding past Integer.MAX_VALUE stays at the top instead of wrapping to a negative value.
        assertEquals(Integer.MAX_VALUE, stock("COAL"));
        estoque.removerEstoque("BREAD", Integer.MAX_VALUE);
        estoque.removerEstoque("BREAD", 10);
        assertEquals(Integer.MIN_VALUE, stock("BREAD"));
    }
}
