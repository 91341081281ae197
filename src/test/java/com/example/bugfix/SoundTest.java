/*
 * Checks the mod's sounds. Each sound name must resolve to a numbered .ogg inside the mod jar, and
 * an unknown name must throw. Fire charges, witches and buckets must play the expected names and
 * pitches in a server world. Each world test attaches a WorldRecorder and compares its lists, and
 * a client world must record no bucket sound.
 */
package com.example.bugfix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

import launcher.ClientFrames;
import net.minecraft.block.Block;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.monster.EntityWitch;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraft.world.WorldType;
import net.minecraft.world.storage.WorldInfo;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The sounds the mod registers and the patched game code plays. */
@RunWith(HostRunner.class)
public class SoundTest {

    @Test
    public void everySoundPlayedResolvesToAFileInTheModJar() {
        // The jar is target/bugfix-1.4.jar unless the bugfix.jar property gives another path.
        String jar = "jar:" + new File(System.getProperty("bugfix.jar", "target/bugfix-1.4.jar")).toURI() + "!/assets/bugfix/sound/";
        for (String name : Arrays.asList("bucket.fill", "bucket.fill_lava", "bucket.empty", "bucket.empty_lava",
                "witch.drink", "witch.throw")) {
            String url = ClientFrames.sounds.playSound("bugfix:" + name, 0, 0, 0, 1, 1).toString();
            // Dots become folders and one digit comes before the extension, so bucket.fill_lava
            // must match the jar's sound/bucket/fill_lava, then one digit, then .ogg.
            assertTrue(url, url.matches(Pattern.quote(jar + name.replace('.', '/')) + "\\d\\.ogg"));
        }
        // No sound is registered under this name, so resolving it throws.
        assertThrows(IllegalArgumentException.class, () -> ClientFrames.sounds.playSound("bugfix:bucket.milk", 0, 0, 0, 1, 1));
    }

    @Test
    public void fireChargeIgnitesAtAVaryingPitch() {
        World world = WorldRecorder.world();
        WorldRecorder recorder = WorldRecorder.on(world);
        EntityPlayer player = new EntityPlayer(world);
        for (int x = 0; x < 20; x++) {
            // the top of a stone block with air above
            world.func_94575_c(x, 200, 0, Block.field_71981_t.field_71990_ca);
            // Side 1 with hit y 1.0 is the top face.
            Item.field_82796_bJ.func_77648_a(new ItemStack(Item.field_82796_bJ), player, world, x, 200, 0, 1, 0.5F, 1.0F, 0.5F);
        }
        // Exactly one ignite sound per use, 20 in all.
        assertEquals(Collections.nCopies(20, "fire.ignite"), recorder.sounds);
        for (float pitch : recorder.pitches) {
            assertTrue("pitch " + pitch, pitch >= 0.8F && pitch <= 1.2F);
        }
        // More than one distinct pitch, so the pitch varies rather than staying fixed.
        assertTrue(new HashSet<Float>(recorder.pitches).size() > 1);
    }

    @Test
    public void hurtWitchPlaysDrinkSound() {
        World world = WorldRecorder.world();
        WorldRecorder recorder = WorldRecorder.on(world);
        EntityWitch witch = new EntityWitch(world);
        // The value is set to 10 before a single update, and that update must play the drink sound
        // and nothing else.
        witch.func_70606_j(10.0F);
        witch.func_70636_d();
        assertEquals(Arrays.asList("bugfix:witch.drink"), recorder.sounds);
    }

    @Test
    public void witchPlaysThrowSound() {
        World world = WorldRecorder.world();
        WorldRecorder recorder = WorldRecorder.on(world);
        EntityPlayer target = new EntityPlayer(world);
        // Puts the target eight blocks away along x.
        target.func_70107_b(8.0D, 0.0D, 0.0D);
        // A ranged attack at strength 1.0 toward the target must play only the throw sound.
        new EntityWitch(world).func_82196_d(target, 1.0F);
        assertEquals(Arrays.asList("bugfix:witch.throw"), recorder.sounds);
    }

    @Test
    public void bucketPlaysFillAndEmptySounds() {
        World world = WorldRecorder.world();
        // Filling from water and filling from lava must each play their own sound.
        assertEquals(Arrays.asList("bugfix:bucket.fill"), useBucket(world, Item.field_77788_aw, Block.field_71943_B).sounds);
        assertEquals(Arrays.asList("bugfix:bucket.fill_lava"), useBucket(world, Item.field_77788_aw, Block.field_71938_D).sounds);
        // The fill sound sits at the centre of the target block, (0.5, 200.5, 0.5).
        assertArrayEquals(new double[] {0.5D, 200.5D, 0.5D}, useBucket(world, Item.field_77788_aw, Block.field_71943_B).soundPositions.get(0), 0.0D);
        // The bucket that plays empty over stone, and the one on the next line, must play empty
        // and empty_lava.
        assertEquals(Arrays.asList("bugfix:bucket.empty"), useBucket(world, Item.field_77786_ax, Block.field_71981_t).sounds);
        assertEquals(Arrays.asList("bugfix:bucket.empty_lava"), useBucket(world, Item.field_77787_ay, Block.field_71981_t).sounds);
    }

    @Test
    public void bucketPlaysNothingOnTheClient() {
        World world = new WorldClient(new WorldInfo(42L, WorldType.field_77137_b, "", true), 0);
        // In the client world, neither filling nor emptying records a sound.
        assertEquals(Collections.emptyList(), useBucket(world, Item.field_77788_aw, Block.field_71943_B).sounds);
        assertEquals(Collections.emptyList(), useBucket(world, Item.field_77787_ay, Block.field_71981_t).sounds);
    }

    /** A player above {@code below} looks straight down at it and right-clicks the bucket; what it heard. */
    private static WorldRecorder useBucket(World world, Item bucket, Block below) {
        // Clears the block above and sets the target, so each call starts from the same blocks
        // even when a world is reused.
        world.func_94571_i(0, 201, 0);
        world.func_94575_c(0, 200, 0, below.field_71990_ca);
        EntityPlayer player = new EntityPlayer(world);
        // Yaw 0 and pitch 90 face straight down from the top of the target block.
        player.func_70012_b(0.5D, 201.0D, 0.5D, 0.0F, 90.0F);
        // Attached after the setup, so its lists hold only what the bucket use sends; recorders
        // from earlier calls on the same world stay attached.
        WorldRecorder recorder = WorldRecorder.on(world);
        bucket.func_77659_a(new ItemStack(bucket), world, player);
        return recorder;
    }
}
