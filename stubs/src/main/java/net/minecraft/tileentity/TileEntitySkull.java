// Stand-in for Minecraft 1.6.4's TileEntitySkull (MCP class name, SRG member names): the skull's type (1 wither).
package net.minecraft.tileentity;

public class TileEntitySkull extends TileEntity {
    private int skullType;

    /** setSkullType */
    public void func_82118_a(int type, String extraType) {
        this.skullType = type;
    }

    /** getSkullType */
    public int func_82117_a() {
        return this.skullType;
    }
}
