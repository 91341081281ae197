// Stand-in for Minecraft 1.6.4's ColorizerFoliage (MCP class name, SRG member names): foliage colours without the
// colour map texture.
package net.minecraft.world;

public final class ColorizerFoliage {
    private ColorizerFoliage() {
    }

    /** Fixed colour of spruce leaves. */
    public static int func_77466_a() {
        return 0x619961;
    }

    /** Fixed colour of birch leaves. */
    public static int func_77469_b() {
        return 0x80A755;
    }

    /**
     * Foliage colour for a temperature and a rainfall (both 0..1): a blend from a dry brown-green to a lush green.
     */
    public static int func_77470_a(double temperature, double rainfall) {
        return blend(temperature, rainfall, 0xAEA42A, 0x1ABF00);
    }

    /** Linear blend of two RGB colours by rainfall * temperature, both clamped to 0..1. */
    public static int blend(double temperature, double rainfall, int dry, int lush) {
        double t = Math.max(0.0D, Math.min(1.0D, temperature));
        double wet = Math.max(0.0D, Math.min(1.0D, rainfall)) * t;
        int red = (int) (((dry >> 16) & 255) * (1.0D - wet) + ((lush >> 16) & 255) * wet);
        int green = (int) (((dry >> 8) & 255) * (1.0D - wet) + ((lush >> 8) & 255) * wet);
        int blue = (int) ((dry & 255) * (1.0D - wet) + (lush & 255) * wet);
        return red << 16 | green << 8 | blue;
    }
}
