/*
 * Registers the mod's optional features during Forge initialization, each gated by its own
 * BugFixConfig flag. Snow handling and recipe changes run on either side, while the witch, snow
 * golem, squid and bucket handlers are registered only when FML reports the client side. The
 * world-type branch registers a server tick handler, then claims free slots in
 * WorldType.field_77139_a for two new types before registering localization for both.
 */
package com.example.bugfix;

import com.example.bugfix.beta.AlphaWinterTickHandler;
import com.example.bugfix.beta.AlphaWorldHooks;
import com.example.bugfix.beta.BetaWorldHooks;
import com.example.bugfix.core.BucketSoundHandler;
import com.example.bugfix.core.BugFixConfig;
import com.example.bugfix.core.SnowCoverStorage;
import com.example.bugfix.core.SnowGolemSoundHandler;
import com.example.bugfix.core.SnowLoggingHooks;
import com.example.bugfix.core.SquidBackport;
import com.example.bugfix.core.WitchSoundHandler;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.registry.GameRegistry;
import cpw.mods.fml.common.registry.TickRegistry;
import cpw.mods.fml.relauncher.Side;

import java.util.Iterator;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.ShapedRecipes;
import net.minecraft.world.WorldType;
import net.minecraftforge.common.MinecraftForge;

@Mod(modid = "bugfix", name = "Bug Fix", version = "1.4")
public class BugFix {

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        if (BugFixConfig.backportSnowlogging) {
            MinecraftForge.EVENT_BUS.register(SnowCoverStorage.INSTANCE);
            SnowLoggingHooks.registerVanillaRecoverableBlocks();
        }

        if (BugFixConfig.backportStoneBlockRecipes) {
            registerStoneBlockRecipes();
        }

        if (BugFixConfig.shapelessFlintAndSteelRecipe) {
            replaceFlintAndSteelRecipe();
        }

        if (BugFixConfig.backportWitchSounds
                && FMLCommonHandler.instance().getSide().isClient()) {
            MinecraftForge.EVENT_BUS.register(new WitchSoundHandler());
        }

        if (BugFixConfig.backportSnowGolemSounds
                && FMLCommonHandler.instance().getSide().isClient()) {
            MinecraftForge.EVENT_BUS.register(new SnowGolemSoundHandler());
        }

        if (BugFixConfig.backportSquidFeatures
                && FMLCommonHandler.instance().getSide().isClient()) {
            SquidBackport.ClientEvents squidClient = new SquidBackport.ClientEvents();
            // The bridge gets the same instance that is registered on the event bus on the next
            // line, so both paths share one object.
            SquidBackport.setClientBridge(squidClient);
            MinecraftForge.EVENT_BUS.register(squidClient);
        }

        if (BugFixConfig.backportBucketSounds
                && FMLCommonHandler.instance().getSide().isClient()) {
            MinecraftForge.EVENT_BUS.register(new BucketSoundHandler());
        }

        if (BugFixConfig.enableBetaWorldType) {
            TickRegistry.registerTickHandler(new AlphaWinterTickHandler(), Side.SERVER);
            // freeWorldTypeId is called again for each construction, so each scan reads the array
            // as it stands after the previous WorldType was built.
            new WorldType(freeWorldTypeId(), "beta");
            new WorldType(freeWorldTypeId(), "alpha");
            BetaWorldHooks.registerLocalization();
            AlphaWorldHooks.registerLocalization();
        }
    }

    /**
     * Returns the lowest index whose entry is null; if slots 0 to 5 are filled and 6 is null, it
     * returns 6. A full array throws IllegalStateException, which propagates out of init.
     */
    private static int freeWorldTypeId() {
        for (int id = 0; id < WorldType.field_77139_a.length; id++) {
            if (WorldType.field_77139_a[id] == null) {
                return id;
            }
        }
        throw new IllegalStateException("Bug Fix found no free world type slot");
    }

    /**
     * The ItemStack arguments select metadata: the second recipe turns meta 0 of
     * Block.field_72007_bm plus Block.field_71998_bu into meta 1, and smelting meta 0 of that
     * block yields meta 2 with 0.1 experience.
     */
    private void registerStoneBlockRecipes() {
        GameRegistry.addShapelessRecipe(new ItemStack(Block.field_72087_ao, 1), new Object[]{Block.field_71978_w, Block.field_71998_bu});
        GameRegistry.addShapelessRecipe(new ItemStack(Block.field_72007_bm, 1, 1), new Object[]{new ItemStack(Block.field_72007_bm, 1, 0), Block.field_71998_bu});
        // A pattern one column wide and two rows tall, both rows holding meta 5 of
        // Block.field_72079_ak.
        GameRegistry.addRecipe(new ItemStack(Block.field_72007_bm, 1, 3), "S", "S", 'S', new ItemStack(Block.field_72079_ak, 1, 5));
        FurnaceRecipes.func_77602_a().addSmelting(Block.field_72007_bm.field_71990_ca, 0, new ItemStack(Block.field_72007_bm, 1, 2), 0.1F);
    }

    private void replaceFlintAndSteelRecipe() {
        // Removal goes through the iterator because removing from the list inside a for-each loop
        // would throw ConcurrentModificationException.
        Iterator iterator = CraftingManager.func_77594_a().func_77592_b().iterator();
        while (iterator.hasNext()) {
            IRecipe recipe = (IRecipe) iterator.next();
            if (isVanillaFlintAndSteelRecipe(recipe)) {
                iterator.remove();
            }
        }

        // The shapeless recipe is added even if the loop found nothing to remove.
        GameRegistry.addShapelessRecipe(new ItemStack(Item.field_77709_i, 1), Item.field_77703_o, Item.field_77804_ap);
    }

    /**
     * Matches only an exact ShapedRecipes instance, since subclasses fail the getClass check, with
     * both dimension fields equal to 2 and four slots. Its output must be one plain field_77709_i,
     * and its inputs must lie on a diagonal: slots 0 and 3, or 1 and 2, with the other two slots
     * empty.
     */
    private static boolean isVanillaFlintAndSteelRecipe(IRecipe recipe) {
        if (recipe == null || recipe.getClass() != ShapedRecipes.class) {
            return false;
        }

        ShapedRecipes shaped = (ShapedRecipes) recipe;
        if (shaped.field_77576_b != 2 || shaped.field_77577_c != 2 || shaped.field_77574_d == null || shaped.field_77574_d.length != 4) {
            return false;
        }
        if (!isPlainStack(shaped.func_77571_b(), Item.field_77709_i)) {
            return false;
        }

        ItemStack[] items = shaped.field_77574_d;
        return (isPlainStack(items[0], Item.field_77703_o) && items[1] == null && items[2] == null && isPlainStack(items[3], Item.field_77804_ap))
                || (items[0] == null && isPlainStack(items[1], Item.field_77703_o) && isPlainStack(items[2], Item.field_77804_ap) && items[3] == null);
    }

    /**
     * True only for a non-null stack whose field_77993_c equals the item's field_77779_bT, with
     * field_77994_a of 1, func_77960_j() of 0 and func_77942_o() false. For example, a stack with
     * field_77994_a of 2 is rejected.
     */
    private static boolean isPlainStack(ItemStack stack, Item item) {
        return stack != null && stack.field_77993_c == item.field_77779_bT && stack.field_77994_a == 1 && stack.func_77960_j() == 0 && !stack.func_77942_o();
    }

}
