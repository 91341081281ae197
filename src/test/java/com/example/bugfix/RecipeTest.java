/*
 * Turns the game's crafting recipe list and stone brick's smelting result into strings and
 * compares them with the expected set. The second test writes a config with both recipe options
 * false, boots a separate game with it, and calls recipes() inside that boot through reflection.
 * The recipes it lists therefore come from classes initialised by that loader.
 */
package com.example.bugfix;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.item.crafting.ShapedRecipes;
import net.minecraft.item.crafting.ShapelessRecipes;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The recipes init adds and replaces. Stacks read size x id @ damage. */
@RunWith(HostRunner.class)
public class RecipeTest {
    // 4 cobblestone, 44 stone slab, 48 mossy cobblestone, 98 stone brick, 106 vine,
    // 259 flint and steel, 265 iron ingot, 318 flint
    private static final String VANILLA_FLINT_AND_STEEL = "shaped 2x2 [1x265@0, null, null, 1x318@0] -> 1x259@0";

    @Test
    public void initAddsStoneBlockAndShapelessFlintAndSteelRecipes() {
        // Both sides are sorted, so order is ignored but count is not: the crafting list must hold
        // exactly these four recipes and no shaped flint and steel.
        assertEquals(sorted(Arrays.asList(
                "shapeless [1x106@0, 1x4@0] -> 1x48@0",
                "shapeless [1x106@0, 1x98@0] -> 1x98@1",
                "shaped 1x2 [1x44@5, 1x44@5] -> 1x98@3",
                "shapeless [1x265@0, 1x318@0] -> 1x259@0",
                "smelt 1x98@0 -> 1x98@2")), sorted(recipes()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void recipeOptionsOffLeaveVanillaRecipes() throws Exception {
        File dir = Files.createTempDirectory("bugfix").toFile();
        File config = new File(dir, "config/BugFix.cfg");
        config.getParentFile().mkdirs();
        // This must be written before the boot below, which reads it.
        Files.write(config.toPath(), "recipes.backportStoneBlockRecipes=false\nrecipes.shapelessFlintAndSteelRecipe=false\n"
                .getBytes(StandardCharsets.UTF_8));
        ClassLoader loader = HostRunner.boot(dir, "client");

        // The class is loaded by name through the new loader with initialisation on; calling
        // recipes() directly would read this runner's own boot instead.
        List<String> recipes = (List<String>) Class.forName(RecipeTest.class.getName(), true, loader).getMethod("recipes").invoke(null);
        // This is compared unsorted: the single crafting recipe comes first and the smelting line
        // last, and null means stone brick has no furnace result.
        assertEquals(Arrays.asList(VANILLA_FLINT_AND_STEEL, "smelt 1x98@0 -> null"), recipes);
    }

    /** Every crafting recipe, and what stone brick smelts into, as text. */
    public static List<String> recipes() {
        List<String> recipes = new ArrayList<String>();
        for (Object recipe : CraftingManager.func_77594_a().func_77592_b()) {
            // Any recipe that is not ShapedRecipes is cast to ShapelessRecipes, so a recipe of
            // another type would throw here.
            if (recipe instanceof ShapedRecipes) {
                ShapedRecipes shaped = (ShapedRecipes) recipe;
                recipes.add("shaped " + shaped.field_77576_b + "x" + shaped.field_77577_c + " "
                        + Arrays.toString(shaped.field_77574_d) + " -> " + shaped.func_77571_b());
            } else {
                ShapelessRecipes shapeless = (ShapelessRecipes) recipe;
                List<String> items = new ArrayList<String>();
                for (Object item : shapeless.field_77579_b) {
                    items.add(item.toString());
                }
                // Ingredients are sorted so their order inside the recipe does not matter.
                recipes.add("shapeless " + sorted(items) + " -> " + shapeless.func_77571_b());
            }
        }
        ItemStack stoneBrick = new ItemStack(Block.field_72007_bm);
        recipes.add("smelt " + stoneBrick + " -> " + FurnaceRecipes.func_77602_a().getSmeltingResult(stoneBrick));
        return recipes;
    }

    private static List<String> sorted(List<String> list) {
        List<String> copy = new ArrayList<String>(list);
        Collections.sort(copy);
        return copy;
    }
}
