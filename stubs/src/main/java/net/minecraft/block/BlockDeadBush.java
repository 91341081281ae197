// Stand-in for Minecraft 1.6.4's BlockDeadBush (MCP class name, SRG member names): a dead bush, which grows on sand.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockDeadBush extends BlockFlower {
    protected BlockDeadBush(int id) {
        super(id, Material.vine);
        this.setBlockBounds(0.1F, 0.0F, 0.1F, 0.9F, 0.8F, 0.9F);
    }

    @Override
    protected boolean canGrowOn(int blockId) {
        return blockId == Block.field_71939_E.field_71990_ca;
    }
}
