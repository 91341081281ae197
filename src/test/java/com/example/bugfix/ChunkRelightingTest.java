/*
 * Checks that a chunk saved with LightPopulated false is relit after loading once its neighbouring
 * chunks are loaded, while a chunk whose saved flag was set to true is left alone. A first world
 * builds the same roof in chunks 0,0 and 1,0 and saves both through an AnvilChunkLoader in a
 * temporary directory. The test edits chunk 1,0's NBT, then a second world loads from that
 * directory and is ticked twice.
 */
package com.example.bugfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.storage.AnvilChunkLoader;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Incomplete chunk relighting (job 33): chunks saved and loaded through the server's chunk loader, relit by the chunk tick. */
@RunWith(HostRunner.class)
public class ChunkRelightingTest {

    /** The sky light under a stone roof at y 120 over x 0..5, z 0..5 of chunk chunkX, 0 (built first when {@code build}). */
    private static int underRoof(WorldServer world, int chunkX, boolean build) {
        // Each i from 0 to 35 is one cell of a 6 by 6 square: x offset i % 6, z i / 6, moved by
        // chunkX << 4 into block coordinates, so chunk 1 covers x 16..21.
        for (int i = 0; build && i < 36; i++) {
            world.func_72832_d((chunkX << 4) + i % 6, 120, i / 6, 1, 0, 3);
        }
        return world.func_72972_b(EnumSkyBlock.Sky, (chunkX << 4) + 2, 119, 2);
    }

    @Test
    public void aChunkSavedWithoutLightPopulatedIsRelitOnceWithItsNeighboursAndOneLoadedWithItIsNot() throws Exception {
        File dir = Files.createTempDirectory("save").toFile();
        WorldServer world = WorldRecorder.world();
        world.field_73059_b.field_73247_e = new AnvilChunkLoader(dir);
        // Both chunks must read 0 right after building, so any later nonzero value here can only
        // come from a relight after loading.
        assertEquals(0, underRoof(world, 0, true));
        assertEquals(0, underRoof(world, 1, true));
        world.field_73059_b.func_73151_a(true, null);
        File[] files = {new File(dir, "region/c.0.0.dat"), new File(dir, "region/c.1.0.dat")};
        NBTTagCompound root = CompressedStreamTools.func_74797_a(files[0]);
        assertTrue(root.getCompoundTag("Level").func_74764_b("LightPopulated"));
        assertFalse(root.getCompoundTag("Level").func_74767_n("LightPopulated"));
        // chunk 1, 0 is saved as if it had been relit
        root = CompressedStreamTools.func_74797_a(files[1]);
        root.getCompoundTag("Level").func_74757_a("LightPopulated", true);
        CompressedStreamTools.func_74793_a(root, files[1]);

        WorldServer again = WorldRecorder.world();
        again.field_73059_b.field_73247_e = new AnvilChunkLoader(dir);
        EntityPlayerMP player = new EntityPlayerMP(again);
        player.func_70107_b(8.5D, 130.0D, 8.5D);
        again.func_72838_d(player);
        again.func_72964_e(0, 0);
        again.func_72964_e(1, 0);
        again.func_72835_b();
        assertEquals(0, underRoof(again, 0, false));
        // i % 6 - 2 runs -2..3 and i / 6 - 2 runs -2..2, so these 30 requests cover every chunk
        // around both 0,0 and 1,0; before them chunk 0,0 still reads 0.
        for (int i = 0; i < 30; i++) {
            again.func_72964_e(i % 6 - 2, i / 6 - 2);
        }
        again.func_72835_b();
        assertTrue(underRoof(again, 0, false) > 0);
        assertEquals(0, underRoof(again, 1, false));
        // Saving again must now write chunk 0,0 with the flag true.
        again.field_73059_b.func_73151_a(true, null);
        assertTrue(CompressedStreamTools.func_74797_a(files[0]).getCompoundTag("Level").func_74767_n("LightPopulated"));
    }
}
