/*
 * Defines eleven biomes with ids 100 to 110, each configured through a chain of setters that
 * return this. A static lookup maps a temperature and humidity pair onto one of them. The static
 * block reserves the id range before any constant is built, and each constructor also routes its
 * own id through requireFreeId. Subclasses change spawn lists and the tree generator returned by
 * getRandomWorldGenForTrees, and func_76740_a hands that choice out.
 */
package com.example.bugfix.beta;

import java.util.Random;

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
import net.minecraft.entity.passive.EntityOcelot;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.entity.passive.EntitySquid;
import net.minecraft.entity.passive.EntityWolf;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.biome.SpawnListEntry;
import net.minecraft.world.gen.feature.WorldGenerator;

public class BetaBiome extends BiomeGenBase
{
    // Must run before any biome below is constructed.
    static
    {
        // The range 100 to 110 covers exactly the ids of the eleven constants below, so a new
        // biome needs a widened range.
        LegacyBiomeRegistration.requireFreeRange(100, 110, "BetaBiome");
    }

    /**
     * Each chained setter mutates the new instance and returns it, so the constant is stored fully
     * configured.
     */
    public static final BetaBiome RAINFOREST = (new BetaBiomeRainforest(100)).betaName("Rainforest").betaColor(588342).betaFoliageColor(2094168).betaClimate(0.95F, 0.95F);
    public static final BetaBiome SWAMPLAND = (new BetaBiomeSwamp(101)).betaName("Swampland").betaColor(522674).betaFoliageColor(9154376).betaClimate(0.8F, 0.9F);
    public static final BetaBiome SEASONAL_FOREST = (new BetaBiome(102)).betaName("Seasonal Forest").betaColor(10215459).betaClimate(0.95F, 0.7F);
    public static final BetaBiome FOREST = (new BetaBiomeForest(103)).betaName("Forest").betaColor(353825).betaFoliageColor(5159473).betaClimate(0.7F, 0.8F);
    public static final BetaBiome SAVANNA = (new BetaBiomeDesert(104)).betaName("Savanna").betaColor(14278691).betaClimate(1.0F, 0.2F);
    public static final BetaBiome SHRUBLAND = (new BetaBiome(105)).betaName("Shrubland").betaColor(10595616).betaClimate(0.7F, 0.3F);
    public static final BetaBiome TAIGA = (new BetaBiomeTaiga(106)).betaName("Taiga").betaColor(3060051).betaFoliageColor(8107825).betaClimate(0.05F, 0.8F).betaSnow();
    /**
     * betaSandSurface overwrites both surface fields the constructor set. betaNoRain changes no
     * state, so DESERT and ICE_DESERT differ through the identity test in func_76738_d.
     */
    public static final BetaBiome DESERT = (new BetaBiomeDesert(107)).betaName("Desert").betaColor(16421912).betaClimate(1.0F, 0.0F).betaNoRain().betaSandSurface();
    public static final BetaBiome PLAINS = (new BetaBiomePlains(108)).betaName("Plains").betaColor(16767248).betaClimate(0.8F, 0.4F);
    public static final BetaBiome ICE_DESERT = (new BetaBiomeDesert(109)).betaName("Ice Desert").betaColor(16772499).betaFoliageColor(12899129).betaClimate(0.0F, 0.5F).betaSnow().betaNoRain().betaSandSurface();
    /**
     * Shares its climate values and foliage colour with ICE_DESERT, but is a plain BetaBiome
     * without the sand surface.
     */
    public static final BetaBiome TUNDRA = (new BetaBiome(110)).betaName("Tundra").betaColor(5762041).betaFoliageColor(12899129).betaClimate(0.0F, 0.5F).betaSnow();

    protected BetaBiome(int id)
    {
        // The id goes through requireFreeId before the superclass constructor receives it.
        super(LegacyBiomeRegistration.requireFreeId(id));
        this.field_76752_A = (byte)Block.field_71980_u.field_71990_ca;
        this.field_76753_B = (byte)Block.field_71979_v.field_71990_ca;
        // All four lists are emptied first so that only the entries below remain. Subclass
        // constructors then add to or clear these lists after this body runs.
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
        this.field_76755_L.add(new SpawnListEntry(EntitySquid.class, 10, 4, 4));
        this.field_82914_M.add(new SpawnListEntry(EntityBat.class, 10, 8, 8));
    }

    protected BetaBiome betaName(String name)
    {
        this.func_76735_a(name);
        return this;
    }

    protected BetaBiome betaColor(int color)
    {
        this.func_76739_b(color);
        return this;
    }

    protected BetaBiome betaFoliageColor(int color)
    {
        this.field_76754_C = color;
        return this;
    }

    protected BetaBiome betaClimate(float temperature, float rainfall)
    {
        this.field_76750_F = temperature;
        this.field_76751_G = rainfall;
        return this;
    }

    protected BetaBiome betaSnow()
    {
        this.func_76742_b();
        return this;
    }

    protected BetaBiome betaNoRain()
    {
        return this;
    }

    protected BetaBiome betaSandSurface()
    {
        // Both surface fields take the same id, replacing the constructor defaults.
        this.field_76752_A = (byte)Block.field_71939_E.field_71990_ca;
        this.field_76753_B = (byte)Block.field_71939_E.field_71990_ca;
        return this;
    }

    public boolean func_76738_d()
    {
        // False for DESERT and ICE_DESERT, matched by reference. Every other biome returns the
        // negation of func_76746_c.
        return this == DESERT || this == ICE_DESERT ? false : !this.func_76746_c();
    }

