// Stand-in for Minecraft 1.6.4's BlockIce (MCP class name, SRG member names): translucent ice.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockIce extends Block {
    protected BlockIce(int id) {
        super(id, Material.field_76260_u);
    }

    @Override
    public int func_71856_s_() {
        return 1;
    }
}
