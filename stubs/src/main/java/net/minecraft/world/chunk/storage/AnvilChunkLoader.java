// Stand-in for Minecraft 1.6.4's AnvilChunkLoader (MCP class name, SRG member names): a chunk's blocks, metadata and
// the rest of its NBT compound written to one file a chunk under the world's folder and read back, posting Forge's
// ChunkDataEvent.Save / Load with the chunk's root compound as Forge does.
package net.minecraft.world.chunk.storage;

import java.io.File;
import java.io.IOException;

import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ChunkDataEvent;

public class AnvilChunkLoader {
    /** chunkSaveLocation: the world's folder */
    public final File field_75825_d;

    public AnvilChunkLoader(File worldDir) {
        this.field_75825_d = worldDir;
    }

    /**
     * Each chunk gets its own file here, unlike the real loader, which packs 32x32 chunks into one
     * region file.
     */
    private File file(int chunkX, int chunkZ) {
        return new File(this.field_75825_d, "region/c." + chunkX + "." + chunkZ + ".dat");
    }

    /** loadChunk: the saved chunk, or null when it was never saved. */
    public Chunk func_75815_a(World world, int chunkX, int chunkZ) throws IOException {
        NBTTagCompound root = CompressedStreamTools.func_74797_a(this.file(chunkX, chunkZ));
        // Only the Level tag is checked here, while the real loader also requires Sections and
        // moves a chunk whose stored position differs from the one asked for.
        if (root == null || !root.func_74764_b("Level")) {
            return null;
        }
        Chunk chunk = this.func_75823_a(world, root.getCompoundTag("Level"));
        MinecraftForge.EVENT_BUS.post(new ChunkDataEvent.Load(chunk, root));
        return chunk;
    }

    /** saveChunk: writes the chunk, after ChunkDataEvent.Save has let mods add to its root compound. */
    public void func_75816_a(World world, Chunk chunk) throws IOException {
        // The chunk is written at once on the calling thread, unlike the real loader, which queues
        // the compound for a background writer.
        NBTTagCompound root = new NBTTagCompound();
        NBTTagCompound level = new NBTTagCompound();
        root.func_74782_a("Level", level);
        this.func_75820_a(chunk, world, level);
        MinecraftForge.EVENT_BUS.post(new ChunkDataEvent.Save(chunk, root));
        File file = this.file(chunk.field_76635_g, chunk.field_76647_h);
        file.getParentFile().mkdirs();
        CompressedStreamTools.func_74793_a(root, file);
    }

    /**
     * writeChunkToNBT: position, populated flag, biomes, height map, and each section's block ids (low byte, high
     * nibble), metadata and light.
     */
    private void func_75820_a(Chunk chunk, World world, NBTTagCompound level) {
        // Entities, tile entities and pending block ticks are not written here, unlike the real
        // loader, so they are also not read back.
        level.func_74768_a("xPos", chunk.field_76635_g);
        level.func_74768_a("zPos", chunk.field_76647_h);
        level.func_74757_a("TerrainPopulated", chunk.field_76646_k);
        level.setByteArray("Biomes", chunk.func_76605_m().clone());
        level.setIntArray("HeightMap", chunk.field_76634_f.clone());
        NBTTagList sections = new NBTTagList("Sections");
        for (ExtendedBlockStorage section : chunk.func_76587_i()) {
            if (section == null || section.func_76663_a()) {
                continue;
            }
            byte[] blocks = new byte[4096];
            byte[] add = new byte[2048];
            byte[] data = new byte[2048];
            byte[] blockLight = new byte[2048];
            byte[] skyLight = new byte[2048];
            for (int i = 0; i < 4096; i++) {
                int id = section.func_76656_a(i & 15, i >> 8, i >> 4 & 15);
                blocks[i] = (byte) id;
                add[i >> 1] |= (id >> 8 & 15) << ((i & 1) * 4);
                data[i >> 1] |= section.func_76665_b(i & 15, i >> 8, i >> 4 & 15) << ((i & 1) * 4);
                blockLight[i >> 1] |= section.func_76674_d(i & 15, i >> 8, i >> 4 & 15) << ((i & 1) * 4);
                skyLight[i >> 1] |= section.func_76670_c(i & 15, i >> 8, i >> 4 & 15) << ((i & 1) * 4);
            }
            NBTTagCompound tag = new NBTTagCompound();
            tag.setByte("Y", (byte) (section.func_76662_d() >> 4));
            tag.setByteArray("Blocks", blocks);
            tag.setByteArray("Add", add);
            tag.setByteArray("Data", data);
            tag.setByteArray("BlockLight", blockLight);
            tag.setByteArray("SkyLight", skyLight);
            sections.func_74742_a(tag);
        }
        level.func_74782_a("Sections", sections);
    }

    /** readChunkFromNBT: the chunk written by func_75820_a. */
    private Chunk func_75823_a(World world, NBTTagCompound level) {
        Chunk chunk = new Chunk(world, level.func_74762_e("xPos"), level.func_74762_e("zPos"));
        chunk.field_76646_k = level.func_74767_n("TerrainPopulated");
        byte[] biomes = level.getByteArray("Biomes");
        System.arraycopy(biomes, 0, chunk.func_76605_m(), 0, Math.min(biomes.length, 256));
        NBTTagList sections = level.func_74761_m("Sections");
        for (int n = 0; n < sections.func_74745_c(); n++) {
            NBTTagCompound tag = (NBTTagCompound) sections.func_74743_b(n);
            int y = tag.getByte("Y");
            ExtendedBlockStorage section = new ExtendedBlockStorage(y << 4, true);
            byte[] blocks = tag.getByteArray("Blocks");
            byte[] add = tag.getByteArray("Add");
            byte[] data = tag.getByteArray("Data");
            byte[] blockLight = tag.getByteArray("BlockLight");
            byte[] skyLight = tag.getByteArray("SkyLight");
            for (int i = 0; i < 4096; i++) {
                int shift = (i & 1) * 4;
                section.func_76655_a(i & 15, i >> 8, i >> 4 & 15, blocks[i] & 255 | (add[i >> 1] >> shift & 15) << 8);
                section.func_76654_b(i & 15, i >> 8, i >> 4 & 15, data[i >> 1] >> shift & 15);
                section.func_76677_d(i & 15, i >> 8, i >> 4 & 15, blockLight[i >> 1] >> shift & 15);
                section.func_76657_c(i & 15, i >> 8, i >> 4 & 15, skyLight[i >> 1] >> shift & 15);
            }
            chunk.func_76587_i()[y] = section;
        }
        System.arraycopy(level.getIntArray("HeightMap"), 0, chunk.field_76634_f, 0, 256);
        chunk.field_76643_l = false;
        return chunk;
    }
}
