// Stand-in for Minecraft 1.6.4's WorldGenerator (MCP class name, SRG member names): base of the feature generators.
package net.minecraft.world.gen.feature;

import java.util.Random;

import net.minecraft.world.World;

public abstract class WorldGenerator {
    /** Whether the generator's block writes notify neighbours. */
    private final boolean doBlockNotify;

    public WorldGenerator() {
        this(false);
    }

    public WorldGenerator(boolean doBlockNotify) {
        this.doBlockNotify = doBlockNotify;
    }

    /** Generates the feature at x, y, z; true when something was placed. */
    public abstract boolean func_76484_a(World world, Random random, int x, int y, int z);

    /** Sets the generator's scale; plain generators ignore it. */
    public void func_76487_a(double scaleX, double scaleY, double scaleZ) {
    }

    /** Places a block with metadata, notifying neighbours when the generator was made to. */
    protected void func_76485_a(World world, int x, int y, int z, int blockId, int metadata) {
        world.func_72832_d(x, y, z, blockId, metadata, this.doBlockNotify ? 3 : 2);
    }
}
