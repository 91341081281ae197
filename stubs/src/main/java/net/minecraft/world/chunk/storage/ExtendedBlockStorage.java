// Stand-in for Minecraft 1.6.4's ExtendedBlockStorage (MCP class name, SRG member names): a 16x16x16 section of a
// chunk with block ids and nibble metadata, indexed y << 8 | z << 4 | x.
package net.minecraft.world.chunk.storage;

public class ExtendedBlockStorage {
    private final int yBase;
    private final short[] blockIds = new short[4096];
    private final byte[] metadata = new byte[2048];
    private final byte[] blocklight = new byte[2048];
    private final byte[] skylight = new byte[2048];
    private int blockRefCount;

    public ExtendedBlockStorage(int yBase, boolean hasSkylight) {
        this.yBase = yBase;
    }

    /** True when the section holds no block. */
    public boolean func_76663_a() {
        return this.blockRefCount == 0;
    }

    /** Block id at local coordinates. */
    public int func_76656_a(int x, int y, int z) {
        return this.blockIds[y << 8 | z << 4 | x];
    }

    /** Sets the block id at local coordinates. */
    public void func_76655_a(int x, int y, int z, int blockId) {
        int index = y << 8 | z << 4 | x;
        int old = this.blockIds[index];
        if (old == 0 && blockId != 0) {
            this.blockRefCount++;
        } else if (old != 0 && blockId == 0) {
            this.blockRefCount--;
        }
        this.blockIds[index] = (short) blockId;
    }

    /** Metadata at local coordinates. */
    public int func_76665_b(int x, int y, int z) {
        int index = y << 8 | z << 4 | x;
        int packed = this.metadata[index >> 1];
        return (index & 1) == 0 ? packed & 15 : packed >> 4 & 15;
    }

    /** Sets the metadata at local coordinates (0..15). */
    public void func_76654_b(int x, int y, int z, int value) {
        int index = y << 8 | z << 4 | x;
        int packed = this.metadata[index >> 1];
        if ((index & 1) == 0) {
            packed = packed & 0xF0 | value & 15;
        } else {
            packed = packed & 0x0F | (value & 15) << 4;
        }
        this.metadata[index >> 1] = (byte) packed;
    }

    /** getExtSkylightValue */
    public int func_76670_c(int x, int y, int z) {
        return nibble(this.skylight, y << 8 | z << 4 | x);
    }

    /** setExtSkylightValue */
    public void func_76657_c(int x, int y, int z, int value) {
        setNibble(this.skylight, y << 8 | z << 4 | x, value);
    }

    /** getExtBlocklightValue */
    public int func_76674_d(int x, int y, int z) {
        return nibble(this.blocklight, y << 8 | z << 4 | x);
    }

    /** setExtBlocklightValue */
    public void func_76677_d(int x, int y, int z, int value) {
        setNibble(this.blocklight, y << 8 | z << 4 | x, value);
    }

    private static int nibble(byte[] array, int index) {
        return (index & 1) == 0 ? array[index >> 1] & 15 : array[index >> 1] >> 4 & 15;
    }

    private static void setNibble(byte[] array, int index, int value) {
        int packed = array[index >> 1];
        array[index >> 1] = (byte) ((index & 1) == 0 ? packed & 0xF0 | value & 15 : packed & 0x0F | (value & 15) << 4);
    }

    /** Y of the section's lowest layer. */
    public int func_76662_d() {
        return this.yBase;
    }
}
