// Stand-in for Minecraft 1.6.4's Packet56MapChunks (MCP class name, SRG member names): several chunks' blocks, metadata
// and biomes, written into each chunk's data when the packet is made.
package net.minecraft.network.packet;

import java.util.List;

import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

public class Packet56MapChunks extends Packet {
    /** chunkPostX, chunkPosZ */
    public final int[] field_73589_c;
    public final int[] field_73586_d;
    /** each chunk's primary and add bit masks and its data, as Chunk.func_76607_a reads it */
    public final int[] field_73590_a;
    public final int[] field_73588_b;
    public final byte[][] field_73584_f;

    public Packet56MapChunks(List chunks) {
        int count = chunks.size();
        this.field_73589_c = new int[count];
        this.field_73586_d = new int[count];
        this.field_73590_a = new int[count];
        this.field_73588_b = new int[count];
        this.field_73584_f = new byte[count][];
        for (int n = 0; n < count; n++) {
            Chunk chunk = (Chunk) chunks.get(n);
            this.field_73589_c[n] = chunk.field_76635_g;
            this.field_73586_d[n] = chunk.field_76647_h;
            this.field_73584_f[n] = chunkData(chunk, n);
        }
    }

    /**
     * getMapChunkData for a whole chunk: the low block id bytes of each non-empty section, then their metadata nibbles,
     * then the high id nibbles of those with ids over 255, then the biomes. No light: the client works it out anew.
     */
    private byte[] chunkData(Chunk chunk, int n) {
        ExtendedBlockStorage[] sections = chunk.func_76587_i();
        for (int s = 0; s < 16; s++) {
            if (sections[s] != null && !sections[s].func_76663_a()) {
                this.field_73590_a[n] |= 1 << s;
                for (int i = 0; i < 4096; i++) {
                    if (sections[s].func_76656_a(i & 15, i >> 8, i >> 4 & 15) > 255) {
                        this.field_73588_b[n] |= 1 << s;
                    }
                }
            }
        }
        byte[] data = new byte[Integer.bitCount(this.field_73590_a[n]) * 6144 + Integer.bitCount(this.field_73588_b[n]) * 2048 + 256];
        int index = 0;
        for (int part = 0; part < 3; part++) {
            for (int s = 0; s < 16; s++) {
                if (((part == 2 ? this.field_73588_b[n] : this.field_73590_a[n]) >> s & 1) == 0) {
                    continue;
                }
                for (int i = 0; i < 4096; i += part == 0 ? 1 : 2) {
                    if (part == 0) {
                        data[index++] = (byte) sections[s].func_76656_a(i & 15, i >> 8, i >> 4 & 15);
                    } else {
                        data[index++] = (byte) (value(sections[s], part, i) | value(sections[s], part, i + 1) << 4);
                    }
                }
            }
        }
        System.arraycopy(chunk.func_76605_m(), 0, data, index, 256);
        return data;
    }

    /** The metadata (part 1) or the high id nibble (part 2) at index i of a section. */
    private static int value(ExtendedBlockStorage section, int part, int i) {
        return part == 1 ? section.func_76665_b(i & 15, i >> 8, i >> 4 & 15) : section.func_76656_a(i & 15, i >> 8, i >> 4 & 15) >> 8;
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
