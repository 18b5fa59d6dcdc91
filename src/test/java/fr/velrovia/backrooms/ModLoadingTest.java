/*
 * Starts a Game and checks the mod's content as the loader leaves it. The checks cover how many
 * registry entries each kind has in the "backrooms" namespace, the custom chunk generator, the
 * creative tab's contents, the Backrooms level on the server, and a renderer for the mob.
 */
package fr.velrovia.backrooms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.velrovia.backrooms.command.BackroomsCommand;
import fr.velrovia.backrooms.registry.ModCreativeTabs;
import fr.velrovia.backrooms.registry.ModEntities;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Le mod se charge comme NeoForge le charge. */
class ModLoadingTest {

    private static long count(MappedRegistry<?> registry) {
        // Counts only ids whose namespace is "backrooms", so vanilla entries never change the
        // totals.
        return registry.keySet().stream().filter(id -> id.getNamespace().equals("backrooms")).count();
    }

    @Test
    void everythingIsRegisteredAndTheDimensionExists() {
        // The Game is created first, and its server is what the dimension check below queries.
        Game game = new Game();
        assertEquals(15, count(BuiltInRegistries.BLOCK));
        assertEquals(28, count(BuiltInRegistries.ITEM));
        assertEquals(4, count(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        assertEquals(1, count(BuiltInRegistries.ENTITY_TYPE));
        assertEquals(7, count(BuiltInRegistries.SOUND_EVENT));
        assertEquals(2, count(BuiltInRegistries.MOB_EFFECT));
        assertEquals(3, count(BuiltInRegistries.MENU));
        assertEquals(6, count(BuiltInRegistries.DATA_COMPONENT_TYPE));
        assertTrue(BuiltInRegistries.CHUNK_GENERATOR.containsKey(ResourceLocation.parse("backrooms:backrooms_chunk_gen")));
        // The tab must list all 28 items, the same number as the item registry count above. An
        // item added to the registry but not to the tab, or the other way round, breaks one of the
        // two checks.
        assertEquals(28, ModCreativeTabs.BACKROOMS_TAB.get().getDisplayItems().size());
        assertNotNull(game.server.getLevel(BackroomsCommand.BACKROOMS_DIMENSION));
        assertNotNull(EntityRenderers.getRenderer(ModEntities.ASYNC_EMPLOYEE.get()));
    }
}
