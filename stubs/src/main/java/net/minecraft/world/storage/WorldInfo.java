// Stand-in for Minecraft 1.6.4's WorldInfo (MCP class name, SRG member names): the level.dat values a world keeps.
package net.minecraft.world.storage;

import net.minecraft.world.GameRules;
import net.minecraft.world.WorldType;

public class WorldInfo {
    private final long seed;
    private final WorldType terrainType;
    private final String generatorOptions;
    private final boolean mapFeatures;
    private int spawnX;
    private int spawnY = 64;
    private int spawnZ;
    private long totalTime;
    private long worldTime;
    private boolean raining;
    private int rainTime;
    private boolean thundering;
    private int thunderTime;
    private final GameRules gameRules = new GameRules();

    /** Stand-in constructor: what a dedicated server reads from server.properties. */
    public WorldInfo(long seed, WorldType terrainType, String generatorOptions, boolean mapFeatures) {
        this.seed = seed;
        this.terrainType = terrainType == null ? WorldType.field_77137_b : terrainType;
        this.generatorOptions = generatorOptions == null ? "" : generatorOptions;
        this.mapFeatures = mapFeatures;
    }

    /** Seed. */
    public long func_76063_b() {
        return this.seed;
    }

    /** World type. */
    public WorldType func_76067_t() {
        return this.terrainType;
    }

    /** Generator options (generator-settings). */
    public String func_82571_y() {
        return this.generatorOptions;
    }

    /** Whether structures are generated. */
    public boolean func_76089_r() {
        return this.mapFeatures;
    }

    public int func_76079_c() {
        return this.spawnX;
    }

    public int func_76075_d() {
        return this.spawnY;
    }

    public int func_76074_e() {
        return this.spawnZ;
    }

    /** Sets the spawn point. */
    public void func_76081_a(int x, int y, int z) {
        this.spawnX = x;
        this.spawnY = y;
        this.spawnZ = z;
    }

    /** Total ticks the world has run. */
    public long func_82573_f() {
        return this.totalTime;
    }

    public void func_82572_b(long time) {
        this.totalTime = time;
    }

    /** Time of day (ticks, not wrapped). */
    public long func_76073_f() {
        return this.worldTime;
    }

    public void func_76068_b(long time) {
        this.worldTime = time;
    }

    public boolean func_76059_o() {
        return this.raining;
    }

    public void func_76084_b(boolean raining) {
        this.raining = raining;
    }

    /** Ticks until the rain toggles. */
    public int func_76083_p() {
        return this.rainTime;
    }

    public void func_76080_g(int time) {
        this.rainTime = time;
    }

    public boolean func_76061_m() {
        return this.thundering;
    }

    public void func_76069_a(boolean thundering) {
        this.thundering = thundering;
    }

    /** Ticks until the thunder toggles. */
    public int func_76071_n() {
        return this.thunderTime;
    }

    public void func_76090_f(int time) {
        this.thunderTime = time;
    }

    /** The world's game rules. */
    public GameRules func_82574_x() {
        return this.gameRules;
    }
}
