/*
 * Defines two biome instances, ids 111 and 112, that differ only in the winter flag, which selects
 * the name, the field_76750_F value and the result of func_76738_d. The constructor replaces all
 * four inherited spawn lists with fixed entries and sets two block ids.
 */
package com.example.bugfix.beta;

import net.minecraft.block.Block;
import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.entity.monster.EntityEnderman;
import net.minecraft.entity.monster.EntitySkeleton;
import net.minecraft.entity.monster.EntitySlime;
import net.minecraft.entity.monster.EntitySpider;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.passive.EntityBat;
import net.minecraft.entity.passive.EntityChicken;
import net.minecraft.entity.passive.EntityCow;
import net.minecraft.entity.passive.EntityHorse;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.entity.passive.EntitySquid;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.biome.SpawnListEntry;

public class AlphaBiome extends BiomeGenBase
{
    /**
     * Static initializers run in textual order, so this range check runs before either instance
     * below is constructed.
     */
    static
    {
        LegacyBiomeRegistration.requireFreeRange(111, 112, "AlphaBiome");
    }

    public static final AlphaBiome ALPHA = new AlphaBiome(111, false);
    public static final AlphaBiome ALPHA_WINTER = new AlphaBiome(112, true);

    private final boolean winter;

    private AlphaBiome(int id, boolean winter)
    {
        // The argument is evaluated before the superclass constructor runs, so requireFreeId sees
        // the id before BiomeGenBase does.
        super(LegacyBiomeRegistration.requireFreeId(id));
        this.winter = winter;
        this.func_76735_a(winter ? "Alpha Winter" : "Alpha");

        this.field_76752_A = (byte)Block.field_71980_u.field_71990_ca; // grass top
        this.field_76753_B = (byte)Block.field_71979_v.field_71990_ca; // dirt filler

        // The lists are cleared first so only the entries added below remain, whatever the
        // superclass put in them.
        this.field_76761_J.clear();
        this.field_76762_K.clear();
        this.field_76755_L.clear();
        this.field_82914_M.clear();

        this.field_76761_J.add(new SpawnListEntry(EntitySpider.class, 10, 4, 4));
        this.field_76761_J.add(new SpawnListEntry(EntityZombie.class, 10, 4, 4));
        this.field_76761_J.add(new SpawnListEntry(EntitySkeleton.class, 10, 4, 4));
        this.field_76761_J.add(new SpawnListEntry(EntityCreeper.class, 10, 4, 4));
        this.field_76761_J.add(new SpawnListEntry(EntitySlime.class, 10, 4, 4));
        this.field_76761_J.add(new SpawnListEntry(EntityEnderman.class, 1, 1, 4));

        this.field_76762_K.add(new SpawnListEntry(EntitySheep.class, 12, 4, 4));
        this.field_76762_K.add(new SpawnListEntry(EntityPig.class, 10, 4, 4));
        this.field_76762_K.add(new SpawnListEntry(EntityChicken.class, 10, 4, 4));
        this.field_76762_K.add(new SpawnListEntry(EntityCow.class, 8, 4, 4));
        this.field_76762_K.add(new SpawnListEntry(EntityHorse.class, 5, 2, 6));

        this.field_76755_L.add(new SpawnListEntry(EntitySquid.class, 10, 4, 4));
        this.field_82914_M.add(new SpawnListEntry(EntityBat.class, 10, 8, 8));

        // Apart from the name, this is the only constructor value that depends on winter: 0.0 for
        // winter, 0.5 otherwise.
        this.field_76750_F = winter ? 0.0F : 0.5F;
        this.field_76751_G = 0.5F;
    }

    public boolean isWinter()
    {
        return this.winter;
    }

    /**
     * Both overrides return fixed constants, the same for the winter and non-winter instances.
     */
    @Override
    public int func_76737_k()
    {
        return 0xABFF6C;
    }

    @Override
    public int func_76726_l()
    {
        return 0x52FF35;
    }

    @Override
    public boolean func_76738_d()
    {
        return !this.winter;
    }
}
