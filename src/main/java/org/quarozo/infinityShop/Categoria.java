/*
 * Holds one shop category read from categorias.yml: its id, display name, icon, menu slot and its
 * items. ConfigManager adds the items one by one while it loads the file.
 */
package org.quarozo.infinityShop;

import java.util.HashMap;
import java.util.Map;

public class Categoria {
    private String id;
    private String nome;
    private String icone;
    private int slot;
    private Map<String, ItemLoja> itens = new HashMap<>();

    public Categoria(String id, String nome, String icone, int slot) {
        this.id = id;
        this.nome = nome;
        this.icone = icone;
        this.slot = slot;
    }

    public String getId() { return id; }
    public String getNome() { return nome; }
    public String getIcone() { return icone; }
    public int getSlot() { return slot; }
    public Map<String, ItemLoja> getItens() { return itens; }

    /**
     * Items are keyed by their own id, so adding a second item with the same id replaces the
     * first.
     */
    public void adicionarItem(ItemLoja item) {
        itens.put(item.getId(), item);
    }
}
