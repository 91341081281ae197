// Stand-in for Minecraft 1.6.4's ChunkCoordinates (MCP class name, SRG member names): a block position.
package net.minecraft.util;

public class ChunkCoordinates {
    public int field_71574_a;
    public int field_71572_b;
    public int field_71573_c;

    public ChunkCoordinates(int x, int y, int z) {
        this.field_71574_a = x;
        this.field_71572_b = y;
        this.field_71573_c = z;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ChunkCoordinates)) {
            return false;
        }
        ChunkCoordinates pos = (ChunkCoordinates) other;
        return pos.field_71574_a == this.field_71574_a && pos.field_71572_b == this.field_71572_b
                && pos.field_71573_c == this.field_71573_c;
    }

    /**
     * The hash here is a 31-based mix, not Minecraft's own formula, so hashed sets of positions
     * can iterate in a different order.
     */
    @Override
    public int hashCode() {
        return (this.field_71574_a * 31 + this.field_71572_b) * 31 + this.field_71573_c;
    }

    @Override
    public String toString() {
        return "(" + this.field_71574_a + ", " + this.field_71572_b + ", " + this.field_71573_c + ")";
    }
}
