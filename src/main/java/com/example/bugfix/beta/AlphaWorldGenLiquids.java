/*
 * Writes liquidBlockId at one cell, but only where the spot fits a fixed pattern. The pattern is
 * checked against the reference id Block.field_71981_t.field_71990_ca. The cells above and below
 * must hold that id, and the target cell must read 0 or that id. Of the four horizontal
 * neighbours, exactly three must hold the reference id and one must pass func_72799_c. The boolean
 * result reports whether the vertical and target checks passed, not whether anything was written.
 */
package com.example.bugfix.beta;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.world.World;

public class AlphaWorldGenLiquids extends BetaWorldGenerator
{
    /**
     * Id handed to func_94575_c when the pattern matches; it is set once in the constructor.
     */
    private int liquidBlockId;

    public AlphaWorldGenLiquids(int liquidBlockId)
    {
        this.liquidBlockId = liquidBlockId;
    }

    public boolean func_76484_a(World world, Random random, int x, int y, int z)
    {
        int current;

        // The vertical checks come first. A mismatch above or below returns false before any
        // neighbour is read.
        if (world.func_72798_a(x, y + 1, z) != Block.field_71981_t.field_71990_ca)
        {
            return false;
        }
        else if (world.func_72798_a(x, y - 1, z) != Block.field_71981_t.field_71990_ca)
        {
            return false;
        }
        else
        {
            current = world.func_72798_a(x, y, z);
            // Any value other than 0 or the reference id rejects the spot.
            if (current != 0 && current != Block.field_71981_t.field_71990_ca)
            {
                return false;
            }
            else
            {
                // Only the four orthogonal neighbours at x±1 and z±1 are counted; diagonals are
                // ignored.
                int stoneSides = 0;

                if (world.func_72798_a(x - 1, y, z) == Block.field_71981_t.field_71990_ca)
                {
                    ++stoneSides;
                }

                if (world.func_72798_a(x + 1, y, z) == Block.field_71981_t.field_71990_ca)
                {
                    ++stoneSides;
                }

                if (world.func_72798_a(x, y, z - 1) == Block.field_71981_t.field_71990_ca)
                {
                    ++stoneSides;
                }

                if (world.func_72798_a(x, y, z + 1) == Block.field_71981_t.field_71990_ca)
                {
                    ++stoneSides;
                }

                // The same four neighbours are counted again, this time by func_72799_c.
                int airSides = 0;

                if (world.func_72799_c(x - 1, y, z))
                {
                    ++airSides;
                }

                if (world.func_72799_c(x + 1, y, z))
                {
                    ++airSides;
                }

                if (world.func_72799_c(x, y, z - 1))
                {
                    ++airSides;
                }

                if (world.func_72799_c(x, y, z + 1))
                {
                    ++airSides;
                }

                // For example, reference ids at x-1, x+1 and z-1 with z+1 passing func_72799_c
                // writes the block. Two and two, or four reference sides, writes nothing.
                if (stoneSides == 3 && airSides == 1)
                {
                    world.func_94575_c(x, y, z, this.liquidBlockId);
                }

                // True once the vertical and target checks pass, even when the count test above
                // failed and nothing was placed.
                return true;
            }
        }
    }
}
