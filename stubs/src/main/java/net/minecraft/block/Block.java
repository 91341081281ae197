// Stand-in for Minecraft 1.6.4's Block (MCP class name, SRG member names): the block registry under 1.6.4's ids, the blocks
// Bug Fix names, and the block members Bug Fix calls.
package net.minecraft.block;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;
import java.util.List;
import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.util.Icon;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class Block {
    public static final StepSound soundStone = new StepSound("stone", 1.0F, 1.0F);
    public static final StepSound soundWood = new StepSound("wood", 1.0F, 1.0F);
    public static final StepSound soundGravel = new StepSound("gravel", 1.0F, 1.0F);
    public static final StepSound soundGrass = new StepSound("grass", 1.0F, 1.0F);
    public static final StepSound soundSand = new StepSound("sand", 1.0F, 1.0F);
    public static final StepSound soundSnow = new StepSound("snow", 1.0F, 1.0F);
    public static final StepSound soundGlass = new StepSound("glass", 1.0F, 1.0F);
    public static final StepSound soundCloth = new StepSound("cloth", 1.0F, 1.0F);

    /** Blocks by id. */
    public static final Block[] field_71973_m = new Block[4096];
    /** Per id: the block is a full opaque cube. */
    public static final boolean[] field_71970_n = new boolean[4096];
    /** Per id: how much light the block takes away (255 for opaque cubes). */
    public static final int[] field_71971_o = new int[4096];
    /** Per id: the light the block gives off, 0..15. */
    public static final int[] field_71984_q = new int[4096];

    public static final Block field_71981_t = new Block(1, Material.rock).func_111022_d("stone");
    public static final Block field_71980_u = new BlockGrass(2).setStepSound(soundGrass).func_111022_d("grass_top");
    public static final Block field_71979_v = new Block(3, Material.ground).setStepSound(soundGravel).func_111022_d("dirt");
    public static final Block field_71978_w = new Block(4, Material.rock).func_111022_d("cobblestone");
    public static final Block field_71986_z = new Block(7, Material.rock).func_111022_d("bedrock");
    public static final Block field_71942_A = new BlockFlowing(8, Material.field_76244_g).setLightOpacity(3).func_111022_d("water_still");
    public static final Block field_71943_B = new BlockStationary(9, Material.field_76244_g).setLightOpacity(3).func_111022_d("water_still");
    public static final Block field_71944_C = new BlockFlowing(10, Material.lava).setLightValue(15).func_111022_d("lava_still");
    public static final Block field_71938_D = new BlockStationary(11, Material.lava).setLightValue(15).func_111022_d("lava_still");
    public static final Block field_71939_E = new BlockSand(12).setStepSound(soundSand).func_111022_d("sand");
    public static final Block field_71940_F = new BlockSand(13).setStepSound(soundGravel).func_111022_d("gravel");
    public static final Block field_71941_G = new Block(14, Material.rock).func_111022_d("gold_ore");
    public static final Block field_71949_H = new Block(15, Material.rock).func_111022_d("iron_ore");
    public static final Block field_71950_I = new Block(16, Material.rock).func_111022_d("coal_ore");
    public static final Block field_71951_J = new Block(17, Material.wood).setStepSound(soundWood).func_111022_d("log_oak");
    public static final Block field_71952_K = new BlockLeaves(18).setLightOpacity(1).setStepSound(soundGrass).func_111022_d("leaves_oak");
    public static final Block field_71947_N = new Block(21, Material.rock).func_111022_d("lapis_ore");
    public static final Block field_71957_Q = new Block(24, Material.rock).func_111022_d("sandstone_top");
    public static final Block field_71962_X = new BlockTallGrass(31).func_111022_d("tallgrass");
    public static final Block field_71961_Y = new BlockDeadBush(32).func_111022_d("deadbush");
    public static final Block field_72097_ad = new BlockFlower(37, Material.plants).func_111022_d("flower_dandelion");
    public static final Block field_72107_ae = new BlockFlower(38, Material.plants).func_111022_d("flower_rose");
    public static final Block field_72109_af = new BlockMushroom(39).func_111022_d("mushroom_brown");
    public static final Block field_72103_ag = new BlockMushroom(40).func_111022_d("mushroom_red");
    public static final Block field_72079_ak = new Block(44, Material.rock).setBlockBounds(0.0F, 0.0F, 0.0F, 1.0F, 0.5F, 1.0F);
    public static final Block field_72087_ao = new Block(48, Material.rock).func_111022_d("cobblestone_mossy");
    public static final Block field_72089_ap = new Block(49, Material.rock);
    public static final Block field_72067_ar = new BlockFire(51).setLightValue(15).setStepSound(soundWood);
    public static final Block mobSpawner = new BlockMobSpawner(52);
    public static final Block chest = new BlockChest(54).setBlockBounds(0.0625F, 0.0F, 0.0625F, 0.9375F, 0.875F, 0.9375F)
            .setStepSound(soundWood);
    public static final Block field_72073_aw = new Block(56, Material.rock).func_111022_d("diamond_ore");
    public static final Block field_72047_aN = new Block(73, Material.rock).func_111022_d("redstone_ore");
    public static final Block field_72037_aS = new BlockSnow(78).setStepSound(soundSnow).func_111022_d("snow");
    public static final Block field_72036_aT = new BlockIce(79).setLightOpacity(3).setStepSound(soundGlass).func_111022_d("ice");
    public static final Block field_72039_aU = new Block(80, Material.craftedSnow).setStepSound(soundSnow).func_111022_d("snow");
    public static final Block field_72038_aV = new BlockCactus(81).setStepSound(soundCloth).func_111022_d("cactus_side");
    public static final Block field_72041_aW = new Block(82, Material.clay).setStepSound(soundGravel).func_111022_d("clay");
    public static final Block field_72040_aX = new BlockReed(83).setStepSound(soundGrass).func_111022_d("reeds");
    public static final Block field_72061_ba = new BlockPumpkin(86).setStepSound(soundWood).func_111022_d("pumpkin_top");
    public static final Block field_72015_be = new BlockPortal(90).setLightValue(11).setStepSound(soundGlass);
    public static final Block field_72007_bm = new Block(98, Material.rock);
    public static final Block field_71997_br = new Block(103, Material.pumpkin).setStepSound(soundWood);
    public static final Block field_71998_bu = new Block(106, Material.vine).setStepSound(soundGrass);
    public static final Block field_72083_ai = new Block(42, Material.iron);
    public static final Block field_72035_aQ = new BlockRedstoneTorch(75, false);
    public static final Block field_72049_aP = new BlockRedstoneTorch(76, true);
    public static final Block field_72013_bc = new Block(88, Material.sand);
    public static final Block field_72144_bL = new Block(120, Material.rock);
    public static final Block field_72084_bK = new BlockDragonEgg(122);
    public static final Block field_82512_cj = new BlockSkull(144);
    public static final Block field_82510_ck = new BlockAnvil(145).func_111022_d("anvil");

    /** blockID */
    public final int field_71990_ca;
    /** textureName: the icon's name in the block atlas (none: no icon) */
    public String field_111026_f;
    /** blockIcon */
    public Icon field_94336_cN;
    /** blockMaterial */
    public final Material field_72018_cp;
    /** stepSound */
    public StepSound field_72020_cn = soundStone;

    /** Block-local bounds (full cube unless set). */
    protected double minX;
    protected double minY;
    protected double minZ;
    protected double maxX = 1.0D;
    protected double maxY = 1.0D;
    protected double maxZ = 1.0D;

    /** Registers the block under its id; an id that is taken is an error. */
    public Block(int id, Material material) {
        if (id <= 0 || id >= field_71973_m.length) {
            throw new IllegalArgumentException("Block id " + id + " is out of range");
        }
        if (field_71973_m[id] != null) {
            throw new IllegalArgumentException("Block id " + id + " is already taken by " + field_71973_m[id]);
        }
        this.field_71990_ca = id;
        this.field_72018_cp = material;
        field_71973_m[id] = this;
        field_71970_n[id] = material.isOpaque();
        field_71971_o[id] = material.isOpaque() ? 255 : 0;
    }

    protected Block setStepSound(StepSound sound) {
        this.field_72020_cn = sound;
        return this;
    }

    protected Block setLightValue(int light) {
        field_71984_q[this.field_71990_ca] = light;
        return this;
    }

    protected Block setLightOpacity(int opacity) {
        field_71971_o[this.field_71990_ca] = opacity;
        return this;
    }

    /** Sets the block-local bounds; a block that is not a full cube is not opaque. */
    protected Block setBlockBounds(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
        if (minX > 0.0F || minY > 0.0F || minZ > 0.0F || maxX < 1.0F || maxY < 1.0F || maxZ < 1.0F) {
            field_71970_n[this.field_71990_ca] = false;
            if (field_71971_o[this.field_71990_ca] == 255) {
                field_71971_o[this.field_71990_ca] = 0;
            }
        }
        return this;
    }

    /** Adjusts the bounds to the block's state at a position (blocks whose shape depends on metadata). */
    public void setBlockBoundsBasedOnState(IBlockAccess world, int x, int y, int z) {
    }

    /** getBlockBoundsMinX */
    public final double func_83009_v() {
        return minX;
    }

    /** getBlockBoundsMaxX */
    public final double func_83007_w() {
        return maxX;
    }

    /** getBlockBoundsMinY */
    public final double func_83008_x() {
        return minY;
    }

    /** getBlockBoundsMaxY */
    public final double func_83010_y() {
        return maxY;
    }

    /** getBlockBoundsMinZ */
    public final double func_83005_z() {
        return minZ;
    }

    /** getBlockBoundsMaxZ */
    public final double func_83006_A() {
        return maxZ;
    }

    /** True when the block at the position is air or can be overwritten by placing a block. */
    protected static boolean isReplaceableAt(IBlockAccess world, int x, int y, int z) {
        int id = world.func_72798_a(x, y, z);
        return id == 0 || field_71973_m[id] != null && field_71973_m[id].field_72018_cp.isReplaceable();
    }

    /** canPlaceBlockAt */
    public boolean func_71930_b(World world, int x, int y, int z) {
        return isReplaceableAt(world, x, y, z);
    }

    /** canBlockStay */
    public boolean func_71854_d(World world, int x, int y, int z) {
        return true;
    }

    /** getTickRandomly: whether the world's random block ticks reach the block; none for the base. */
    public boolean func_71881_r() {
        return false;
    }

    /** updateTick */
    public void func_71847_b(World world, int x, int y, int z, Random random) {
    }

    /** onBlockAdded */
    public void func_71861_g(World world, int x, int y, int z) {
    }

    /** onNeighborBlockChange */
    public void func_71863_a(World world, int x, int y, int z, int neighborId) {
    }

    /** onEntityWalking */
    public void func_71891_b(World world, int x, int y, int z, Entity entity) {
    }

    /** breakBlock: called when the block at the position is replaced. */
    public void func_71852_a(World world, int x, int y, int z, int id, int metadata) {
    }

    /** onBlockPlaced: the metadata the placed block gets. */
    public int func_85104_a(World world, int x, int y, int z, int side, float hitX, float hitY, float hitZ, int metadata) {
        return metadata;
    }

    /** dropBlockAsItem. The stand-in has no item entities, so nothing is spawned. */
    public void func_71897_c(World world, int x, int y, int z, int metadata, int fortune) {
    }

    /** Collision box at a position, or null for blocks that do not block movement. */
    public AxisAlignedBB getCollisionBoundingBox(World world, int x, int y, int z) {
        if (!this.field_72018_cp.func_76230_c()) {
            return null;
        }
        this.setBlockBoundsBasedOnState(world, x, y, z);
        return AxisAlignedBB.func_72330_a(x + this.minX, y + this.minY, z + this.minZ,
                x + this.maxX, y + this.maxY, z + this.maxZ);
    }

    /** addCollisionBoxesToList: adds the collision box when it overlaps the mask. */
    public void func_71871_a(World world, int x, int y, int z, AxisAlignedBB mask, List list, Entity entity) {
        AxisAlignedBB box = this.getCollisionBoundingBox(world, x, y, z);
        if (box != null && mask.intersectsWith(box)) {
            list.add(box);
        }
    }

    /** getSelectedBoundingBoxFromPool: the outline box at a position. */
    @SideOnly(Side.CLIENT)
    public AxisAlignedBB func_71911_a_(World world, int x, int y, int z) {
        this.setBlockBoundsBasedOnState(world, x, y, z);
        return AxisAlignedBB.func_72332_a().func_72299_a(x + this.minX, y + this.minY, z + this.minZ,
                x + this.maxX, y + this.maxY, z + this.maxZ);
    }

    /**
     * collisionRayTrace: the nearest point where the segment start..end (world coordinates) meets the block's bounds at
     * the position, or null. The search runs on block-local vectors.
     */
    public MovingObjectPosition func_71878_a(World world, int x, int y, int z, Vec3 start, Vec3 end) {
        this.setBlockBoundsBasedOnState(world, x, y, z);
        start = start.func_72441_c(-x, -y, -z);
        end = end.func_72441_c(-x, -y, -z);
        MovingObjectPosition result = this.rayTraceBounds(x, y, z, start, end);
        return result;
    }

    private MovingObjectPosition rayTraceBounds(int x, int y, int z, Vec3 from, Vec3 to) {
        double[] start = {from.field_72450_a, from.field_72448_b, from.field_72449_c};
        double[] delta = {to.field_72450_a - start[0], to.field_72448_b - start[1], to.field_72449_c - start[2]};
        double[] min = {this.minX, this.minY, this.minZ};
        double[] max = {this.maxX, this.maxY, this.maxZ};
        // side numbers: 0 bottom, 1 top, 2 north (-z), 3 south (+z), 4 west (-x), 5 east (+x)
        int[] axisOfSide = {1, 1, 2, 2, 0, 0};
        int bestSide = -1;
        double bestT = Double.MAX_VALUE;
        double[] best = null;
        for (int side = 0; side < 6; ++side) {
            int axis = axisOfSide[side];
            if (delta[axis] == 0.0D) {
                continue;
            }
            double plane = side % 2 == 0 ? min[axis] : max[axis];
            double t = (plane - start[axis]) / delta[axis];
            if (t < 0.0D || t > 1.0D || t >= bestT) {
                continue;
            }
            double[] point = {start[0] + delta[0] * t, start[1] + delta[1] * t, start[2] + delta[2] * t};
            boolean inside = true;
            for (int other = 0; other < 3; ++other) {
                if (other != axis && (point[other] < min[other] || point[other] > max[other])) {
                    inside = false;
                }
            }
            if (inside) {
                bestT = t;
                bestSide = side;
                best = point;
            }
        }
        if (best == null) {
            return null;
        }
        return new MovingObjectPosition(x, y, z, bestSide, Vec3.func_72443_a(best[0] + x, best[1] + y, best[2] + z));
    }

    /** getRenderType: 0 a cube, 1 crossed squares (plants), 4 a liquid. */
    public int func_71857_b() {
        return 0;
    }

    /** setTextureName */
    public Block func_111022_d(String name) {
        this.field_111026_f = name;
        return this;
    }

    /** registerIcons: the block's icon from its texture name */
    @SideOnly(Side.CLIENT)
    public void func_94332_a(TextureMap map) {
        this.field_94336_cN = map.func_94245_a(this.field_111026_f);
    }

    /** getIcon: the one icon on every side */
    @SideOnly(Side.CLIENT)
    public Icon func_71858_a(int side, int metadata) {
        return field_94336_cN;
    }

    /** getBlockTexture: the icon of the side for the metadata that the world holds at the block. */
    @SideOnly(Side.CLIENT)
    public Icon func_71895_b(IBlockAccess world, int x, int y, int z, int side) {
        return this.func_71858_a(side, world.func_72805_g(x, y, z));
    }

    /** getRenderBlockPass: 0 opaque or cut-out, 1 translucent. */
    @SideOnly(Side.CLIENT)
    public int func_71856_s_() {
        return 0;
    }

    /** getMixedBrightnessForBlock: full sky light, the block's own light as block light. */
    @SideOnly(Side.CLIENT)
    public int func_71874_e(IBlockAccess world, int x, int y, int z) {
        return 15 << 20 | field_71984_q[this.field_71990_ca] << 4;
    }

    /** colorMultiplier: white unless the block is tinted. */
    @SideOnly(Side.CLIENT)
    public int func_71920_b(IBlockAccess world, int x, int y, int z) {
        return 16777215;
    }

    /** Forge: the stack a creative player picks for the block. */
    public ItemStack getPickBlock(MovingObjectPosition target, World world, int x, int y, int z) {
        return new ItemStack(this, 1, 0);
    }

    /** Forge: removes the block a player broke. */
    public boolean removeBlockByPlayer(World world, EntityPlayer player, int x, int y, int z) {
        return world.func_94571_i(x, y, z);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "(" + this.field_71990_ca + ")";
    }
}
