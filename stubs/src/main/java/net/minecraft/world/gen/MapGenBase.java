// Stand-in for Minecraft 1.6.4's MapGenBase (MCP class name, SRG member names): base of the carvers and structures.
package net.minecraft.world.gen;

import java.util.Random;

import net.minecraft.world.World;
import net.minecraft.world.chunk.IChunkProvider;

public class MapGenBase {
    /** Radius in chunks of the chunks that may reach into the one being generated. */
    protected int field_75040_a = 8;
    protected Random field_75038_b = new Random();
    protected World field_75039_c;

    /** Carves or lays out into a new chunk's block array (null when only structures are recreated). */
    public void func_75036_a(IChunkProvider provider, World world, int chunkX, int chunkZ, byte[] blocks) {
        this.field_75039_c = world;
    }
}
