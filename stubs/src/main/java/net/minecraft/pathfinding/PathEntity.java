// Stand-in for Minecraft 1.6.4's PathEntity (MCP class name, SRG member names): a path of points.
package net.minecraft.pathfinding;

public class PathEntity {
    /** points */
    private final PathPoint[] field_75884_a;

    public PathEntity(PathPoint[] points) {
        this.field_75884_a = points;
    }

    /** getCurrentPathLength */
    public int func_75874_d() {
        return this.field_75884_a.length;
    }

    /** getFinalPathPoint */
    public PathPoint func_75870_c() {
        return this.field_75884_a.length > 0 ? this.field_75884_a[this.field_75884_a.length - 1] : null;
    }
}
