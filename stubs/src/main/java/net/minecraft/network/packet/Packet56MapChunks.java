// Stand-in for Minecraft 1.6.4's Packet56MapChunks (MCP class name, SRG member names): several chunks' blocks, metadata
// and biomes, copied when the packet is made.
package net.minecraft.network.packet;

import java.util.List;

import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

public class Packet56MapChunks extends Packet {
    /** chunkPostX, chunkPosZ */
    public final int[] field_73589_c;
    public final int[] field_73586_d;
    /** the chunks' sections and biome arrays */
    public final ExtendedBlockStorage[][] sections;
    public final byte[][] biomes;

    public Packet56MapChunks(List chunks) {
        int count = chunks.size();
        this.field_73589_c = new int[count];
        this.field_73586_d = new int[count];
        this.sections = new ExtendedBlockStorage[count][16];
        this.biomes = new byte[count][];
        for (int n = 0; n < count; n++) {
            Chunk chunk = (Chunk) chunks.get(n);
            this.field_73589_c[n] = chunk.field_76635_g;
            this.field_73586_d[n] = chunk.field_76647_h;
            this.biomes[n] = chunk.func_76605_m().clone();
            for (ExtendedBlockStorage section : chunk.func_76587_i()) {
                if (section != null) {
                    ExtendedBlockStorage copy = new ExtendedBlockStorage(section.func_76662_d(), true);
                    for (int i = 0; i < 4096; i++) {
                        copy.func_76655_a(i & 15, i >> 8, i >> 4 & 15, section.func_76656_a(i & 15, i >> 8, i >> 4 & 15));
                        copy.func_76654_b(i & 15, i >> 8, i >> 4 & 15, section.func_76665_b(i & 15, i >> 8, i >> 4 & 15));
                    }
                    this.sections[n][section.func_76662_d() >> 4] = copy;
                }
            }
        }
    }

    /** getNumberOfChunkInPacket */
    public int func_73581_d() {
        return this.field_73589_c.length;
    }

    @Override
    public void func_73279_a(NetHandler handler) {
        handler.func_72463_a(this);
    }
}
