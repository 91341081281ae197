// Stand-in for Minecraft 1.6.4's ShapelessRecipes (MCP class name, SRG member names): a recipe in any arrangement.
package net.minecraft.item.crafting;

import java.util.List;

import net.minecraft.item.ItemStack;

public class ShapelessRecipes implements IRecipe {
    /** recipeOutput */
    private final ItemStack field_77580_a;
    /** recipeItems */
    public final List field_77579_b;

    public ShapelessRecipes(ItemStack output, List items) {
        this.field_77580_a = output;
        this.field_77579_b = items;
    }

    public int func_77570_a() {
        return this.field_77579_b.size();
    }

    public ItemStack func_77571_b() {
        return this.field_77580_a;
    }
}
