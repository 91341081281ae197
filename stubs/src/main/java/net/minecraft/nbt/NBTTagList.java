// Stand-in for Minecraft 1.6.4's NBTTagList (MCP class name, SRG member names): an ordered list of tags.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {
    final List<NBTBase> tags = new ArrayList<NBTBase>();

    public NBTTagList() {
        this("");
    }

    public NBTTagList(String name) {
        super(name);
    }

    /** Appends a tag. */
    public void func_74742_a(NBTBase tag) {
        this.tags.add(tag);
    }

    /** The tag at an index. */
    public NBTBase func_74743_b(int index) {
        return this.tags.get(index);
    }

    /** Number of tags. */
    public int func_74745_c() {
        return this.tags.size();
    }

    /** copy: a deep copy (compounds and lists in it copied too). */
    public NBTTagList func_74737_b() {
        NBTTagList copy = new NBTTagList(this.getName());
        for (NBTBase tag : this.tags) {
            if (tag instanceof NBTTagCompound) {
                tag = ((NBTTagCompound) tag).func_74737_b();
            } else if (tag instanceof NBTTagList) {
                tag = ((NBTTagList) tag).func_74737_b();
            }
            copy.tags.add(tag);
        }
        return copy;
    }
}
