package com.example.bugfix.beta;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

/**
 * Beta WorldGenBigTree.
 * A tall trunk with leaf clusters round it, each joined to the trunk by a sloping branch, in a 128-block-high world.
 */
public class BetaWorldGenBigTree extends BetaWorldGenerator {

    private final Random rand = new Random();
    private World world;
    private final int[] basePos = new int[3];
    private int heightLimit;
    private int height;
    private final double heightAttenuation = 0.618D;
    private final double branchSlope = 0.381D;
    private double scaleWidth = 1.0D;
    private double leafDensity = 1.0D;
    private int heightLimitLimit = 12;
    private int leafDistanceLimit = 4;
    // Each node: x, y, z of a leaf cluster and the y where its branch leaves the trunk
    private int[][] leafNodes;

    @Override
    public void setScale(double heightScale, double widthScale, double density) {
        this.heightLimitLimit = (int)(heightScale * 12.0D);
        if (heightScale > 0.5D) {
            this.leafDistanceLimit = 5;
        }

        this.scaleWidth = widthScale;
        this.leafDensity = density;
    }

    @Override
    public boolean func_76484_a(World world, Random random, int x, int y, int z) {
        this.world = world;
        // The tree's own Random is reseeded from one draw of the caller's, so the whole shape
        // depends only on that long.
        this.rand.setSeed(random.nextLong());
        this.basePos[0] = x;
        this.basePos[1] = y;
        this.basePos[2] = z;
        // The height is rolled only while heightLimit is 0, giving 5 to 4 + heightLimitLimit (5 to
        // 16 with the default 12). Random.nextInt throws when heightLimitLimit is 0 or less, which
        // happens when heightScale is below 1/12.
        if (this.heightLimit == 0) {
            this.heightLimit = 5 + this.rand.nextInt(this.heightLimitLimit);
        }

        if (!this.validTreeLocation()) {
            return false;
        }

        this.generateLeafNodeList();
        for (int[] node : this.leafNodes) {
            this.generateLeafCluster(node[0], node[1], node[2]);
        }

        int logId = Block.field_71951_J.field_71990_ca;
        this.traceLine(this.basePos, new int[] {x, y + this.height, z}, logId);
        for (int[] node : this.leafNodes) {
            // A node gets a branch only when the branch base is at least 20% of heightLimit above
            // y. With heightLimit 10, the base must be 2 or more blocks up.
            if (node[3] - y >= this.heightLimit * 0.2D) {
                this.traceLine(new int[] {x, node[3], z}, node, logId);
            }
        }

        return true;
    }

    // Grass or dirt below, and room for at least 6 blocks of trunk (the height limit shrinks to the room found)
    private boolean validTreeLocation() {
        int ground = this.getBlock(this.basePos[0], this.basePos[1] - 1, this.basePos[2]);
        if (ground != Block.field_71980_u.field_71990_ca && ground != Block.field_71979_v.field_71990_ca) {
            return false;
        }

        int[] top = {this.basePos[0], this.basePos[1] + this.heightLimit - 1, this.basePos[2]};
        // The result counts steps from the base. An obstacle 7 blocks up leaves heightLimit at 7,
        // and one within the first 5 steps rejects the spot.
        int clear = this.traceLine(this.basePos, top, -1);
        if (clear == -1) {
            return true;
        } else if (clear < 6) {
            return false;
        } else {
            this.heightLimit = clear;
            return true;
        }
    }

    private void generateLeafNodeList() {
        // The trunk is 61.8% of heightLimit, truncated: 13 gives 8. Keeping it below heightLimit
        // keeps the trunk top inside the column validTreeLocation checked.
        this.height = (int)(this.heightLimit * this.heightAttenuation);
        if (this.height >= this.heightLimit) {
            this.height = this.heightLimit - 1;
        }

        // heightLimit 13 with density 1 gives 1.382 + 1 = 2.382, so 2 clusters per layer.
        int clustersPerLayer = (int)(1.382D + Math.pow(this.leafDensity * this.heightLimit / 13.0D, 2.0D));
        if (clustersPerLayer < 1) {
            clustersPerLayer = 1;
        }

        // This is sized for the worst case. Layers run from topY down to the base, which is
        // heightLimit - leafDistanceLimit + 1 layers, never more than heightLimit. Each layer
        // holds up to clustersPerLayer nodes, plus one for the top node.
        int[][] nodes = new int[clustersPerLayer * this.heightLimit + 1][];
        int trunkTop = this.basePos[1] + this.height;
        int topY = this.basePos[1] + this.heightLimit - this.leafDistanceLimit;
        // The top cluster sits on the trunk axis, and its branch base is the trunk top.
        nodes[0] = new int[] {this.basePos[0], topY, this.basePos[2], trunkTop};
        int count = 1;

        for (int y = topY; y >= this.basePos[1]; --y) {
            double layerSize = this.layerSize(y - this.basePos[1]);
            if (layerSize < 0.0D) {
                continue;
            }

            for (int i = 0; i < clustersPerLayer; ++i) {
                // The cluster lies 0.328 to 1.328 times the layer radius from the trunk, widened
                // by scaleWidth.
                double distance = this.scaleWidth * layerSize * (this.rand.nextFloat() + 0.328D);
                double angle = this.rand.nextFloat() * 2.0D * Math.PI;
                // Adding 0.5 before the floor rounds to the nearest block.
                int nodeX = MathHelper.func_76128_c(distance * Math.sin(angle) + this.basePos[0] + 0.5D);
                int nodeZ = MathHelper.func_76128_c(distance * Math.cos(angle) + this.basePos[2] + 0.5D);
                int[] node = {nodeX, y, nodeZ};
                // A cluster whose column of leafDistanceLimit + 1 blocks is not all air or leaves
                // is dropped.
                if (this.traceLine(node, new int[] {nodeX, y + this.leafDistanceLimit, nodeZ}, -1) != -1) {
                    continue;
                }

                // The branch rises from the trunk at branchSlope, starting no higher than the trunk top
                double horizontal = Math.sqrt(Math.pow(this.basePos[0] - nodeX, 2.0D) + Math.pow(this.basePos[2] - nodeZ, 2.0D));
                double branchY = y - horizontal * this.branchSlope;
                // The branch never starts above trunkTop. Below trunkTop the value is truncated
                // toward zero.
                int baseY = branchY > trunkTop ? trunkTop : (int)branchY;
                if (this.traceLine(new int[] {this.basePos[0], baseY, this.basePos[2]}, node, -1) == -1) {
                    nodes[count++] = new int[] {nodeX, y, nodeZ, baseY};
                }
            }
        }

        this.leafNodes = new int[count][];
        System.arraycopy(nodes, 0, this.leafNodes, 0, count);
    }

