/*
 * Supplies biome, per-biome value and temperature data for a world from a BetaClimateManager built
 * on the world seed, through the WorldChunkManager override methods. Single-point lookups and
 * whole-area fills all go to that one climate manager, so every query answers from the same
 * climate source. Area fills copy the manager's per-cell results into a caller array, which is
 * reused only when it is big enough. Biome searches sample a grid every four blocks and use
 * isCompatibleBiome, so beta biomes satisfy requests for the matching standard biome fields. The
 * spawn biome list held here is also recognised by identity in the random position search.
 */
package com.example.bugfix.beta;

import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.biome.WorldChunkManager;

public class BetaWorldChunkManager extends WorldChunkManager {
   private final BetaClimateManager climateManager;
   /**
    * Holds eleven beta biomes. func_76932_a hands out this very list, and func_76941_a compares
    * against it by reference, so a caller passing a copy gets the full search instead of the
    * shortcut.
    */
   private final java.util.List betaSpawnBiomes = new java.util.ArrayList();

   public BetaWorldChunkManager(long seed) {
      this.climateManager = new BetaClimateManager(seed);
      this.betaSpawnBiomes.add(BetaBiome.RAINFOREST);
      this.betaSpawnBiomes.add(BetaBiome.SWAMPLAND);
      this.betaSpawnBiomes.add(BetaBiome.SEASONAL_FOREST);
      this.betaSpawnBiomes.add(BetaBiome.FOREST);
      this.betaSpawnBiomes.add(BetaBiome.SAVANNA);
      this.betaSpawnBiomes.add(BetaBiome.SHRUBLAND);
      this.betaSpawnBiomes.add(BetaBiome.TAIGA);
      this.betaSpawnBiomes.add(BetaBiome.DESERT);
      this.betaSpawnBiomes.add(BetaBiome.PLAINS);
      this.betaSpawnBiomes.add(BetaBiome.ICE_DESERT);
      this.betaSpawnBiomes.add(BetaBiome.TUNDRA);
   }

   public BetaClimateManager getBetaClimateManager() {
      return this.climateManager;
   }

   public java.util.List func_76932_a() {
      return this.betaSpawnBiomes;
   }

   public BiomeGenBase func_76935_a(int x, int z) {
      return this.climateManager.getBiomeGenAt(x, z);
   }

   public float[] func_76936_a(float[] rainfall, int x, int z, int width, int length) {
      // The caller's array is reused only when it holds at least width*length entries; a 16x16
      // request needs 256. A null or shorter array is replaced, so callers must use the returned
      // array.
      if (rainfall == null || rainfall.length < width * length) {
         rainfall = new float[width * length];
      }

      BetaBiome[] biomes = this.climateManager.loadBlockGeneratorData(null, x, z, width, length);

      for(int i = 0; i < width * length; ++i) {
         // Cell i takes the func_76727_i value of biome i from the climate manager's fill.
         rainfall[i] = biomes[i].func_76727_i();
      }

      return rainfall;
   }

   public float func_76939_a(float temperature, int y) {
      return temperature; // Beta doesn't have height-based temperature changes
   }

   public float[] func_76934_b(float[] temperatures, int x, int z, int width, int length) {
      // Temperatures are read before the array size check and narrowed from double to float cell
      // by cell.
      double[] temps = this.climateManager.getTemperatures(null, x, z, width, length);
      if (temperatures == null || temperatures.length < width * length) {
         temperatures = new float[width * length];
      }

      for(int i = 0; i < width * length; ++i) {
         temperatures[i] = (float)temps[i];
      }

      return temperatures;
   }

   public BiomeGenBase[] func_76937_a(BiomeGenBase[] biomes, int x, int z, int width, int length) {
      BetaBiome[] betabiomes = this.climateManager.loadBlockGeneratorData(null, x, z, width, length);
      if (biomes == null || biomes.length < width * length) {
         biomes = new BiomeGenBase[width * length];
      }

      // Copies the first width*length beta biomes straight in as BiomeGenBase references; extra
      // slots in a larger caller array keep their old contents.
      System.arraycopy(betabiomes, 0, biomes, 0, width * length);
      return biomes;
   }

   public BiomeGenBase[] func_76933_b(BiomeGenBase[] biomes, int x, int z, int width, int length) {
      // Delegates with useCache set to true.
      return this.func_76931_a(biomes, x, z, width, length, true);
   }

   public BiomeGenBase[] func_76931_a(BiomeGenBase[] biomes, int x, int z, int width, int length, boolean useCache) {
      BetaBiome[] betabiomes = this.climateManager.loadBlockGeneratorData(null, x, z, width, length);
      if (biomes == null || biomes.length < width * length) {
         biomes = new BiomeGenBase[width * length];
      }

      System.arraycopy(betabiomes, 0, biomes, 0, width * length);
      return biomes;
   }

