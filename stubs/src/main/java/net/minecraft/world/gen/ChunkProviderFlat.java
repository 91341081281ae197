// Stand-in for Minecraft 1.6.4's ChunkProviderFlat (MCP class name, SRG member names): the plain default generator,
// flat layers of bedrock, two dirt and grass; the biomes are the chunk manager's.
package net.minecraft.world.gen;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.util.IProgressUpdate;
import net.minecraft.world.ChunkPosition;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;

public class ChunkProviderFlat implements IChunkProvider {
    private final World worldObj;
    private final byte[] layers;

    public ChunkProviderFlat(World world, long seed, boolean mapFeatures, String generatorOptions) {
        this.worldObj = world;
        this.layers = new byte[] {
            (byte) Block.field_71986_z.field_71990_ca,
            (byte) Block.field_71979_v.field_71990_ca,
            (byte) Block.field_71979_v.field_71990_ca,
            (byte) Block.field_71980_u.field_71990_ca
        };
    }

    @Override
    public boolean func_73149_a(int chunkX, int chunkZ) {
        return true;
    }

    @Override
    public Chunk func_73154_d(int chunkX, int chunkZ) {
        byte[] blocks = new byte[16 * 16 * 128];
        for (int column = 0; column < 256; column++) {
            System.arraycopy(this.layers, 0, blocks, column * 128, this.layers.length);
        }
        Chunk chunk = new Chunk(this.worldObj, blocks, chunkX, chunkZ);
        chunk.func_76603_b();
        return chunk;
    }

    @Override
    public Chunk func_73158_c(int chunkX, int chunkZ) {
        return this.func_73154_d(chunkX, chunkZ);
    }

    /** Nothing is added to a flat world. */
    @Override
    public void func_73153_a(IChunkProvider provider, int chunkX, int chunkZ) {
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
