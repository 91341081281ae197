// Stand-in for Minecraft 1.6.4's BlockPortal (MCP class name, SRG member names): vanilla's one portal size, a 2 x 3
// inside of a 4 x 5 obsidian frame (corners free), along x or z.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.world.World;

public class BlockPortal extends Block {
    protected BlockPortal(int id) {
        super(id, Material.portal);
    }

    /** tryToCreatePortal: fills the inside of a frame whose bottom row holds x, y, z with portal blocks. */
    public boolean func_72246_i_(World world, int x, int y, int z) {
        for (int axis = 0; axis < 2; axis++) {
            int dx = 1 - axis;
            int dz = axis;
            for (int column = 0; column < 2; column++) {
                int left = x - dx * column;
                int back = z - dz * column;
                if (framed(world, left, y, back, dx, dz, false)) {
                    for (int i = 0; i < 2; i++) {
                        for (int h = 0; h < 3; h++) {
                            world.func_72832_d(left + dx * i, y + h, back + dz * i, this.field_71990_ca, 0, 2);
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /** onNeighborBlockChange: a portal block that is no longer in a whole frame full of portal blocks goes. */
    @Override
    public void func_71863_a(World world, int x, int y, int z, int neighborId) {
        for (int axis = 0; axis < 2; axis++) {
            int dx = 1 - axis;
            int dz = axis;
            for (int column = 0; column < 2; column++) {
                for (int h = 0; h < 3; h++) {
                    if (framed(world, x - dx * column, y - h, z - dz * column, dx, dz, true)) {
                        return;
                    }
                }
            }
        }
        world.func_94571_i(x, y, z);
    }

    /** True when the 2 x 3 inside from its bottom-left is empty (air or fire) or, when lit, all portal, and framed by obsidian. */
    private boolean framed(World world, int left, int bottom, int back, int dx, int dz, boolean lit) {
        for (int i = -1; i <= 2; i++) {
            for (int h = -1; h <= 3; h++) {
                boolean edgeI = i == -1 || i == 2;
                boolean edgeH = h == -1 || h == 3;
                int id = world.func_72798_a(left + dx * i, bottom + h, back + dz * i);
                if (edgeI && edgeH) {
                    continue;
                }
                if (edgeI || edgeH) {
                    if (id != Block.field_72089_ap.field_71990_ca) {
                        return false;
                    }
                } else if (lit ? id != this.field_71990_ca : id != 0 && id != Block.field_72067_ar.field_71990_ca) {
                    return false;
                }
            }
        }
        return true;
    }
}