   /**
    * Checks that every sampled point in the square from x-radius to x+radius matches an allowed
    * biome, stepping four blocks each way. With x=0 and radius=6 it samples -6, -2, 2 and 6, so
    * the far edge is hit only when 2*radius is a multiple of four. It returns false at the first
    * unmatched sample, and true when radius is negative and nothing is sampled. List entries that
    * are not BiomeGenBase are ignored.
    */
   public boolean func_76940_a(int x, int z, int radius, java.util.List allowedBiomes) {
      int startX = x - radius;
      int startZ = z - radius;
      int endX = x + radius;
      int endZ = z + radius;

      for(int i = startX; i <= endX; i += 4) {
         for(int j = startZ; j <= endZ; j += 4) {
            BiomeGenBase biome = this.func_76935_a(i, j);
            boolean isViable = false;

            java.util.Iterator iter = allowedBiomes.iterator();
            while(iter.hasNext()) {
               Object allowed = iter.next();
               if (allowed instanceof BiomeGenBase && this.isCompatibleBiome(biome, (BiomeGenBase)allowed)) {
                  isViable = true;
                  break;
               }
            }

            if (!isViable) {
               return false;
            }
         }
      }

      return true;
   }

   public net.minecraft.world.ChunkPosition func_76941_a(int x, int z, int radius, java.util.List allowedBiomes, java.util.Random random) {
      // The spawn list is accepted anywhere, so the requested position is used as is
      if (allowedBiomes == this.betaSpawnBiomes) {
         return new net.minecraft.world.ChunkPosition(x, 0, z);
      } else {
         // Shift binds more loosely than subtraction, so this is (x - radius) >> 2. With x=100 and
         // radius=10 the cells run 22..27, giving a width of 6.
         int startX = x - radius >> 2;
         int startZ = z - radius >> 2;
         int endX = x + radius >> 2;
         int endZ = z + radius >> 2;
         int width = endX - startX + 1;
         int length = endZ - startZ + 1;
         net.minecraft.world.ChunkPosition chunkpos = null;
         int n = 0;

         for(int cell = 0; cell < width * length; ++cell) {
            // Likewise this is (startX + cell % width) << 2, so cell 0 maps back to block 88, a
            // multiple of four at or below the search edge.
            int posX = startX + cell % width << 2;
            int posZ = startZ + cell / width << 2;
            BiomeGenBase biome = this.func_76935_a(posX, posZ);
            boolean isViable = false;

            java.util.Iterator iter = allowedBiomes.iterator();
            while(iter.hasNext()) {
               Object allowed = iter.next();
               if (allowed instanceof BiomeGenBase && this.isCompatibleBiome(biome, (BiomeGenBase)allowed)) {
                  isViable = true;
                  break;
               }
            }

            // The first viable cell is always kept. A later one replaces it with chance 1/(n+1),
            // where n counts how many positions have been taken so far. The result is null when no
            // cell matches.
            if (isViable && (chunkpos == null || random.nextInt(n + 1) == 0)) {
               chunkpos = new net.minecraft.world.ChunkPosition(posX, 0, posZ);
               ++n;
            }
         }

         return chunkpos;
      }
   }

   public void func_76938_b() {
      // Nothing is cached here
   }

   private boolean isCompatibleBiome(BiomeGenBase actual, BiomeGenBase requested) {
      // Identity is tested first, then the fixed beta-to-standard pairs below. SAVANNA, SHRUBLAND,
      // SEASONAL_FOREST, ICE_DESERT and TUNDRA have no pair, so they match only by identity.
      if (actual == requested) return true;

      // Map beta biomes onto the standard biomes they stand in for
      if (actual == BetaBiome.PLAINS && requested == BiomeGenBase.field_76772_c) return true;
      if (actual == BetaBiome.DESERT && (requested == BiomeGenBase.field_76769_d || requested == BiomeGenBase.field_76786_s)) return true;
      if (actual == BetaBiome.RAINFOREST && (requested == BiomeGenBase.field_76782_w || requested == BiomeGenBase.field_76792_x)) return true;
      if (actual == BetaBiome.SWAMPLAND && requested == BiomeGenBase.field_76780_h) return true;
      if (actual == BetaBiome.FOREST && (requested == BiomeGenBase.field_76767_f || requested == BiomeGenBase.field_76785_t)) return true;
      if (actual == BetaBiome.TAIGA && (requested == BiomeGenBase.field_76768_g || requested == BiomeGenBase.field_76784_u)) return true;

      return false;
   }
}
