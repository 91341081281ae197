// Stand-in for Minecraft 1.6.4's BlockAnvil (MCP class name, SRG member names): a falling block; metadata bits 2-3 its
// damage (0 intact, 4 slightly, 8 very damaged), which picks the top icon.
package net.minecraft.block;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.util.Icon;

public class BlockAnvil extends BlockSand {
    private final Icon[] tops = new Icon[3];

    public BlockAnvil(int id) {
        super(id, Material.iron);
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_94332_a(TextureMap map) {
        super.func_94332_a(map);
        for (int damage = 0; damage < 3; damage++) {
            tops[damage] = map.func_94245_a("anvil_top_damaged_" + damage);
        }
    }

    @SideOnly(Side.CLIENT)
    @Override
    public Icon func_71858_a(int side, int metadata) {
        return side == 1 ? tops[Math.min(2, metadata >> 2 & 3)] : this.field_94336_cN;
    }
}
