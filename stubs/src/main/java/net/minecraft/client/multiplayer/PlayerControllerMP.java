// Stand-in for Minecraft 1.6.4's PlayerControllerMP (MCP class name, SRG member names): the client player's digging,
// told to the server as Packet14BlockDig.
package net.minecraft.client.multiplayer;

import net.minecraft.network.packet.Packet14BlockDig;

public class PlayerControllerMP {
    /** netClientHandler */
    private final NetClientHandler field_78774_b;
    /** curBlockDamageMP: how far the block being dug is broken, 0..1 */
    public float field_78770_f;
    /** digging speed a tick, in place of the block's hardness against the tool */
    public float digSpeed = 0.5F;

    public PlayerControllerMP(NetClientHandler handler) {
        this.field_78774_b = handler;
    }

    /** clickBlock: starts digging the block on the side. */
    public void func_78743_b(int x, int y, int z, int side) {
        this.field_78774_b.func_72552_c(new Packet14BlockDig(0, x, y, z, side));
        this.field_78770_f = 0.0F;
    }

    /** onPlayerDamageBlock: digs on; once broken the client plays the break effect (onPlayerDestroyBlock) and the server is told so. */
    public void func_78759_c(int x, int y, int z, int side) {
        this.field_78770_f += this.digSpeed;
        if (this.field_78770_f >= 1.0F) {
            WorldClient world = this.field_78774_b.field_72563_h.field_71441_e;
            world.func_72926_e(2001, x, y, z, world.func_72798_a(x, y, z) + (world.func_72805_g(x, y, z) << 12));
            this.field_78774_b.func_72552_c(new Packet14BlockDig(2, x, y, z, side));
            this.field_78770_f = 0.0F;
        }
    }
}
