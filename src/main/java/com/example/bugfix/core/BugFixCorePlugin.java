/*
 * Acts as an FML loading plugin for Minecraft 1.6.4: it names the class transformer FML should
 * install and holds one public static on/off flag for every fix the mod offers. Each flag starts
 * at the default written on its declaration. When FML calls injectData with its launch data, each
 * flag is replaced by the value BugFixConfig holds after loading from the Minecraft directory.
 * Code that reads a flag before injectData has run therefore sees the declared default, not the
 * user's choice. The plugin supplies no mod container and no setup class, so the transformer and
 * these flags are all it contributes.
 */
package com.example.bugfix.core;

import cpw.mods.fml.relauncher.IFMLLoadingPlugin;

import java.io.File;
import java.util.Map;

@IFMLLoadingPlugin.MCVersion("1.6.4")
@IFMLLoadingPlugin.SortingIndex(1002)
public class BugFixCorePlugin implements IFMLLoadingPlugin {

    /**
     * Each flag is public and static so other classes can test it without an instance. To add a
     * new option, add a field here, a field of the same name in BugFixConfig and a copy line in
     * injectData. Without the copy line the flag stays at this default for the whole run.
     */
    public static boolean    fixIncompleteChunkRelighting = true;
    public static boolean    fixThunderstormSkyDarkening = true;
    public static boolean    fixLostHeartFlashing          = true;
    public static boolean    fixServerSideParticleSpawning = true;
    public static boolean    fixPauseMenuSavingText        = true;
    public static boolean    fixNetherPortalExitAnimation  = true;
    public static boolean    fixClientSkyBrightness        = true;
    public static boolean    fixDelayedTimeUpdates         = true;
    public static boolean    fixItemPositionDesync         = true;
    public static boolean    fixDragonEggTeleportParticles = true;
    public static boolean    fixEndermanTeleportTrail      = true;
    public static boolean    fixDamageDirectionWobble      = true;
    public static boolean    fixLoadingProgressBar         = true;
    public static boolean    fixGhastLoadingAnimation      = true;
    public static boolean    fixTeleportationInterpolation = true;
    public static boolean    fixBabyZombieLootAndExperience = true;
    public static boolean    fixProtectionAgainstStarvation = true;
    public static boolean    fixPistonArmLighting          = true;
    public static boolean    fixEntityGroundSync           = true;
    public static boolean    fixStairTextures              = true;
    public static boolean    fixChestAndSignBreakingAnimation = true;
    public static boolean    fixEntityRenderPassZFighting         = true;
    public static boolean    fixMipmapping                        = true;
    public static boolean    fixBiomeBlend                        = true;
    public static boolean    fixMSAA                              = true;
    public static boolean    fixDesertPyramidStainedClay         = true;
    public static boolean    fixDesertVillageWell                = true;
    public static boolean    fixVillageRoadSupport               = true;
    public static boolean    fixZombieSieges                     = true;
    public static boolean    fixTerrainSurfaceLayer              = true;
    public static boolean    fixBigTreeHeight                    = true;
    public static boolean    fixStairRayTraceBounds              = true;
    public static boolean    fixFluidDripping                    = true;
    public static boolean    fixCaveReachMath                    = true;
    public static boolean    fixSugarCaneBiomeColor              = true;
    public static boolean    fixMovingPistonFaceCulling          = true;
    public static boolean    fixSupportingBlockEffects           = true;
    public static boolean    fixTranslucentBlockItems            = true;
    public static boolean    fixItemStitching                    = true;
    public static boolean    fixSkeletonModel                    = true;
    public static boolean    restoreSkeletonArrowTexture         = true;
    public static boolean    restoreLivingEntityArrows           = true;
    public static boolean    backportFlexibleNetherPortals       = true;
    /**
     * Defaults to false, like the three snow flags further down; these four stay off unless the
     * config turns them on, while every other flag starts on.
     */
    public static boolean    fixTranslucentChunkBorder          = false;
    public static boolean    fixEggParticles                     = true;
    public static boolean    fixFireChargeUse                    = true;
    public static boolean    fixFallingAnvilBreakSound           = true;
    public static boolean    fixPumpkinPlacement                 = true;
    public static boolean    backportStoneBlockRecipes           = true;
    public static boolean    shapelessFlintAndSteelRecipe        = true;
    public static boolean    fixMissingChunkRendering            = true;
    public static boolean    fixWitchHutWitchPersistence         = true;
    public static boolean    fixDragonEnchantmentDamage          = true;
    public static boolean    fixJungleMelonGeneration            = true;
    public static boolean    enableBetaWorldType                 = true;
    public static boolean    backportWitchSounds                 = true;
    public static boolean    backportSnowGolemSounds             = true;
    public static boolean    backportSquidFeatures               = true;
    public static boolean    backportBucketSounds                = true;
    public static boolean    fixCreeperFloating                  = true;
    public static boolean    restoreBetaNightmare                = true;
    public static boolean    fixGhastFacingAndAim                = true;
    /**
     * The three snow-related backports default off together, and the config has to enable each one
     * separately.
     */
    public static boolean    backportSnowlogging                 = false;
    public static boolean    backportSnowAccumulation            = false;
    public static boolean    backportSnowyLeaves                 = false;
    public static boolean    fixPlacementFlicker                 = true;

