// Stand-in for Minecraft 1.6.4's BiomeGenBase (MCP class name, SRG member names): the biome registry under 1.6.4's
// ids and the biome values Bug Fix reads, sets and overrides.
package net.minecraft.world.biome;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.world.ColorizerFoliage;
import net.minecraft.world.World;
import net.minecraft.world.gen.feature.WorldGenTrees;
import net.minecraft.world.gen.feature.WorldGenerator;

/**
 * Registers each biome in the 256-slot id table as its static field is built, and each setter
 * returns the biome so a field chains its colour, name, climate, snow, rain and sand surface. The
 * jungle ids are the only biomes built as a subclass here; Minecraft gives several other biomes
 * their own classes.
 */
public class BiomeGenBase {
    /** All biomes by id. */
    public static final BiomeGenBase[] field_76773_a = new BiomeGenBase[256];

    public static final BiomeGenBase field_76771_b = new BiomeGenBase(0).func_76739_b(112).func_76735_a("Ocean");
    public static final BiomeGenBase field_76772_c = new BiomeGenBase(1).func_76739_b(9286496).func_76735_a("Plains")
            .func_76732_a(0.8F, 0.4F);
    public static final BiomeGenBase field_76769_d = new BiomeGenBase(2).func_76739_b(16421912).func_76735_a("Desert")
            .func_76745_m().func_76732_a(2.0F, 0.0F).sandSurface();
    public static final BiomeGenBase field_76770_e = new BiomeGenBase(3).func_76739_b(6316128)
            .func_76735_a("Extreme Hills").func_76732_a(0.2F, 0.3F);
    public static final BiomeGenBase field_76767_f = new BiomeGenBase(4).func_76739_b(353825).func_76735_a("Forest")
            .func_76732_a(0.7F, 0.8F);
    public static final BiomeGenBase field_76768_g = new BiomeGenBase(5).func_76739_b(747097).func_76735_a("Taiga")
            .func_76742_b().func_76732_a(0.05F, 0.8F);
    public static final BiomeGenBase field_76780_h = new BiomeGenBase(6).func_76739_b(522674).func_76735_a("Swampland")
            .func_76732_a(0.8F, 0.9F);

    static {
        // waterColorMultiplier: swamp water is tinted
        field_76780_h.field_76759_H = 14745518;
    }

    public static final BiomeGenBase field_76781_i = new BiomeGenBase(7).func_76739_b(255).func_76735_a("River");
    public static final BiomeGenBase field_76778_j = new BiomeGenBase(8).func_76739_b(16711680).func_76735_a("Hell")
            .func_76745_m().func_76732_a(2.0F, 0.0F);
    public static final BiomeGenBase field_76779_k = new BiomeGenBase(9).func_76739_b(8421631).func_76735_a("Sky")
            .func_76745_m();
    public static final BiomeGenBase field_76776_l = new BiomeGenBase(10).func_76739_b(9474208)
            .func_76735_a("FrozenOcean").func_76742_b().func_76732_a(0.0F, 0.5F);
    public static final BiomeGenBase field_76777_m = new BiomeGenBase(11).func_76739_b(10526975)
            .func_76735_a("FrozenRiver").func_76742_b().func_76732_a(0.0F, 0.5F);
    public static final BiomeGenBase field_76774_n = new BiomeGenBase(12).func_76739_b(16777215)
            .func_76735_a("Ice Plains").func_76742_b().func_76732_a(0.0F, 0.5F);
    public static final BiomeGenBase field_76775_o = new BiomeGenBase(13).func_76739_b(10526880)
            .func_76735_a("Ice Mountains").func_76742_b().func_76732_a(0.0F, 0.5F);
    public static final BiomeGenBase field_76789_p = new BiomeGenBase(14).func_76739_b(16711935)
            .func_76735_a("MushroomIsland").func_76732_a(0.9F, 1.0F);
    public static final BiomeGenBase field_76788_q = new BiomeGenBase(15).func_76739_b(10486015)
            .func_76735_a("MushroomIslandShore").func_76732_a(0.9F, 1.0F);
    public static final BiomeGenBase field_76787_r = new BiomeGenBase(16).func_76739_b(16440917).func_76735_a("Beach")
            .func_76732_a(0.8F, 0.4F).sandSurface();
    public static final BiomeGenBase field_76786_s = new BiomeGenBase(17).func_76739_b(13786898)
            .func_76735_a("DesertHills").func_76745_m().func_76732_a(2.0F, 0.0F).sandSurface();
    public static final BiomeGenBase field_76785_t = new BiomeGenBase(18).func_76739_b(2250012)
            .func_76735_a("ForestHills").func_76732_a(0.7F, 0.8F);
    public static final BiomeGenBase field_76784_u = new BiomeGenBase(19).func_76739_b(1456435)
            .func_76735_a("TaigaHills").func_76742_b().func_76732_a(0.05F, 0.8F);
    public static final BiomeGenBase field_76783_v = new BiomeGenBase(20).func_76739_b(7501978)
            .func_76735_a("Extreme Hills Edge").func_76732_a(0.2F, 0.3F);
    public static final BiomeGenBase field_76782_w = new BiomeGenJungle(21).func_76739_b(5470985).func_76735_a("Jungle")
            .func_76732_a(1.2F, 0.9F);
    public static final BiomeGenBase field_76792_x = new BiomeGenJungle(22).func_76739_b(2900485)
            .func_76735_a("JungleHills").func_76732_a(1.2F, 0.9F);

