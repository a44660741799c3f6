/*
 * Holds one shop item's configuration and derives its current buy and sell prices from the stock
 * kept by EstoqueManager. The buy price scales the configured price by a multiplier that falls as
 * stock rises. The sell price follows the buy price at the configured sell/buy ratio.
 */
package org.quarozo.infinityShop;

import java.util.List;

public class ItemLoja {
    private String id;
    private String nome;
    private String material;
    private double preco;
    private double precoVenda;
    private int slot;
    private List<String> encantamentos;
    private double sensibilidade;

    public ItemLoja(String id, String nome, String material, double preco, double precoVenda, int slot, List<String> encantamentos, double sensibilidade) {
        this.id = id;
        this.nome = nome;
        this.material = material;
        this.preco = preco;
        this.precoVenda = precoVenda;
        this.slot = slot;
        this.encantamentos = encantamentos;
        this.sensibilidade = sensibilidade;
    }

    public double getPrecoDinamico(InfinityShop plugin) {
        int estoque = plugin.getEstoqueManager().getEstoque(this.material);
        // Each unit of stock lowers the multiplier by sensibilidade. With a price of 100 and
        // sensitivity 0.0001, stock 2000 gives 0.8 and a price of 80, while stock -2000 gives 1.2
        // and a price of 120.
        double multiplicador = 1.0 - (estoque * sensibilidade);

        // The multiplier is kept between 0.2 and 3.0, so the price stays between a fifth and three
        // times the configured price. Stock 10000 at sensitivity 0.0001 would give 0, which is
        // raised to 0.2.
        if (multiplicador < 0.2) {
            multiplicador = 0.2;
        }
        if (multiplicador > 3.0) {
            multiplicador = 3.0;
        }

        return preco * multiplicador;
    }

    public double getPrecoVendaDinamico(InfinityShop plugin) {
        // A zero or negative sell price marks the item as not sellable.
        if (precoVenda <= 0) return 0;


        // Without a buy price there is no ratio to keep, so the configured sell price is paid.
        if (preco <= 0) return precoVenda;

        double precoCompraDinamico = getPrecoDinamico(plugin);
        // Keeps the configured sell/buy ratio on the dynamic price. For example, buy 10, sell 4
        // and a dynamic price of 8 give 3.20.
        double proporcao = precoVenda / preco;

        return precoCompraDinamico * proporcao;
    }

    public double getSensibilidade() { return sensibilidade; }

    public String getId() { return id; }
    public String getNome() { return nome; }
    public String getMaterial() { return material; }
    public double getPreco() { return preco; }
    public double getPrecoVenda() { return precoVenda; }
    public int getSlot() { return slot; }
    public List<String> getEncantamentos() { return encantamentos; }
}
