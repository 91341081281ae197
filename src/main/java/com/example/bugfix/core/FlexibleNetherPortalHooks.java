/*
 * Detects rectangular frames of Block.field_72089_ap along the X or Z axis, fills them with
 * Block.field_72015_be, and removes portal blocks that no longer sit in a full frame. PortalSize
 * measures one frame for one axis: the bottom-left interior cell, the width and height, and how
 * many portal blocks the interior already holds. tryCreatePortal fills the first axis whose frame
 * is valid and empty, using that axis as metadata. validatePortalBlock removes a block whose frame
 * is not complete for its metadata axis, or for either axis when the metadata is neither.
 */
package com.example.bugfix.core;

import net.minecraft.block.Block;
import net.minecraft.world.World;

public final class FlexibleNetherPortalHooks {
    /**
     * These values double as the metadata written on placed blocks, which validatePortalBlock
     * reads back to pick the axis.
     */
    private static final int AXIS_X = 1;
    private static final int AXIS_Z = 2;

    private FlexibleNetherPortalHooks() {
    }

    public static boolean tryCreatePortalFromFire(World world, int x, int y, int z) {
        if (world.field_73011_w.field_76574_g > 0) {
            // Fire never lights a portal in dimensions with a positive id.
            return false;
        }

        return tryCreatePortal(world, x, y, z);
    }

    /**
     * A frame that already holds any portal block is not refilled, and X is tried first, so a spot
     * that fits both axes gets an X portal.
     */
    public static boolean tryCreatePortal(World world, int x, int y, int z) {
        PortalSize sizeX = new PortalSize(world, x, y, z, AXIS_X);
        if (sizeX.isValid() && sizeX.portalBlockCount == 0) {
            sizeX.createPortal();
            return true;
        }

        PortalSize sizeZ = new PortalSize(world, x, y, z, AXIS_Z);
        if (sizeZ.isValid() && sizeZ.portalBlockCount == 0) {
            sizeZ.createPortal();
            return true;
        }

        return false;
    }

    public static void validatePortalBlock(World world, int x, int y, int z) {
        int metadata = world.func_72805_g(x, y, z);

        if (metadata == AXIS_X) {
            if (!isCompletePortal(new PortalSize(world, x, y, z, AXIS_X))) {
                world.func_94571_i(x, y, z);
            }

            return;
        }

        if (metadata == AXIS_Z) {
            if (!isCompletePortal(new PortalSize(world, x, y, z, AXIS_Z))) {
                world.func_94571_i(x, y, z);
            }

            return;
        }

        // For metadata other than 1 or 2, the block stays if it completes a portal on either axis.
        PortalSize sizeX = new PortalSize(world, x, y, z, AXIS_X);
        if (isCompletePortal(sizeX)) {
            return;
        }

        PortalSize sizeZ = new PortalSize(world, x, y, z, AXIS_Z);
        if (isCompletePortal(sizeZ)) {
            return;
        }

        world.func_94571_i(x, y, z);
    }

    private static boolean isCompletePortal(PortalSize size) {
        // Every interior cell must already be a portal block; e.g. width 2 and height 3 need at
        // least 6.
        return size.isValid() && size.portalBlockCount >= size.width * size.height;
    }

    private static boolean isEmptyBlock(int blockId) {
        // Id 0, Block.field_72067_ar and the portal block itself all count as interior space, so
        // an existing portal does not stop the measuring.
        return blockId == 0 || blockId == Block.field_72067_ar.field_71990_ca || blockId == Block.field_72015_be.field_71990_ca;
    }

    private static final class PortalSize {
        private final World world;
        private final int axis;
        private final int widthDirectionX;
        private final int widthDirectionZ;
        private final int oppositeDirectionX;
        private final int oppositeDirectionZ;
        private int bottomLeftX;
        private int bottomLeftY;
        private int bottomLeftZ;
        private boolean hasBottomLeft;
        private int width;
        private int height;
        /**
         * Counts the portal blocks in the rows scanned by calculateHeight; the top-edge check runs
         * after this count is taken.
         */
        private int portalBlockCount;

