// Stand-in for Minecraft 1.6.4's IProgressUpdate (MCP class name): Bug Fix only passes it on, so it declares nothing.
package net.minecraft.util;

public interface IProgressUpdate {
}
