// Stand-in for Minecraft 1.6.4's ResourceLocation (MCP class name): "domain:path", domain "minecraft" when none is given.
package net.minecraft.util;

public class ResourceLocation {
    private final String domain;
    private final String path;

    public ResourceLocation(String location) {
        int colon = location.indexOf(':');
        if (colon >= 0) {
            // The domain keeps its case in this stub, where Minecraft lowercases it, so "Mod:a"
            // and "mod:a" are unequal here.
            this.domain = colon > 0 ? location.substring(0, colon) : "minecraft";
            this.path = location.substring(colon + 1);
        } else {
            this.domain = "minecraft";
            this.path = location;
        }
    }

    public String getResourceDomain() {
        return this.domain;
    }

    public String getResourcePath() {
        return this.path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceLocation && other.toString().equals(this.toString());
    }

    @Override
    public int hashCode() {
        return this.toString().hashCode();
    }

    @Override
    public String toString() {
        return this.domain + ":" + this.path;
    }
}
