// Stand-in for Minecraft 1.6.4's NBTBase (MCP class name): a named tag.
package net.minecraft.nbt;

public abstract class NBTBase {
    private String name;

    protected NBTBase(String name) {
        this.name = name == null ? "" : name;
    }

    public String getName() {
        return this.name;
    }

    public NBTBase setName(String name) {
        this.name = name == null ? "" : name;
        return this;
    }
}