    // Crown radius at a height above the base: a circle profile over the upper 70%, negative (no clusters) below
    private double layerSize(int relativeY) {
        // Example with heightLimit 10: relativeY 0 to 2 give no clusters. At 3, half is 5 and
        // fromMiddle is 2, giving sqrt(21) * 0.5 ≈ 2.29.
        if (relativeY < this.heightLimit * 0.3D) {
            return -1.618D;
        }

        double half = this.heightLimit / 2.0D;
        double fromMiddle = half - relativeY;
        double radius;
        if (fromMiddle == 0.0D) {
            radius = half;
        } else if (Math.abs(fromMiddle) >= half) {
            radius = 0.0D;
        } else {
            radius = Math.sqrt(half * half - fromMiddle * fromMiddle);
        }

        return radius * 0.5D;
    }

    // leafDistanceLimit layers of leaves, radius 2 at the bottom and top layer and 3 between
    private void generateLeafCluster(int x, int y, int z) {
        for (int layer = 0; layer < this.leafDistanceLimit; ++layer) {
            double radius = layer == 0 || layer == this.leafDistanceLimit - 1 ? 2.0D : 3.0D;
            int reach = (int)(radius + 0.618D);

            for (int dx = -reach; dx <= reach; ++dx) {
                for (int dz = -reach; dz <= reach; ++dz) {
                    // Distances are measured from block centres. With radius 2 the diagonal (1, 1)
                    // lies 2.12 away and is left out. The outermost ring at reach (2.5 or 3.5
                    // away) never passes; it only bounds the loop.
                    double distance = Math.sqrt(Math.pow(Math.abs(dx) + 0.5D, 2.0D) + Math.pow(Math.abs(dz) + 0.5D, 2.0D));
                    if (distance > radius) {
                        continue;
                    }

                    int id = this.getBlock(x + dx, y + layer, z + dz);
                    // Only air and leaves are replaced; any other block keeps its place.
                    if (id == 0 || id == Block.field_71952_K.field_71990_ca) {
                        this.setBlock(x + dx, y + layer, z + dz, Block.field_71952_K.field_71990_ca);
                    }
                }
            }
        }
    }

    /**
     * Walks from start to end one block per step along the longest axis. With a block id >= 0, places it on
     * every block of the line and returns -1; with -1, returns how many steps pass before the first block that
     * is neither air nor leaves, or -1 when the whole line is clear.
     */
    private int traceLine(int[] start, int[] end, int blockId) {
        int[] delta = new int[3];
        int major = 0;
        for (int axis = 0; axis < 3; ++axis) {
            delta[axis] = end[axis] - start[axis];
            if (Math.abs(delta[axis]) > Math.abs(delta[major])) {
                major = axis;
            }
        }

        // A zero-length line places nothing and counts as clear.
        if (delta[major] == 0) {
            return -1;
        }

        int minorA = (major + 1) % 3;
        int minorB = (major + 2) % 3;
        int sign = delta[major] > 0 ? 1 : -1;
        double slopeA = (double)delta[minorA] / delta[major];
        double slopeB = (double)delta[minorB] / delta[major];
        int[] pos = new int[3];

        // Both ends are included, so a delta of 5 visits 6 blocks.
        for (int step = 0; step != delta[major] + sign; step += sign) {
            pos[major] = start[major] + step;
            pos[minorA] = MathHelper.func_76128_c(start[minorA] + step * slopeA + 0.5D);
            pos[minorB] = MathHelper.func_76128_c(start[minorB] + step * slopeB + 0.5D);
            if (blockId >= 0) {
                this.setBlock(pos[0], pos[1], pos[2], blockId);
            } else {
                int id = this.getBlock(pos[0], pos[1], pos[2]);
                if (id != 0 && id != Block.field_71952_K.field_71990_ca) {
                    // Steps are counted from start, so 0 means the start block itself is blocked.
                    return Math.abs(step);
                }
            }
        }

        return -1;
    }

    // Beta's world ends at y = 128: nothing above it, nothing placed there
    private int getBlock(int x, int y, int z) {
        return y >= 0 && y < 128 ? this.world.func_72798_a(x, y, z) : 0;
    }

    private void setBlock(int x, int y, int z, int blockId) {
        if (y >= 0 && y < 128) {
            this.world.func_94575_c(x, y, z, blockId);
        }
    }
}
