// Stand-in for Minecraft 1.6.4's FurnaceRecipes (MCP class name, SRG member names, Forge's metadata methods).
package net.minecraft.item.crafting;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.item.ItemStack;

public class FurnaceRecipes {
    private static final FurnaceRecipes instance = new FurnaceRecipes();

    /** results by (item id, metadata); the stand-in keeps no experience */
    private final Map<List<Integer>, ItemStack> metaSmeltingList = new HashMap<List<Integer>, ItemStack>();

    private FurnaceRecipes() {
    }

    /** smelting */
    public static final FurnaceRecipes func_77602_a() {
        return instance;
    }

    /** Forge: adds a smelting recipe for one metadata of an item. */
    public void addSmelting(int itemID, int metadata, ItemStack result, float experience) {
        this.metaSmeltingList.put(Arrays.asList(Integer.valueOf(itemID), Integer.valueOf(metadata)), result);
    }

    /** Forge: the result of smelting the stack, or null. */
    public ItemStack getSmeltingResult(ItemStack item) {
        if (item == null) {
            return null;
        }
        return this.metaSmeltingList.get(Arrays.asList(Integer.valueOf(item.field_77993_c), Integer.valueOf(item.func_77960_j())));
    }
}
