/*
 * Reads the on/off switches for a set of game fixes, restorations and backports from a properties
 * file and publishes them as public static booleans that other code reads directly. load is the
 * single entry point: it makes sure the config folder exists, parses BugFix.cfg if present, copies
 * each key into its field (falling back to a per-key default), then rewrites the whole file from
 * the current field values and logs the result. The rewrite is built from writeConfig and its
 * small helpers (writeSection, writeSubsection, writeOption, writeLine), so the file always ends
 * up in one fixed layout with a comment above each key. A loaded flag shared by every call makes
 * any later call to load do nothing.
 */
package com.example.bugfix.core;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Properties;

/**
 * Holds only static state and static methods. The fields start at the same values that load uses
 * as defaults, so code that reads them before load runs sees what a missing or empty config file
 * would give.
 */
public final class BugFixConfig {
    /**
     * Set to true on the first call to load, before any file work, and never cleared. Every later
     * call to load therefore returns at once, even if the first call threw partway through.
     */
    private static boolean loaded;

    /**
     * Each switch is read with its own key in load and written with that same key in writeConfig.
     * Adding a switch needs a field here, a getBoolean line in load and a writeOption line in
     * writeConfig. If the key strings differ, the value read back would never be the one written,
     * and the option would reset to its default on every start.
     */
    public static boolean fixIncompleteChunkRelighting = true;
    public static boolean fixThunderstormSkyDarkening = true;
    public static boolean fixLostHeartFlashing = true;
    public static boolean fixServerSideParticleSpawning = true;
    public static boolean fixPauseMenuSavingText = true;
    public static boolean fixNetherPortalExitAnimation = true;
    public static boolean fixClientSkyBrightness = true;
    public static boolean fixDelayedTimeUpdates = true;
    public static boolean fixItemPositionDesync = true;
    public static boolean fixDragonEggTeleportParticles = true;
    public static boolean fixEndermanTeleportTrail = true;
    public static boolean fixDamageDirectionWobble = true;
    public static boolean fixLoadingProgressBar = true;
    public static boolean fixGhastLoadingAnimation = true;
    public static boolean fixTeleportationInterpolation = true;
    public static boolean fixBabyZombieLootAndExperience = true;
    public static boolean fixProtectionAgainstStarvation = true;
    public static boolean fixPistonArmLighting = true;
    public static boolean fixEntityGroundSync = true;
    public static boolean fixStairTextures = true;
    public static boolean fixChestAndSignBreakingAnimation = true;
    public static boolean fixEntityRenderPassZFighting = true;
    public static boolean fixMipmapping = true;
    public static boolean fixBiomeBlend = true;
    public static boolean fixMSAA = true;
    public static boolean fixDesertPyramidStainedClay = true;
    public static boolean fixDesertVillageWell = true;
    public static boolean fixVillageRoadSupport = true;
    public static boolean fixZombieSieges = true;
    public static boolean fixTerrainSurfaceLayer = true;
    public static boolean fixBigTreeHeight = true;
    public static boolean fixStairRayTraceBounds = true;
    public static boolean fixFluidDripping = true;
    public static boolean fixCaveReachMath = true;
    public static boolean fixSugarCaneBiomeColor = true;
    public static boolean fixMovingPistonFaceCulling = true;
    public static boolean fixSupportingBlockEffects = true;
    public static boolean fixTranslucentBlockItems = true;
    public static boolean fixItemStitching = true;
    public static boolean fixSkeletonModel = true;
    public static boolean restoreSkeletonArrowTexture = true;
    public static boolean restoreLivingEntityArrows = true;
    public static boolean backportFlexibleNetherPortals = true;
    /**
     * One of the few switches that start as false. Its default in load is also false, so it stays
     * off unless the file sets it to true.
     */
    public static boolean fixTranslucentChunkBorder = false;
    public static boolean fixEggParticles = true;
    public static boolean fixFireChargeUse = true;
    public static boolean fixFallingAnvilBreakSound = true;
    public static boolean fixPumpkinPlacement = true;
    public static boolean backportStoneBlockRecipes = true;
    public static boolean shapelessFlintAndSteelRecipe = true;
    public static boolean fixMissingChunkRendering = true;
    public static boolean fixWitchHutWitchPersistence = true;
    public static boolean fixDragonEnchantmentDamage = true;
    public static boolean fixJungleMelonGeneration = true;
    public static boolean enableBetaWorldType = true;
    public static boolean backportWitchSounds = true;
    public static boolean backportSnowGolemSounds = true;
    public static boolean backportSquidFeatures = true;
    public static boolean backportBucketSounds = true;
    public static boolean fixCreeperFloating = true;
    public static boolean restoreBetaNightmare = true;
    public static boolean fixGhastFacingAndAim = true;
    /**
     * These three snow switches also start as false and have false defaults in load, so they are
     * off until the file turns them on.
     */
    public static boolean backportSnowlogging = false;
    public static boolean backportSnowAccumulation = false;
    public static boolean backportSnowyLeaves = false;
    public static boolean fixPlacementFlicker = true;

