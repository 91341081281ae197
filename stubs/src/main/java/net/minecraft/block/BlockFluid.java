// Stand-in for Minecraft 1.6.4's BlockFluid (MCP class name, SRG member names): water and lava (metadata 0 a source,
// 1..7 flowing further away, 8 and up falling).
package net.minecraft.block;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;
import net.minecraft.block.material.Material;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public abstract class BlockFluid extends Block {
    protected BlockFluid(int id, Material material) {
        super(id, material);
    }

    @Override
    public int func_71857_b() {
        return 4;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public int func_71856_s_() {
        return this.field_72018_cp == Material.field_76244_g ? 1 : 0;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public int func_71920_b(IBlockAccess world, int x, int y, int z) {
        return this.field_72018_cp == Material.field_76244_g ? world.func_72807_a(x, z).field_76759_H : 16777215;
    }

    /** triggerLavaMixEffects: the fizz and the smoke where lava met water. */
    public void func_72201_j(World world, int x, int y, int z) {
        world.func_72908_a(x + 0.5D, y + 0.5D, z + 0.5D, "random.fizz", 0.5F, 2.6F);
        for (int i = 0; i < 8; ++i) {
            world.func_72869_a("largesmoke", x + Math.random(), y + 1.2D, z + Math.random(), 0.0D, 0.0D, 0.0D);
        }
    }
}
