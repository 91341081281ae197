// Stand-in for Minecraft 1.6.4's EntityDiggingFX (MCP class name, SRG member names): only what Bug Fix uses.
// A block-breaking particle in the block atlas layer, greyed like vanilla's.
package net.minecraft.client.particle;

import net.minecraft.block.Block;
import net.minecraft.world.World;

public class EntityDiggingFX extends EntityFX {
    public final Block blockInstance;
    public final int side;

    public EntityDiggingFX(World world, double x, double y, double z, double motionX, double motionY, double motionZ,
            Block block, int side, int metadata) {
        super(world, x, y, z, motionX, motionY, motionZ);
        this.blockInstance = block;
        this.side = side;
        this.field_70545_g = 1.0F;
        this.field_70552_h = 0.6F;
        this.field_70553_i = 0.6F;
        this.field_70551_j = 0.6F;
        this.field_70544_f /= 2.0F;
    }

    /** applyColourMultiplier: the block's colour at the position, on the grey. */
    public EntityDiggingFX func_70596_a(int x, int y, int z) {
        int colour = this.blockInstance.func_71920_b(this.field_70170_p, x, y, z);
        this.field_70552_h *= (colour >> 16 & 255) / 255.0F;
        this.field_70553_i *= (colour >> 8 & 255) / 255.0F;
        this.field_70551_j *= (colour & 255) / 255.0F;
        return this;
    }

    @Override
    public int func_70537_b() {
        return 1;
    }
}
