// Stand-in for Minecraft 1.6.4's Entity (MCP class name, SRG member names): only what Bug Fix uses.
package net.minecraft.entity;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.StepSound;
import net.minecraft.block.material.Material;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.World;

public abstract class Entity {
    private static int nextEntityId;

    /** entityId */
    public int field_70157_k;
    /** dimension */
    public int field_71093_bK;
    /** worldObj */
    public World field_70170_p;
    /** posX, posY, posZ */
    public double field_70165_t;
    public double field_70163_u;
    public double field_70161_v;
    /** prevPosX, prevPosY, prevPosZ */
    public double field_70169_q;
    public double field_70167_r;
    public double field_70166_s;
    /** lastTickPosX, lastTickPosY, lastTickPosZ */
    public double field_70142_S;
    public double field_70137_T;
    public double field_70136_U;
    /** motionX, motionY, motionZ */
    public double field_70159_w;
    public double field_70181_x;
    public double field_70179_y;
    /** rotationYaw, rotationPitch */
    public float field_70177_z;
    public float field_70125_A;
    /** boundingBox */
    public final AxisAlignedBB field_70121_D;
    /** width, height, yOffset */
    public float field_70130_N = 0.6F;
    public float field_70131_O = 1.8F;
    public float field_70129_M;
    /** noClip */
    public boolean field_70145_X;
    /** isDead */
    public boolean field_70128_L;
    /** rand */
    public Random field_70146_Z = new Random();
    /** fire: ticks left burning */
    public int field_70151_c;
    /** distanceWalkedModified, nextStepDistance */
    public float field_70140_Q;
    private int field_70150_b = 1;
    /** dataWatcher */
    protected final DataWatcher field_70180_af = new DataWatcher();

    public Entity(World world) {
        this.field_70157_k = nextEntityId++;
        this.field_70170_p = world;
        this.field_70121_D = AxisAlignedBB.func_72332_a().func_72299_a(0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D);
        this.func_70107_b(0.0D, 0.0D, 0.0D);
    }

    /** setSize */
    protected void func_70105_a(float width, float height) {
        this.field_70130_N = width;
        this.field_70131_O = height;
        this.func_70107_b(this.field_70165_t, this.field_70163_u, this.field_70161_v);
    }

    /** setPosition: moves the entity and its bounding box. */
    public void func_70107_b(double x, double y, double z) {
        this.field_70165_t = x;
        this.field_70163_u = y;
        this.field_70161_v = z;
        double halfWidth = this.field_70130_N / 2.0F;
        double minY = y - this.field_70129_M;
        this.field_70121_D.field_72340_a = x - halfWidth;
        this.field_70121_D.field_72338_b = minY;
        this.field_70121_D.field_72339_c = z - halfWidth;
        this.field_70121_D.field_72336_d = x + halfWidth;
        this.field_70121_D.field_72337_e = minY + this.field_70131_O;
        this.field_70121_D.field_72334_f = z + halfWidth;
    }

    /** setLocationAndAngles */
    public void func_70012_b(double x, double y, double z, float yaw, float pitch) {
        this.field_70169_q = this.field_70142_S = x;
        this.field_70167_r = this.field_70137_T = y + this.field_70129_M;
        this.field_70166_s = this.field_70136_U = z;
        this.field_70177_z = yaw;
        this.field_70125_A = pitch;
        this.func_70107_b(x, y + this.field_70129_M, z);
    }

    /** onUpdate: the base keeps last tick's position. */
    public void func_70071_h_() {
        this.field_70169_q = this.field_70165_t;
        this.field_70167_r = this.field_70163_u;
        this.field_70166_s = this.field_70161_v;
        if (this.field_70151_c > 0) {
            --this.field_70151_c;
        }
    }

