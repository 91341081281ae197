// Stand-in for Minecraft 1.6.4's CompressedStreamTools (MCP class name, SRG member names unchecked): a compound tag
// written to and read from a gzipped file. The format is the stand-in's own: a type byte, then the value.
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Saves a compound tag to a gzipped file and loads it back, recursing through compounds and lists.
 * Saving writes a sibling file ending in _tmp, which then replaces the target. Loading a missing
 * file gives null.
 */
public class CompressedStreamTools {
    private static final Class<?>[] TYPES = {NBTTagCompound.class, NBTTagList.class, Byte.class, Short.class,
            Integer.class, Long.class, Float.class, Double.class, String.class, byte[].class, int[].class};

    /** write: the compound to the file, through a temporary file so that a failed write keeps the old one. */
    public static void func_74793_a(NBTTagCompound tag, File file) throws IOException {
        File temporary = new File(file.getPath() + "_tmp");
        DataOutputStream out = new DataOutputStream(new GZIPOutputStream(new FileOutputStream(temporary)));
        try {
            write(tag, out);
        } finally {
            out.close();
        }
        if (file.exists() && !file.delete() || !temporary.renameTo(file)) {
            throw new IOException("Could not replace " + file);
        }
    }

    /** read: the compound in the file, or null when there is none. */
    public static NBTTagCompound func_74797_a(File file) throws IOException {
        if (!file.exists()) {
            return null;
        }
        DataInputStream in = new DataInputStream(new GZIPInputStream(new FileInputStream(file)));
        try {
            return (NBTTagCompound) read(in, "");
        } finally {
            in.close();
        }
    }

    private static void write(Object value, DataOutputStream out) throws IOException {
        int type = 0;
        while (!TYPES[type].isInstance(value)) {
            type++;
        }
        // The type byte is an index into TYPES, so 0 is a compound, and a compound writes its
        // entry count first. Real NBT uses its own type ids: 10 is a compound, 0 ends one, and
        // each list gives its element type once. So this stub's files and the game's cannot read
        // each other.
        out.writeByte(type);
        switch (type) {
            case 0:
                Map<String, Object> values = ((NBTTagCompound) value).values;
                out.writeInt(values.size());
                for (Map.Entry<String, Object> entry : values.entrySet()) {
                    out.writeUTF(entry.getKey());
                    write(entry.getValue(), out);
                }
                break;
            case 1:
                out.writeInt(((NBTTagList) value).tags.size());
                for (NBTBase tag : ((NBTTagList) value).tags) {
                    write(tag, out);
                }
                break;
            case 2: out.writeByte((Byte) value); break;
            case 3: out.writeShort((Short) value); break;
            case 4: out.writeInt((Integer) value); break;
            case 5: out.writeLong((Long) value); break;
            case 6: out.writeFloat((Float) value); break;
            case 7: out.writeDouble((Double) value); break;
            case 8: out.writeUTF((String) value); break;
            case 9:
                out.writeInt(((byte[]) value).length);
                out.write((byte[]) value);
                break;
            default:
                out.writeInt(((int[]) value).length);
                for (int i : (int[]) value) {
                    out.writeInt(i);
                }
        }
    }

    private static Object read(DataInputStream in, String name) throws IOException {
        int type = in.readByte();
        switch (type) {
            case 0:
                NBTTagCompound compound = new NBTTagCompound(name);
                for (int n = in.readInt(); n > 0; n--) {
                    String key = in.readUTF();
                    Object value = read(in, key);
                    compound.values.put(key, value);
                }
                return compound;
            case 1:
                NBTTagList list = new NBTTagList(name);
                for (int n = in.readInt(); n > 0; n--) {
                    list.func_74742_a((NBTBase) read(in, ""));
                }
                return list;
            case 2: return in.readByte();
            case 3: return in.readShort();
            case 4: return in.readInt();
            case 5: return in.readLong();
            case 6: return in.readFloat();
            case 7: return in.readDouble();
            case 8: return in.readUTF();
            case 9:
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                return bytes;
            default:
                int[] ints = new int[in.readInt()];
                for (int i = 0; i < ints.length; i++) {
                    ints[i] = in.readInt();
                }
                return ints;
        }
    }
}
