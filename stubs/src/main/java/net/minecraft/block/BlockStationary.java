// Stand-in for Minecraft 1.6.4's BlockStationary (MCP class name): still water and lava.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockStationary extends BlockFluid {
    protected BlockStationary(int id, Material material) {
        super(id, material);
    }
}
