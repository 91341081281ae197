/*
 * Carves cave tunnels and rooms into one chunk's block array while walking tunnels that start in a
 * nearby source chunk. recursiveGenerate draws each cave's start point from this.rand and hands
 * each tunnel its own seed. generateTunnel then walks that tunnel step by step, branches it or
 * skips it, and stops once it can no longer reach the target chunk. For each step that reaches the
 * chunk, touchesWater can veto the carve, and carve empties an ellipsoid around the current point.
 * The path of a tunnel depends only on its seed and arguments, so walking it for any chunk yields
 * the same shape.
 */
package com.example.bugfix.beta;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

/**
 * Beta's caves: winding tunnels and rooms carved into a chunk's 128-high block array,
 * indexed (x * 16 + z) * 128 + y.
 */
public class BetaMapGenCaves extends BetaMapGenBase
{
    @Override
    protected void recursiveGenerate(World world, int sourceChunkX, int sourceChunkZ, int chunkX, int chunkZ, byte[] blocks)
    {
        // Three nested draws bias the count toward small values, at most 39: for example,
        // nextInt(40) = 9 gives nextInt(10) = 3, which gives a count of 0 to 3.
        int caves = this.rand.nextInt(this.rand.nextInt(this.rand.nextInt(40) + 1) + 1);

        // The three draws above happen even when this zeroes the count, so this.rand stays in the
        // same position for a given seed; only 1 in 15 source chunks keeps its caves.
        if (this.rand.nextInt(15) != 0)
        {
            caves = 0;
        }

        for (int cave = 0; cave < caves; ++cave)
        {
            double x = (double)(sourceChunkX * 16 + this.rand.nextInt(16));
            // The nested draw gives a height of 0 to 126, biased low.
            double y = (double)this.rand.nextInt(this.rand.nextInt(120) + 8);
            double z = (double)(sourceChunkZ * 16 + this.rand.nextInt(16));
            int tunnels = 1;

            // One cave in four starts with a room and then adds 0 to 3 extra tunnels from the same
            // point.
            if (this.rand.nextInt(4) == 0)
            {
                long roomSeed = this.rand.nextLong();
                float roomWidth = 1.0F + this.rand.nextFloat() * 6.0F;
                // A step of -1 marks a room and a length of -1 asks for a random length; a height
                // ratio of 0.5 makes the room half as tall as it is wide.
                this.generateTunnel(roomSeed, chunkX, chunkZ, blocks, x, y, z, roomWidth, 0.0F, 0.0F, -1, -1, 0.5D);
                tunnels += this.rand.nextInt(4);
            }

            for (int tunnel = 0; tunnel < tunnels; ++tunnel)
            {
                float yaw = this.rand.nextFloat() * (float)Math.PI * 2.0F;
                // The pitch lies within -0.25 to 0.25 radians, so tunnels start close to level.
                float pitch = (this.rand.nextFloat() - 0.5F) * 2.0F / 8.0F;
                // The width lies in 0 to 3 and adds to the 1.5 base radius at the middle of the
                // tunnel.
                float width = this.rand.nextFloat() * 2.0F + this.rand.nextFloat();
                this.generateTunnel(this.rand.nextLong(), chunkX, chunkZ, blocks, x, y, z, width, yaw, pitch, 0, 0, 1.0D);
            }
        }
    }

