package com.example.bugfix.beta;

/**
 * Alpha WorldGenDungeons.
 * The same room, chests and spawner as Beta's; the two differ only in their chest loot tables,
 * and the chests stay empty here (see {@link BetaWorldGenDungeons}).
 */
public class AlphaWorldGenDungeons extends BetaWorldGenDungeons {
}
