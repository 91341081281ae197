// Stand-in for Minecraft 1.6.4's ChunkProviderFlat (MCP class name, SRG member names): the plain default generator and
// the flat world's: the layers of its generator settings (bedrock, two dirt and grass by default); the biomes are the
// chunk manager's; with the "decoration" feature the biome decorates each populated area.
package net.minecraft.world.gen;

import java.util.List;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.util.IProgressUpdate;
import net.minecraft.world.ChunkPosition;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;

public class ChunkProviderFlat implements IChunkProvider {
    private final World worldObj;
    private final Random random = new Random();
    /** Block id and metadata of each height. */
    private final byte[] layers = new byte[256];
    private final byte[] layerMetadata = new byte[256];
    private final boolean decoration;

    public ChunkProviderFlat(World world, long seed, boolean mapFeatures, String generatorOptions) {
        this.worldObj = world;
        FlatGeneratorInfo info = FlatGeneratorInfo.func_82651_a(generatorOptions);
        int y = 0;
        for (int[] layer : info.func_82650_c()) {
            for (int i = 0; i < layer[2]; i++, y++) {
                this.layers[y] = (byte) layer[0];
                this.layerMetadata[y] = (byte) layer[1];
            }
        }
        this.decoration = info.func_82644_b().containsKey("decoration");
    }

    @Override
    public boolean func_73149_a(int chunkX, int chunkZ) {
        return true;
    }

    @Override
    public Chunk func_73154_d(int chunkX, int chunkZ) {
        byte[] blocks = new byte[16 * 16 * 256];
        for (int column = 0; column < 256; column++) {
            System.arraycopy(this.layers, 0, blocks, column * 256, 256);
        }
        Chunk chunk = new Chunk(this.worldObj, blocks, chunkX, chunkZ);
        for (int y = 0; y < 256; y++) {
            for (int column = 0; this.layerMetadata[y] != 0 && column < 256; column++) {
                chunk.func_76589_b(column >> 4, y, column & 15, this.layerMetadata[y]);
            }
        }
        chunk.func_76603_b();
        return chunk;
    }

    @Override
    public Chunk func_73158_c(int chunkX, int chunkZ) {
        return this.func_73154_d(chunkX, chunkZ);
    }

    /** populate: with "decoration", the biome decorates the area whose corner is the chunk's, on a random of its own. */
    @Override
    public void func_73153_a(IChunkProvider provider, int chunkX, int chunkZ) {
        if (this.decoration) {
            int x = chunkX * 16;
            int z = chunkZ * 16;
            this.random.setSeed(this.worldObj.func_72905_C() ^ (chunkX * 31L + chunkZ) * 0x9E3779B97F4A7C15L);
            this.worldObj.func_72807_a(x + 16, z + 16).func_76728_a(this.worldObj, this.random, x, z);
        }
    }

    @Override
    public boolean func_73151_a(boolean saveAll, IProgressUpdate progress) {
        return true;
    }

    @Override
    public boolean func_73156_b() {
        return false;
    }

    @Override
    public boolean func_73157_c() {
        return true;
    }

    @Override
    public String func_73148_d() {
        return "FlatLevelSource";
    }

    @Override
    public List func_73155_a(EnumCreatureType type, int x, int y, int z) {
        return this.worldObj.func_72807_a(x, z).func_76747_a(type);
    }

    @Override
    public ChunkPosition func_73150_a(World world, String structureName, int x, int y, int z) {
        return null;
    }

    @Override
    public int func_73152_e() {
        return 0;
    }

    @Override
    public void func_82695_e(int chunkX, int chunkZ) {
    }

    @Override
    public void func_104112_b() {
    }
}
