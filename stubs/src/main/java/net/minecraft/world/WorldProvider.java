// Stand-in for Minecraft 1.6.4's WorldProvider (MCP class name, SRG member names): a dimension's settings, its chunk
// manager and its chunk generator. The transformer puts the Beta/Alpha hooks at the head of func_76572_b and
// func_76555_c, so both stay plain.
package net.minecraft.world;

import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.biome.WorldChunkManager;
import net.minecraft.world.biome.WorldChunkManagerHell;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.gen.ChunkProviderFlat;
import net.minecraft.world.gen.FlatGeneratorInfo;

public abstract class WorldProvider {
    public World field_76579_a;
    public WorldType field_76577_b;
    /** The world's generator options. */
    public String field_82913_c;
    public WorldChunkManager field_76578_c;
    /** True in the Nether. */
    public boolean field_76575_d;
    /** True where there is no sky (Nether, End). */
    public boolean field_76576_e;
    /** Brightness 0..1 of each light value 0..15. */
    public float[] field_76573_f = new float[16];
    public int field_76574_g;

    /** Takes the world and its type and options from its WorldInfo, then makes the chunk manager. */
    public final void func_76558_a(World world) {
        this.field_76579_a = world;
        this.field_76577_b = world.func_72912_H().func_76067_t();
        this.field_82913_c = world.func_72912_H().func_82571_y();
        this.func_76572_b();
        this.func_76556_a();
    }

    /** Fills the brightness table: from 0.05 at light 0 up to 1 at light 15, linearly. */
    protected void func_76556_a() {
        for (int light = 0; light <= 15; light++) {
            this.field_76573_f[light] = 0.05F + 0.95F * light / 15.0F;
        }
    }

    /** Makes the chunk manager: the flat type's one biome of its settings, otherwise the default manager. */
    protected void func_76572_b() {
        if (this.field_76577_b == WorldType.field_77138_c) {
            int biome = FlatGeneratorInfo.func_82651_a(this.field_82913_c).func_82648_a();
            this.field_76578_c = new WorldChunkManagerHell(BiomeGenBase.field_76773_a[biome], 0.5F, 0.5F);
        } else {
            this.field_76578_c = new WorldChunkManager(this.field_76579_a);
        }
    }

    /** Makes the chunk generator. */
    public IChunkProvider func_76555_c() {
        return new ChunkProviderFlat(this.field_76579_a, this.field_76579_a.func_72905_C(),
                this.field_76579_a.func_72912_H().func_76089_r(), this.field_82913_c);
    }

    /** Sun angle 0..1 at a time of day (0 at noon, 0.25 at sunset, 0.5 at midnight). */
    public float func_76563_a(long worldTime, float partialTicks) {
        float angle = ((int) (worldTime % 24000L) + partialTicks) / 24000.0F - 0.25F;
        if (angle < 0.0F) {
            angle += 1.0F;
        }
        if (angle > 1.0F) {
            angle -= 1.0F;
        }
        return angle;
    }

    public abstract String func_80007_l();

    /** The provider of a dimension: -1 the Nether, 1 the End, anything else the surface. */
    public static WorldProvider func_76570_a(int dimension) {
        WorldProvider provider;
        if (dimension == -1) {
            provider = new WorldProviderHell();
        } else if (dimension == 1) {
            provider = new WorldProviderEnd();
        } else {
            provider = new WorldProviderSurface();
        }
        provider.field_76574_g = dimension;
        return provider;
    }
}
