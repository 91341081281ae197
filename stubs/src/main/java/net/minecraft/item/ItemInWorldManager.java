// Stand-in for Minecraft 1.6.4's ItemInWorldManager (MCP class name, SRG member names): a server player's block breaking.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.World;

public class ItemInWorldManager {
    /** theWorld */
    public World field_73092_a;
    /** thisPlayerMP */
    public EntityPlayerMP field_73090_b;
    /** the block being dug since the last click, if any */
    private boolean digging;
    private int digX;
    private int digY;
    private int digZ;

    public ItemInWorldManager(World world) {
        this.field_73092_a = world;
    }

    /** onBlockClicked: starts digging the block. */
    public void func_73074_a(int x, int y, int z, int side) {
        this.digging = true;
        this.digX = x;
        this.digY = y;
        this.digZ = z;
    }

    /** uncheckedTryHarvestBlock: finishes digging the clicked block. */
    public void func_73073_c(int x, int y, int z) {
        if (this.digging && x == this.digX && y == this.digY && z == this.digZ) {
            this.digging = false;
            this.func_73084_b(x, y, z);
        }
    }

    /** tryHarvestBlock: the break effect, then the block is removed and dropped. */
    public boolean func_73084_b(int x, int y, int z) {
        int id = this.field_73092_a.func_72798_a(x, y, z);
        int metadata = this.field_73092_a.func_72805_g(x, y, z);
        if (id == 0) {
            return false;
        }
        this.field_73092_a.func_72889_a(this.field_73090_b, 2001, x, y, z, id + (metadata << 12));
        boolean removed = this.func_73079_d(x, y, z);
        if (removed && Block.field_71973_m[id] != null) {
            Block.field_71973_m[id].func_71897_c(this.field_73092_a, x, y, z, metadata, 0);
        }
        return removed;
    }

    /** removeBlock: the block takes itself away (Forge's removeBlockByPlayer). */
    private boolean func_73079_d(int x, int y, int z) {
        Block block = Block.field_71973_m[this.field_73092_a.func_72798_a(x, y, z)];
        return block != null && block.removeBlockByPlayer(this.field_73092_a, this.field_73090_b, x, y, z);
    }
}
