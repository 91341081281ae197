// Stand-in for Minecraft 1.6.4's RenderFallingSand (MCP class name, SRG member names unchecked): draws a falling block
// with the block's render bounds.
package net.minecraft.client.renderer.entity;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.RenderBlocks;
import net.minecraft.entity.item.EntityFallingSand;

public class RenderFallingSand {
    /** sandRenderBlocks */
    public final RenderBlocks field_76988_d = new RenderBlocks(null);

    /** doRenderFallingSand: the block's bounds, then the block drawn at the entity. */
    public void func_76926_a(EntityFallingSand entity, double x, double y, double z, float yaw, float partialTicks) {
        Block block = Block.field_71973_m[entity.field_70287_a];
        if (block != null) {
            this.field_76988_d.func_83018_a(block);
            this.field_76988_d.func_78612_b(block, (int) x, (int) y, (int) z);
        }
    }
}
