// Stand-in for Minecraft 1.6.4's EnumCreatureType (MCP class name, SRG constant names): the spawn list kinds.
package net.minecraft.entity;

public enum EnumCreatureType {
    /** monster, creature, ambient, waterCreature */
    field_75606_a, field_75605_b, field_82705_c, field_75604_c
}
