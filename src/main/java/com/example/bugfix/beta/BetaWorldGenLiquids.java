/*
 * Checks one position and, when its surroundings match, writes liquidBlockId there and then runs
 * that block's func_71847_b on it once. The target must have Block.field_71981_t ids directly
 * above and below, and must itself be id 0 or that same id.
 */
package com.example.bugfix.beta;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.world.World;

/**
 * Beta WorldGenLiquids.
 * Places a liquid source in a stone pocket that has exactly one open side.
 */
public class BetaWorldGenLiquids extends BetaWorldGenerator {

    /**
     * This value is the block id that gets written. It is also an index into Block.field_71973_m,
     * so that array needs a non-null entry at this index or the func_71847_b call throws.
     */
    private int liquidBlockId;

    public BetaWorldGenLiquids(int liquidBlockId) {
        this.liquidBlockId = liquidBlockId;
    }

    @Override
    public boolean func_76484_a(World world, Random random, int x, int y, int z) {
        if (world.func_72798_a(x, y + 1, z) != Block.field_71981_t.field_71990_ca) {
            return false;
        }
        if (world.func_72798_a(x, y - 1, z) != Block.field_71981_t.field_71990_ca) {
            return false;
        }
        int current = world.func_72798_a(x, y, z);
        if (current != 0 && current != Block.field_71981_t.field_71990_ca) {
            return false;
        }

        int stoneNeighbors = 0;
        if (world.func_72798_a(x - 1, y, z) == Block.field_71981_t.field_71990_ca) {
            ++stoneNeighbors;
        }

        if (world.func_72798_a(x + 1, y, z) == Block.field_71981_t.field_71990_ca) {
            ++stoneNeighbors;
        }

        if (world.func_72798_a(x, y, z - 1) == Block.field_71981_t.field_71990_ca) {
            ++stoneNeighbors;
        }

        if (world.func_72798_a(x, y, z + 1) == Block.field_71981_t.field_71990_ca) {
            ++stoneNeighbors;
        }

        int airNeighbors = 0;
        if (world.func_72799_c(x - 1, y, z)) {
            ++airNeighbors;
        }

        if (world.func_72799_c(x + 1, y, z)) {
            ++airNeighbors;
        }

        if (world.func_72799_c(x, y, z - 1)) {
            ++airNeighbors;
        }

        if (world.func_72799_c(x, y, z + 1)) {
            ++airNeighbors;
        }

        // Three horizontal neighbours must carry the field_71981_t id and exactly one must pass
        // func_72799_c. For example, three and one places the liquid, while two and two does not.
        // The method returns true either way.
        if (stoneNeighbors == 3 && airNeighbors == 1) {
            world.func_94575_c(x, y, z, this.liquidBlockId);
            // The field_72999_e flag is true only for the duration of the single func_71847_b
            // call. It is reset right after.
            world.field_72999_e = true;
            Block.field_71973_m[this.liquidBlockId].func_71847_b(world, x, y, z, random);
            world.field_72999_e = false;
        }

        return true;
    }
}
