// Stand-in for Minecraft 1.6.4's Chunk (MCP class name, SRG member names): a 16x256x16 column of blocks in 16
// sections, with its height map, biome array and populated flag.
package net.minecraft.world.chunk;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.ITileEntityProvider;
import net.minecraft.block.material.Material;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.ChunkPosition;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.biome.WorldChunkManager;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ChunkEvent;

public class Chunk {
    public final World field_76637_e;
    public final int field_76635_g;
    public final int field_76647_h;
    /** Sections by y >> 4; null where empty. */
    private final ExtendedBlockStorage[] field_76652_q = new ExtendedBlockStorage[16];
    /** Biome ids indexed z << 4 | x; 255 (-1) = not set yet. */
    private final byte[] field_76651_r = new byte[256];
    /** Height map indexed z << 4 | x: one above the highest block that blocks light. */
    public final int[] field_76634_f = new int[256];
    /** Precipitation heights indexed z << 4 | x; -999 = not computed yet. */
    public final int[] field_76638_b = new int[256];
    /** Terrain populated. */
    public boolean field_76646_k;
    /** Loaded into its world. */
    public boolean field_76636_d;
    /** Changed since the last save. */
    public boolean field_76643_l;
    /** Tile entities by local position. */
    private final Map<ChunkPosition, TileEntity> tileEntities = new HashMap<ChunkPosition, TileEntity>();
    /** Relight checks done by the current pass. */
    private int queuedLightChecks = 4096;

    public Chunk(World world, int chunkX, int chunkZ) {
        this.field_76637_e = world;
        this.field_76635_g = chunkX;
        this.field_76647_h = chunkZ;
        Arrays.fill(this.field_76651_r, (byte) -1);
        Arrays.fill(this.field_76638_b, -999);
    }