    public String field_76791_y;
    public int field_76790_z;
    /** Surface block id. */
    public byte field_76752_A = (byte) Block.field_71980_u.field_71990_ca;
    /** Block id under the surface. */
    public byte field_76753_B = (byte) Block.field_71979_v.field_71990_ca;
    public int field_76754_C = 5169201;
    public float field_76750_F = 0.5F;
    public float field_76751_G = 0.5F;
    /** Water colour multiplier. */
    public int field_76759_H = 16777215;
    /**
     * The four spawn lists start empty and nothing here fills them, unlike Minecraft, whose biome
     * constructor adds its default creatures.
     */
    protected List field_76761_J = new ArrayList();
    protected List field_76762_K = new ArrayList();
    protected List field_76755_L = new ArrayList();
    protected List field_82914_M = new ArrayList();
    protected boolean field_76766_R;
    protected boolean field_76765_S = true;
    public final int field_76756_M;

    /** Creates the biome and puts it in its registry slot. */
    protected BiomeGenBase(int id) {
        this.field_76756_M = id;
        field_76773_a[id] = this;
    }

    private BiomeGenBase sandSurface() {
        this.field_76752_A = (byte) Block.field_71939_E.field_71990_ca;
        this.field_76753_B = (byte) Block.field_71939_E.field_71990_ca;
        return this;
    }

    /** Sets temperature and rainfall. */
    protected BiomeGenBase func_76732_a(float temperature, float rainfall) {
        this.field_76750_F = temperature;
        this.field_76751_G = rainfall;
        return this;
    }

    /** Makes it snow instead of rain here. */
    protected BiomeGenBase func_76742_b() {
        this.field_76766_R = true;
        return this;
    }

    /** No rain here. */
    protected BiomeGenBase func_76745_m() {
        this.field_76765_S = false;
        return this;
    }

    protected BiomeGenBase func_76735_a(String name) {
        this.field_76791_y = name;
        return this;
    }

    protected BiomeGenBase func_76739_b(int color) {
        this.field_76790_z = color;
        return this;
    }

    /** A tree generator for this biome's decoration. */
    public WorldGenerator func_76740_a(Random random) {
        // A new ordinary tree generator every time, with the random ignored; Minecraft's biomes
        // return a big tree generator about one time in ten.
        return new WorldGenTrees();
    }

    /** True when it snows here. */
    public boolean func_76746_c() {
        return this.field_76766_R;
    }

    /** True when lightning can strike here (rain without snow). */
    public boolean func_76738_d() {
        return this.field_76766_R ? false : this.field_76765_S;
    }

    /** The spawn list of a creature type. */
    public List func_76747_a(EnumCreatureType type) {
        if (type == EnumCreatureType.field_75606_a) {
            return this.field_76761_J;
        } else if (type == EnumCreatureType.field_75605_b) {
            return this.field_76762_K;
        } else if (type == EnumCreatureType.field_75604_c) {
            return this.field_76755_L;
        } else if (type == EnumCreatureType.field_82705_c) {
            return this.field_82914_M;
        }
        return null;
    }

    /** Rainfall (0..1). */
    public float func_76727_i() {
        return this.field_76751_G;
    }

    /** Temperature. */
    public float func_76743_j() {
        return this.field_76750_F;
    }

    /** Decorates a populated area whose corner is at block x, z; the stand-in's biomes add nothing. */
    public void func_76728_a(World world, Random random, int x, int z) {
    }

    /** Grass colour. */
    public int func_76737_k() {
        return ColorizerFoliage.blend(this.func_76743_j(), this.func_76727_i(), 0xBFB755, 0x47CD33);
    }

    /** Foliage colour. */
    public int func_76726_l() {
        return ColorizerFoliage.func_77470_a(this.func_76743_j(), this.func_76727_i());
    }

    @Override
    public String toString() {
        return this.field_76791_y + "(" + this.field_76756_M + ")";
    }
}
