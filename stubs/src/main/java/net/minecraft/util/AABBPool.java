// Stand-in for Minecraft 1.6.4's AABBPool (MCP class name, SRG member names): only what Bug Fix uses.
package net.minecraft.util;

public class AABBPool {
    /** A box with these bounds (a fresh one each call). */
    public AxisAlignedBB func_72299_a(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return AxisAlignedBB.func_72330_a(minX, minY, minZ, maxX, maxY, maxZ);
    }
}