    /**
     * Walks a tunnel from (x, y, z) and carves the part inside chunk (chunkX, chunkZ). A step of -1 makes a
     * room: one wide carve at the middle of the length. A length of 0 or less picks a random length.
     */
    private void generateTunnel(long seed, int chunkX, int chunkZ, byte[] blocks, double x, double y, double z,
            float width, float yaw, float pitch, int step, int length, double heightRatio)
    {
        // This is the block centre of the target chunk, which the reach test and the bounds test
        // measure against.
        double centerX = (double)(chunkX * 16 + 8);
        double centerZ = (double)(chunkZ * 16 + 8);
        float yawChange = 0.0F;
        float pitchChange = 0.0F;
        // A private Random makes the whole walk repeat exactly from the seed, independent of
        // this.rand.
        Random random = new Random(seed);

        if (length <= 0)
        {
            // For example, with range 8, maxLength is 112 and nextInt(28) gives a length of 85 to
            // 112; a range below 2 makes nextInt throw.
            int maxLength = this.range * 16 - 16;
            length = maxLength - random.nextInt(maxLength / 4);
        }

        boolean room = false;

        if (step == -1)
        {
            // A room starts at the middle step, where the sine in the radius is largest, and
            // carves once.
            step = length / 2;
            room = true;
        }

        // branchStep falls in [length/4, 3*length/4); nextInt needs a length of at least 2.
        int branchStep = random.nextInt(length / 2) + length / 4;
        // One tunnel in six damps its pitch with 0.92 instead of 0.7, so it keeps climbing or
        // falling for longer.
        boolean steep = random.nextInt(6) == 0;

        for (; step < length; ++step)
        {
            // The radius follows sin(pi * step / length): it is 1.5 at both ends and 1.5 + width
            // at the middle, for example 3.5 for a width of 2.
            double radius = 1.5D + (double)(MathHelper.func_76126_a((float)step * (float)Math.PI / (float)length) * width);
            double radiusY = radius * heightRatio;
            float cosPitch = MathHelper.func_76134_b(pitch);
            // The point moves one block along the current heading before the shape for this step
            // is computed.
            x += (double)(MathHelper.func_76134_b(yaw) * cosPitch);
            y += (double)MathHelper.func_76126_a(pitch);
            z += (double)(MathHelper.func_76126_a(yaw) * cosPitch);
            pitch *= steep ? 0.92F : 0.7F;
            pitch += pitchChange * 0.1F;
            yaw += yawChange * 0.1F;
            pitchChange *= 0.9F;
            yawChange *= 0.75F;
            // The change rates decay and then gain random kicks, so the heading wanders smoothly
            // instead of jumping.
            pitchChange += (random.nextFloat() - random.nextFloat()) * random.nextFloat() * 2.0F;
            yawChange += (random.nextFloat() - random.nextFloat()) * random.nextFloat() * 4.0F;

            // Only tunnels wider than 1 branch, and only once, because they return right after the
            // branch.
            if (!room && step == branchStep && width > 1.0F)
            {
                // Split into two narrower tunnels turning left and right
                this.generateTunnel(random.nextLong(), chunkX, chunkZ, blocks, x, y, z, random.nextFloat() * 0.5F + 0.5F,
                        yaw - (float)Math.PI / 2.0F, pitch / 3.0F, step, length, 1.0D);
                // Both branches continue from this step with the same total length, and the parent
                // stops here.
                this.generateTunnel(random.nextLong(), chunkX, chunkZ, blocks, x, y, z, random.nextFloat() * 0.5F + 0.5F,
                        yaw + (float)Math.PI / 2.0F, pitch / 3.0F, step, length, 1.0D);
                return;
            }

            // One step in four moves without carving, which leaves gaps along the tunnel; rooms
            // never skip.
            if (!room && random.nextInt(4) == 0)
            {
                continue;
            }

            // Stop once the rest of the tunnel can no longer reach this chunk
            double offsetX = x - centerX;
            // For example, if the point is 200 blocks from the centre with 100 steps left and a
            // reach of about 20, then 40000 - 10000 > 400 and the walk ends.
            double offsetZ = z - centerZ;
            double remaining = (double)(length - step);
            double reach = (double)(width + 2.0F + 16.0F);

            if (offsetX * offsetX + offsetZ * offsetZ - remaining * remaining > reach * reach)
            {
                return;
            }

            // Steps whose sphere cannot reach the chunk still advance the walk but do not carve.
            if (x < centerX - 16.0D - radius * 2.0D || z < centerZ - 16.0D - radius * 2.0D
                    || x > centerX + 16.0D + radius * 2.0D || z > centerZ + 16.0D + radius * 2.0D)
            {
                continue;
            }

            // The box is converted to chunk-local coordinates, with X and Z clamped to 0..16 as
            // exclusive upper bounds and Y to 1..120, so row 0 and rows above 120 are never
            // carved.
            int minX = Math.max(MathHelper.func_76128_c(x - radius) - chunkX * 16 - 1, 0);
            int maxX = Math.min(MathHelper.func_76128_c(x + radius) - chunkX * 16 + 1, 16);
            int minY = Math.max(MathHelper.func_76128_c(y - radiusY) - 1, 1);
            int maxY = Math.min(MathHelper.func_76128_c(y + radiusY) + 1, 120);
            int minZ = Math.max(MathHelper.func_76128_c(z - radius) - chunkZ * 16 - 1, 0);
            int maxZ = Math.min(MathHelper.func_76128_c(z + radius) - chunkZ * 16 + 1, 16);

            // Water on the shell vetoes only this step's carve; the walk goes on.
            if (!touchesWater(blocks, minX, maxX, minY, maxY, minZ, maxZ))
            {
                carve(blocks, chunkX, chunkZ, minX, maxX, minY, maxY, minZ, maxZ, x, y, z, radius, radiusY);
            }

            // A room carves just once, at its middle step.
            if (room)
            {
                break;
            }
        }
    }

