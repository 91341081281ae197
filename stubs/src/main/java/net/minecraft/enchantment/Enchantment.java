// Stand-in for Minecraft 1.6.4's Enchantment (MCP class name, SRG member names): the enchantment registry, sharpness only.
package net.minecraft.enchantment;

public class Enchantment {
    /** enchantmentsList */
    public static final Enchantment[] field_77331_b = new Enchantment[256];
    /** sharpness */
    public static final Enchantment field_77338_j = new Enchantment(16);

    /** effectId */
    public final int field_77352_x;

    protected Enchantment(int id) {
        this.field_77352_x = id;
        field_77331_b[id] = this;
    }
}