    /**
     * moveEntity: the stand-in moves straight by the offset, without collisions; then the step part: the block under
     * the feet, and each metre and more walked its step sound and its walking call.
     */
    public void func_70091_d(double dx, double dy, double dz) {
        this.func_70107_b(this.field_70165_t + dx, this.field_70163_u + dy, this.field_70161_v + dz);
        if (this.func_70041_e_()) {
            int x = MathHelper.func_76128_c(this.field_70165_t);
            int y = MathHelper.func_76128_c(this.field_70163_u - 0.2D - this.field_70129_M);
            int z = MathHelper.func_76128_c(this.field_70161_v);
            int id = this.field_70170_p.func_72798_a(x, y, z);
            this.field_70140_Q += (float) Math.sqrt(dx * dx + dz * dz) * 0.6F;
            if (this.field_70140_Q > this.field_70150_b && id > 0) {
                this.field_70150_b = (int) this.field_70140_Q + 1;
                this.func_70036_a(x, y, z, id);
                Block.field_71973_m[id].func_71891_b(this.field_70170_p, x, y, z, this);
            }
        }
    }

    /** canTriggerWalking */
    protected boolean func_70041_e_() {
        return true;
    }

    /** playStepSound: the block's step sound, or the snow layer's when one lies on it; none for liquids. */
    protected void func_70036_a(int x, int y, int z, int blockId) {
        StepSound sound = Block.field_71973_m[blockId].field_72020_cn;
        if (this.field_70170_p.func_72798_a(x, y + 1, z) == Block.field_72037_aS.field_71990_ca) {
            sound = Block.field_72037_aS.field_72020_cn;
        } else if (Block.field_71973_m[blockId].field_72018_cp.func_76224_d()) {
            return;
        }
        this.func_85030_a(sound.func_72675_a(), sound.func_72677_b() * 0.15F, sound.func_72678_c());
    }

    /** setDead */
    public void func_70106_y() {
        this.field_70128_L = true;
    }

    /** getEyeHeight */
    public float func_70047_e() {
        return this.field_70131_O * 0.85F;
    }

    /** getDistanceSqToEntity */
    public double func_70068_e(Entity other) {
        double dx = this.field_70165_t - other.field_70165_t;
        double dy = this.field_70163_u - other.field_70163_u;
        double dz = this.field_70161_v - other.field_70161_v;
        return dx * dx + dy * dy + dz * dz;
    }

    /** isInWater: the block at the entity's position is water. */
    public boolean func_70090_H() {
        int x = MathHelper.func_76128_c(this.field_70165_t);
        int y = MathHelper.func_76128_c(this.field_70163_u);
        int z = MathHelper.func_76128_c(this.field_70161_v);
        return this.field_70170_p != null && this.field_70170_p.func_72803_f(x, y, z) == Material.field_76244_g;
    }

    /** playSound */
    public void func_85030_a(String name, float volume, float pitch) {
        this.field_70170_p.func_72956_a(this, name, volume, pitch);
    }

    /** isBurning */
    public boolean func_70027_ad() {
        return this.field_70151_c > 0;
    }

    /** getBrightnessForRender: the sky and block light where the entity is, as light map coordinates (sky << 20 | block << 4). */
    public int func_70070_b(float partialTicks) {
        int x = MathHelper.func_76128_c(this.field_70165_t);
        int y = MathHelper.func_76128_c(this.field_70163_u);
        int z = MathHelper.func_76128_c(this.field_70161_v);
        return this.field_70170_p.func_72925_a(EnumSkyBlock.Sky, x, y, z) << 20 | this.field_70170_p.func_72925_a(EnumSkyBlock.Block, x, y, z) << 4;
    }

    /** handleHealthUpdate: entity status sent by World.setEntityState. */
    public void func_70103_a(byte status) {
    }

    /** attackEntityFrom */
    public boolean func_70097_a(DamageSource source, float amount) {
        return false;
    }

    /** getDataWatcher */
    public DataWatcher func_70096_w() {
        return this.field_70180_af;
    }
}