        private PortalSize(World world, int x, int y, int z, int axis) {
            this.world = world;
            this.axis = axis;

            // For X, the corner search walks +X and the width runs toward -X; for Z, the search
            // walks -Z and the width runs +Z.
            if (axis == AXIS_X) {
                oppositeDirectionX = 1;
                oppositeDirectionZ = 0;
                widthDirectionX = -1;
                widthDirectionZ = 0;
            } else {
                oppositeDirectionX = 0;
                oppositeDirectionZ = -1;
                widthDirectionX = 0;
                widthDirectionZ = 1;
            }

            int startY = y;
            // Lowers y to the lowest empty cell, taking at most 21 steps and stopping once y
            // reaches 0.
            while (y > startY - 21 && y > 0 && isEmptyBlock(world.func_72798_a(x, y - 1, z))) {
                --y;
            }

            // distanceUntilEdge counts empty cells up to the frame, so subtracting 1 gives the
            // offset of the last interior cell; a 0 result (no frame found) becomes -1 and leaves
            // the size invalid.
            int distance = distanceUntilEdge(x, y, z, oppositeDirectionX, oppositeDirectionZ) - 1;
            if (distance >= 0) {
                bottomLeftX = x + oppositeDirectionX * distance;
                bottomLeftY = y;
                bottomLeftZ = z + oppositeDirectionZ * distance;
                hasBottomLeft = true;
                width = distanceUntilEdge(bottomLeftX, bottomLeftY, bottomLeftZ, widthDirectionX, widthDirectionZ);

                // Example: interior cells at offsets 0 and 1 with frame at offset 2 give width 2,
                // the smallest allowed.
                if (width < 2 || width > 21) {
                    invalidate();
                }
            }

            if (hasBottomLeft) {
                height = calculateHeight();
            }
        }

        private int distanceUntilEdge(int x, int y, int z, int directionX, int directionZ) {
            int distance;

            // Each step needs an empty cell standing on a frame block, and at most 22 steps are
            // taken.
            for (distance = 0; distance < 22; ++distance) {
                int checkX = x + distance * directionX;
                int checkZ = z + distance * directionZ;

                if (!isEmptyBlock(world.func_72798_a(checkX, y, checkZ))) {
                    break;
                }

                if (world.func_72798_a(checkX, y - 1, checkZ) != Block.field_72089_ap.field_71990_ca) {
                    break;
                }
            }

            int endingBlock = world.func_72798_a(x + distance * directionX, y, z + distance * directionZ);
            // The count only holds if the walk ended on a frame block; ending on anything else
            // returns 0.
            return endingBlock == Block.field_72089_ap.field_71990_ca ? distance : 0;
        }

        private int calculateHeight() {
            portalBlockCount = 0;

            int foundHeight;
            // Scans rows upward, each needing all cells empty, with frame beside its first cell on
            // the opposite side and beside its last cell in the width direction; the first failing
            // row ends the scan and becomes foundHeight.
            scanRows:

            for (foundHeight = 0; foundHeight < 21; ++foundHeight) {
                for (int i = 0; i < width; ++i) {
                    int checkX = bottomLeftX + i * widthDirectionX;
                    int checkY = bottomLeftY + foundHeight;
                    int checkZ = bottomLeftZ + i * widthDirectionZ;
                    int blockId = world.func_72798_a(checkX, checkY, checkZ);

                    if (!isEmptyBlock(blockId)) {
                        break scanRows;
                    }

                    if (blockId == Block.field_72015_be.field_71990_ca) {
                        ++portalBlockCount;
                    }

                    if (i == 0) {
                        if (world.func_72798_a(checkX + oppositeDirectionX, checkY,
                                checkZ + oppositeDirectionZ) != Block.field_72089_ap.field_71990_ca) {
                            break scanRows;
                        }
                    } else if (i == width - 1) {
                        if (world.func_72798_a(checkX + widthDirectionX, checkY,
                                checkZ + widthDirectionZ) != Block.field_72089_ap.field_71990_ca) {
                            break scanRows;
                        }
                    }
                }
            }

            // The row where scanning stopped must be frame across the whole width, forming the top
            // edge, or the size is invalidated.
            for (int i = 0; i < width; ++i) {
                int checkX = bottomLeftX + i * widthDirectionX;
                int checkZ = bottomLeftZ + i * widthDirectionZ;

                if (world.func_72798_a(checkX, bottomLeftY + foundHeight, checkZ)
                        != Block.field_72089_ap.field_71990_ca) {
                    invalidate();
                    return 0;
                }
            }

            // Example: three open rows capped by frame give height 3, the minimum, while two rows
            // give 2 and are rejected.
            if (foundHeight < 3 || foundHeight > 21) {
                invalidate();
                return 0;
            }

            return foundHeight;
        }

        private boolean isValid() {
            return hasBottomLeft && width >= 2 && width <= 21 && height >= 3 && height <= 21;
        }

        private void createPortal() {
            int metadata = axis;

            for (int i = 0; i < width; ++i) {
                int portalX = bottomLeftX + widthDirectionX * i;
                int portalZ = bottomLeftZ + widthDirectionZ * i;

                for (int j = 0; j < height; ++j) {
                    world.func_72832_d(portalX, bottomLeftY + j, portalZ,
                            Block.field_72015_be.field_71990_ca, metadata, 2);
                }
            }
        }

        private void invalidate() {
            hasBottomLeft = false;
            width = 0;
            height = 0;
        }
    }
}
