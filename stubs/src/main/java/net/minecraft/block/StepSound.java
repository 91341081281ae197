// Stand-in for Minecraft 1.6.4's StepSound (MCP class name, SRG member names): a block's sound name, volume and pitch.
package net.minecraft.block;

public class StepSound {
    public final String name;
    private final float volume;
    private final float pitch;

    public StepSound(String name, float volume, float pitch) {
        this.name = name;
        this.volume = volume;
        this.pitch = pitch;
    }

    /** Sound played when the block is placed. */
    public String func_82593_b() {
        return "dig." + this.name;
    }

    /** getStepSound */
    public String func_72675_a() {
        return "step." + this.name;
    }

    /** getVolume */
    public float func_72677_b() {
        return this.volume;
    }

    /** getPitch */
    public float func_72678_c() {
        return this.pitch;
    }
}
