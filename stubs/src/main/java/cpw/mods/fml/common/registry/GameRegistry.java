// Stand-in for FML 1.6.4's GameRegistry: only the recipe methods Bug Fix uses.
package cpw.mods.fml.common.registry;

import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;

public class GameRegistry {
    /** A shaped recipe: pattern rows, then (Character, Item/Block/ItemStack) pairs. */
    public static void addRecipe(ItemStack output, Object... params) {
        CraftingManager.func_77594_a().func_92103_a(output, params);
    }

    /** A shapeless recipe: each Item, Block or ItemStack is one ingredient. */
    public static void addShapelessRecipe(ItemStack output, Object... params) {
        CraftingManager.func_77594_a().func_77596_b(output, params);
    }
}
