/*
 * Collects what a world reports to its listeners into public lists, one entry per event, for tests
 * to compare. world builds a default-type server world with seed 42, on attaches a new recorder to
 * any world, and the two overridden methods append to the particle lists and the sound lists.
 */
package com.example.bugfix;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.IWorldAccess;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.WorldType;
import net.minecraft.world.storage.WorldInfo;

/** A world listener that keeps the particles and sounds a world sends out, as the game's renderer would see them. */
public class WorldRecorder implements IWorldAccess {
    /**
     * particles, velocities and particlePositions grow together, so index i in each describes the
     * same particle.
     */
    public final List<String> particles = new ArrayList<String>();
    public final List<double[]> velocities = new ArrayList<double[]>();
    public final List<double[]> particlePositions = new ArrayList<double[]>();
    /**
     * sounds, soundPositions and pitches likewise share indexes, one per sound played.
     */
    public final List<String> sounds = new ArrayList<String>();
    public final List<double[]> soundPositions = new ArrayList<double[]>();
    public final List<Float> pitches = new ArrayList<Float>();

    /** A new server world of the default type. */
    public static WorldServer world() {
        return new WorldServer(new WorldInfo(42L, WorldType.field_77137_b, "", true), 0);
    }

    /** Listens to the world. */
    public static WorldRecorder on(World world) {
        WorldRecorder recorder = new WorldRecorder();
        // Registers the recorder; only events sent after this call are kept.
        world.func_72954_a(recorder);
        return recorder;
    }

    @Override
    public void func_72708_a(String particle, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        particles.add(particle);
        velocities.add(new double[] {velocityX, velocityY, velocityZ});
        particlePositions.add(new double[] {x, y, z});
    }

    @Override
    public void func_72704_a(String sound, double x, double y, double z, float volume, float pitch) {
        // The volume is not kept; only the name, pitch and position are.
        sounds.add(sound);
        pitches.add(pitch);
        soundPositions.add(new double[] {x, y, z});
    }
}