    // Whether water lies on the shell of the box about to be carved (one block beyond it in y)
    private static boolean touchesWater(byte[] blocks, int minX, int maxX, int minY, int maxY, int minZ, int maxZ)
    {
        int flowingWater = Block.field_71942_A.field_71990_ca;
        int stillWater = Block.field_71943_B.field_71990_ca;

        for (int bx = minX; bx < maxX; ++bx)
        {
            for (int bz = minZ; bz < maxZ; ++bz)
            {
                // Columns on the box's sides are checked over their full height; inner columns
                // only at the layers just above and just below the box.
                boolean side = bx == minX || bx == maxX - 1 || bz == minZ || bz == maxZ - 1;

                // The scan runs from maxY + 1 down to minY - 1, one block beyond the carve in each
                // direction.
                for (int by = maxY + 1; by >= minY - 1; --by)
                {
                    if (!side && by != maxY + 1 && by != minY - 1)
                    {
                        continue;
                    }

                    // The guard keeps the index inside the column's 128 entries.
                    if (by >= 0 && by < 128)
                    {
                        int id = blocks[(bx * 16 + bz) * 128 + by];

                        if (id == flowingWater || id == stillWater)
                        {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    // Empties stone, dirt and grass inside the ellipsoid (flat below 0.7 of its height); lava fills it below y = 10
    private static void carve(byte[] blocks, int chunkX, int chunkZ, int minX, int maxX, int minY, int maxY, int minZ, int maxZ,
            double x, double y, double z, double radius, double radiusY)
    {
        byte stone = (byte)Block.field_71981_t.field_71990_ca;
        byte dirt = (byte)Block.field_71979_v.field_71990_ca;
        byte grass = (byte)Block.field_71980_u.field_71990_ca;
        byte flowingLava = (byte)Block.field_71944_C.field_71990_ca;

        for (int bx = minX; bx < maxX; ++bx)
        {
            // These normals measure the distance from the block centre to the ellipsoid centre in
            // radius units; a sum of squares below 1 means the block is inside.
            double normalX = ((double)(bx + chunkX * 16) + 0.5D - x) / radius;

            for (int bz = minZ; bz < maxZ; ++bz)
            {
                double normalZ = ((double)(bz + chunkZ * 16) + 0.5D - z) / radius;

                // Columns outside the horizontal circle are skipped before any Y work.
                if (normalX * normalX + normalZ * normalZ >= 1.0D)
                {
                    continue;
                }

                // The flag is reset for each column, so grass removed in one column never affects
                // another.
                boolean grassRemoved = false;

                // Going top-down sees the grass before the dirt below it.
                for (int by = maxY - 1; by >= minY; --by)
                {
                    double normalY = ((double)by + 0.5D - y) / radiusY;

                    // Cutting at -0.7 leaves the lowest part of the ellipsoid uncarved, which
                    // gives a flat floor.
                    if (normalY <= -0.7D || normalX * normalX + normalY * normalY + normalZ * normalZ >= 1.0D)
                    {
                        continue;
                    }

                    int index = (bx * 16 + bz) * 128 + by;
                    byte id = blocks[index];

                    if (id == grass)
                    {
                        grassRemoved = true;
                    }

                    if (id == stone || id == dirt || id == grass)
                    {
                        // Carved blocks below y = 10 become lava, not air.
                        if (by < 10)
                        {
                            blocks[index] = flowingLava;
                        }
                        else
                        {
                            blocks[index] = 0;

                            // The dirt a carved-out grass block stood on becomes the new surface
                            if (grassRemoved && blocks[index - 1] == dirt)
                            {
                                // If the block below is also inside the carve, the next pass reads
                                // it as grass and empties it too, so the grass ends up on the
                                // first dirt below the hole.
                                blocks[index - 1] = grass;
                            }
                        }
                    }
                }
            }
        }
    }
}
