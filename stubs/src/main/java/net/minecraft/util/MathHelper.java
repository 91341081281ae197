// Stand-in for Minecraft 1.6.4's MathHelper (MCP class name, SRG member names): only what Bug Fix uses.
package net.minecraft.util;

public class MathHelper {
    private MathHelper() {
    }

    /** sin */
    public static float func_76126_a(float value) {
        return (float) Math.sin(value);
    }

    /** cos */
    public static float func_76134_b(float value) {
        return (float) Math.cos(value);
    }

    /** floor of a double */
    public static int func_76128_c(double value) {
        return (int) Math.floor(value);
    }

    /** floor of a float */
    public static int func_76141_d(float value) {
        return (int) Math.floor(value);
    }

    /** Wraps an angle in degrees into [-180, 180). */
    public static float func_76142_g(float angle) {
        angle %= 360.0F;
        if (angle >= 180.0F) {
            angle -= 360.0F;
        }
        if (angle < -180.0F) {
            angle += 360.0F;
        }
        return angle;
    }
}