    // -------------------------------------------------------------------------
    // IFMLLoadingPlugin
    // -------------------------------------------------------------------------

    @Override
    public String[] getASMTransformerClass() {
        // FML instantiates the transformer from this fully qualified name, so renaming or moving
        // that class without updating the string only fails once the game launches; the array
        // could list several transformers but names just one.
        return new String[]{"com.example.bugfix.core.BugFixTransformer"};
    }

    @Override
    public String getModContainerClass() {
        // Null tells FML that this plugin brings no mod container of its own.
        return null;
    }

    @Override
    public String getSetupClass() {
        // Null means no setup class is requested; the settings are read in injectData instead.
        return null;
    }

    /**
     * Receives FML's launch data. The only entry used is the game directory, which is handed to
     * BugFixConfig.load; after that every flag is refreshed from the loaded values.
     */
    @Override
    public void injectData(Map<String, Object> data) {
        // The value stored under mcLocation must be a File. A missing key yields null, which also
        // fails the instanceof test. Either way loading stops with an IllegalStateException
        // instead of reading settings from an unknown place.
        Object location = data.get("mcLocation");
        if (!(location instanceof File))
            throw new IllegalStateException("Bug Fix could not determine the Minecraft directory");

        // Loading must come before the copies below. They read BugFixConfig's static fields, so
        // copying first would only transfer whatever those fields held before loading.
        BugFixConfig.load((File) location);
        // Each line copies one option between fields of the same name. The order of the lines
        // carries no meaning, but every field declared above needs its own line here.
        BugFixCorePlugin.fixIncompleteChunkRelighting = BugFixConfig.fixIncompleteChunkRelighting;
        BugFixCorePlugin.fixThunderstormSkyDarkening = BugFixConfig.fixThunderstormSkyDarkening;
        BugFixCorePlugin.fixLostHeartFlashing    = BugFixConfig.fixLostHeartFlashing;
        BugFixCorePlugin.fixServerSideParticleSpawning = BugFixConfig.fixServerSideParticleSpawning;
        BugFixCorePlugin.fixPauseMenuSavingText        = BugFixConfig.fixPauseMenuSavingText;
        BugFixCorePlugin.fixNetherPortalExitAnimation  = BugFixConfig.fixNetherPortalExitAnimation;
        BugFixCorePlugin.fixClientSkyBrightness        = BugFixConfig.fixClientSkyBrightness;
        BugFixCorePlugin.fixDelayedTimeUpdates         = BugFixConfig.fixDelayedTimeUpdates;
        BugFixCorePlugin.fixItemPositionDesync         = BugFixConfig.fixItemPositionDesync;
        BugFixCorePlugin.fixDragonEggTeleportParticles = BugFixConfig.fixDragonEggTeleportParticles;
        BugFixCorePlugin.fixEndermanTeleportTrail      = BugFixConfig.fixEndermanTeleportTrail;
        BugFixCorePlugin.fixDamageDirectionWobble      = BugFixConfig.fixDamageDirectionWobble;
        BugFixCorePlugin.fixLoadingProgressBar         = BugFixConfig.fixLoadingProgressBar;
        BugFixCorePlugin.fixGhastLoadingAnimation      = BugFixConfig.fixGhastLoadingAnimation;
        BugFixCorePlugin.fixTeleportationInterpolation = BugFixConfig.fixTeleportationInterpolation;
        BugFixCorePlugin.fixBabyZombieLootAndExperience = BugFixConfig.fixBabyZombieLootAndExperience;
        BugFixCorePlugin.fixProtectionAgainstStarvation = BugFixConfig.fixProtectionAgainstStarvation;
        BugFixCorePlugin.fixPistonArmLighting          = BugFixConfig.fixPistonArmLighting;
        BugFixCorePlugin.fixEntityGroundSync           = BugFixConfig.fixEntityGroundSync;
        BugFixCorePlugin.fixStairTextures              = BugFixConfig.fixStairTextures;
        BugFixCorePlugin.fixChestAndSignBreakingAnimation = BugFixConfig.fixChestAndSignBreakingAnimation;
        BugFixCorePlugin.fixEntityRenderPassZFighting         = BugFixConfig.fixEntityRenderPassZFighting;
        BugFixCorePlugin.fixMipmapping                        = BugFixConfig.fixMipmapping;
        BugFixCorePlugin.fixBiomeBlend                        = BugFixConfig.fixBiomeBlend;
        BugFixCorePlugin.fixMSAA                              = BugFixConfig.fixMSAA;
        BugFixCorePlugin.fixDesertPyramidStainedClay         = BugFixConfig.fixDesertPyramidStainedClay;
        BugFixCorePlugin.fixDesertVillageWell                = BugFixConfig.fixDesertVillageWell;
        BugFixCorePlugin.fixVillageRoadSupport               = BugFixConfig.fixVillageRoadSupport;
        BugFixCorePlugin.fixZombieSieges                     = BugFixConfig.fixZombieSieges;
        BugFixCorePlugin.fixTerrainSurfaceLayer              = BugFixConfig.fixTerrainSurfaceLayer;
        BugFixCorePlugin.fixBigTreeHeight                    = BugFixConfig.fixBigTreeHeight;
        BugFixCorePlugin.fixStairRayTraceBounds              = BugFixConfig.fixStairRayTraceBounds;
        BugFixCorePlugin.fixFluidDripping                    = BugFixConfig.fixFluidDripping;
        BugFixCorePlugin.fixCaveReachMath                    = BugFixConfig.fixCaveReachMath;
        BugFixCorePlugin.fixSugarCaneBiomeColor              = BugFixConfig.fixSugarCaneBiomeColor;
        BugFixCorePlugin.fixMovingPistonFaceCulling          = BugFixConfig.fixMovingPistonFaceCulling;
        BugFixCorePlugin.fixSupportingBlockEffects           = BugFixConfig.fixSupportingBlockEffects;
        BugFixCorePlugin.fixTranslucentBlockItems            = BugFixConfig.fixTranslucentBlockItems;
        BugFixCorePlugin.fixItemStitching                    = BugFixConfig.fixItemStitching;
        BugFixCorePlugin.fixSkeletonModel                    = BugFixConfig.fixSkeletonModel;
        BugFixCorePlugin.restoreSkeletonArrowTexture         = BugFixConfig.restoreSkeletonArrowTexture;
        BugFixCorePlugin.restoreLivingEntityArrows           = BugFixConfig.restoreLivingEntityArrows;
        BugFixCorePlugin.backportFlexibleNetherPortals       = BugFixConfig.backportFlexibleNetherPortals;
        BugFixCorePlugin.fixTranslucentChunkBorder           = BugFixConfig.fixTranslucentChunkBorder;
        BugFixCorePlugin.fixEggParticles                     = BugFixConfig.fixEggParticles;
        BugFixCorePlugin.fixFireChargeUse                    = BugFixConfig.fixFireChargeUse;
        BugFixCorePlugin.fixFallingAnvilBreakSound           = BugFixConfig.fixFallingAnvilBreakSound;
        BugFixCorePlugin.fixPumpkinPlacement                 = BugFixConfig.fixPumpkinPlacement;
        BugFixCorePlugin.backportStoneBlockRecipes           = BugFixConfig.backportStoneBlockRecipes;
        BugFixCorePlugin.shapelessFlintAndSteelRecipe        = BugFixConfig.shapelessFlintAndSteelRecipe;
        BugFixCorePlugin.fixMissingChunkRendering            = BugFixConfig.fixMissingChunkRendering;
        BugFixCorePlugin.fixWitchHutWitchPersistence         = BugFixConfig.fixWitchHutWitchPersistence;
        BugFixCorePlugin.fixDragonEnchantmentDamage          = BugFixConfig.fixDragonEnchantmentDamage;
        BugFixCorePlugin.fixJungleMelonGeneration            = BugFixConfig.fixJungleMelonGeneration;
        BugFixCorePlugin.enableBetaWorldType                 = BugFixConfig.enableBetaWorldType;
        BugFixCorePlugin.backportWitchSounds                 = BugFixConfig.backportWitchSounds;
        BugFixCorePlugin.backportSnowGolemSounds             = BugFixConfig.backportSnowGolemSounds;
        BugFixCorePlugin.backportSquidFeatures               = BugFixConfig.backportSquidFeatures;
        BugFixCorePlugin.backportBucketSounds                = BugFixConfig.backportBucketSounds;
        BugFixCorePlugin.fixCreeperFloating                  = BugFixConfig.fixCreeperFloating;
        BugFixCorePlugin.restoreBetaNightmare                = BugFixConfig.restoreBetaNightmare;
        BugFixCorePlugin.fixGhastFacingAndAim                = BugFixConfig.fixGhastFacingAndAim;
        BugFixCorePlugin.backportSnowlogging                 = BugFixConfig.backportSnowlogging;
        BugFixCorePlugin.backportSnowAccumulation            = BugFixConfig.backportSnowAccumulation;
        BugFixCorePlugin.backportSnowyLeaves                 = BugFixConfig.backportSnowyLeaves;
        BugFixCorePlugin.fixPlacementFlicker                 = BugFixConfig.fixPlacementFlicker;
    }
}
