// Stand-in for Minecraft 1.6.4's IChunkProvider (MCP class name, SRG member names): chunk generators and the
// server's chunk cache both implement it.
package net.minecraft.world.chunk;

import java.util.List;

import net.minecraft.entity.EnumCreatureType;
import net.minecraft.util.IProgressUpdate;
import net.minecraft.world.ChunkPosition;
import net.minecraft.world.World;

public interface IChunkProvider {
    /** True when the chunk exists (is loaded, for a cache). */
    boolean func_73149_a(int chunkX, int chunkZ);

    /** The chunk, generating or loading it if needed. */
    Chunk func_73154_d(int chunkX, int chunkZ);

    /** Loads (or generates) the chunk. */
    Chunk func_73158_c(int chunkX, int chunkZ);

    /** Populates the chunk: ores, trees, lakes, ... in the area from its block (16x+8, 16z+8). */
    void func_73153_a(IChunkProvider provider, int chunkX, int chunkZ);

    /** Saves chunks; true when done. */
    boolean func_73151_a(boolean saveAll, IProgressUpdate progress);

    /** Unloads chunks queued for unloading; true when nothing is left to do. */
    boolean func_73156_b();

    /** True when this provider can save. */
    boolean func_73157_c();

    /** A short description, e.g. "RandomLevelSource". */
    String func_73148_d();

    /** Spawn list of a creature type at a position. */
    List func_73155_a(EnumCreatureType type, int x, int y, int z);

    /** Nearest structure of a kind ("Stronghold", ...), or null. */
    ChunkPosition func_73150_a(World world, String structureName, int x, int y, int z);

    /** Number of loaded chunks. */
    int func_73152_e();

    /** Recreates the structures of a chunk loaded from disk. */
    void func_82695_e(int chunkX, int chunkZ);

    /** Saves data kept besides chunks. */
    void func_104112_b();
}
