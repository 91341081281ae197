/*
 * For each listed player whose func_70608_bn() is true and whose field_75098_d is false, tries up
 * to 20 random spots near the player to place a spider, zombie or skeleton that can path to the
 * player. When it succeeds, it moves the mob to the spot BlockBed.func_72226_b gives near the
 * player's bed, adds it to the world and calls func_70999_a on the player. The public
 * performSleepSpawning checks the world and the "doMobSpawning" rule before the list-based
 * overload runs, and canNightMobSpawnAt tests the blocks around each candidate. The result is true
 * when any mob was spawned.
 */
package com.example.bugfix.core;

import java.util.List;

import net.minecraft.block.BlockBed;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.monster.EntitySkeleton;
import net.minecraft.entity.monster.EntitySpider;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.pathfinding.PathEntity;
import net.minecraft.pathfinding.PathPoint;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public final class BetaSleepSpawnHooks {
    /**
     * One class is picked uniformly per attempt; each must have a public constructor taking a
     * World, because the reflective call below looks up exactly that signature.
     */
    private static final Class[] NIGHT_SPAWN_ENTITIES = new Class[] {
        EntitySpider.class,
        EntityZombie.class,
        EntitySkeleton.class
    };

    private BetaSleepSpawnHooks() {
    }

    public static boolean performSleepSpawning(WorldServer world) {
        if (world == null || world.field_72995_K || world.field_73013_u < 1) {
            return false;
        }
        if (!world.func_82736_K().func_82766_b("doMobSpawning")) {
            return false;
        }
        return performSleepSpawning(world, world.field_73010_i);
    }

    private static boolean performSleepSpawning(WorldServer world, List players) {
        boolean spawnedAny = false;

        for (Object playerObject : players) {
            // The cast assumes every list element is an EntityPlayer; any other type throws
            // ClassCastException.
            EntityPlayer player = (EntityPlayer) playerObject;
            if (player.func_70608_bn() && !player.field_71075_bZ.field_75098_d) {
                boolean spawnedForPlayer = false;

                // At most one mob per player: the loop ends after the first successful spawn or
                // after 20 attempts.
                for (int attempt = 0; attempt < 20 && !spawnedForPlayer; attempt++) {
                    // Each offset is the difference of two nextInt(32) draws, so it ranges from
                    // -31 to 31 and clusters near zero; Y uses two nextInt(16) draws, giving -15
                    // to 15.
                    int spawnX = MathHelper.func_76128_c(player.field_70165_t) + world.field_73012_v.nextInt(32) - world.field_73012_v.nextInt(32);
                    int spawnZ = MathHelper.func_76128_c(player.field_70161_v) + world.field_73012_v.nextInt(32) - world.field_73012_v.nextInt(32);
                    int spawnYGuess = MathHelper.func_76128_c(player.field_70163_u) + world.field_73012_v.nextInt(16) - world.field_73012_v.nextInt(16);
                    int worldHeight = world.func_72940_L() - 1;

                    // Clamps the guess into 1 to func_72940_L() - 1; for example, a guess of -3
                    // becomes 1.
                    if (spawnYGuess < 1) {
                        spawnYGuess = 1;
                    } else if (spawnYGuess > worldHeight) {
                        spawnYGuess = worldHeight;
                    }

                    int spawnY = spawnYGuess;
                    Class spawnClass = NIGHT_SPAWN_ENTITIES[world.field_73012_v.nextInt(NIGHT_SPAWN_ENTITIES.length)];

                    // Walks down while the block below fails func_72809_s, stopping no lower than
                    // Y 2.
                    while (spawnY > 2 && !world.func_72809_s(spawnX, spawnY - 1, spawnZ)) {
                        --spawnY;
                    }

                    // Then walks up to the first position canNightMobSpawnAt accepts, giving up 16
                    // above the clamped guess or at the top; with a guess of 64, the search stops
                    // at 80.
                    while (!canNightMobSpawnAt(world, spawnX, spawnY, spawnZ) && spawnY < spawnYGuess + 16 && spawnY < worldHeight) {
                        ++spawnY;
                    }

                    // Hitting either limit means no position was found, and this attempt is spent.
                    if (spawnY < spawnYGuess + 16 && spawnY < worldHeight) {
                        float x = spawnX + 0.5F;
                        float y = spawnY;
                        float z = spawnZ + 0.5F;

                        EntityLiving entity;
                        try {
                            entity = (EntityLiving) spawnClass.getConstructor(new Class[] {
                                World.class
                            }).newInstance(new Object[] {
                                world
                            });
                        } catch (Exception exception) {
                            // A failed construction ends the whole pass, skipping any remaining
                            // players, and returns what was spawned so far.
                            exception.printStackTrace();
                            return spawnedAny;
                        }

                        entity.func_70012_b(x, y, z, world.field_73012_v.nextFloat() * 360.0F, 0.0F);
                        // The entity is only positioned at this point and is not yet in the world;
                        // func_70601_bi is evaluated at the candidate spot.
                        if (entity.func_70601_bi()) {
                            PathEntity path = world.func_72865_a(entity, player, 32.0F, true, false, false, true);
                            if (path != null && path.func_75874_d() > 1) {
                                PathPoint point = path.func_75870_c();
                                // The path's last point must lie strictly within 1.5 blocks of the
                                // player on each axis; a player at x 10.3 accepts integer point x
                                // values 9, 10 and 11.
                                if (point != null
                                    && !(Math.abs((double) point.field_75839_a - player.field_70165_t) >= 1.5D)
                                    && !(Math.abs((double) point.field_75838_c - player.field_70161_v) >= 1.5D)
                                    && !(Math.abs((double) point.field_75837_b - player.field_70163_u) >= 1.5D)) {
                                    // A player without a bed location gets no mob even when a path
                                    // was found, and the attempt still counts toward the 20.
                                    ChunkCoordinates bedLocation = player.field_71081_bT;
                                    if (bedLocation != null) {
                                        ChunkCoordinates spawnPos = BlockBed.func_72226_b(
                                            world,
                                            bedLocation.field_71574_a,
                                            bedLocation.field_71572_b,
                                            bedLocation.field_71573_c,
                                            1
                                        );
                                        // When no spot is returned, the mob goes one block above
                                        // the candidate the search found.
                                        if (spawnPos == null) {
                                            spawnPos = new ChunkCoordinates(spawnX, spawnY + 1, spawnZ);
                                        }

                                        // Adding 0.5 to x and z centres the mob on the block, and
                                        // its rotation is reset to 0.
                                        entity.func_70012_b(spawnPos.field_71574_a + 0.5D, spawnPos.field_71572_b, spawnPos.field_71573_c + 0.5D, 0.0F, 0.0F);
                                        world.func_72838_d(entity);
                                        entity.func_110161_a(null);
                                        player.func_70999_a(true, false, false);
                                        entity.func_70642_aH();
                                        spawnedAny = true;
                                        spawnedForPlayer = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return spawnedAny;
    }

    /**
     * Requires func_72809_s to be true for the block below and false at y and y + 1, and the
     * material at y to fail func_76224_d; any failed check returns false.
     */
    private static boolean canNightMobSpawnAt(World world, int x, int y, int z) {
        if (!world.func_72809_s(x, y - 1, z)) {
            return false;
        }
        if (world.func_72809_s(x, y, z)) {
            return false;
        }
        if (world.func_72803_f(x, y, z).func_76224_d()) {
            return false;
        }
        return !world.func_72809_s(x, y + 1, z);
    }
}
