// Stand-in for Minecraft 1.6.4's DataWatcher (MCP class name, SRG member names): an entity's watched values by index.
// A changed value reaches the client copies with the tracker's next update (Packet40EntityMetadata), all of them
// with the entity's spawn.
package net.minecraft.entity;

import java.util.HashMap;
import java.util.Map;

public class DataWatcher {
    private final Map<Integer, Object> values = new HashMap<Integer, Object>();
    private final Map<Integer, Object> changed = new HashMap<Integer, Object>();

    /** addObject */
    public void func_75682_a(int index, Object value) {
        this.values.put(index, value);
    }

    /** getWatchableObjectByte */
    public byte func_75683_a(int index) {
        return (Byte) this.values.get(index);
    }

    /** updateObject: a new value is marked changed. */
    public void func_75692_b(int index, Object value) {
        if (!value.equals(this.values.get(index))) {
            this.values.put(index, value);
            this.changed.put(index, value);
        }
    }

    /** hasChanges */
    public boolean func_75684_a() {
        return !this.changed.isEmpty();
    }

    /** getChanged: the changed values, then no longer marked. */
    public Map<Integer, Object> func_75688_b() {
        Map<Integer, Object> sent = new HashMap<Integer, Object>(this.changed);
        this.changed.clear();
        return sent;
    }

    /** getAllWatched: every value, as the spawn packet carries them. */
    public Map<Integer, Object> func_75685_c() {
        return new HashMap<Integer, Object>(this.values);
    }

    /** updateWatchedObjectsFromList: the client copy takes the values sent. */
    public void func_75687_a(Map<Integer, Object> sent) {
        this.values.putAll(sent);
    }
}