    /**
     * A chunk from a generator's block array: index (x * 16 + z) * height + y, height = length / 256 (128 for the
     * Beta and Alpha generators).
     */
    public Chunk(World world, byte[] blocks, int chunkX, int chunkZ) {
        this(world, chunkX, chunkZ);
        int height = blocks.length / 256;
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                for (int y = 0; y < height; y++) {
                    int id = blocks[(x * 16 + z) * height + y] & 255;
                    if (id != 0) {
                        this.section(y, true).func_76655_a(x, y & 15, z, id);
                    }
                }
            }
        }
    }

    private ExtendedBlockStorage section(int y, boolean create) {
        ExtendedBlockStorage section = this.field_76652_q[y >> 4];
        if (section == null && create) {
            section = new ExtendedBlockStorage(y >> 4 << 4, true);
            this.field_76652_q[y >> 4] = section;
            for (int i = 0; i < 4096; i++) {
                boolean open = (y >> 4 << 4) + (i >> 8) >= this.field_76634_f[i & 255];
                section.func_76657_c(i & 15, i >> 8, i >> 4 & 15, open && !this.field_76637_e.field_73011_w.field_76576_e ? 15 : 0);
            }
        }
        return section;
    }

    /** The sections. */
    public ExtendedBlockStorage[] func_76587_i() {
        return this.field_76652_q;
    }

    /** The biome array, indexed z << 4 | x. */
    public byte[] func_76605_m() {
        return this.field_76651_r;
    }

    /** Biome of a local column: the stored id, or the chunk manager's (then stored). */
    public BiomeGenBase func_76591_a(int x, int z, WorldChunkManager manager) {
        int id = this.field_76651_r[z << 4 | x] & 255;
        if (id == 255) {
            BiomeGenBase biome = manager.func_76935_a((this.field_76635_g << 4) + x, (this.field_76647_h << 4) + z);
            this.field_76651_r[z << 4 | x] = (byte) biome.field_76756_M;
            return biome;
        }
        BiomeGenBase biome = BiomeGenBase.field_76773_a[id];
        return biome == null ? BiomeGenBase.field_76772_c : biome;
    }

    /** Block id at local coordinates. */
    public int func_76610_a(int x, int y, int z) {
        if (y < 0 || y >= 256) {
            return 0;
        }
        ExtendedBlockStorage section = this.field_76652_q[y >> 4];
        return section == null ? 0 : section.func_76656_a(x, y & 15, z);
    }

    /** Metadata at local coordinates. */
    public int func_76628_c(int x, int y, int z) {
        if (y < 0 || y >= 256) {
            return 0;
        }
        ExtendedBlockStorage section = this.field_76652_q[y >> 4];
        return section == null ? 0 : section.func_76665_b(x, y & 15, z);
    }

    /**
     * Sets block id and metadata at local coordinates; false when nothing changed. On a server world the old block
     * is told it was broken and the new one that it was added.
     */
    public boolean func_76592_a(int x, int y, int z, int blockId, int metadata) {
        int oldId = this.func_76610_a(x, y, z);
        int oldMetadata = this.func_76628_c(x, y, z);
        if (y < 0 || y >= 256 || oldId == blockId && oldMetadata == metadata) {
            return false;
        }
        ExtendedBlockStorage section = this.section(y, blockId != 0);
        if (section == null) {
            return false;
        }
        int worldX = (this.field_76635_g << 4) + x;
        int worldZ = (this.field_76647_h << 4) + z;
        section.func_76655_a(x, y & 15, z, blockId);
        if (oldId != 0 && oldId != blockId && !this.field_76637_e.field_72995_K && Block.field_71973_m[oldId] != null) {
            Block.field_71973_m[oldId].func_71852_a(this.field_76637_e, worldX, y, worldZ, oldId, oldMetadata);
        }
        if (section.func_76656_a(x, y & 15, z) != blockId) {
            return false;
        }
        section.func_76654_b(x, y & 15, z, metadata);
        this.updateColumn(x, z);
        if (oldId != blockId) {
            this.setTileEntity(x, y, z, worldX, worldZ, Block.field_71973_m[blockId]);
        }
        if (blockId != 0 && oldId != blockId && !this.field_76637_e.field_72995_K
                && Block.field_71973_m[blockId] != null) {
            Block.field_71973_m[blockId].func_71861_g(this.field_76637_e, worldX, y, worldZ);
        }
        this.field_76643_l = true;
        return true;
    }

    /** The replaced block's tile entity goes; a new block that has one gets a fresh one. */
    private void setTileEntity(int x, int y, int z, int worldX, int worldZ, Block block) {
        ChunkPosition position = new ChunkPosition(x, y, z);
        this.tileEntities.remove(position);
        if (block instanceof ITileEntityProvider) {
            TileEntity tileEntity = ((ITileEntityProvider) block).func_72274_a(this.field_76637_e);
            tileEntity.worldObj = this.field_76637_e;
            tileEntity.xCoord = worldX;
            tileEntity.yCoord = y;
            tileEntity.zCoord = worldZ;
            this.tileEntities.put(position, tileEntity);
        }
    }

    /** getChunkBlockTileEntity: the tile entity at local coordinates, or null. */
    public TileEntity func_76597_e(int x, int y, int z) {
        return this.tileEntities.get(new ChunkPosition(x, y, z));
    }

    /** Sets the metadata at local coordinates; false when there is no block or nothing changed. */
    public boolean func_76589_b(int x, int y, int z, int metadata) {
        ExtendedBlockStorage section = y < 0 || y >= 256 ? null : this.field_76652_q[y >> 4];
        if (section == null || section.func_76665_b(x, y & 15, z) == metadata) {
            return false;
        }
        section.func_76654_b(x, y & 15, z, metadata);
        this.field_76643_l = true;
        return true;
    }

    /** Computes the height map of every column. */
    public void func_76603_b() {
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                this.updateColumn(x, z);
            }
        }
        this.field_76643_l = true;
    }

    /** The column's height map, then its light as a new chunk's: sky light from the top down, block light of each block. */
    private void updateColumn(int x, int z) {
        int y = this.func_76625_h() + 16;
        while (y > 0 && Block.field_71971_o[this.func_76610_a(x, y - 1, z)] == 0) {
            y--;
        }
        this.field_76634_f[z << 4 | x] = y;
        this.field_76638_b[z << 4 | x] = -999;
        boolean sky = this.field_76637_e.field_73011_w == null || !this.field_76637_e.field_73011_w.field_76576_e;
        int light = sky ? 15 : 0;
        for (y = this.func_76625_h() + 15; y >= 0; y--) {
            ExtendedBlockStorage section = this.field_76652_q[y >> 4];
            int id = this.func_76610_a(x, y, z);
            int opacity = Math.max(Block.field_71971_o[id], light < 15 ? 1 : 0);
            light = Math.max(0, light - opacity);
            if (section != null) {
                section.func_76657_c(x, y & 15, z, light);
                section.func_76677_d(x, y & 15, z, Block.field_71984_q[id]);
            }
        }
    }

    /**
     * fillChunk: a map chunk packet's data (Packet56MapChunks writes it): the sections in the primary mask anew, their
     * metadata, the high id nibbles of those in the add mask, and for a whole chunk its biomes (sections not in the mask
     * go); then the height map and light by columns.
     */
    @SideOnly(Side.CLIENT)
    public void func_76607_a(byte[] data, int primaryBitMask, int addBitMask, boolean groundUpContinuous) {
        int index = 0;
        for (int part = 0; part < 3; part++) {
            for (int s = 0; s < 16; s++) {
                if (((part == 2 ? addBitMask : primaryBitMask) >> s & 1) == 0) {
                    if (part == 0 && groundUpContinuous) {
                        this.field_76652_q[s] = null;
                    }
                    continue;
                }
                if (part == 0) {
                    this.field_76652_q[s] = new ExtendedBlockStorage(s << 4, true);
                }
                ExtendedBlockStorage section = this.field_76652_q[s];
                for (int i = 0; i < 4096; i++) {
                    int x = i & 15;
                    int y = i >> 8;
                    int z = i >> 4 & 15;
                    int nibble = part == 0 ? 0 : data[index + (i >> 1)] >> ((i & 1) << 2) & 15;
                    if (part == 0) {
                        section.func_76655_a(x, y, z, data[index + i] & 255);
                    } else if (part == 1) {
                        section.func_76654_b(x, y, z, nibble);
                    } else {
                        section.func_76655_a(x, y, z, section.func_76656_a(x, y, z) | nibble << 8);
                    }
                }
                index += part == 0 ? 4096 : 2048;
            }
        }
        if (groundUpContinuous) {
            System.arraycopy(data, index, this.field_76651_r, 0, 256);
        }
        this.func_76603_b();
    }

    /** Height map value of a local column. */
    public int func_76611_b(int x, int z) {
        return this.field_76634_f[z << 4 | x];
    }

    /** One above the highest block in a local column that blocks movement or is liquid (where rain and snow stop). */
    public int func_76626_d(int x, int z) {
        int index = z << 4 | x;
        if (this.field_76638_b[index] == -999) {
            int found = -1;
            for (int y = this.func_76625_h() + 15; y >= 0 && found < 0; y--) {
                int id = this.func_76610_a(x, y, z);
                Block block = id == 0 ? null : Block.field_71973_m[id];
                if (block != null) {
                    Material material = block.field_72018_cp;
                    if (material.func_76230_c() || material.func_76224_d()) {
                        found = y + 1;
                    }
                }
            }
            this.field_76638_b[index] = found;
        }
        return this.field_76638_b[index];
    }

    /** Y of the highest section holding a block (0 when empty). */
    public int func_76625_h() {
        for (int i = this.field_76652_q.length - 1; i >= 0; i--) {
            if (this.field_76652_q[i] != null && !this.field_76652_q[i].func_76663_a()) {
                return i << 4;
            }
        }
        return 0;
    }

    /** getSavedLightValue: the light stored at local coordinates; above the stored sections, the sky's. */
    public int func_76614_a(EnumSkyBlock type, int x, int y, int z) {
        ExtendedBlockStorage section = this.field_76652_q[y >> 4];
        boolean sky = this.field_76637_e.field_73011_w == null || !this.field_76637_e.field_73011_w.field_76576_e;
        if (section == null) {
            return type == EnumSkyBlock.Sky && sky && y >= this.field_76634_f[z << 4 | x] ? 15 : 0;
        }
        if (type == EnumSkyBlock.Sky) {
            return sky ? section.func_76670_c(x, y & 15, z) : 0;
        }
        return section.func_76674_d(x, y & 15, z);
    }

    /** setLightValue */
    public void func_76633_a(EnumSkyBlock type, int x, int y, int z, int value) {
        ExtendedBlockStorage section = this.section(y, true);
        if (type == EnumSkyBlock.Sky) {
            section.func_76657_c(x, y & 15, z, value);
        } else {
            section.func_76677_d(x, y & 15, z, value);
        }
        this.field_76643_l = true;
    }

    /** Marks the chunk changed since the last save. */
    public void func_76630_e() {
        this.field_76643_l = true;
    }

    /** Starts a new relight pass. */
    public void func_76613_n() {
        this.queuedLightChecks = 0;
    }

    /**
     * enqueueRelightChecks: the next 8 checks of the current pass (16 sections x 256 columns), each relighting the
     * section's 16 positions of one column from their neighbours.
     */
    public void func_76594_o() {
        for (int n = 0; n < 8 && this.queuedLightChecks < 4096; n++, this.queuedLightChecks++) {
            int sectionY = this.queuedLightChecks & 15;
            int x = (this.field_76635_g << 4) + (this.queuedLightChecks >> 4 & 15);
            int z = (this.field_76647_h << 4) + (this.queuedLightChecks >> 8);
            for (int y = 0; this.field_76652_q[sectionY] != null && y < 16; y++) {
                this.field_76637_e.func_72969_x(x, sectionY << 4 | y, z);
            }
        }
    }

    /** Loads the chunk into its world. */
    public void func_76631_c() {
        this.field_76636_d = true;
    }

    /** onChunkUnload: takes the chunk out of its world and posts Forge's ChunkEvent.Unload. */
    public void func_76623_d() {
        this.field_76636_d = false;
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Unload(this));
    }
}
