// Stand-in for Minecraft 1.6.4's Item (MCP class name, SRG member names): the item registry and what Bug Fix uses.
package net.minecraft.item;

import net.minecraft.block.material.Material;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.Icon;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public class Item {
    /** itemsList: indexed by item id; ids below 4096 are block items */
    public static final Item[] field_77698_e = new Item[32000];

    /** flintAndSteel (259), ingotIron (265), flint (318) */
    public static final Item field_77709_i = new Item(3);
    public static final Item field_77703_o = new Item(9).func_111206_d("iron_ingot");
    /** silk (287), gunpowder (289), wheat (296), bread (297) */
    public static final Item field_77683_K = new Item(31);
    public static final Item field_77677_M = new Item(33);
    public static final Item field_77685_T = new Item(40);
    public static final Item field_77684_U = new Item(41);
    public static final Item field_77804_ap = new Item(62);
    /** appleGold (322) */
    public static final Item field_77778_at = new Item(66);
    /** bucketEmpty (325), bucketWater (326), bucketLava (327): waterMoving is block 8, lavaMoving block 10 */
    public static final Item field_77788_aw = new ItemBucket(69, 0);
    public static final Item field_77786_ax = new ItemBucket(70, 8);
    public static final Item field_77787_ay = new ItemBucket(71, 10);
    /** saddle (329), redstone (331) */
    public static final Item field_77765_aA = new Item(73);
    public static final Item field_77767_aC = new Item(75);
    /** egg (344), potion (373), fireballCharge (385) */
    public static final Item field_77764_aP = new Item(88);
    public static final Item field_77726_bs = new Item(117);
    public static final Item field_82796_bJ = new ItemFireball(129);
    public static final Item field_77748_bA = new ItemEnderEye(125);
    /** dyePowder (351) */
    public static final Item field_77756_aW = new Item(95);
    /** The records "13" (2256) and "cat" (2257) */
    public static final Item record13 = new Item(2000);
    public static final Item recordCat = new Item(2001);

    static {
        // the snow layer's item, under the block's id
        new ItemSnow(78 - 256);
    }

    /** itemID */
    public final int field_77779_bT;

    /** iconString: the icon's name in the item atlas (none: no icon) */
    public String field_111218_cA;
    /** itemIcon */
    public Icon field_77791_bV;

    public Item(int id) {
        this.field_77779_bT = 256 + id;
        field_77698_e[this.field_77779_bT] = this;
    }

    /** setTextureName */
    public Item func_111206_d(String name) {
        this.field_111218_cA = name;
        return this;
    }

    /** getMetadata: the block metadata an item damage places */
    public int func_77647_b(int damage) {
        return 0;
    }

    /** onItemUse: used on a block face; nothing for the base */
    public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side,
                                float hitX, float hitY, float hitZ) {
        return false;
    }

    /** onItemRightClick: nothing for the base */
    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) {
        return stack;
    }

    /**
     * getMovingObjectPositionFromPlayer: marches from the player's eyes along its look for 5 blocks and returns the
     * first block hit (liquids only when asked), with the face the ray entered through.
     */
    protected MovingObjectPosition func_77621_a(World world, EntityPlayer player, boolean liquids) {
        Vec3 look = player.func_70676_i(1.0F);
        double x = player.field_70165_t;
        double y = player.field_70163_u + (double) player.func_70047_e();
        double z = player.field_70161_v;
        int blockX = MathHelper.func_76128_c(x);
        int blockY = MathHelper.func_76128_c(y);
        int blockZ = MathHelper.func_76128_c(z);
        double step = 0.01D;
        for (double travelled = 0.0D; travelled <= 5.0D; travelled += step) {
            x += look.field_72450_a * step;
            y += look.field_72448_b * step;
            z += look.field_72449_c * step;
            int nextX = MathHelper.func_76128_c(x);
            int nextY = MathHelper.func_76128_c(y);
            int nextZ = MathHelper.func_76128_c(z);
            if (nextX == blockX && nextY == blockY && nextZ == blockZ) {
                continue;
            }
            int side;
            if (nextY != blockY) {
                side = nextY < blockY ? 1 : 0;
            } else if (nextZ != blockZ) {
                side = nextZ < blockZ ? 3 : 2;
            } else {
                side = nextX < blockX ? 5 : 4;
            }
            blockX = nextX;
            blockY = nextY;
            blockZ = nextZ;
            if (world.func_72798_a(blockX, blockY, blockZ) == 0) {
                continue;
            }
            Material material = world.func_72803_f(blockX, blockY, blockZ);
            if (material.func_76224_d() && !liquids) {
                continue;
            }
            return new MovingObjectPosition(blockX, blockY, blockZ, side, Vec3.func_72443_a(x, y, z));
        }
        return null;
    }
}
