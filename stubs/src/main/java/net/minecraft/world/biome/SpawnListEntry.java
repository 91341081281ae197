// Stand-in for Minecraft 1.6.4's SpawnListEntry (MCP class name, SRG member names): one entry of a biome's spawn list.
package net.minecraft.world.biome;

public class SpawnListEntry {
    /** Weight among the entries of its list. */
    public int field_76292_a;
    public Class field_76300_b;
    public int field_76301_c;
    public int field_76299_d;

    public SpawnListEntry(Class entityClass, int weight, int minGroupCount, int maxGroupCount) {
        this.field_76292_a = weight;
        this.field_76300_b = entityClass;
        this.field_76301_c = minGroupCount;
        this.field_76299_d = maxGroupCount;
    }

    @Override
    public String toString() {
        return this.field_76300_b.getSimpleName() + "*(" + this.field_76301_c + "-" + this.field_76299_d + "):"
                + this.field_76292_a;
    }
}
