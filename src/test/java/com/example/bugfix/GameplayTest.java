package com.example.bugfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.entity.passive.EntitySquid;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.WorldType;
import net.minecraft.world.storage.WorldInfo;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Gameplay fixes: the squid, the Beta nightmare, the supporting block, flexible portals, jungle melons. */
@RunWith(HostRunner.class)
public class GameplayTest {
    private static final int STONE = 1;
    private static final int OBSIDIAN = 49;
    private static final int PORTAL = 90;

    /** A server world that keeps the entity statuses it sends. */
    public static class StatusWorld extends WorldServer {
        public final List<Byte> statuses = new ArrayList<Byte>();

        public StatusWorld() {
            super(new WorldInfo(42L, WorldType.field_77137_b, "", true), 0);
        }

        @Override
        public void func_72960_a(Entity entity, byte status) {
            statuses.add(status);
            super.func_72960_a(entity, status);
        }
    }

    /** A squid in a pool hit by a player 3 blocks away. */
    public static EntityPlayer hitSquid(World world, EntitySquid squid) {
        fill(world, -8, 4, -8, 8, 12, 8, Block.field_71943_B.field_71990_ca);
        squid.func_70107_b(0.5D, 8.0D, 0.5D);
        EntityPlayer player = new EntityPlayer(world);
        player.func_70107_b(3.5D, 8.0D, 0.5D);
        player.func_71059_n(squid);
        return player;
    }

    @Test
    public void monsterThatCanWalkToTheBedIsPlacedBesideItAndTheNightGoesOn() {
        WorldServer world = hall(false);
        EntityPlayer player = sleeper(world);
        world.func_72835_b();
        assertFalse(player.func_70608_bn());
        assertEquals(18001L, world.func_72820_D());
        assertEquals(2, world.field_72996_f.size());
        Entity monster = (Entity) world.field_72996_f.get(1);
        assertTrue(monster instanceof EntityMob);
        assertTrue(Math.abs(monster.field_70165_t - 0.5D) <= 2.5D && Math.abs(monster.field_70161_v - 0.5D) <= 2.5D);
    }

    /** The night is skipped and the player woken as in vanilla: no path, peaceful, no mob spawning, creative. */
    @Test
    public void noNightmareWithoutPathOnPeacefulWithoutMobSpawningOrInCreative() {
        for (int rule = 0; rule < 4; rule++) {
            WorldServer world = hall(rule == 0);
            world.field_73013_u = rule == 1 ? 0 : 1;
            world.func_82736_K().func_82764_b("doMobSpawning", rule == 2 ? "false" : "true");
            EntityPlayer player = sleeper(world);
            player.field_71075_bZ.field_75098_d = rule == 3;
            world.func_72835_b();
            assertFalse(player.func_70608_bn());
            assertEquals(24001L, world.func_72820_D());
            assertEquals(1, world.field_72996_f.size());
        }
    }

    /** A closed stone hall 63 x 63 round 0, 4, 0 at night; with {@code closedCell} walls round the middle column. */
    public static WorldServer hall(boolean closedCell) {
        WorldServer world = WorldRecorder.world();
        fill(world, -32, 4, -32, 32, 7, 32, STONE);
        fill(world, -31, 4, -31, 31, 6, 31, 0);
        if (closedCell) {
            fill(world, -1, 4, -1, 1, 5, 1, STONE);
            fill(world, 0, 4, 0, 0, 5, 0, 0);
        }
        world.func_72877_b(18000L);
        return world;
    }

    /** A player asleep in the middle of the hall, the bed at 0, 4, 0. */
    public static EntityPlayer sleeper(WorldServer world) {
        EntityPlayer player = new EntityPlayerMP(world);
        player.func_70012_b(0.5D, 4.0D, 0.5D, 0.0F, 0.0F);
        player.field_71081_bT = new ChunkCoordinates(0, 4, 0);
        player.field_71083_bS = true;
        world.func_72838_d(player);
        return player;
    }

    /** Where an entity last walked on block 200. */
    private static String walked;

    @Test
    public void entityOnTheEdgeOfABlockStepsOnIt() {
        assertEquals(Arrays.asList("step.stone", "0 100 2"), walkOnEdge());
    }

