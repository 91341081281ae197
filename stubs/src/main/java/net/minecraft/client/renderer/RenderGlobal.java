// Stand-in for Minecraft 1.6.4's RenderGlobal (MCP class name, SRG member names): only what Bug Fix uses.
package net.minecraft.client.renderer;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MovingObjectPosition;

public class RenderGlobal {
    public final Minecraft mc;
    /** The last outline drawn by func_72731_b. */
    public AxisAlignedBB selectionBox;

    public RenderGlobal(Minecraft mc) {
        this.mc = mc;
    }

    /** drawSelectionBox: the outline of the targeted block (kept in selectionBox in place of drawing it). */
    public void func_72731_b(EntityPlayer player, MovingObjectPosition target, int pass, float partialTicks) {
        WorldClient world = this.mc.field_71441_e;
        int id = world.func_72798_a(target.field_72311_b, target.field_72312_c, target.field_72309_d);
        if (pass == 0 && id > 0 && Block.field_71973_m[id] != null) {
            this.selectionBox = Block.field_71973_m[id].func_71911_a_(world, target.field_72311_b, target.field_72312_c,
                    target.field_72309_d);
        }
    }

    /** loadRenderers: the stand-in keeps no sections to rebuild. */
    public void func_72712_a() {
    }
}
