// Stand-in for Minecraft 1.6.4's GameRules (MCP class name, SRG member names): named rules kept as strings.
package net.minecraft.world;

import java.util.LinkedHashMap;
import java.util.Map;

public class GameRules {
    private final Map<String, String> rules = new LinkedHashMap<String, String>();

    public GameRules() {
        this.func_82764_b("doFireTick", "true");
        this.func_82764_b("mobGriefing", "true");
        this.func_82764_b("keepInventory", "false");
        this.func_82764_b("doMobSpawning", "true");
        this.func_82764_b("doMobLoot", "true");
        this.func_82764_b("doTileDrops", "true");
        this.func_82764_b("commandBlockOutput", "true");
        this.func_82764_b("naturalRegeneration", "true");
        this.func_82764_b("doDaylightCycle", "true");
    }

    /** Sets a rule (adding it if new). */
    public void func_82764_b(String name, String value) {
        this.rules.put(name, value);
    }

    /** The rule read as a boolean; unknown rules are false. */
    public boolean func_82766_b(String name) {
        return "true".equals(this.rules.get(name));
    }
}
