// Stand-in for Minecraft 1.6.4's WorldType (MCP class name, SRG member names): the world type registry.
package net.minecraft.world;

public class WorldType {
    /** All world types by id; 16 slots. */
    public static final WorldType[] field_77139_a = new WorldType[16];

    public static final WorldType field_77137_b = new WorldType(0, "default");
    public static final WorldType field_77138_c = new WorldType(1, "flat");
    public static final WorldType field_77135_d = new WorldType(2, "largeBiomes");
    public static final WorldType field_77136_e = new WorldType(8, "default_1_1");

    private final int id;
    private final String name;

    /** Registers the type in its slot; a taken slot is an error. */
    public WorldType(int id, String name) {
        if (id < 0 || id >= field_77139_a.length) {
            throw new IllegalArgumentException("World type id out of range: " + id);
        }
        // A taken slot throws in this stub, while 1.6.4's WorldType simply overwrites it.
        if (field_77139_a[id] != null) {
            throw new IllegalArgumentException("World type slot " + id + " is already taken by "
                    + field_77139_a[id].name);
        }
        this.id = id;
        this.name = name;
        field_77139_a[id] = this;
    }

    /** The name, as stored in level.dat and server.properties. */
    public String func_77127_a() {
        return this.name;
    }

    /** The translation key shown on the create-world screen. */
    public String func_77128_b() {
        return "generator." + this.name;
    }

    /** Finds a type by name, ignoring case; null if there is none. */
    public static WorldType func_77130_a(String name) {
        for (WorldType type : field_77139_a) {
            if (type != null && type.name.equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
