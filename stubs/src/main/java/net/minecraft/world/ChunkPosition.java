// Stand-in for Minecraft 1.6.4's ChunkPosition (MCP class name, SRG member names): an immutable block position.
package net.minecraft.world;

public class ChunkPosition {
    public final int field_76930_a;
    public final int field_76928_b;
    public final int field_76929_c;

    public ChunkPosition(int x, int y, int z) {
        this.field_76930_a = x;
        this.field_76928_b = y;
        this.field_76929_c = z;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ChunkPosition)) {
            return false;
        }
        ChunkPosition position = (ChunkPosition) other;
        return position.field_76930_a == this.field_76930_a && position.field_76928_b == this.field_76928_b
                && position.field_76929_c == this.field_76929_c;
    }

    @Override
    public int hashCode() {
        // Hashes with 31 multipliers, unlike Minecraft's ChunkPosition, which weights x and y by
        // other constants.
        return (this.field_76930_a * 31 + this.field_76928_b) * 31 + this.field_76929_c;
    }

    @Override
    public String toString() {
        return "ChunkPosition[" + this.field_76930_a + ", " + this.field_76928_b + ", " + this.field_76929_c + "]";
    }
}