    /** A pig walks 2 blocks along the edge of a row of blocks, its centre over air: its step sounds and steps. */
    public static List<String> walkOnEdge() {
        World world = WorldRecorder.world();
        if (Block.field_71973_m[200] == null) {
            new Block(200, Material.rock) {
                @Override
                public void func_71891_b(World world, int x, int y, int z, Entity entity) {
                    walked = x + " " + y + " " + z;
                }
            };
        }
        fill(world, 0, 100, 0, 0, 100, 4, 200);
        WorldRecorder recorder = WorldRecorder.on(world);
        EntityPig pig = new EntityPig(world);
        pig.func_70107_b(1.2D, 101.0D, 0.5D);
        for (int i = 0; i < 4; i++) {
            pig.func_70091_d(0.0D, 0.0D, 0.5D);
        }
        List<String> result = new ArrayList<String>(recorder.sounds);
        if (walked != null) {
            result.add(walked);
        }
        return result;
    }

    @Test
    public void fireLightsFramesOfOtherSizesAndABrokenFrameLosesItsPortal() {
        World world = WorldRecorder.world();
        assertEquals(12, light(world, 0, true, 3, 4, 1, 2));
        assertEquals(30, light(world, 20, false, 5, 6, 4, 0));
        frame(world, 40, true, 3, 4);
        world.func_94571_i(41, 104, 0);
        assertEquals(0, light(world, 40, true, 3, 4, 1, 0));

        world.func_94571_i(-1, 101, 0);
        assertEquals(0, portals(world, 0, true, 3, 4));
        assertEquals(30, portals(world, 20, false, 5, 6));
    }

    /** Lights fire at (i, j) inside the frame at x (built if missing); the portal blocks inside. */
    public static int light(World world, int x, boolean alongX, int width, int height, int i, int j) {
        int dx = alongX ? 1 : 0;
        if (world.func_72798_a(x, 99, 0) != OBSIDIAN) {
            frame(world, x, alongX, width, height);
        }
        world.func_94575_c(x + dx * i, 100 + j, (1 - dx) * i, Block.field_72067_ar.field_71990_ca);
        return portals(world, x, alongX, width, height);
    }

    /** An obsidian frame round an inside of width x height whose bottom-left is x, 100, 0, along x or z. */
    public static void frame(World world, int x, boolean alongX, int width, int height) {
        int dx = alongX ? 1 : 0;
        fill(world, x - dx, 99, dx - 1, x + dx * width, 100 + height, (1 - dx) * width, OBSIDIAN);
        fill(world, x, 100, 0, x + dx * (width - 1), 99 + height, (1 - dx) * (width - 1), 0);
    }

    private static int portals(World world, int x, boolean alongX, int width, int height) {
        int dx = alongX ? 1 : 0;
        int n = 0;
        for (int i = 0; i < width * height; i++) {
            n += world.func_72798_a(x + dx * (i % width), 100 + i / width, (1 - dx) * (i % width)) == PORTAL ? 1 : 0;
        }
        return n;
    }

    @Test
    public void flatJungleWithDecorationGetsMelonsOnGrass() {
        assertTrue(melonsInFlatJungle() > 0);
    }

    /** Melons (each on grass) in the 4 populated chunks of a flat jungle world with decoration. */
    public static int melonsInFlatJungle() {
        World world = new WorldServer(new WorldInfo(42L, WorldType.field_77138_c, "2;7,2x3,2;21;decoration", true), 0);
        for (int i = 0; i < 9; i++) {
            world.func_72964_e(i / 3, i % 3);
        }
        int melons = 0;
        for (int x = 0; x < 32; x++) {
            for (int z = 0; z < 32; z++) {
                for (int y = 4; y < 8; y++) {
                    if (world.func_72798_a(x, y, z) == Block.field_71997_br.field_71990_ca) {
                        assertEquals(Block.field_71980_u.field_71990_ca, world.func_72798_a(x, y - 1, z));
                        melons++;
                    }
                }
            }
        }
        return melons;
    }

    static void fill(World world, int x0, int y0, int z0, int x1, int y1, int z1, int id) {
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    world.func_72832_d(x, y, z, id, 0, 2);
                }
            }
        }
    }
}
