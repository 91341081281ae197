// Stand-in for Minecraft 1.6.4's EntityFallingSand (MCP class name, SRG member names): a falling block.
package net.minecraft.entity.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

public class EntityFallingSand extends Entity {
    /** blockID, metadata */
    public int field_70287_a;
    public int field_70285_b;
    /** fallTime: ticks fallen; the source block is removed on the first */
    public int field_70286_c;
    /** shouldDropItem: drop the block as an item when it cannot be placed */
    public boolean field_70284_d = true;

    public EntityFallingSand(World world) {
        super(world);
        this.func_70105_a(0.98F, 0.98F);
        this.field_70129_M = this.field_70131_O / 2.0F;
    }

    public EntityFallingSand(World world, double x, double y, double z, int blockId, int metadata) {
        this(world);
        this.field_70287_a = blockId;
        this.field_70285_b = metadata;
        this.func_70107_b(x, y, z);
        this.field_70169_q = x;
        this.field_70167_r = y;
        this.field_70166_s = z;
    }

    /** onUpdate: falls until it meets a collision box, then becomes a block again in the cell it stands in. */
    public void func_70071_h_() {
        if (this.field_70287_a == 0) {
            this.func_70106_y();
            return;
        }
        super.func_70071_h_();
        ++this.field_70286_c;
        // The game's falling block only subtracts 0.04 from motionY each tick, with no -0.9 floor.
        this.field_70181_x = Math.max(this.field_70181_x - 0.04D, -0.9D);
        double dy = this.fallTo(this.field_70181_x);
        boolean onGround = dy != this.field_70181_x;
        this.func_70091_d(this.field_70159_w, dy, this.field_70179_y);
        this.field_70159_w *= 0.98D;
        this.field_70181_x *= 0.98D;
        this.field_70179_y *= 0.98D;
        if (this.field_70170_p.field_72995_K) {
            return;
        }

        World world = this.field_70170_p;
        int x = MathHelper.func_76128_c(this.field_70165_t);
        int y = MathHelper.func_76128_c(this.field_70163_u);
        int z = MathHelper.func_76128_c(this.field_70161_v);
        if (this.field_70286_c == 1) {
            if (world.func_72798_a(x, y, z) != this.field_70287_a) {
                this.func_70106_y();
                return;
            }
            world.func_94571_i(x, y, z);
        }

        // The game's block places itself on landing only if the block below would not let it fall
        // further. While still in the air it gives up only after 100 ticks below y 1, above y 256
        // or after 600 ticks, and then drops its item. This stub stops as soon as y reaches 0.
        if (y <= 0 || onGround) {
            this.func_70106_y();
            if (world.func_72931_a(this.field_70287_a, x, y, z, true, 1, null, null)
                    && world.func_72832_d(x, y, z, this.field_70287_a, this.field_70285_b, 3)) {
                return;
            }
            if (this.field_70284_d) {
                Block.field_71973_m[this.field_70287_a].func_71897_c(world, x, y, z, this.field_70285_b, 0);
            }
        }
    }

    /** The fall dy, cut short by the collision boxes below the entity (moveEntity's vertical part). */
    private double fallTo(double dy) {
        AxisAlignedBB box = this.field_70121_D;
        AxisAlignedBB swept = AxisAlignedBB.func_72330_a(box.field_72340_a, box.field_72338_b + dy, box.field_72339_c,
                box.field_72336_d, box.field_72338_b, box.field_72334_f);
        List<AxisAlignedBB> boxes = new ArrayList<AxisAlignedBB>();
        for (int x = MathHelper.func_76128_c(box.field_72340_a); x <= MathHelper.func_76128_c(box.field_72336_d); x++) {
            for (int z = MathHelper.func_76128_c(box.field_72339_c); z <= MathHelper.func_76128_c(box.field_72334_f); z++) {
                for (int y = MathHelper.func_76128_c(swept.field_72338_b) - 1; y <= MathHelper.func_76128_c(box.field_72338_b); y++) {
                    Block block = Block.field_71973_m[this.field_70170_p.func_72798_a(x, y, z)];
                    if (block != null) {
                        block.func_71871_a(this.field_70170_p, x, y, z, swept, boxes, this);
                    }
                }
            }
        }
        for (AxisAlignedBB other : boxes) {
            if (other.field_72337_e <= box.field_72338_b) {
                dy = Math.max(dy, other.field_72337_e - box.field_72338_b);
            }
        }
        return dy;
    }
}
