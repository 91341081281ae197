// Stand-in for Minecraft 1.6.4's IRecipe (MCP class name, SRG member names): a crafting recipe.
package net.minecraft.item.crafting;

import net.minecraft.item.ItemStack;

public interface IRecipe {
    /** getRecipeSize: the number of grid slots it uses */
    int func_77570_a();

    /** getRecipeOutput */
    ItemStack func_77571_b();
}
