// Stand-in for Minecraft 1.6.4's NBTTagCompound (MCP class name, SRG member names where Bug Fix names them):
// values stored by key; numbers read back as whichever number type is asked for, a missing key reads as 0, false, "", an
// empty array or an empty tag.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class NBTTagCompound extends NBTBase {
    /**
     * The game wraps each value in a tag of its type; this map holds bare boxed numbers, strings
     * and arrays beside list and compound tags, in insertion order.
     */
    final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public NBTTagCompound() {
        this("");
    }

    public NBTTagCompound(String name) {
        super(name);
    }

    /** hasKey */
    public boolean func_74764_b(String key) {
        return this.values.containsKey(key);
    }

    public void removeTag(String key) {
        this.values.remove(key);
    }

    public Set<String> getKeys() {
        return this.values.keySet();
    }

    /** setTag: stores a tag (a list or a compound) under the key, which becomes its name. */
    public void func_74782_a(String key, NBTBase tag) {
        this.values.put(key, tag.setName(key));
    }

    public NBTBase getTag(String key) {
        Object value = this.values.get(key);
        // A value from a number, string or array setter gives null here, where the game returns
        // its wrapping tag.
        return value instanceof NBTBase ? (NBTBase) value : null;
    }

    /** getTagList */
    public NBTTagList func_74761_m(String key) {
        Object value = this.values.get(key);
        return value instanceof NBTTagList ? (NBTTagList) value : new NBTTagList(key);
    }

    public void setCompoundTag(String key, NBTTagCompound tag) {
        this.func_74782_a(key, tag);
    }

    public NBTTagCompound getCompoundTag(String key) {
        Object value = this.values.get(key);
        return value instanceof NBTTagCompound ? (NBTTagCompound) value : new NBTTagCompound(key);
    }

    public void setByte(String key, byte value) {
        this.values.put(key, Byte.valueOf(value));
    }

    public byte getByte(String key) {
        return number(key).byteValue();
    }

    public void setShort(String key, short value) {
        this.values.put(key, Short.valueOf(value));
    }

    public short getShort(String key) {
        return number(key).shortValue();
    }

    /** setInteger */
    public void func_74768_a(String key, int value) {
        this.values.put(key, Integer.valueOf(value));
    }

    /** getInteger */
    public int func_74762_e(String key) {
        return number(key).intValue();
    }

    public void setLong(String key, long value) {
        this.values.put(key, Long.valueOf(value));
    }

    public long getLong(String key) {
        return number(key).longValue();
    }

    public void setFloat(String key, float value) {
        this.values.put(key, Float.valueOf(value));
    }

    public float getFloat(String key) {
        return number(key).floatValue();
    }

    public void setDouble(String key, double value) {
        this.values.put(key, Double.valueOf(value));
    }

    public double getDouble(String key) {
        return number(key).doubleValue();
    }

    /** setBoolean: stored as a byte 1 or 0. */
    public void func_74757_a(String key, boolean value) {
        this.setByte(key, (byte) (value ? 1 : 0));
    }

    /** getBoolean */
    public boolean func_74767_n(String key) {
        return this.getByte(key) != 0;
    }

    public void setString(String key, String value) {
        this.values.put(key, value);
    }

    public String getString(String key) {
        Object value = this.values.get(key);
        return value instanceof String ? (String) value : "";
    }

    public void setByteArray(String key, byte[] value) {
        this.values.put(key, value);
    }

    public byte[] getByteArray(String key) {
        Object value = this.values.get(key);
        return value instanceof byte[] ? (byte[]) value : new byte[0];
    }

    public void setIntArray(String key, int[] value) {
        this.values.put(key, value);
    }

    public int[] getIntArray(String key) {
        Object value = this.values.get(key);
        return value instanceof int[] ? (int[]) value : new int[0];
    }

    /** copy: a deep copy (nested tags and arrays copied too). */
    public NBTTagCompound func_74737_b() {
        NBTTagCompound copy = new NBTTagCompound(this.getName());
        for (Map.Entry<String, Object> entry : this.values.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof NBTTagCompound) {
                value = ((NBTTagCompound) value).func_74737_b();
            } else if (value instanceof NBTTagList) {
                value = ((NBTTagList) value).func_74737_b();
            } else if (value instanceof byte[]) {
                value = ((byte[]) value).clone();
            } else if (value instanceof int[]) {
                value = ((int[]) value).clone();
            }
            copy.values.put(entry.getKey(), value);
        }
        return copy;
    }

    private Number number(String key) {
        Object value = this.values.get(key);
        // The game throws on a key holding another tag type; here any stored number converts and
        // anything else reads as 0.
        return value instanceof Number ? (Number) value : Integer.valueOf(0);
    }
}