    /**
     * Private so the class cannot be instantiated. It is used only through its static members.
     */
    private BugFixConfig() {
    }

    /**
     * Expects the game directory and places the file at config/BugFix.cfg below it. Reading or
     * writing fails with a RuntimeException that wraps the cause. A successful call leaves every
     * field set and the file rewritten.
     */
    public static void load(File minecraftDir) {
        // Only the first call does any work, so the file is parsed and rewritten at most once per
        // run. Changes made to the file after that are not seen until the next start.
        if (loaded) {
            return;
        }

        // The flag is set before the file is touched. If the read or write below throws, fields
        // not yet assigned keep their initial values, and a retry will not run.
        loaded = true;

        // mkdirs creates any missing parent folders too. Its result is not checked. If the folder
        // still cannot be made, opening the output stream further down fails and is reported
        // through the write exception.
        File configDir = new File(minecraftDir, "config");
        if (!configDir.exists()) {
            configDir.mkdirs();
        }

        // A fresh Properties with no defaults. When the file is absent it stays empty and every
        // getBoolean call returns the default passed to it.
        File configFile = new File(configDir, "BugFix.cfg");
        Properties properties = new Properties();
        // A missing file is not an error. It is created by the rewrite step below.
        if (configFile.exists()) {
            try {
                // The Reader form of Properties.load is used with an explicit UTF-8 decoder, so
                // non-ASCII text in comments or values does not depend on the platform charset.
                // Lines starting with # are skipped as comments, and key=value pairs are split at
                // the first separator.
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(configFile), "UTF-8"));
                try {
                    properties.load(reader);
                } finally {
                    // Closing in finally releases the file handle even when parsing throws. The
                    // file must be closed before it is reopened for writing below.
                    reader.close();
                }
            } catch (Exception exception) {
                // Any failure while opening, decoding or parsing is rethrown unchecked, which
                // stops the caller. Because loaded is already true, all fields keep their initial
                // values in that case.
                throw new RuntimeException("Bug Fix could not read its config file", exception);
            }
        }

        // Each key is looked up in the parsed file. A key that is absent gets the default given
        // here. A key that is present is read by getBoolean, so a value such as "yes" or "1" gives
        // false, not the default.
        fixIncompleteChunkRelighting = getBoolean(properties, "lighting.fixIncompleteChunkRelighting", true);
        fixThunderstormSkyDarkening = getBoolean(properties, "lighting.fixThunderstormSkyDarkening", true);
        fixLostHeartFlashing = getBoolean(properties, "hud.fixLostHeartFlashing", true);
        fixServerSideParticleSpawning = getBoolean(properties, "particles.fixServerSideParticleSpawning", true);
        fixPauseMenuSavingText = getBoolean(properties, "gui.fixPauseMenuSavingText", true);
        fixNetherPortalExitAnimation = getBoolean(properties, "portal.fixNetherPortalExitAnimation", true);
        fixClientSkyBrightness = getBoolean(properties, "lighting.fixClientSkyBrightness", true);
        fixDelayedTimeUpdates = getBoolean(properties, "time.fixDelayedTimeUpdates", true);
        fixItemPositionDesync = getBoolean(properties, "entity.fixItemPositionDesync", true);
        fixDragonEggTeleportParticles = getBoolean(properties, "particles.fixDragonEggTeleportParticles", true);
        fixEndermanTeleportTrail = getBoolean(properties, "particles.fixEndermanTeleportTrail", true);
        fixDamageDirectionWobble = getBoolean(properties, "combat.fixDamageDirectionWobble", true);
        fixLoadingProgressBar = getBoolean(properties, "gui.fixLoadingProgressBar", true);
        fixGhastLoadingAnimation = getBoolean(properties, "entity.fixGhastLoadingAnimation", true);
        fixTeleportationInterpolation = getBoolean(properties, "entity.fixTeleportationInterpolation", true);
        fixBabyZombieLootAndExperience = getBoolean(properties, "entity.fixBabyZombieLootAndExperience", true);
        fixProtectionAgainstStarvation = getBoolean(properties, "combat.fixProtectionAgainstStarvation", true);
        fixPistonArmLighting = getBoolean(properties, "lighting.fixPistonArmLighting", true);
        fixEntityGroundSync = getBoolean(properties, "entity.fixEntityGroundSync", true);
        fixStairTextures = getBoolean(properties, "rendering.fixStairTextures", true);
        fixChestAndSignBreakingAnimation = getBoolean(properties, "rendering.fixChestAndSignBreakingAnimation", true);
        fixEntityRenderPassZFighting = getBoolean(properties, "rendering.fixEntityRenderPassZFighting", true);
        fixMipmapping = getBoolean(properties, "rendering.fixMipmapping", true);
        fixBiomeBlend = getBoolean(properties, "rendering.fixBiomeBlend", true);
        fixMSAA = getBoolean(properties, "rendering.fixMSAA", true);
        fixDesertPyramidStainedClay = getBoolean(properties, "worldgen.fixDesertPyramidStainedClay", true);
        fixDesertVillageWell = getBoolean(properties, "worldgen.fixDesertVillageWell", true);
        fixVillageRoadSupport = getBoolean(properties, "worldgen.fixVillageRoadSupport", true);
        fixZombieSieges = getBoolean(properties, "gameplay.fixZombieSieges", true);
        fixTerrainSurfaceLayer = getBoolean(properties, "worldgen.fixTerrainSurfaceLayer", true);
        fixBigTreeHeight = getBoolean(properties, "worldgen.fixBigTreeHeight", true);
        fixStairRayTraceBounds = getBoolean(properties, "blocks.fixStairRayTraceBounds", true);
        fixFluidDripping = getBoolean(properties, "particles.fixFluidDripping", true);
        fixCaveReachMath = getBoolean(properties, "worldgen.fixCaveReachMath", true);
        fixSugarCaneBiomeColor = getBoolean(properties, "rendering.fixSugarCaneBiomeColor", true);
        fixMovingPistonFaceCulling = getBoolean(properties, "rendering.fixMovingPistonFaceCulling", true);
        fixSupportingBlockEffects = getBoolean(properties, "entity.fixSupportingBlockEffects", true);
        fixTranslucentBlockItems = getBoolean(properties, "rendering.fixTranslucentBlockItems", true);
        fixItemStitching = getBoolean(properties, "rendering.fixItemStitching", true);
        fixSkeletonModel = getBoolean(properties, "rendering.fixSkeletonModel", true);
        restoreSkeletonArrowTexture = getBoolean(properties, "rendering.restoreSkeletonArrowTexture", true);
        restoreLivingEntityArrows = getBoolean(properties, "rendering.restoreLivingEntityArrows", true);
        backportFlexibleNetherPortals = getBoolean(properties, "portal.backportFlexibleNetherPortals", true);
        // A default of false here matches the field's initial value. The file must contain exactly
        // "true" (any letter case) to turn this on.
        fixTranslucentChunkBorder = getBoolean(properties, "rendering.fixTranslucentChunkBorder", false);
        fixEggParticles = getBoolean(properties, "entity.fixEggParticles", true);
        fixFireChargeUse = getBoolean(properties, "gameplay.fixFireChargeUse", true);
        fixFallingAnvilBreakSound = getBoolean(properties, "blocks.fixFallingAnvilBreakSound", true);
        fixPumpkinPlacement = getBoolean(properties, "blocks.fixPumpkinPlacement", true);
        backportStoneBlockRecipes = getBoolean(properties, "recipes.backportStoneBlockRecipes", true);
        shapelessFlintAndSteelRecipe = getBoolean(properties, "recipes.shapelessFlintAndSteelRecipe", true);
        fixMissingChunkRendering = getBoolean(properties, "rendering.fixMissingChunkRendering", true);
        fixWitchHutWitchPersistence = getBoolean(properties, "worldgen.fixWitchHutWitchPersistence", true);
        fixDragonEnchantmentDamage = getBoolean(properties, "gameplay.fixDragonEnchantmentDamage", true);
        fixJungleMelonGeneration = getBoolean(properties, "worldgen.fixJungleMelonGeneration", true);
        enableBetaWorldType = getBoolean(properties, "worldgen.enableBetaWorldType", true);
        backportWitchSounds = getBoolean(properties, "entity.backportWitchSounds", true);
        backportSnowGolemSounds = getBoolean(properties, "entity.backportSnowGolemSounds", true);
        backportSquidFeatures = getBoolean(properties, "entity.backportSquidFeatures", true);
        backportBucketSounds = getBoolean(properties, "gameplay.backportBucketSounds", true);
        fixCreeperFloating = getBoolean(properties, "rendering.fixCreeperFloating", true);
        restoreBetaNightmare = getBoolean(properties, "gameplay.restoreBetaNightmare", true);
        fixGhastFacingAndAim = getBoolean(properties, "gameplay.fixGhastFacingAndAim", true);
        // Like the two snow keys after it, this key defaults to false, so these features stay off
        // unless they are set to true explicitly.
        backportSnowlogging = getBoolean(properties, "blocks.backportSnowlogging", false);
        backportSnowAccumulation = getBoolean(properties, "snow.backportSnowAccumulation", false);
        backportSnowyLeaves = getBoolean(properties, "snow.backportSnowyLeaves", false);
        // This key uses the singular "block." prefix, and writeConfig writes the same string, so
        // the value is read back correctly.
        fixPlacementFlicker = getBoolean(properties, "block.fixPlacementFlicker", true);

        // Rewrite the file so it lists every option with its current value.
        try {
            // FileOutputStream truncates the existing file. Anything the user added that
            // writeConfig does not write is lost on every start, including their own comments,
            // unknown keys and the original order. Values are also normalized: a line "x=yes" is
            // read as false and written back as "x=false".
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(configFile), "UTF-8"));
            try {
                // Writes from the fields, not from the parsed Properties, so the file reflects the
                // values after defaults and parsing were applied.
                writeConfig(writer);
            } finally {
                // Closing flushes the BufferedWriter. Without it the tail of the file could stay
                // in the buffer and never reach disk.
                writer.close();
            }
        } catch (Exception exception) {
            // Fails hard like the read path. By this point the fields have already been assigned
            // from the file, so they keep the loaded values even though the rewrite failed.
            throw new RuntimeException("Bug Fix could not write its config file", exception);
        }

        // Logs to standard output, one line per switch, with a readable label instead of the key.
        // These lines only report the values and change nothing.
        System.out.println("[Bug Fix] Configuration loaded");
        System.out.println("[Bug Fix] Incomplete chunk relighting fix: " + fixIncompleteChunkRelighting);
        System.out.println("[Bug Fix] Thunderstorm sky darkening fix: " + fixThunderstormSkyDarkening);
        System.out.println("[Bug Fix] Lost heart flashing fix: " + fixLostHeartFlashing);
        System.out.println("[Bug Fix] Server-side particle spawning fix: " + fixServerSideParticleSpawning);
        System.out.println("[Bug Fix] Pause menu saving text fix: " + fixPauseMenuSavingText);
        System.out.println("[Bug Fix] Nether portal exit animation fix: " + fixNetherPortalExitAnimation);
        System.out.println("[Bug Fix] Client sky brightness fix: " + fixClientSkyBrightness);
        System.out.println("[Bug Fix] Delayed time updates fix: " + fixDelayedTimeUpdates);
        System.out.println("[Bug Fix] Item position desync fix: " + fixItemPositionDesync);
        System.out.println("[Bug Fix] Dragon Egg teleport particles fix: " + fixDragonEggTeleportParticles);
        System.out.println("[Bug Fix] Enderman teleport trail fix: " + fixEndermanTeleportTrail);
        System.out.println("[Bug Fix] Damage direction wobble fix: " + fixDamageDirectionWobble);
        System.out.println("[Bug Fix] Loading progress bar fix: " + fixLoadingProgressBar);
        System.out.println("[Bug Fix] Ghast loading animation fix: " + fixGhastLoadingAnimation);
        System.out.println("[Bug Fix] Teleportation interpolation fix: " + fixTeleportationInterpolation);
        System.out.println("[Bug Fix] Baby zombie loot and experience fix: " + fixBabyZombieLootAndExperience);
        System.out.println("[Bug Fix] Protection against starvation fix: " + fixProtectionAgainstStarvation);
        System.out.println("[Bug Fix] Piston arm lighting fix: " + fixPistonArmLighting);
        System.out.println("[Bug Fix] Entity ground sync fix: " + fixEntityGroundSync);
        System.out.println("[Bug Fix] Stair textures fix: " + fixStairTextures);
        System.out.println("[Bug Fix] Chest and Sign breaking animation fix: " + fixChestAndSignBreakingAnimation);
        System.out.println("[Bug Fix] Z-fighting fix: " + fixEntityRenderPassZFighting);
        System.out.println("[Bug Fix] Mipmap options enabled: " + fixMipmapping);
        System.out.println("[Bug Fix] Biome blend options enabled: " + fixBiomeBlend);
        System.out.println("[Bug Fix] MSAA options enabled: " + fixMSAA);
        System.out.println("[Bug Fix] Desert pyramid wool replaced with clay: " + fixDesertPyramidStainedClay);
        System.out.println("[Bug Fix] Desert village well fix: " + fixDesertVillageWell);
        System.out.println("[Bug Fix] Add cobblestone under village gravel: " + fixVillageRoadSupport);
        System.out.println("[Bug Fix] Zombie siege fix: " + fixZombieSieges);
        System.out.println("[Bug Fix] Terrain surface layer fix: " + fixTerrainSurfaceLayer);
        System.out.println("[Bug Fix] Big tree height fix: " + fixBigTreeHeight);
        System.out.println("[Bug Fix] Stair ray trace bounds fix: " + fixStairRayTraceBounds);
        System.out.println("[Bug Fix] Fluid dripping fix: " + fixFluidDripping);
        System.out.println("[Bug Fix] Cave math fix: " + fixCaveReachMath);
        System.out.println("[Bug Fix] Moving piston face culling fix: " + fixMovingPistonFaceCulling);
        System.out.println("[Bug Fix] Supporting block effects fix: " + fixSupportingBlockEffects);
        System.out.println("[Bug Fix] Translucent block item fix: " + fixTranslucentBlockItems);
        System.out.println("[Bug Fix] 3D item stitching fix: " + fixItemStitching);
        System.out.println("[Bug Fix] Skeleton model change: " + fixSkeletonModel);
        System.out.println("[Bug Fix] Restore skeleton arrow texture: " + restoreSkeletonArrowTexture);
        System.out.println("[Bug Fix] Restore living entity arrows: " + restoreLivingEntityArrows);
        System.out.println("[Bug Fix] Flexible nether portals: " + backportFlexibleNetherPortals);
        System.out.println("[Bug Fix] Translucent chunk border: " + fixTranslucentChunkBorder);
        System.out.println("[Bug Fix] Egg impact particles fix: " + fixEggParticles);
        System.out.println("[Bug Fix] Fire charge use fixes: " + fixFireChargeUse);
        System.out.println("[Bug Fix] Falling anvil break sound fix: " + fixFallingAnvilBreakSound);
        System.out.println("[Bug Fix] Pumpkin placement fix: " + fixPumpkinPlacement);
        System.out.println("[Bug Fix] Stone block recipe backports: " + backportStoneBlockRecipes);
        System.out.println("[Bug Fix] Shapeless flint and steel recipe: " + shapelessFlintAndSteelRecipe);
        System.out.println("[Bug Fix] Missing chunk rendering fix: " + fixMissingChunkRendering);
        System.out.println("[Bug Fix] Witch hut witch persistence fix: " + fixWitchHutWitchPersistence);
        System.out.println("[Bug Fix] Dragon enchantment damage fix: " + fixDragonEnchantmentDamage);
        System.out.println("[Bug Fix] Jungle melon generation: " + fixJungleMelonGeneration);
        System.out.println("[Bug Fix] Enabled beta world type: " + enableBetaWorldType);
        System.out.println("[Bug Fix] Witch sounds: " + backportWitchSounds);
        System.out.println("[Bug Fix] Snow Golem sounds: " + backportSnowGolemSounds);
        System.out.println("[Bug Fix] Squid features: " + backportSquidFeatures);
        System.out.println("[Bug Fix] Bucket sounds: " + backportBucketSounds);
        System.out.println("[Bug Fix] Creeper floating fix: " + fixCreeperFloating);
        System.out.println("[Bug Fix] Enabled beta nightmare: " + restoreBetaNightmare);
        System.out.println("[Bug Fix] Ghast facing and aim fix: " + fixGhastFacingAndAim);
        System.out.println("[Bug Fix] Snowlogging: " + backportSnowlogging);
        System.out.println("[Bug Fix] Snow accumulation: " + backportSnowAccumulation);
        System.out.println("[Bug Fix] Snowy leaves: " + backportSnowyLeaves);
        System.out.println("[Bug Fix] Placement flicker fix: " + fixPlacementFlicker);
    }

    /**
     * Lays the switches out under four banner sections (bug fixes, restored, backported and
     * optional). The order follows those groups, not the order of the fields. Each option is
     * written as its comment lines, then key=value, then a blank line. Moving a writeOption call
     * only changes where the key appears in the file, not how it is read back.
     */
    private static void writeConfig(BufferedWriter writer) throws IOException {
        // The header lines start with # so Properties.load skips them. Any line added here must
        // also begin with # or ! or it would be parsed as a key.
        writeLine(writer, "# ============================================================");
        writeLine(writer, "# Bug Fix");
        writeLine(writer, "# Minecraft 1.6.4 fixes, restorations, and optional features");
        writeLine(writer, "#");
        writeLine(writer, "# true  = enabled");
        writeLine(writer, "# false = disabled");
        writeLine(writer, "# ============================================================");
        // Blank lines are ignored by Properties.load and only space out the file.
        writer.newLine();

        // The description is printed after "# " on a single line, so it must not contain a line
        // break. Only writeOption splits its text into several lines.
        writeSection(writer, "BUG FIXES", "Fixes for behavior that is broken, inconsistent, or unintended in vanilla 1.6.4.");
        // Subsection titles only group options visually. They carry no meaning when the file is
        // read.
        writeSubsection(writer, "Introduced by the internal server change in 1.3.1:");
        writeOption(writer, "lighting.fixThunderstormSkyDarkening", fixThunderstormSkyDarkening, "[MC-673] The sky not getting darker during thunderstorms.");
        writeOption(writer, "hud.fixLostHeartFlashing", fixLostHeartFlashing, "[MC-2930] Lost hearts not flashing after taking damage.");
        // The "\n" escapes in this Java literal are real newline characters, so writeOption splits
        // this text into four separate "# " lines instead of writing one broken comment line.
        writeOption(writer, "particles.fixServerSideParticleSpawning", fixServerSideParticleSpawning, "[MC-10369] Certain particles not appearing:\nconstructing a golem, water and lava colliding, redstone torch burning out\narmor breaking on a mob, placing an eye of ender, animal being born\nender dragon destroying blocks, monster spawner spawning particles");
        writeOption(writer, "gui.fixPauseMenuSavingText", fixPauseMenuSavingText, "[MC-73300] The 'Saving level..' text not appearing when paused.");
        // The note after the asterisk is part of the comment text and is written verbatim into the
        // file. Two line-separated entries become two comment lines above this one key.
        writeOption(writer, "portal.fixNetherPortalExitAnimation", fixNetherPortalExitAnimation, "[MC-180] The Nether portal animation not winding down when transfer is finished. *this doesn't work if there's a lagspike\n[MC-233] The portal travel sound not playing when travelling dimensions.");
        writeOption(writer, "lighting.fixClientSkyBrightness", fixClientSkyBrightness, "[MC-259651] Entity shadows, vignettes, water overlays not adjusting to sky brightness.");
        writeOption(writer, "time.fixDelayedTimeUpdates", fixDelayedTimeUpdates, "[MC-72846] Using a bed or /time having a visible delay before changing time of day.");
        writeOption(writer, "entity.fixItemPositionDesync", fixItemPositionDesync, "[MC-4] Dropped items not appearing in the correct location. *hard to fully test, could have issues");
        writeOption(writer, "particles.fixDragonEggTeleportParticles", fixDragonEggTeleportParticles, "[MC-2157] Dragon Egg particles pointing in a random direction instead of the one it teleported to.");
        writeOption(writer, "particles.fixEndermanTeleportTrail", fixEndermanTeleportTrail, "[MC-258347] Endermen not producing particles in the direction they teleported to.");
        writeOption(writer, "combat.fixDamageDirectionWobble", fixDamageDirectionWobble, "[MC-26678] Camera always tilting left when taking damage instead of account for direction of damage source.");
        writeOption(writer, "gui.fixLoadingProgressBar", fixLoadingProgressBar, "[MC-2681] Loading progress bar not appearing when creating a world or travelling dimensions.\n[MC-12789] Specialized loading text not appearing when travelling dimensions.");
        writeOption(writer, "entity.fixGhastLoadingAnimation", fixGhastLoadingAnimation, "[MC-165038] Ghast not inflating before firing.");
        writeOption(writer, "entity.fixTeleportationInterpolation", fixTeleportationInterpolation, "[MC-303560] Teleportation showing entities moving towards their destination instead of being instant.");
        // Placed in the first subsection even though its field is declared last. Position in the
        // file has no effect on parsing.
        writeOption(writer, "block.fixPlacementFlicker", fixPlacementFlicker, "[MC-1406] Ghost placing a block if placing at specific distance.");
        // Starts the second group inside the bug-fix section. Options after this line up to the
        // next writeSection call belong to it.
        writeSubsection(writer, "Other:");
        writeOption(writer, "lighting.fixIncompleteChunkRelighting", fixIncompleteChunkRelighting, "[MC-1018] Black Lighting under overhangs being everywhere. *lighting issues can still be found");
        writeOption(writer, "lighting.fixPistonArmLighting", fixPistonArmLighting, "[MC-4812] Piston arm being black in the End.");
        writeOption(writer, "rendering.fixStairTextures", fixStairTextures, "[MC-3929] Stair textures looking wrong at certain orientations.");
        writeOption(writer, "entity.fixEggParticles", fixEggParticles, "[MC-7807] Thrown eggs using snowball particles instead of egg ones.");
        writeOption(writer, "rendering.fixCreeperFloating", fixCreeperFloating, "[MC-3631] Creepers floating one eighth of a block above the ground.");
        writeOption(writer, "gameplay.fixFireChargeUse", fixFireChargeUse, "[MC-1831] Fire Charge using the Flint and Steel sound instead of the fireball one.\n[MC-9275] TNT not being ignited when right clicked with a Fire Charge.");
        writeOption(writer, "gameplay.fixZombieSieges", fixZombieSieges, "[MC-7432] Zombie sieges not happening.\n[MC-7488] Zombie siege spawn location being incorrect.");
        writeOption(writer, "blocks.fixFallingAnvilBreakSound", fixFallingAnvilBreakSound, "[MC-9] Dropped anvil making no sound when it breaks.\n[MC-1298] Falling Anvil not using damaged textures.");
        // Written with its current value, which defaults to false, so a fresh file shows this
        // option as disabled.
        writeOption(writer, "rendering.fixTranslucentChunkBorder", fixTranslucentChunkBorder, "[MC-494] Visible chunk borders when there's water under ice on Fast graphics. *only 99% fixed");
        writeOption(writer, "entity.fixBabyZombieLootAndExperience", fixBabyZombieLootAndExperience, "[MC-4150] Baby Zombies not dropping loot or experience.");
        writeOption(writer, "worldgen.fixCaveReachMath", fixCaveReachMath, "[MC-7200] Caves getting cut off too soon.");
        writeOption(writer, "worldgen.fixBigTreeHeight", fixBigTreeHeight, "[MC-11208] Tree heights being incorrectly limited.");
        writeOption(writer, "blocks.fixStairRayTraceBounds", fixStairRayTraceBounds, "[MC-10806] Stairs-block collision ray tracing method forgets to tell when it has finished.");
        writeOption(writer, "rendering.fixMissingChunkRendering", fixMissingChunkRendering, "[MC-129] Chunks not loading properly. *hard to test, might have issues");
        writeOption(writer, "entity.fixEntityGroundSync", fixEntityGroundSync, "[MC-119] Mobs visually sinking through solid blocks.");
        writeOption(writer, "entity.fixSupportingBlockEffects", fixSupportingBlockEffects, "[MC-1133] Walking on the edge of blocks behaving differently from walking on the center of the block.");
        writeOption(writer, "rendering.fixMovingPistonFaceCulling", fixMovingPistonFaceCulling, "[MC-69713] Transparent blocks don't render correctly when being moved by pistons.");
        writeOption(writer, "particles.fixFluidDripping", fixFluidDripping, "[MC-1390] Fluids above upper slabs having floating drips.");
        writeOption(writer, "gameplay.fixDragonEnchantmentDamage", fixDragonEnchantmentDamage, "[MC-5585] Ender Dragon not being affected by Sharpness.");
        writeOption(writer, "blocks.fixPumpkinPlacement", fixPumpkinPlacement, "[MC-1947] Pumpkins and Jack 'o' Lanterns can only be placed on solid blocks.");
        writeOption(writer, "worldgen.fixTerrainSurfaceLayer", fixTerrainSurfaceLayer, "[MC-6820] Terrain surface generation straight glitches.");
        writeOption(writer, "worldgen.fixWitchHutWitchPersistence", fixWitchHutWitchPersistence, "[MC-108664] Witches that generate with the Witch Hut not being persistent.");
        // Some comments here have no bracketed tag. The text is free-form and only read by people.
        writeOption(writer, "gameplay.fixGhastFacingAndAim", fixGhastFacingAndAim, "Ghasts not facing their target when firing and having broken aim.");
        writeOption(writer, "combat.fixProtectionAgainstStarvation", fixProtectionAgainstStarvation, "Resistance and Protection reducing starvation damage.");
        writeOption(writer, "rendering.fixChestAndSignBreakingAnimation", fixChestAndSignBreakingAnimation, "Chests and signs not having a breaking animation.");
        writeOption(writer, "rendering.fixEntityRenderPassZFighting", fixEntityRenderPassZFighting, "Various z-fighting issues.");
        writeOption(writer, "rendering.fixTranslucentBlockItems", fixTranslucentBlockItems, "Ice not being transparent when held, in inventory.");
        writeOption(writer, "rendering.fixItemStitching", fixItemStitching, "Fix seams and stitching problems on 3D item rendering. *not fully fixed");
        writeOption(writer, "worldgen.fixDesertVillageWell", fixDesertVillageWell, "Desert Village well being made of Cobblestone instead of Sandstone.");

        // writeSection adds a blank line before the banner, so with the blank line left by the
        // previous option there are two blank lines between sections.
        writeSection(writer, "RESTORED FEATURES", "Features or behavior from older Minecraft versions that were removed or disabled.");
        writeOption(writer, "rendering.restoreSkeletonArrowTexture", restoreSkeletonArrowTexture, "Restore the old purple texture for skeleton-fired arrows, from Survival Test and Indev.");
        writeOption(writer, "rendering.fixSkeletonModel", fixSkeletonModel, "Restore the Skeleton Bow holding pose from Beta 1.8");
        writeOption(writer, "rendering.restoreLivingEntityArrows", restoreLivingEntityArrows, "Restore arrows remaining visibly stuck in living entities, from Beta 1.8.");
        // This is the last restored option. Everything after the next writeSection call is listed
        // as a backport.
        writeOption(writer, "gameplay.restoreBetaNightmare", restoreBetaNightmare, "Restore the Beta bed nightmare mechanic, where unsafe sleeping can spawn a hostile mob.");

        // Several keys in this section still carry a "fix" name or another prefix. The key string
        // is what links the file to the field, not the section or the name.
        writeSection(writer, "BACKPORTED FEATURES", "Features from later Minecraft versions added to 1.6.4.");
        writeOption(writer, "portal.backportFlexibleNetherPortals", backportFlexibleNetherPortals, "Makes different Nether portal sizes possible, along with lighting them from any spot.");
        writeOption(writer, "recipes.backportStoneBlockRecipes", backportStoneBlockRecipes, "Adds recipes for Moss Stone, Mossy Stone Bricks, Cracked Stone Bricks, and Chiseled Stone Bricks");
        writeOption(writer, "entity.backportWitchSounds", backportWitchSounds, "Adds sounds for the Witch.");
        writeOption(writer, "entity.backportSnowGolemSounds", backportSnowGolemSounds, "Adds sounds for the Snow Golem.");
        writeOption(writer, "entity.backportSquidFeatures", backportSquidFeatures, "Adds sounds for the Squid and ink particles and new AI.");
        writeOption(writer, "gameplay.backportBucketSounds", backportBucketSounds, "Adds sounds for filling and emptying water and lava buckets.");
        writeOption(writer, "rendering.fixSugarCaneBiomeColor", fixSugarCaneBiomeColor, "Gives Sugar Cane biome coloring.");
        writeOption(writer, "worldgen.fixDesertPyramidStainedClay", fixDesertPyramidStainedClay, "Replaces Wool in Desert Pyramids with Stained Clay.");
        writeOption(writer, "worldgen.fixVillageRoadSupport", fixVillageRoadSupport, "Places Cobblestone under Village Gravel for support.");
        writeOption(writer, "worldgen.fixJungleMelonGeneration", fixJungleMelonGeneration, "Generates Melons in Jungles.");
        writeOption(writer, "recipes.shapelessFlintAndSteelRecipe", shapelessFlintAndSteelRecipe, "Makes flint and steel recipe shapeless.");
        // The three snow options that close this section are the remaining ones that default to
        // false. Their comments mention performance.
        writeOption(writer, "blocks.backportSnowlogging", backportSnowlogging, "Backports snowlogging for flowers, tall grass, mushrooms, and other supported small plants.");
        writeOption(writer, "snow.backportSnowAccumulation", backportSnowAccumulation, "Backports snow accumulation during snowfall. *may impact performance*");
        writeOption(writer, "snow.backportSnowyLeaves", backportSnowyLeaves, "Makes leaves become snow-covered in appearance during snowfall. *may impact performance*");

        // The last section. Its four switches only enable settings elsewhere, as their comments
        // say.
        writeSection(writer, "OPTIONAL CHANGES", "Intentional changes or enhancements rather than straightforward bug fixes.");
        writeOption(writer, "rendering.fixMipmapping", fixMipmapping, "Enable mipmapping options.");
        writeOption(writer, "rendering.fixBiomeBlend", fixBiomeBlend, "Enable biome color blending options.");
        writeOption(writer, "rendering.fixMSAA", fixMSAA, "Enable multisample anti-aliasing options.");
        // The final option ends with the blank line from writeOption, so the file ends with an
        // empty line.
        writeOption(writer, "worldgen.enableBetaWorldType", enableBetaWorldType, "Enable the Beta and Alpha world generation options.");
    }

    /**
     * Frames a section as a blank line, a rule, the title, the description and another rule, then
     * a blank line. Every framing line starts with # so none of it is parsed as a key.
     */
    private static void writeSection(BufferedWriter writer, String title, String description) throws IOException {
        writer.newLine();
        writeLine(writer, "# ============================================================");
        writeLine(writer, "# " + title);
        writeLine(writer, "# " + description);
        writeLine(writer, "# ============================================================");
        writer.newLine();
    }

    /**
     * Writes "# --- title ---" followed by a blank line. For example, title "Other:" gives "# ---
     * Other: ---".
     */
    private static void writeSubsection(BufferedWriter writer, String title) throws IOException {
        writeLine(writer, "# --- " + title + " ---");
        writer.newLine();
    }

    /**
     * Emits one option block. For example, key "a.b", value true and comment "X\nY" give "# X", "#
     * Y", "a.b=true", then a blank line. The key and the boolean text use the same format that
     * load reads back.
     */
    private static void writeOption(BufferedWriter writer, String key, boolean value, String comment) throws IOException {
        // The regex "\\n" matches a newline character, so each line of the comment text becomes
        // its own comment line. String.split drops trailing empty pieces, so a comment ending in a
        // newline does not add an empty "#" line. A comment with no newline yields a single piece.
        String[] commentLines = comment.split("\\n");
        for (int i = 0; i < commentLines.length; i++) {
            writeLine(writer, "# " + commentLines[i]);
        }

        // Boolean.toString writes only "true" or "false", so getBoolean reads the same value back
        // on the next start. The key is written as is, which works because every key is plain
        // letters and dots with no spaces, colons or equals signs.
        writeLine(writer, key + "=" + Boolean.toString(value));
        writer.newLine();
    }

    /**
     * newLine uses the platform line separator. Properties.load accepts \n, \r and \r\n, so the
     * file reads back the same on any platform.
     */
    private static void writeLine(BufferedWriter writer, String line) throws IOException {
        writer.write(line);
        writer.newLine();
    }

    /**
     * Turns one raw property into a boolean. Only a missing key falls back to defaultValue. Any
     * text that is present is judged by Boolean.parseBoolean, which returns true only for "true"
     * in any letter case.
     */
    private static boolean getBoolean(Properties properties, String key, boolean defaultValue) {
        String value = properties.getProperty(key);
        // getProperty returns null only when the key is absent. A line like "key=" gives an empty
        // string, not null, so it goes on to parsing instead of taking the default.
        if (value == null) {
            return defaultValue;
        }

        // trim removes surrounding whitespace first. For example, " TRUE " becomes "TRUE" and
        // gives true, while an empty value, "1" or "on" gives false.
        return Boolean.parseBoolean(value.trim());
    }
}
