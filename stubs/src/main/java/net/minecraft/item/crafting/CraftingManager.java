// Stand-in for Minecraft 1.6.4's CraftingManager (MCP class name, SRG member names): the crafting recipe list.
package net.minecraft.item.crafting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class CraftingManager {
    /** Item damage that matches any damage in a recipe slot. */
    private static final int ANY_DAMAGE = 32767;
    private static final CraftingManager instance = new CraftingManager();

    /** recipes */
    private final List field_77597_b = new ArrayList();

    /**
     * The game's constructor registers every vanilla recipe and sorts the list; this stub adds
     * just this one.
     */
    private CraftingManager() {
        // vanilla's flint and steel: iron ingot top left, flint bottom right
        this.field_77597_b.add(new ShapedRecipes(2, 2,
                new ItemStack[] {new ItemStack(Item.field_77703_o), null, null, new ItemStack(Item.field_77804_ap)},
                new ItemStack(Item.field_77709_i, 1)));
    }

    /** getInstance */
    public static final CraftingManager func_77594_a() {
        return instance;
    }

    /** getRecipeList */
    public List func_77592_b() {
        return this.field_77597_b;
    }

    /** addRecipe: pattern rows (Strings or a String[]), then (Character, Item/Block/ItemStack) pairs. */
    public ShapedRecipes func_92103_a(ItemStack output, Object... params) {
        List<String> rows = new ArrayList<String>();
        int index = 0;
        while (index < params.length && (params[index] instanceof String || params[index] instanceof String[])) {
            if (params[index] instanceof String[]) {
                for (String row : (String[]) params[index]) {
                    rows.add(row);
                }
            } else {
                rows.add((String) params[index]);
            }
            ++index;
        }

        Map<Character, ItemStack> keys = new HashMap<Character, ItemStack>();
        for (; index + 1 < params.length; index += 2) {
            Character key = (Character) params[index];
            Object value = params[index + 1];
            ItemStack stack;
            if (value instanceof Item) {
                stack = new ItemStack((Item) value);
            } else if (value instanceof Block) {
                stack = new ItemStack((Block) value, 1, ANY_DAMAGE);
            } else {
                stack = (ItemStack) value;
            }
            keys.put(key, stack);
        }

        // The width is the longest row here and short rows leave null tails; the game takes the
        // last row's length and reads the rows as one joined string.
        int width = 0;
        for (String row : rows) {
            width = Math.max(width, row.length());
        }
        int height = rows.size();
        ItemStack[] items = new ItemStack[width * height];
        for (int rowIndex = 0; rowIndex < height; ++rowIndex) {
            String row = rows.get(rowIndex);
            for (int column = 0; column < row.length(); ++column) {
                ItemStack stack = keys.get(Character.valueOf(row.charAt(column)));
                items[rowIndex * width + column] = stack == null ? null : stack.func_77946_l();
            }
        }

        ShapedRecipes recipe = new ShapedRecipes(width, height, items, output);
        this.field_77597_b.add(recipe);
        return recipe;
    }

    /** addShapelessRecipe: each of Item, Block or ItemStack is one ingredient. */
    public void func_77596_b(ItemStack output, Object... params) {
        List<ItemStack> items = new ArrayList<ItemStack>();
        for (Object value : params) {
            if (value instanceof Item) {
                items.add(new ItemStack((Item) value));
            } else if (value instanceof Block) {
                items.add(new ItemStack((Block) value));
            } else if (value instanceof ItemStack) {
                items.add(((ItemStack) value).func_77946_l());
            } else {
                throw new IllegalArgumentException("Invalid shapeless recipe ingredient: " + value);
            }
        }
        this.field_77597_b.add(new ShapelessRecipes(output, items));
    }
}
