/*
 * Checks start-up and the /shop command. Enabling writes the default data files and logs what it
 * loaded, and /shop opens a main menu with each category's icon and name at its slot. The console
 * is refused a menu. /shop reload and its tab completion work only for operators and the console.
 */
package org.quarozo.infinityShop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import standin.StandInInventory;

class StartTest extends ServerTest {

    @Test
    void enablesFromPluginYmlAndShopOpensTheMainMenu() {
        Path data = dir.resolve("plugins/InfinityShop");
        for (String file : List.of("config.yml", "messages_en.yml", "categorias.yml", "estoque.yml")) {
            assertTrue(Files.exists(data.resolve(file)), file);
        }
        assertTrue(out.contains("[InfinityShop] Carregadas 3 categorias e 6 itens!"));

        run("join Steve", "Steve /shop");
        StandInInventory menu = player("Steve").menu;
        assertEquals("§8Shop", menu.getTitle());
        for (Categoria categoria : plugin().getConfigManager().getCategoriasMap().values()) {
            assertEquals(categoria.getIcone(), menu.getItem(categoria.getSlot()).getType().name());
            // An & in the configured name becomes the § colour prefix in the menu.
            assertEquals(categoria.getNome().replace("&", "§"), menu.getItem(categoria.getSlot()).getItemMeta().getDisplayName());
        }
        // Only the first printed line is compared.
        assertEquals(List.of("[console] Only players can use this command."), run("console /shop").subList(0, 1));
    }

    @Test
    void reloadRereadsCategoriesForAdminsOnly() throws Exception {
        run("join Steve");
        // A player without the right gets no completion and a refusal.
        assertEquals(List.of("completions: []", "[Steve] You don't have permission to do that."),
                run("tab Steve /shop r", "Steve /shop reload"));

        Path categorias = dir.resolve("plugins/InfinityShop/categorias.yml");
        // categorias.yml is edited on disk, so only a reload can pick up the new name.
        Files.writeString(categorias, Files.readString(categorias).replace("nome: \"&eTools\"", "nome: \"&eGear\""));
        List<String> said = run("op Steve", "tab Steve /shop r", "Steve /shop reload");
        assertTrue(said.contains("completions: [reload]"));
        assertTrue(said.contains("[Steve] InfinityShop reloaded."));
        // getNome keeps the configured & text as written.
        assertEquals("&eGear", plugin().getConfigManager().getCategoriasMap().get("ferramentas").getNome());
        assertTrue(run("console /shop reload").contains("[console] InfinityShop reloaded."));
    }
}
