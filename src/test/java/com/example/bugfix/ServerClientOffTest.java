/*
 * Boots with the damage-direction, server particle, dragon egg particle and MSAA options false,
 * then checks what the client gets. The client pig's field_70739_aP stays 0, a server fluid event
 * sends no particles, and the dragon egg makes its own particles on the client world. A second
 * test reads an options.txt that contains MSAA lines.
 */
package com.example.bugfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import launcher.ClientFrames;
import net.minecraft.block.Block;
import net.minecraft.block.BlockDragonEgg;
import net.minecraft.block.BlockFluid;
import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.DamageSource;
import net.minecraft.world.WorldServer;

import org.junit.Test;
import org.junit.runner.RunWith;

/** With their options off the server-to-client sites keep vanilla's behaviour, and options.txt loads without the MSAA fields. */
@RunWith(HostRunner.class)
@HostRunner.Config({"combat.fixDamageDirectionWobble=false", "particles.fixServerSideParticleSpawning=false",
        "particles.fixDragonEggTeleportParticles=false", "rendering.fixMSAA=false"})
public class ServerClientOffTest {

    @Test
    public void optionsOffLeaveTheirSitesUnpatched() {
        WorldServer world = WorldRecorder.world();
        EntityPig pig = new EntityPig(world);
        pig.func_70012_b(5.5D, 4.0D, 0.5D, 0.0F, 0.0F);
        world.func_72838_d(pig);
        EntityPlayerMP player = new EntityPlayerMP(world);
        player.func_70012_b(0.5D, 4.0D, 0.5D, 0.0F, 0.0F);
        Minecraft mc = ClientFrames.joinClient(world, player, new File("target"));

        pig.func_70097_a(DamageSource.func_76365_a(player), 1.0F);
        assertTrue(pig.field_70739_aP != 0.0F);
        // The server pig has a nonzero value, but the client copy with the same id still reads 0.
        assertEquals(0.0F, ((EntityPig) mc.field_71441_e.func_73045_a(pig.field_70157_k)).field_70739_aP, 0.0F);

        ((BlockFluid) Block.field_71938_D).func_72201_j(world, 0, 4, 0);
        // Layer 0 is read directly rather than by particle name, so any particle there fails.
        assertEquals(0, mc.field_71452_i.fxLayers[0].size());

        mc.field_71441_e.func_94575_c(0, 100, 0, Block.field_72084_bK.field_71990_ca);
        ((BlockDragonEgg) Block.field_72084_bK).func_71903_a(mc.field_71441_e, 0, 100, 0, null, 0, 0.5F, 0.5F, 0.5F);
        // Used on the client world itself, the egg gives 128 particles while its option is off.
        assertEquals(128, mc.field_71452_i.fxLayers[0].size());
    }

    @Test
    public void withMSAAOffTheTerrainFixLineIsLeftAndTheOtherOptionsAreRead() throws Exception {
        File dir = Files.createTempDirectory("bugfix").toFile();
        Files.write(new File(dir, "options.txt").toPath(),
                "mipmapLevels:2\nmsaaSamples:4\nmsaaTerrainFix:true\nbiomeBlendRadius:3".getBytes(StandardCharsets.UTF_8));
        GameSettings settings = new GameSettings(dir);
        // The 3 comes from the line after the two MSAA lines, so reading does not stop at them;
        // the field is looked up by name through reflection.
        assertEquals(3, settings.getClass().getField("biomeBlendRadius").getInt(settings));
    }
}
