// Stand-in for Minecraft 1.6.4's RenderFallingSand (MCP class name, SRG member names): draws a falling block
// with the block's render bounds where the entity is; an anvil through RenderBlocks' anvil drawing.
package net.minecraft.client.renderer.entity;

import net.minecraft.block.Block;
import net.minecraft.block.BlockAnvil;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderBlocks;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityFallingSand;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;

public class RenderFallingSand extends Render {
    /** sandRenderBlocks */
    public final RenderBlocks field_76988_d = new RenderBlocks(null);

    @Override
    public void func_76986_a(Entity entity, double x, double y, double z, float yaw, float partialTicks) {
        this.func_77003_a((EntityFallingSand) entity, x, y, z, yaw, partialTicks);
    }

    /**
     * doRenderFallingSand: the block's bounds, then the block drawn at the entity (its bottom centre at x, y, z), lit by
     * its world; a display draws it.
     */
    public void func_77003_a(EntityFallingSand entity, double x, double y, double z, float yaw, float partialTicks) {
        World world = entity.field_70170_p;
        Block block = Block.field_71973_m[entity.field_70287_a];
        int blockX = MathHelper.func_76128_c(entity.field_70165_t);
        int blockY = MathHelper.func_76128_c(entity.field_70163_u);
        int blockZ = MathHelper.func_76128_c(entity.field_70161_v);
        if (block == null || world.func_72798_a(blockX, blockY, blockZ) == entity.field_70287_a) {
            return;
        }
        boolean draw = Display.isCreated();
        Tessellator tessellator = Tessellator.field_78398_a;
        if (draw) {
            GL11.glPushMatrix();
            GL11.glTranslatef((float) x, (float) y, (float) z);
            Minecraft.func_71410_x().func_110434_K().func_110577_a(TextureMap.field_110575_b);
            tessellator.func_78382_b();
            tessellator.func_78373_b(-blockX - 0.5D, -blockY, -blockZ - 0.5D);
        }
        this.field_76988_d.field_78669_a = world;
        if (block instanceof BlockAnvil) {
            this.field_76988_d.func_85096_a((BlockAnvil) block, blockX, blockY, blockZ, entity.field_70285_b);
        } else {
            this.field_76988_d.func_83018_a(block);
            this.field_76988_d.func_78588_a(block, world, blockX, blockY, blockZ, entity.field_70285_b);
        }
        if (draw) {
            tessellator.func_78373_b(0.0D, 0.0D, 0.0D);
            tessellator.func_78381_a();
            GL11.glPopMatrix();
        }
    }
}