    public BetaWorldGenerator getRandomWorldGenForTrees(Random random)
    {
        // One call in ten gives BetaWorldGenBigTree, otherwise BetaWorldGenTrees. A fresh
        // generator is built on every call.
        return random.nextInt(10) == 0 ? new BetaWorldGenBigTree() : new BetaWorldGenTrees();
    }

    public static BetaBiome getBiomeFromLookup(double temperature, double humidity)
    {
        // Humidity is replaced by the product with temperature, so every humidity threshold below
        // compares that product.
        humidity *= temperature;

        // The cold cutoff. TUNDRA is also returned below for dry spots cooler than 0.5.
        if (temperature < 0.1D)
        {
            return TUNDRA;
        }
        else if (humidity < 0.2D)
        {
            if (temperature < 0.5D)
            {
                return TUNDRA;
            }
            else
            {
                // For example, temperature 0.96 and humidity 0.1 give a product of 0.096, which is
                // below 0.2. Since 0.96 is at least 0.95, the result is DESERT.
                return temperature < 0.95D ? SAVANNA : DESERT;
            }
        }
        else if (humidity > 0.5D && temperature < 0.7D)
        {
            // Reached only when the product exceeds 0.5 and temperature is under 0.7; for example,
            // 0.6 and 0.9 give 0.54.
            return SWAMPLAND;
        }
        else if (temperature < 0.5D)
        {
            return TAIGA;
        }
        else if (temperature < 0.97D)
        {
            // For example, 0.8 and 0.5 give 0.4. That is not below 0.35, so the result is FOREST.
            return humidity < 0.35D ? SHRUBLAND : FOREST;
        }
        else
        {
            // Here temperature is at least 0.97. For example, 1.0 and 0.95 give 0.95, which is not
            // below 0.9, so the result is RAINFOREST.
            return humidity < 0.45D ? PLAINS : (humidity < 0.9D ? SEASONAL_FOREST : RAINFOREST);
        }
    }

    public WorldGenerator func_76740_a(Random random)
    {
        // Delegating means subclass overrides of getRandomWorldGenForTrees take effect here.
        return this.getRandomWorldGenForTrees(random);
    }

    private static class BetaBiomePlains extends BetaBiome
    {
        private BetaBiomePlains(int id)
        {
            super(id);
            // Added after the base constructor, so horses join the four base creature entries.
            this.field_76762_K.add(new SpawnListEntry(EntityHorse.class, 5, 2, 6));
        }

        public WorldGenerator func_76740_a(Random random)
        {
            return super.getRandomWorldGenForTrees(random);
        }
    }

    private static class BetaBiomeDesert extends BetaBiome
    {
        private BetaBiomeDesert(int id)
        {
            super(id);
            // Runs after the base constructor, removing the sheep, pig, chicken and cow entries it
            // added to this list.
            this.field_76762_K.clear();
        }

        public WorldGenerator func_76740_a(Random random)
        {
            return super.getRandomWorldGenForTrees(random);
        }
    }

    private static class BetaBiomeTaiga extends BetaBiome
    {
        private BetaBiomeTaiga(int id)
        {
            super(id);
            this.field_76762_K.add(new SpawnListEntry(EntityWolf.class, 2, 4, 4));
        }

        public BetaWorldGenerator getRandomWorldGenForTrees(Random random)
        {
            // One call in three gives BetaWorldGenTaiga1, otherwise BetaWorldGenTaiga2.
            return random.nextInt(3) == 0 ? new BetaWorldGenTaiga1() : new BetaWorldGenTaiga2();
        }

        public WorldGenerator func_76740_a(Random random)
        {
            return this.getRandomWorldGenForTrees(random);
        }
    }

    private static class BetaBiomeForest extends BetaBiome
    {
        private BetaBiomeForest(int id)
        {
            super(id);
            this.field_76762_K.add(new SpawnListEntry(EntityWolf.class, 2, 4, 4));
        }

        public BetaWorldGenerator getRandomWorldGenForTrees(Random random)
        {
            // One call in five gives BetaWorldGenForest. The remaining four fifths split one third
            // to two thirds, so overall BigTree is 4/15 and BetaWorldGenTrees is 8/15.
            if (random.nextInt(5) == 0)
            {
                return new BetaWorldGenForest();
            }
            else
            {
                return random.nextInt(3) == 0 ? new BetaWorldGenBigTree() : new BetaWorldGenTrees();
            }
        }

        public WorldGenerator func_76740_a(Random random)
        {
            return this.getRandomWorldGenForTrees(random);
        }
    }

    private static class BetaBiomeSwamp extends BetaBiome
    {
        private BetaBiomeSwamp(int id)
        {
            super(id);
        }

        public WorldGenerator func_76740_a(Random random)
        {
            // Takes the base one-in-ten tree choice; this subclass differs only in its settings on
            // the constant.
            return super.getRandomWorldGenForTrees(random);
        }
    }

    private static class BetaBiomeRainforest extends BetaBiome
    {
        private BetaBiomeRainforest(int id)
        {
            super(id);
            this.field_76762_K.add(new SpawnListEntry(EntityOcelot.class, 2, 1, 1));
        }

        public BetaWorldGenerator getRandomWorldGenForTrees(Random random)
        {
            // Raises the BigTree share from the base one in ten to one in three.
            return random.nextInt(3) == 0 ? new BetaWorldGenBigTree() : new BetaWorldGenTrees();
        }

        public WorldGenerator func_76740_a(Random random)
        {
            return this.getRandomWorldGenForTrees(random);
        }
    }
}
