// Stand-in for Minecraft 1.6.4's Material (MCP class name, SRG member names): only what Bug Fix and the stand-in blocks use.
package net.minecraft.block.material;

public class Material {
    // Flags: solid (blocks movement), liquid, opaque (full cubes of it hide what is behind), replaceable (placing a block overwrites it).
    public static final Material air = new Material(false, false, false, true);
    public static final Material grass = new Material(true, false, true, false);
    public static final Material ground = new Material(true, false, true, false);
    public static final Material wood = new Material(true, false, true, false);
    public static final Material rock = new Material(true, false, true, false);
    public static final Material iron = new Material(true, false, true, false);
    public static final Material field_76244_g = new Material(false, true, false, true);
    public static final Material lava = new Material(false, true, false, true);
    public static final Material leaves = new Material(true, false, false, false);
    public static final Material plants = new Material(false, false, false, false);
    public static final Material vine = new Material(false, false, false, true);
    public static final Material sand = new Material(true, false, true, false);
    public static final Material fire = new Material(false, false, false, true);
    public static final Material field_76260_u = new Material(true, false, false, false);
    public static final Material snow = new Material(false, false, false, true);
    public static final Material craftedSnow = new Material(true, false, true, false);
    public static final Material cactus = new Material(true, false, false, false);
    public static final Material clay = new Material(true, false, true, false);
    public static final Material pumpkin = new Material(true, false, true, false);
    public static final Material portal = new Material(false, false, false, false);
    /**
     * In Minecraft cloth is not translucent, so its isOpaque is true, unlike here.
     */
    public static final Material cloth = new Material(true, false, false, false);

    private final boolean solid;
    private final boolean liquid;
    private final boolean opaque;
    private final boolean replaceable;

    /**
     * Minecraft's Material also holds map colour, flammability, tool need and push mobility; this
     * stub keeps only these four flags.
     */
    public Material(boolean solid, boolean liquid, boolean opaque, boolean replaceable) {
        this.solid = solid;
        this.liquid = liquid;
        this.opaque = opaque;
        this.replaceable = replaceable;
    }

    /** blocksMovement */
    public boolean func_76230_c() {
        return this.solid;
    }

    /** isSolid */
    public boolean func_76220_a() {
        return this.solid;
    }

    /** isLiquid */
    public boolean func_76224_d() {
        return this.liquid;
    }

    /**
     * Minecraft works this out from translucency and blocksMovement instead of storing it.
     */
    public boolean isOpaque() {
        return this.opaque;
    }

    public boolean isReplaceable() {
        return this.replaceable;
    }
}
