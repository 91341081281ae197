// Stand-in for Minecraft 1.6.4's BlockIce (MCP class name, SRG member names): translucent ice.
package net.minecraft.block;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;
import net.minecraft.block.material.Material;

public class BlockIce extends Block {
    protected BlockIce(int id) {
        // No 0.98 slipperiness here, unlike Minecraft's ice.
        super(id, Material.field_76260_u);
    }

    @SideOnly(Side.CLIENT)
    @Override
    public int func_71856_s_() {
        return 1;
    }
}
