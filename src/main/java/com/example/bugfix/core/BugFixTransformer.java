package com.example.bugfix.core;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.IntInsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Patches Minecraft's classes as they load so that they call the hooks. One row a patch; each row is
 * gated at transform time by its BugFixCorePlugin flag. A class with no applied row comes back unchanged.
 */
public class BugFixTransformer implements IClassTransformer {

    private static final String HOOKS = "com/example/bugfix/core/";
    private static final String BETA = "com/example/bugfix/beta/";
    private static final String BREAK = HOOKS + "SnowCoverBreakHooks";
    private static final String LOGGING = HOOKS + "SnowLoggingHooks";
    private static final String TARGET = HOOKS + "SnowCoverTargetHooks";
    private static final String ITEM_USE = "(Lnet/minecraft/item/ItemStack;Lnet/minecraft/entity/player/EntityPlayer;Lnet/minecraft/world/World;IIIIFFF)Z";
    private static final String PAYLOAD_DESC = "(Lnet/minecraft/network/packet/Packet250CustomPayload;)V";
    private static final String GOLEM_DESC = "(Lnet/minecraft/world/World;Lnet/minecraft/entity/EntityLivingBase;)V";
    private static final String BLOCK_DESC = "(Lnet/minecraft/world/World;III)V";
    private static final String ITEM_RENDER_DESC = "(Lnet/minecraft/entity/EntityLivingBase;Lnet/minecraft/item/ItemStack;ILnet/minecraftforge/client/IItemRenderer$ItemRenderType;)V";
    private static final String COLOR_DESC = "(Lnet/minecraft/world/IBlockAccess;III)I";
    private static final String BLEND = HOOKS + "BiomeBlendHooks";
    private static final String SORT = HOOKS + "TranslucentSortHooks";
    private static final String SEASONAL = HOOKS + "SeasonalLeafRenderHooks";
    private static final String LIGHTING = HOOKS + "BugFixLightingHooks";
    private static final String FALLING = HOOKS + "FallingAnvilRenderHooks";
    private static final String WORLD_RENDERER = "net.minecraft.client.renderer.WorldRenderer";
    private static final String WORLD_RENDERER_TYPE = "net/minecraft/client/renderer/WorldRenderer";
    private static final String RENDER_GLOBAL = "net.minecraft.client.renderer.RenderGlobal";

    private static final String[] SUPPORTING_XYZ = {"getSupportingX", "getSupportingY", "getSupportingZ"};

    /**
     * Rows apply in table order to the same ClassNode, and each row sees the instructions that
     * earlier rows added. Code placed at a method's head (headReturn, headReturnIf, headLocal,
     * atHeadWhen, replaceBody, customizeClick, atHeadOrReturns at head) goes in front of
     * everything already there. So among such rows on one method, the later row runs first: on
     * WorldProvider.func_76572_b the Alpha hook is asked before the Beta one. Two hooks placed
     * after the same call likewise run in reverse table order.
     */
    private static final Row[] ROWS = {
        // fixEggParticles: the 8 "snowballpoof" particles get random velocities
        new Row("net.minecraft.entity.projectile.EntityEgg", "func_70184_a", "(Lnet/minecraft/util/MovingObjectPosition;)V", "fixEggParticles",
                replaceTrailingArgs("func_72869_a", 3, HOOKS + "EggParticleHooks", "getRandomVelocity", "()D")),
        // fixFireChargeUse: the pitch of "fire.ignite"
        new Row("net.minecraft.item.ItemFireball", "func_77648_a", ITEM_USE, "fixFireChargeUse",
                replaceTrailingArgs("func_72908_a", 1, HOOKS + "FireChargeHooks", "getUsePitch", "()F")),
        // fixGhastFacingAndAim
        new Row("net.minecraft.entity.monster.EntityGhast", "func_70626_be", "()V", "fixGhastFacingAndAim",
                replaceConstructor("net/minecraft/entity/projectile/EntityLargeFireball", HOOKS + "GhastBehaviorHooks", "createFireball",
                        "(Lnet/minecraft/world/World;Lnet/minecraft/entity/monster/EntityGhast;DDD)Lnet/minecraft/entity/projectile/EntityLargeFireball;")),
        new Row("net.minecraft.entity.monster.EntityGhast", null, null, "fixGhastFacingAndAim",
                addOverride("func_110146_f", "(FF)F", "A0 F2", HOOKS + "GhastBehaviorHooks", "updateBodyFacing", "(Lnet/minecraft/entity/monster/EntityGhast;F)F")),
        // fixDragonEnchantmentDamage: enchantment damage for non-living targets
        new Row("net.minecraft.entity.player.EntityPlayer", "func_71059_n", "(Lnet/minecraft/entity/Entity;)V", "fixDragonEnchantmentDamage",
                replaceFirst(Opcodes.FCONST_0, "A0 A1", HOOKS + "DragonEnchantmentHooks", "getDragonPartEnchantmentDamage",
                        "(Lnet/minecraft/entity/player/EntityPlayer;Lnet/minecraft/entity/Entity;)F")),
        // backportWitchSounds
        new Row("net.minecraft.entity.monster.EntityWitch", "func_70636_d", "()V", "backportWitchSounds",
                afterCall("func_82197_f(true)", 1, "A0", HOOKS + "WitchSoundHooks", "playDrink", "(Lnet/minecraft/entity/monster/EntityWitch;)V")),
        new Row("net.minecraft.entity.monster.EntityWitch", "func_82196_d", "(Lnet/minecraft/entity/EntityLivingBase;F)V", "backportWitchSounds",
                afterCall("func_72838_d", 1, "A0", HOOKS + "WitchSoundHooks", "playThrow", "(Lnet/minecraft/entity/monster/EntityWitch;)V")),
        // backportBucketSounds: water pick-up, lava pick-up, placing
        new Row("net.minecraft.item.ItemBucket", "func_77659_a", "(Lnet/minecraft/item/ItemStack;Lnet/minecraft/world/World;Lnet/minecraft/entity/player/EntityPlayer;)Lnet/minecraft/item/ItemStack;", "backportBucketSounds",
                afterCallUsing("func_94571_i", 1, "C0 C1 C2 C3 Z0", HOOKS + "BucketSoundHooks", "playFill", "(Lnet/minecraft/world/World;IIIZ)V")),
        new Row("net.minecraft.item.ItemBucket", "func_77659_a", "(Lnet/minecraft/item/ItemStack;Lnet/minecraft/world/World;Lnet/minecraft/entity/player/EntityPlayer;)Lnet/minecraft/item/ItemStack;", "backportBucketSounds",
                afterCallUsing("func_94571_i", 2, "C0 C1 C2 C3 Z1", HOOKS + "BucketSoundHooks", "playFill", "(Lnet/minecraft/world/World;IIIZ)V")),
        new Row("net.minecraft.item.ItemBucket", "func_77875_a", "(Lnet/minecraft/world/World;III)Z", "backportBucketSounds",
                afterCall("func_72832_d", 1, "A1 I2 I3 I4 T:field_77876_a:I", HOOKS + "BucketSoundHooks", "playEmpty", "(Lnet/minecraft/world/World;IIII)V")),
        // enableBetaWorldType: the Beta and Alpha chunk managers and generators, the create-world screen
        new Row("net.minecraft.world.WorldProvider", "func_76572_b", "()V", "enableBetaWorldType",
                headReturn(false, "A0", BETA + "BetaWorldHooks", "registerBetaWorldChunkManager", "(Lnet/minecraft/world/WorldProvider;)Z")),
        new Row("net.minecraft.world.WorldProvider", "func_76572_b", "()V", "enableBetaWorldType",
                headReturn(false, "A0", BETA + "AlphaWorldHooks", "registerAlphaWorldChunkManager", "(Lnet/minecraft/world/WorldProvider;)Z")),
        new Row("net.minecraft.world.WorldProvider", "func_76555_c", "()Lnet/minecraft/world/chunk/IChunkProvider;", "enableBetaWorldType",
                headReturn(true, "A0", BETA + "BetaWorldHooks", "createBetaChunkGenerator", "(Lnet/minecraft/world/WorldProvider;)Lnet/minecraft/world/chunk/IChunkProvider;")),
        new Row("net.minecraft.world.WorldProvider", "func_76555_c", "()Lnet/minecraft/world/chunk/IChunkProvider;", "enableBetaWorldType",
                headReturn(true, "A0", BETA + "AlphaWorldHooks", "createAlphaChunkGenerator", "(Lnet/minecraft/world/WorldProvider;)Lnet/minecraft/world/chunk/IChunkProvider;")),
        new Row("net.minecraft.client.gui.GuiCreateWorld", "func_73875_a", "(Lnet/minecraft/client/gui/GuiButton;)V", "enableBetaWorldType",
                customizeClick()),
        new Row("net.minecraft.client.gui.GuiCreateWorld", "func_82288_a", "(Z)V", "enableBetaWorldType",
                customizeButton()),
        // server-to-client fixes
        new Row("net.minecraft.client.multiplayer.NetClientHandler", "func_72501_a", "(Lnet/minecraft/network/packet/Packet250CustomPayload;)V", "fixDelayedTimeUpdates",
                atHeadOrReturns(true, "A1", HOOKS + "BedTimeSyncHooks", "handleCustomPayload", PAYLOAD_DESC)),
        new Row("net.minecraft.client.multiplayer.NetClientHandler", "func_72501_a", "(Lnet/minecraft/network/packet/Packet250CustomPayload;)V", "fixDamageDirectionWobble",
                atHeadOrReturns(true, "A1", HOOKS + "DamageDirectionSyncHooks", "handleCustomPayload", PAYLOAD_DESC)),
        new Row("net.minecraft.client.multiplayer.NetClientHandler", "func_72501_a", "(Lnet/minecraft/network/packet/Packet250CustomPayload;)V", "fixDragonEggTeleportParticles",
                atHeadOrReturns(true, "A1", HOOKS + "DragonEggTeleportHooks", "handleCustomPayload", PAYLOAD_DESC)),
        new Row("net.minecraft.client.multiplayer.NetClientHandler", "func_72501_a", "(Lnet/minecraft/network/packet/Packet250CustomPayload;)V", "fixEndermanTeleportTrail",
                atHeadOrReturns(true, "A1", HOOKS + "EndermanTeleportParticleHooks", "handleCustomPayload", PAYLOAD_DESC)),
        new Row("net.minecraft.client.multiplayer.NetClientHandler", "func_72501_a", "(Lnet/minecraft/network/packet/Packet250CustomPayload;)V", "fixThunderstormSkyDarkening",
                headReturn(false, "A1", HOOKS + "ThunderstormSkyFixHooks", "handleWeatherPacket", "(Lnet/minecraft/network/packet/Packet250CustomPayload;)Z")),
        // fixDelayedTimeUpdates: the bed time is sent before the wake-up and applied after the client's
        new Row("net.minecraft.world.WorldServer", "func_72835_b", "()V", "fixDelayedTimeUpdates",
                beforeCall("func_73053_d", 1, "A0", HOOKS + "BedTimeSyncHooks", "sendBedTime", "(Lnet/minecraft/world/WorldServer;)V")),
        new Row("net.minecraft.client.multiplayer.NetClientHandler", "func_72524_a", "(Lnet/minecraft/network/packet/Packet18Animation;)V", "fixDelayedTimeUpdates",
                afterCall("func_70999_a", 1, "", HOOKS + "BedTimeSyncHooks", "applyAfterWake", "()V")),
        // fixDamageDirectionWobble: after the entity state 2 is sent, where either branch writes the direction
        new Row("net.minecraft.entity.EntityLivingBase", "func_70097_a", "(Lnet/minecraft/util/DamageSource;F)Z", "fixDamageDirectionWobble",
                afterPutsFollowing("func_72960_a", "field_70739_aP", "A0", HOOKS + "DamageDirectionSyncHooks", "sendAttackedAtYaw", "(Lnet/minecraft/entity/EntityLivingBase;)V")),
        // fixDragonEggTeleportParticles: sent once the egg is set at its new place (that call's coordinates); no client particle
        new Row("net.minecraft.block.BlockDragonEgg", "func_72237_n", "(Lnet/minecraft/world/World;III)V", "fixDragonEggTeleportParticles",
                afterCallUsing("func_72832_d", 1, "A1 I2 I3 I4 C1 C2 C3", HOOKS + "DragonEggTeleportHooks", "sendTeleportParticles", "(Lnet/minecraft/world/World;IIIIII)V")),
        new Row("net.minecraft.block.BlockDragonEgg", "func_72237_n", "(Lnet/minecraft/world/World;III)V", "fixDragonEggTeleportParticles",
                redirectCall("func_72869_a", "", HOOKS + "DragonEggTeleportHooks", "ignoreVanillaClientParticle", "(Lnet/minecraft/world/World;Ljava/lang/String;DDDDDD)V")),
        // fixEndermanTeleportTrail: the old position is where the success branch plays the portal sound
        new Row("net.minecraft.entity.monster.EntityEnderman", "func_70825_j", "(DDD)Z", "fixEndermanTeleportTrail",
                afterCallUsing("func_72908_a", 1, "A0 C1 C2 C3", HOOKS + "EndermanTeleportParticleHooks", "sendTeleportTrail", "(Lnet/minecraft/entity/monster/EntityEnderman;DDD)V")),
        // fixThunderstormSkyDarkening
        new Row("net.minecraft.world.WorldServer", "func_72979_l", "()V", "fixThunderstormSkyDarkening",
                atHeadOrReturns(false, "A0", HOOKS + "ThunderstormSkyFixServerHooks", "sendThunderState", "(Lnet/minecraft/world/WorldServer;)V")),
        // fixServerSideParticleSpawning: the nine server events send their particles
        new Row("net.minecraft.entity.boss.EntityDragon", "func_70972_a", "(Lnet/minecraft/util/AxisAlignedBB;)Z", "fixServerSideParticleSpawning",
                afterCall("func_72869_a", 1, "A0 A1", HOOKS + "ServerParticleFixHooks", "sendDragonDestroyParticles", "(Lnet/minecraft/entity/boss/EntityDragon;Lnet/minecraft/util/AxisAlignedBB;)V")),
        new Row("net.minecraft.block.BlockPumpkin", "func_71861_g", "(Lnet/minecraft/world/World;III)V", "fixServerSideParticleSpawning",
                afterCallUsing("func_72838_d", 1, "C0 C1", HOOKS + "ServerParticleFixHooks", "sendSnowGolemParticles", GOLEM_DESC)),
        new Row("net.minecraft.block.BlockPumpkin", "func_71861_g", "(Lnet/minecraft/world/World;III)V", "fixServerSideParticleSpawning",
                afterCallUsing("func_72838_d", 2, "C0 C1", HOOKS + "ServerParticleFixHooks", "sendIronGolemParticles", GOLEM_DESC)),
        new Row("net.minecraft.block.BlockSkull", "func_82529_a", "(Lnet/minecraft/world/World;IIILnet/minecraft/tileentity/TileEntitySkull;)V", "fixServerSideParticleSpawning",
                afterCallUsing("func_72838_d", 1, "C0 C1", HOOKS + "ServerParticleFixHooks", "sendWitherParticles", GOLEM_DESC)),
        new Row("net.minecraft.block.BlockSkull", "func_82529_a", "(Lnet/minecraft/world/World;IIILnet/minecraft/tileentity/TileEntitySkull;)V", "fixServerSideParticleSpawning",
                afterCallUsing("func_72838_d", 2, "C0 C1", HOOKS + "ServerParticleFixHooks", "sendWitherParticles", GOLEM_DESC)),
        new Row("net.minecraft.block.BlockFluid", "func_72201_j", "(Lnet/minecraft/world/World;III)V", "fixServerSideParticleSpawning",
                afterCall("func_72908_a", 1, "A1 I2 I3 I4", HOOKS + "ServerParticleFixHooks", "sendLavaMixParticles", BLOCK_DESC)),
        new Row("net.minecraft.block.BlockRedstoneTorch", "func_71847_b", "(Lnet/minecraft/world/World;IIILjava/util/Random;)V", "fixServerSideParticleSpawning",
                afterCall("func_72908_a", 1, "A1 I2 I3 I4", HOOKS + "ServerParticleFixHooks", "sendRedstoneBurnoutParticles", BLOCK_DESC)),
        new Row("net.minecraft.item.ItemEnderEye", "func_77648_a", ITEM_USE, "fixServerSideParticleSpawning",
                afterCall("func_72921_c", 1, "A3 I4 I5 I6", HOOKS + "ServerParticleFixHooks", "sendEnderEyeParticles", BLOCK_DESC)),
        new Row("net.minecraft.entity.ai.EntityAIMate", "func_75388_i", "()V", "fixServerSideParticleSpawning",
                afterCall("func_72838_d", 1, "T:field_75390_d:Lnet/minecraft/entity/passive/EntityAnimal;", HOOKS + "ServerParticleFixHooks", "sendBreedingParticles", "(Lnet/minecraft/entity/EntityLivingBase;)V")),
        new Row("net.minecraft.tileentity.MobSpawnerBaseLogic", "func_98278_g", "()V", "fixServerSideParticleSpawning",
                redirectCall("func_70656_aK", "", HOOKS + "ServerParticleFixHooks", "sendSpawnExplosionParticles", "(Lnet/minecraft/entity/EntityLivingBase;)V")),
        new Row("net.minecraft.entity.EntityLivingBase", "func_70669_a", "(Lnet/minecraft/item/ItemStack;)V", "fixServerSideParticleSpawning",
                atHeadOrReturns(true, "A0 A1", HOOKS + "ServerParticleFixHooks", "sendBrokenItemParticles", "(Lnet/minecraft/entity/EntityLivingBase;Lnet/minecraft/item/ItemStack;)V")),
        // fixLoadingProgressBar: the destination preloaded before the entity is placed; the terrain screen's part
        new Row("net.minecraft.server.management.ServerConfigurationManager", "transferEntityToWorld", "(Lnet/minecraft/entity/Entity;ILnet/minecraft/world/WorldServer;Lnet/minecraft/world/WorldServer;Lnet/minecraft/world/Teleporter;)V", "fixLoadingProgressBar",
                beforeCall("func_77185_a", 1, "A1 A4", HOOKS + "DimensionLoadingHooks", "preloadDestination", "(Lnet/minecraft/entity/Entity;Lnet/minecraft/world/WorldServer;)V")),
        new Row("net.minecraft.client.gui.GuiDownloadTerrain", "func_73866_w_", "()V", "fixLoadingProgressBar",
                atHeadOrReturns(false, "", HOOKS + "LoadingProgressState", "markScreenOpened", "()V")),
        new Row("net.minecraft.client.gui.GuiDownloadTerrain", "func_73863_a", "(IIF)V", "fixLoadingProgressBar",
                afterCall("func_73732_a", 1, "A0", HOOKS + "LoadingProgressState", "drawProgress", "(Lnet/minecraft/client/gui/GuiScreen;)V")),
        new Row("net.minecraft.client.gui.GuiDownloadTerrain", null, null, "fixLoadingProgressBar",
                addOverride("func_73874_b", "()V", "", HOOKS + "LoadingProgressState", "markScreenClosed", "()V")),

        // gameplay fixes
        // backportSquidFeatures: the movement vector setter, fleeing, the hurt reaction, the client's ink and bubbles
        new Row("net.minecraft.entity.passive.EntitySquid", null, null, "backportSquidFeatures",
                addInterface(HOOKS + "SquidBackport$Access", "bugfix$setMovementVector", "(FFF)V", "field_70872_bC", "field_70869_bD", "field_70870_bE")),
        new Row("net.minecraft.entity.passive.EntitySquid", "func_70626_be", "()V", "backportSquidFeatures",
                atHeadOrReturns(false, "A0", HOOKS + "SquidBackport", "updateFlee", "(Lnet/minecraft/entity/passive/EntitySquid;)V")),
        new Row("net.minecraft.entity.passive.EntitySquid", null, null, "backportSquidFeatures",
                addOverrideAfterSuper("func_70097_a", "(Lnet/minecraft/util/DamageSource;F)Z", "A0 A1", HOOKS + "SquidBackport", "onSuccessfulHurt",
                        "(Lnet/minecraft/entity/passive/EntitySquid;Lnet/minecraft/util/DamageSource;)V")),
        new Row("net.minecraft.entity.passive.EntitySquid", null, null, "backportSquidFeatures",
                addOverrideForValues("func_70103_a", "(B)V", new int[] {61, 62}, "A0 I1", HOOKS + "SquidBackport", "handleStatus",
                        "(Lnet/minecraft/entity/passive/EntitySquid;B)V")),
        // restoreBetaNightmare: the all-asleep branch is taken only when no monster was placed by the bed
        new Row("net.minecraft.world.WorldServer", "func_72835_b", "()V", "restoreBetaNightmare",
                andNotAfterCall("func_73056_e", "A0", HOOKS + "BetaSleepSpawnHooks", "performSleepSpawning", "(Lnet/minecraft/world/WorldServer;)Z")),
        // fixSupportingBlockEffects: the step part takes the block that holds the entity
        new Row("net.minecraft.entity.Entity", "func_70091_d", "(DDD)V", "fixSupportingBlockEffects",
                replaceCall("func_72798_a", 1, "A0", HOOKS + "SupportingBlockHooks", "getSupportingBlockId", "(Lnet/minecraft/entity/Entity;III)I")),
        new Row("net.minecraft.entity.Entity", "func_70091_d", "(DDD)V", "fixSupportingBlockEffects",
                mapArgs("func_70036_a", 0, "A0", HOOKS + "SupportingBlockHooks", SUPPORTING_XYZ, "(Lnet/minecraft/entity/Entity;I)I")),
        new Row("net.minecraft.entity.Entity", "func_70091_d", "(DDD)V", "fixSupportingBlockEffects",
                mapArgs("func_71891_b", 1, "A0", HOOKS + "SupportingBlockHooks", SUPPORTING_XYZ, "(Lnet/minecraft/entity/Entity;I)I")),
        // backportFlexibleNetherPortals: fire's condition is decided by the hook first (a lit portal returns); when it lit
        // none, vanilla's condition can only fail, since its tryToCreatePortal is the same hook by the next row
        new Row("net.minecraft.block.BlockFire", "func_71861_g", "(Lnet/minecraft/world/World;III)V", "backportFlexibleNetherPortals",
                headReturn(false, "A1 I2 I3 I4", HOOKS + "FlexibleNetherPortalHooks", "tryCreatePortalFromFire", "(Lnet/minecraft/world/World;III)Z")),
        new Row("net.minecraft.block.BlockPortal", "func_72246_i_", "(Lnet/minecraft/world/World;III)Z", "backportFlexibleNetherPortals",
                replaceBody("A1 I2 I3 I4", HOOKS + "FlexibleNetherPortalHooks", "tryCreatePortal", "(Lnet/minecraft/world/World;III)Z")),
        new Row("net.minecraft.block.BlockPortal", "func_71863_a", "(Lnet/minecraft/world/World;IIII)V", "backportFlexibleNetherPortals",
                replaceBody("A1 I2 I3 I4", HOOKS + "FlexibleNetherPortalHooks", "validatePortalBlock", "(Lnet/minecraft/world/World;III)V")),
        // fixJungleMelonGeneration: melons after the jungle's own decoration
        new Row("net.minecraft.world.biome.BiomeGenJungle", "func_76728_a", "(Lnet/minecraft/world/World;Ljava/util/Random;II)V", "fixJungleMelonGeneration",
                afterCall("func_76728_a", 1, "A1 A2 I3 I4", HOOKS + "JungleMelonHooks", "generateMelons", "(Lnet/minecraft/world/World;Ljava/util/Random;II)V")),

        // snow
        // backportSnowlogging: the server's view of a covered plant while it is broken, the break, its effect and the removal
        new Row("net.minecraft.world.World", "func_72798_a", "(III)I", "backportSnowlogging",
                headReturnIf("activeViews", "A0 I1 I2 I3", BREAK, "hasView", "(Lnet/minecraft/world/World;III)Z", "A0 I1 I2 I3", "blockId", "(Lnet/minecraft/world/World;III)I")),
        new Row("net.minecraft.world.World", "func_72805_g", "(III)I", "backportSnowlogging",
                headReturnIf("activeViews", "A0 I1 I2 I3", BREAK, "hasView", "(Lnet/minecraft/world/World;III)Z", "A0 I1 I2 I3", "metadata", "(Lnet/minecraft/world/World;III)I")),
        new Row("net.minecraft.world.World", "func_72832_d", "(IIIIII)Z", "backportSnowlogging",
                headReturnIf("activeViews", "A0 I1 I2 I3 I4", BREAK, "capturesRemoval", "(Lnet/minecraft/world/World;IIII)Z", "A0 I1 I2 I3", "removePlant", "(Lnet/minecraft/world/World;III)Z")),
        new Row("net.minecraft.item.ItemInWorldManager", "func_73074_a", "(IIII)V", "backportSnowlogging",
                headReturn(false, "A0 I1 I2 I3 I4", BREAK, "onBlockClicked", "(Lnet/minecraft/item/ItemInWorldManager;IIII)Z")),
        new Row("net.minecraft.item.ItemInWorldManager", "func_73084_b", "(III)Z", "backportSnowlogging",
                redirectCall("func_72889_a", "", BREAK, "playBreakEffect", "(Lnet/minecraft/world/World;Lnet/minecraft/entity/player/EntityPlayer;IIIII)V")),
        new Row("net.minecraft.item.ItemInWorldManager", "func_73079_d", "(III)Z", "backportSnowlogging",
                redirectCall("removeBlockByPlayer", "", LOGGING, "removeBlockByPlayer", "(Lnet/minecraft/block/Block;Lnet/minecraft/world/World;Lnet/minecraft/entity/player/EntityPlayer;III)Z")),
        // backportSnowlogging: pick-block and the drops of snow destroyed to make room
        new Row("net.minecraftforge.common.ForgeHooks", "onPickBlock", "(Lnet/minecraft/util/MovingObjectPosition;Lnet/minecraft/entity/player/EntityPlayer;Lnet/minecraft/world/World;)Z", "backportSnowlogging",
                redirectCall("getPickBlock", "", HOOKS + "SnowCoverInteractionHooks", "getPickBlock",
                        "(Lnet/minecraft/block/Block;Lnet/minecraft/util/MovingObjectPosition;Lnet/minecraft/world/World;III)Lnet/minecraft/item/ItemStack;")),
        new Row("net.minecraft.world.World", "func_94578_a", "(IIIZ)Z", "backportSnowlogging",
                redirectCall("func_71897_c", "", HOOKS + "SnowCoverInteractionHooks", "dropDisplacedBlock", "(Lnet/minecraft/block/Block;Lnet/minecraft/world/World;IIIII)V")),
        // backportSnowlogging: placing snow on a plant, a plant into snow
        new Row("net.minecraft.item.ItemBlock", "func_77648_a", ITEM_USE, "backportSnowlogging",
                headReturn(false, "A0 A1 A2 A3 I4 I5 I6 I7", LOGGING, "trySnowlogFromItemBlock",
                        "(Lnet/minecraft/item/ItemBlock;Lnet/minecraft/item/ItemStack;Lnet/minecraft/entity/player/EntityPlayer;Lnet/minecraft/world/World;IIII)Z")),
        new Row("net.minecraft.item.ItemBlock", "func_77648_a", ITEM_USE, "backportSnowlogging",
                headReturn(false, "A0 A1 A2 A3 I4 I5 I6 I7 F8 F9 F10", LOGGING, "tryPlaceRecoverableIntoSnow",
                        "(Lnet/minecraft/item/ItemBlock;Lnet/minecraft/item/ItemStack;Lnet/minecraft/entity/player/EntityPlayer;Lnet/minecraft/world/World;IIIIFFF)Z")),
        new Row("net.minecraft.item.ItemBlock", "placeBlockAt", "(Lnet/minecraft/item/ItemStack;Lnet/minecraft/entity/player/EntityPlayer;Lnet/minecraft/world/World;IIIIFFFI)Z", "backportSnowlogging",
                redirectCall("func_72832_d", "", LOGGING, "placeItemBlock", "(Lnet/minecraft/world/World;IIIIII)Z")),
        new Row("net.minecraft.item.ItemBlock", "func_77884_a", "(Lnet/minecraft/world/World;IIIILnet/minecraft/entity/player/EntityPlayer;Lnet/minecraft/item/ItemStack;)Z", "backportSnowlogging",
                headReturn(false, "A0 A1 I2 I3 I4 I5", LOGGING, "canPlaceSnowlogItemBlock", "(Lnet/minecraft/item/ItemBlock;Lnet/minecraft/world/World;IIII)Z")),
        new Row("net.minecraft.item.ItemSnow", "func_77648_a", ITEM_USE, "backportSnowlogging",
                headReturn(false, "A1 A2 A3 I4 I5 I6", LOGGING, "tryPlaceSnowOnRecoverable",
                        "(Lnet/minecraft/item/ItemStack;Lnet/minecraft/entity/player/EntityPlayer;Lnet/minecraft/world/World;III)Z")),
        // backportSnowlogging: a chunk's snow replaced (the block before the change, as the method keeps it)
        new Row("net.minecraft.world.chunk.Chunk", "func_76592_a", "(IIIII)Z", "backportSnowlogging",
                atHeadOrReturns(false, "A0 I1 I2 I3 R:func_76610_a I4", LOGGING, "onSuccessfulBlockReplacement", "(Lnet/minecraft/world/chunk/Chunk;IIIII)V")),
        // backportSnowlogging: the snow golem's trail, the melt, weather and generated snow cover plants
        new Row("net.minecraft.entity.monster.EntitySnowman", "func_70636_d", "()V", "backportSnowlogging",
                redirectCall("func_72798_a", "", LOGGING, "canSnowGolemPlaceSnow", "(Lnet/minecraft/world/World;III)Z")),
        new Row("net.minecraft.entity.monster.EntitySnowman", "func_70636_d", "()V", "backportSnowlogging",
                redirectCall("func_94575_c", "", LOGGING, "placeSnowGolemSnow", "(Lnet/minecraft/world/World;III)Z")),
        new Row("net.minecraft.block.BlockSnow", "func_71847_b", "(Lnet/minecraft/world/World;IIILjava/util/Random;)V", "backportSnowlogging",
                redirectCall("func_94571_i", "", LOGGING, "removeSnowOrRestoreCovered", "(Lnet/minecraft/world/World;III)Z")),
        new Row("net.minecraft.world.WorldServer", "func_72893_g", "()V", "backportSnowlogging",
                redirectCall("func_72858_w", "", LOGGING, "canSnowAt", "(Lnet/minecraft/world/World;III)Z")),
        new Row("net.minecraft.world.WorldServer", "func_72893_g", "()V", "backportSnowlogging",
                redirectCall("func_94575_c@field_72037_aS", "", LOGGING, "placeNaturalSnow", "(Lnet/minecraft/world/World;IIII)Z")),
        new Row("net.minecraft.world.gen.ChunkProviderGenerate", "func_73153_a", "(Lnet/minecraft/world/chunk/IChunkProvider;II)V", "backportSnowlogging",
                redirectCall("func_72858_w", "", LOGGING, "canSnowAt", "(Lnet/minecraft/world/World;III)Z")),
        new Row("net.minecraft.world.gen.ChunkProviderGenerate", "func_73153_a", "(Lnet/minecraft/world/chunk/IChunkProvider;II)V", "backportSnowlogging",
                redirectCall("func_72832_d@field_72037_aS", "", LOGGING, "placeNaturalSnow", "(Lnet/minecraft/world/World;IIIIII)Z")),
        // backportSnowlogging: the BugFix|SnowCov channel, a chunk batch's covered blocks after the chunks
        new Row("net.minecraft.entity.player.EntityPlayerMP", "func_70071_h_", "()V", "backportSnowlogging",
                afterNew("net/minecraft/network/packet/Packet56MapChunks", "func_72567_b", "A0 L", HOOKS + "SnowCoverSyncHooks", "sendChunkBatch",
                        "(Lnet/minecraft/entity/player/EntityPlayerMP;Ljava/util/List;)V")),
        new Row("net.minecraft.client.multiplayer.NetClientHandler", "func_72501_a", "(Lnet/minecraft/network/packet/Packet250CustomPayload;)V", "backportSnowlogging",
                headReturn(false, "A1", HOOKS + "SnowCoverSyncHooks", "handlePacket", "(Lnet/minecraft/network/packet/Packet250CustomPayload;)Z")),
        // backportSnowlogging: the client's targeting of a covered plant (side 6), its outline and drawing
        new Row("net.minecraft.block.Block", "func_71878_a", "(Lnet/minecraft/world/World;IIILnet/minecraft/util/Vec3;Lnet/minecraft/util/Vec3;)Lnet/minecraft/util/MovingObjectPosition;", "backportSnowlogging",
                wrap(null, "A0 A1 I2 I3 I4 A5 A6", TARGET, "chooseSnowOrCoveredHit",
                        "(Lnet/minecraft/util/MovingObjectPosition;Lnet/minecraft/block/Block;Lnet/minecraft/world/World;IIILnet/minecraft/util/Vec3;Lnet/minecraft/util/Vec3;)Lnet/minecraft/util/MovingObjectPosition;")),
        new Row("net.minecraft.client.multiplayer.PlayerControllerMP", "func_78743_b", "(IIII)V", "backportSnowlogging",
                headReturn(false, "I1 I2 I3 I4", TARGET, "handleClientCoveredClick", "(IIII)Z")),
        new Row("net.minecraft.client.multiplayer.PlayerControllerMP", "func_78759_c", "(IIII)V", "backportSnowlogging",
                headReturn(false, "I4", TARGET, "shouldSuppressCoveredDamage", "(I)Z")),
        new Row(RENDER_GLOBAL, "func_72731_b", "(Lnet/minecraft/entity/player/EntityPlayer;Lnet/minecraft/util/MovingObjectPosition;IF)V", "backportSnowlogging",
                redirectCall("func_71911_a_", "A2", TARGET, "getSelectedBoundingBox",
                        "(Lnet/minecraft/block/Block;Lnet/minecraft/world/World;IIILnet/minecraft/util/MovingObjectPosition;)Lnet/minecraft/util/AxisAlignedBB;")),
        new Row("net.minecraft.client.renderer.RenderBlocks", "func_78612_b", "(Lnet/minecraft/block/Block;III)Z", "backportSnowlogging",
                atHeadOrReturns(true, "A0 A1 I2 I3 I4", HOOKS + "SnowCoverRenderHooks", "renderCoveredBlock", "(Lnet/minecraft/client/renderer/RenderBlocks;Lnet/minecraft/block/Block;III)V")),
        // backportSnowAccumulation: layers grow while it snows, melt, fall; the client world follows
        new Row("net.minecraft.world.WorldServer", "func_72893_g", "()V", "backportSnowAccumulation",
                wrap("func_72964_e", "A0", LOGGING, "tickNaturalSnowAccumulation", "(Lnet/minecraft/world/World;Lnet/minecraft/world/chunk/Chunk;)V")),
        new Row("net.minecraft.block.BlockSnow", "func_71847_b", "(Lnet/minecraft/world/World;IIILjava/util/Random;)V", "backportSnowAccumulation",
                headReturn(false, "A1 I2 I3 I4 A5", LOGGING, "handleSnowAccumulationTick", "(Lnet/minecraft/world/World;IIILjava/util/Random;)Z")),
        new Row("net.minecraft.block.BlockSnow", "func_71847_b", "(Lnet/minecraft/world/World;IIILjava/util/Random;)V", "backportSnowAccumulation",
                atHeadOrReturns(true, "A1 I2 I3 I4", LOGGING, "updateSnowGravity", "(Lnet/minecraft/world/World;III)V")),
        new Row("net.minecraft.block.BlockSnow", null, null, "backportSnowAccumulation",
                addOverrideAfterSuper("func_71861_g", BLOCK_DESC, "A1 I2 I3 I4", LOGGING, "scheduleSnowGravityTick", BLOCK_DESC)),
        new Row("net.minecraft.block.BlockSnow", "func_71863_a", "(Lnet/minecraft/world/World;IIII)V", "backportSnowAccumulation",
                headReturn(false, "A1 I2 I3 I4", LOGGING, "scheduleSnowFall", "(Lnet/minecraft/world/World;III)Z")),
        new Row("net.minecraft.entity.item.EntityFallingSand", "func_70071_h_", "()V", "backportSnowAccumulation",
                redirectCall("func_72931_a", "", LOGGING, "canPlaceFallingBlock",
                        "(Lnet/minecraft/world/World;IIIIZILnet/minecraft/entity/Entity;Lnet/minecraft/item/ItemStack;)Z")),
        new Row("net.minecraft.entity.item.EntityFallingSand", "func_70071_h_", "()V", "backportSnowAccumulation",
                redirectCall("func_72832_d", "", LOGGING, "placeFallingBlock", "(Lnet/minecraft/world/World;IIIIII)Z")),
        new Row("net.minecraft.client.renderer.entity.RenderFallingSand", "func_77003_a", "(Lnet/minecraft/entity/item/EntityFallingSand;DDDFF)V", "backportSnowAccumulation",
                redirectCall("func_83018_a", "A1", HOOKS + "SnowCoverRenderHooks", "setFallingBlockRenderBounds",
                        "(Lnet/minecraft/client/renderer/RenderBlocks;Lnet/minecraft/block/Block;Lnet/minecraft/entity/item/EntityFallingSand;)V")),
        new Row("net.minecraft.client.multiplayer.WorldClient", "func_73023_g", "(IIIII)Z", "backportSnowAccumulation",
                redirectCall("func_72832_d", "", LOGGING, "setClientBlockAndMetadata", "(Lnet/minecraft/world/World;IIIIII)Z")),
        // backportSnowyLeaves: the client's foliage snow amount, leaf particles tinted by it
        new Row("net.minecraft.client.multiplayer.WorldClient", "func_72835_b", "()V", "backportSnowyLeaves",
                atHeadOrReturns(true, "A0", HOOKS + "SnowyLeavesHooks", "tick", "(Lnet/minecraft/client/multiplayer/WorldClient;)V")),
        new Row("net.minecraft.client.particle.EffectRenderer", "func_78871_a", "(IIIII)V", "backportSnowyLeaves",
                headLocal("T:field_78878_a:Lnet/minecraft/world/World; I1 I2 I3 I4", HOOKS + "SnowyLeafParticleHooks", "getSnowAmount", "(Lnet/minecraft/world/World;IIII)F")),
        new Row("net.minecraft.client.particle.EffectRenderer", "func_78871_a", "(IIIII)V", "backportSnowyLeaves",
                wrap("func_70596_a", "L", HOOKS + "SnowyLeafParticleHooks", "tint",
                        "(Lnet/minecraft/client/particle/EntityDiggingFX;F)Lnet/minecraft/client/particle/EntityDiggingFX;")),
        // backportSnowGolemSounds
        new Row("net.minecraft.entity.monster.EntitySnowman", null, null, "backportSnowGolemSounds",
                addOverride("func_70621_aR", "()Ljava/lang/String;", "Q:bugfix:snowman.hurt", null, null, null)),
        new Row("net.minecraft.entity.monster.EntitySnowman", null, null, "backportSnowGolemSounds",
                addOverride("func_70673_aS", "()Ljava/lang/String;", "Q:bugfix:snowman.death", null, null, null)),

        // the client's window and textures
        // options.txt: the four added GameSettings fields, their defaults, reading each line back, writing them
        new Row("net.minecraft.client.settings.GameSettings", null, null, "fixMipmapping", addField("mipmapLevels", "I")),
        new Row("net.minecraft.client.settings.GameSettings", null, null, "fixMSAA", addField("msaaSamples", "I")),
        new Row("net.minecraft.client.settings.GameSettings", null, null, "fixMSAA", addField("msaaTerrainFix", "Z")),
        new Row("net.minecraft.client.settings.GameSettings", null, null, "fixBiomeBlend", addField("biomeBlendRadius", "I")),
        new Row("net.minecraft.client.settings.GameSettings", "func_74300_a", "()V", "fixMipmapping|fixMSAA|fixBiomeBlend",
                atHeadOrReturns(true, "A0", HOOKS + "OptionsFileHooks", "loadDefaults", "(Ljava/lang/Object;)V")),
        new Row("net.minecraft.client.settings.GameSettings", "func_74300_a", "()V", "fixMipmapping|fixMSAA|fixBiomeBlend",
                afterCallUsing("split", 1, "C0 C1 A0", HOOKS + "OptionsFileHooks", "loadOption", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V")),
        new Row("net.minecraft.client.settings.GameSettings", "func_74303_b", "()V", "fixMipmapping|fixMSAA|fixBiomeBlend",
                afterCallUsing("println", 1, "C0 C1 A0", HOOKS + "OptionsFileHooks", "saveOptions", "(Ljava/io/PrintWriter;Ljava/lang/String;Ljava/lang/Object;)V")),
        // fixMSAA: the display with samples; the buffer draw goes through drawMultiTexture when it says so
        new Row("net.minecraft.client.Minecraft", "func_71384_a", "()V", "fixMSAA",
                redirectCall("createDisplay", "", HOOKS + "MSAAHooks", "createDisplay", "()V")),
        new Row("net.minecraft.client.renderer.Tessellator", "func_78381_a", "()I", "fixMSAA",
                skipLoopIf("field_78406_i", "T:field_78405_h:[I T:field_78412_r:I T:field_78406_i:I T:field_78400_o:Z T:field_78414_p:Z T:field_78399_n:Z T:field_78413_q:Z T:field_78409_u:I",
                        HOOKS + "MSAATerrainHooks", "drawMultiTexture", "([IIIZZZZI)Z")),
        new Row("net.minecraft.client.model.ModelBiped", "func_78088_a", "(Lnet/minecraft/entity/Entity;FFFFFF)V", "fixMSAA",
                aroundCallOn("field_78114_d", "func_78785_a", HOOKS + "MSAAHooks", "beginPlayerHeadwear", "endPlayerHeadwear")),
        new Row(WORLD_RENDERER, "func_78907_a", "()V", "fixMSAA",
                atHeadOrReturns(true, "Z1", HOOKS + "MSAATerrainHooks", "setRenderingChunk", "(Z)V")),
        new Row(WORLD_RENDERER, "func_78907_a", "()V", "fixMSAA",
                atHeadOrReturns(false, "Z0", HOOKS + "MSAATerrainHooks", "setRenderingChunk", "(Z)V")),
        new Row("net.minecraft.client.renderer.texture.TextureAtlasSprite", "func_94219_l", "()V", "fixMSAA",
                afterCallUsing("func_110998_a", 1, "A0 C1", HOOKS + "MSAATerrainHooks", "updateAnimatedSprite", "(Lnet/minecraft/client/renderer/texture/TextureAtlasSprite;[I)V")),
        // fixMipmapping: the stitcher, ceil16, the atlas allocation, the sprite init, the uploads, the item bracket
        new Row("net.minecraft.client.renderer.texture.TextureMap", "func_110571_b", "(Lnet/minecraft/client/resources/ResourceManager;)V", "fixMipmapping",
                redirectCall("func_110934_a", "A0", HOOKS + "MipmapHooks", "addSpriteWithMipTracking",
                        "(Lnet/minecraft/client/renderer/texture/Stitcher;Lnet/minecraft/client/renderer/texture/TextureAtlasSprite;Lnet/minecraft/client/renderer/texture/TextureMap;)V")),
        new Row("net.minecraft.client.renderer.texture.StitchHolder", "func_94193_b", "(I)I", "fixMipmapping",
                replaceBody("I1", HOOKS + "MipmapHooks", "padStitchDimension", "(I)I")),
        new Row("net.minecraft.client.renderer.texture.TextureMap", "func_110571_b", "(Lnet/minecraft/client/resources/ResourceManager;)V", "fixMipmapping",
                redirectCall("func_110991_a", "", HOOKS + "MipmapHooks", "allocateAtlas", "(III)V")),
        new Row("net.minecraft.client.renderer.texture.Stitcher", "func_94309_g", "()Ljava/util/List;", "fixMipmapping",
                redirectCall("func_110971_a", "", HOOKS + "MipmapHooks", "initSpriteWithPadding", "(Lnet/minecraft/client/renderer/texture/TextureAtlasSprite;IIIIZ)V")),
        new Row("net.minecraft.client.renderer.texture.TextureMap", "func_110571_b", "(Lnet/minecraft/client/resources/ResourceManager;)V", "fixMipmapping",
                redirectCall("func_110998_a", "", HOOKS + "MipmapHooks", "uploadFrameMipmaps", "([IIIIIZZ)V")),
        new Row("net.minecraft.client.renderer.texture.TextureAtlasSprite", "func_94219_l", "()V", "fixMipmapping",
                redirectCall("func_110998_a", "", HOOKS + "MipmapHooks", "uploadFrameMipmaps", "([IIIIIZZ)V")),
        new Row("net.minecraft.client.renderer.ItemRenderer", "renderItem", ITEM_RENDER_DESC, "fixMipmapping",
                beforeCall("func_78439_a", 1, "", HOOKS + "MipmapHooks", "beginCutoutItem", "()V")),
        new Row("net.minecraft.client.renderer.ItemRenderer", "renderItem", ITEM_RENDER_DESC, "fixMipmapping",
                afterCall("func_78439_a", 1, "", HOOKS + "MipmapHooks", "endCutoutItem", "()V")),
        // fixMipmapping: the terrain bracket round the opaque pass (the first sortAndRender, pass 0)
        new Row("net.minecraft.client.renderer.EntityRenderer", "func_78471_a", "(FJ)V", "fixMipmapping",
                beforeCall("func_72719_a", 1, "", HOOKS + "MipmapHooks", "beginCutoutTerrain", "()V")),
        new Row("net.minecraft.client.renderer.EntityRenderer", "func_78471_a", "(FJ)V", "fixMipmapping",
                afterCall("func_72719_a", 1, "", HOOKS + "MipmapHooks", "endCutoutTerrain", "()V")),
        // fixItemStitching: the flat item drawn from the sprite data cached at stitch time
        new Row("net.minecraft.client.renderer.texture.TextureMap", "func_110571_b", "(Lnet/minecraft/client/resources/ResourceManager;)V", "fixItemStitching",
                beforeCall("func_130103_l", 1, "S", HOOKS + "ItemStitchingHooks", "cacheSprite", "(Lnet/minecraft/client/renderer/texture/TextureAtlasSprite;)V")),
        new Row("net.minecraft.client.renderer.ItemRenderer", "renderItem", ITEM_RENDER_DESC, "fixItemStitching",
                redirectCall("func_78439_a", "R:func_70620_b", HOOKS + "ItemStitchingHooks", "renderItemIn2D",
                        "(Lnet/minecraft/client/renderer/Tessellator;FFFFIIFLnet/minecraft/util/Icon;)V")),
        // fixTranslucentBlockItems: blend on for a translucent block drawn as an item, the GL state put back after
        new Row("net.minecraft.client.renderer.RenderBlocks", "func_78600_a", "(Lnet/minecraft/block/Block;IF)V", "fixTranslucentBlockItems",
                atHeadOrReturns(true, "A1", HOOKS + "TranslucentBlockItemHooks", "beforeRenderBlockAsItem", "(Lnet/minecraft/block/Block;)V")),
        new Row("net.minecraft.client.renderer.RenderBlocks", "func_78600_a", "(Lnet/minecraft/block/Block;IF)V", "fixTranslucentBlockItems",
                atHeadOrReturns(false, "A1", HOOKS + "TranslucentBlockItemHooks", "afterRenderBlockAsItem", "(Lnet/minecraft/block/Block;)V")),
        // the video options button: GuiVideoSettings opens BugFixVideoOptionsGui
        new Row("net.minecraft.client.gui.GuiVideoSettings", "func_73866_w_", "()V", "fixMipmapping|fixBiomeBlend|fixMSAA",
                atHeadOrReturns(false, "A0", HOOKS + "VideoSettingsHooks", "addButton", "(Lnet/minecraft/client/gui/GuiScreen;)V")),
        new Row("net.minecraft.client.gui.GuiVideoSettings", "func_73875_a", "(Lnet/minecraft/client/gui/GuiButton;)V", "fixMipmapping|fixBiomeBlend|fixMSAA",
                headReturn(false, "A0 A1", HOOKS + "VideoSettingsHooks", "handleClick", "(Lnet/minecraft/client/gui/GuiScreen;Lnet/minecraft/client/gui/GuiButton;)Z")),

        // world rendering and lighting
        // fixBiomeBlend: the four colour bodies; a chunk's new data and a new world clear the cached colours
        new Row("net.minecraft.block.BlockGrass", "func_71920_b", COLOR_DESC, "fixBiomeBlend",
                replaceBody("A1 I2 I3 I4", BLEND, "getGrassColor", COLOR_DESC)),
        new Row("net.minecraft.block.BlockLeaves", "func_71920_b", COLOR_DESC, "fixBiomeBlend",
                replaceBody("A1 I2 I3 I4", BLEND, "getLeavesColor", COLOR_DESC)),
        new Row("net.minecraft.block.BlockTallGrass", "func_71920_b", COLOR_DESC, "fixBiomeBlend",
                replaceBody("A1 I2 I3 I4", BLEND, "getTallGrassColor", COLOR_DESC)),
        new Row("net.minecraft.block.BlockFluid", "func_71920_b", COLOR_DESC, "fixBiomeBlend",
                replaceBody("T:field_72018_cp:Lnet/minecraft/block/material/Material; A1 I2 I3 I4", BLEND, "getFluidColor",
                        "(Lnet/minecraft/block/material/Material;Lnet/minecraft/world/IBlockAccess;III)I")),
        new Row("net.minecraft.world.chunk.Chunk", "func_76607_a", "([BIIZ)V", "fixBiomeBlend",
                atHeadOrReturns(false, "T:field_76635_g:I T:field_76647_h:I", BLEND, "invalidateForChunk", "(II)V")),
        new Row("net.minecraft.client.Minecraft", "func_71353_a", "(Lnet/minecraft/client/multiplayer/WorldClient;Ljava/lang/String;)V", "fixBiomeBlend",
                atHeadOrReturns(true, "", BLEND, "invalidateAll", "()V")),
        // fixTranslucentChunkBorder: each compiled pass is captured, the translucent pass drawn sorted back to front
        new Row(WORLD_RENDERER, null, null, "fixTranslucentChunkBorder",
                implement(HOOKS + "TranslucentWorldRendererAccess", "bugfix$applyGLTranslation", "()V", null,
                        "T:field_78932_i:I:F T:field_78929_j:I:F T:field_78930_k:I:F", "org/lwjgl/opengl/GL11", "glTranslatef", "(FFF)V")),
        new Row(WORLD_RENDERER, "func_78907_a", "()V", "fixTranslucentChunkBorder",
                afterCallUsing("glNewList", 1, "A0 C1 -T:field_78942_y:I", SORT, "beginPass", "(L" + WORLD_RENDERER_TYPE + ";I)V")),
        new Row(WORLD_RENDERER, "func_78907_a", "()V", "fixTranslucentChunkBorder",
                afterCall("glEndList", 1, "A0", SORT, "endPass", "(L" + WORLD_RENDERER_TYPE + ";)V")),
        new Row(WORLD_RENDERER, "func_78913_a", "(III)V", "fixTranslucentChunkBorder",
                atHeadOrReturns(true, "A0", SORT, "invalidateRenderer", "(L" + WORLD_RENDERER_TYPE + ";)V")),
        new Row(WORLD_RENDERER, "func_78914_f", "()V", "fixTranslucentChunkBorder",
                atHeadOrReturns(true, "A0", SORT, "invalidateRenderer", "(L" + WORLD_RENDERER_TYPE + ";)V")),
        new Row("net.minecraft.client.renderer.Tessellator", "func_78381_a", "()I", "fixTranslucentChunkBorder",
                atHeadOrReturns(true, "T:field_78405_h:[I T:field_78412_r:I T:field_78406_i:I T:field_78400_o:Z T:field_78414_p:Z T:field_78399_n:Z T:field_78413_q:Z T:field_78409_u:I",
                        SORT, "captureDraw", "([IIIZZZZI)V")),
        new Row(RENDER_GLOBAL, "func_72724_a", "(IIID)I", "fixTranslucentChunkBorder", sortedTranslucentPass()),
        new Row(RENDER_GLOBAL, "func_72712_a", "()V", "fixTranslucentChunkBorder",
                atHeadOrReturns(true, "", SORT, "clearAll", "()V")),
        // fixIncompleteChunkRelighting: LightPopulated read into the built chunk and written; a chunk without it relit once
        new Row("net.minecraft.world.chunk.storage.AnvilChunkLoader", "func_75823_a", "(Lnet/minecraft/world/World;Lnet/minecraft/nbt/NBTTagCompound;)Lnet/minecraft/world/chunk/Chunk;", "fixIncompleteChunkRelighting",
                atHeadOrReturns(false, "S A2", LIGHTING, "loadLightPopulated", "(Lnet/minecraft/world/chunk/Chunk;Lnet/minecraft/nbt/NBTTagCompound;)V")),
        new Row("net.minecraft.world.chunk.storage.AnvilChunkLoader", "func_75820_a", "(Lnet/minecraft/world/chunk/Chunk;Lnet/minecraft/world/World;Lnet/minecraft/nbt/NBTTagCompound;)V", "fixIncompleteChunkRelighting",
                atHeadOrReturns(false, "A1 A3", LIGHTING, "saveLightPopulated", "(Lnet/minecraft/world/chunk/Chunk;Lnet/minecraft/nbt/NBTTagCompound;)V")),
        new Row("net.minecraft.world.chunk.Chunk", "func_76594_o", "()V", "fixIncompleteChunkRelighting",
                atHeadOrReturns(true, "A0", LIGHTING, "beforeRelightChecks", "(Lnet/minecraft/world/chunk/Chunk;)V")),
        // fixClientSkyBrightness: the client's sky light follows the time each tick; a block's brightness between whole levels
        new Row("net.minecraft.client.multiplayer.WorldClient", "func_72835_b", "()V", "fixClientSkyBrightness",
                atHeadOrReturns(false, "A0", LIGHTING, "updateClientSkyBrightness", "(Lnet/minecraft/client/multiplayer/WorldClient;)V")),
        new Row("net.minecraft.world.World", "func_72801_o", "(III)F", "fixClientSkyBrightness",
                replaceBody("A0 I1 I2 I3", LIGHTING, "getSmoothClientLightBrightness", "(Lnet/minecraft/world/World;III)F")),
        // restoreLivingEntityArrows: a living entity but a player draws its stuck arrows, each lit by the arrow's light
        new Row("net.minecraft.client.renderer.entity.RendererLivingEntity", "func_130000_a", "(Lnet/minecraft/entity/EntityLivingBase;DDDFF)V", "restoreLivingEntityArrows",
                afterCallWhen("func_77029_c", "net/minecraft/entity/player/EntityPlayer", "A1", HOOKS + "LivingEntityArrowHooks", "shouldRenderStuckArrows",
                        "(Lnet/minecraft/entity/EntityLivingBase;)Z", "func_85093_e", "(Lnet/minecraft/entity/EntityLivingBase;F)V", "A1 F9")),
        new Row("net.minecraft.client.renderer.entity.RendererLivingEntity", "func_85093_e", "(Lnet/minecraft/entity/EntityLivingBase;F)V", "restoreLivingEntityArrows",
                beforeCallUsing("func_78719_a", 1, "C1 C6", HOOKS + "EmbeddedArrowLightingHooks", "apply", "(Lnet/minecraft/entity/projectile/EntityArrow;F)V")),
        // fixFallingAnvilBreakSound: a falling anvil's icons from its own metadata, where getBlockTexture reads the world's
        new Row("net.minecraft.client.renderer.entity.RenderFallingSand", "func_77003_a", "(Lnet/minecraft/entity/item/EntityFallingSand;DDDFF)V", "fixFallingAnvilBreakSound",
                atHeadOrReturns(true, "A1", FALLING, "begin", "(Lnet/minecraft/entity/item/EntityFallingSand;)V")),
        new Row("net.minecraft.client.renderer.entity.RenderFallingSand", "func_77003_a", "(Lnet/minecraft/entity/item/EntityFallingSand;DDDFF)V", "fixFallingAnvilBreakSound",
                atHeadOrReturns(false, "", FALLING, "end", "()V")),
        new Row("net.minecraft.block.Block", "func_71895_b", "(Lnet/minecraft/world/IBlockAccess;IIII)Lnet/minecraft/util/Icon;", "fixFallingAnvilBreakSound",
                mapArgs("func_71858_a", 1, "", FALLING, new String[] {"getMetadata"}, "(I)I")),
        // enableBetaWorldType: the Alpha winter's falling snow, before the rain and snow
        new Row("net.minecraft.client.renderer.EntityRenderer", "func_78474_d", "(F)V", "enableBetaWorldType",
                atHeadOrReturns(true, "T:field_78531_r:Lnet/minecraft/client/Minecraft; F1 T:field_78529_t:I", BETA + "AlphaWinterRenderer", "renderIfNeeded",
                        "(Lnet/minecraft/client/Minecraft;FI)V")),
        // backportSnowyLeaves: exposed leaves of seasonal biomes compiled into each section's seasonal list, drawn with the snow
        new Row(WORLD_RENDERER, null, null, "backportSnowyLeaves",
                implement(HOOKS + "SeasonalWorldRendererAccess", "bugfix$getSeasonalListId", "()I", "bugfix$seasonalList", "Z1",
                        "net/minecraft/client/renderer/GLAllocation", "func_74526_a", "(I)I")),
        new Row(WORLD_RENDERER, "func_78907_a", "()V", "backportSnowyLeaves",
                afterCall("func_72806_N", 1, "A0", SEASONAL, "beginSeasonalRebuild", "(L" + WORLD_RENDERER_TYPE + ";)V")),
        new Row(WORLD_RENDERER, "func_78907_a", "()V", "backportSnowyLeaves",
                redirectCall("func_78612_b", "", SEASONAL, "renderNormalTerrainBlock", "(Lnet/minecraft/client/renderer/RenderBlocks;Lnet/minecraft/block/Block;III)Z")),
        new Row(WORLD_RENDERER, "func_78907_a", "()V", "backportSnowyLeaves",
                beforePut("field_78915_A", "A0", SEASONAL, "rebuildSeasonalList", "(L" + WORLD_RENDERER_TYPE + ";)V")),
        new Row(RENDER_GLOBAL, "func_72719_a", "(Lnet/minecraft/entity/EntityLivingBase;ID)I", "backportSnowyLeaves",
                atHeadWhen(2, 0, "", SEASONAL, "beginTerrainPass", "()V")),
        new Row(RENDER_GLOBAL, "func_72724_a", "(IIID)I", "backportSnowyLeaves",
                atHeadOrReturns(true, "I3", SEASONAL, "beginRenderBatch", "(I)V")),
        new Row(RENDER_GLOBAL, "func_72724_a", "(IIID)I", "backportSnowyLeaves",
                redirectCall("add", "I3", SEASONAL, "addVisibleRenderer", "(Ljava/util/List;Ljava/lang/Object;I)Z")),
        new Row(RENDER_GLOBAL, "func_72733_a", "(ID)V", "backportSnowyLeaves",
                beforeCall("func_78483_a", 1, "I1 D2", SEASONAL, "renderCurrentTerrainBatch", "(ID)V")),
        new Row(RENDER_GLOBAL, "func_72712_a", "()V", "backportSnowyLeaves",
                atHeadOrReturns(true, "", SEASONAL, "clearRegistry", "()V")),
        new Row("net.minecraft.client.renderer.EntityRenderer", "func_78471_a", "(FJ)V", "backportSnowyLeaves",
                afterCall("func_72719_a", 1, "F1", SEASONAL, "renderSeasonalLists", "(F)V")),
    };

    /** Client-only in 1.6.4: a dedicated server's class lacks them, and a row on one leaves such a class unchanged. */
    private static final List<String> CLIENT_ONLY = Arrays.asList("func_77884_a", "func_71920_b", "func_76607_a", "func_71895_b");

    private static final String UPDATE_CUSTOMIZE_DESC = "(Lnet/minecraft/client/gui/GuiButton;ZILjava/lang/String;)V";

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        // With no bytes there is nothing to patch, so null is passed on.
        if (basicClass == null) {
            return null;
        }
        // Only rows for this class whose flag is on are kept. enabled() is evaluated on every load
        // of a class that some row names.
        List<Row> rows = new ArrayList<Row>();
        for (Row row : ROWS) {
            if (row.className.equals(transformedName) && row.enabled()) {
                rows.add(row);
            }
        }
        if (rows.isEmpty()) {
            return basicClass;
        }

        ClassNode classNode = new ClassNode();
        // The class is read with no flags, so existing frames and debug info are kept. The writer
        // recomputes frames and the max stack and locals anyway.
        new ClassReader(basicClass).accept(classNode, 0);
        boolean applied = false;
        for (Row row : rows) {
            // Class-level rows (methodName null) get a null method and work on the class itself.
            MethodNode method = row.methodName == null ? null : findMethod(classNode, row.methodName, row.methodDesc);
            // Client-only methods are matched by name alone. A missing method with one of these
            // names is skipped, and any other missing method throws.
            if (method == null && CLIENT_ONLY.contains(row.methodName)) {
                continue;
            }
            // && binds tighter than ||. A named row whose method is missing throws without calling
            // apply; otherwise the row throws when apply reports that nothing was patched.
            if (row.methodName != null && method == null || !row.patch.apply(classNode, method)) {
                throw new IllegalStateException("Bug Fix could not patch " + transformedName + "." + row.methodName + " for " + row.flag);
            }
            applied = true;
        }
        // Only when every row was a skipped client-only one do the original bytes come back
        // untouched.
        if (!applied) {
            return basicClass;
        }

        // Added locals are looked up by MethodNode identity. Dropping this class's entries before
        // writing keeps the shared map from growing with each class.
        LOCALS.keySet().removeAll(classNode.methods);
        // Frames must be computed because the patches add branches and locals without writing any
        // frames.
        ClassWriter writer = new HostClassWriter();
        classNode.accept(writer);
        return writer.toByteArray();
    }

    /**
     * Name and descriptor must both match, so overloads are told apart.
     */
    private static MethodNode findMethod(ClassNode classNode, String name, String desc) {
        for (MethodNode method : classNode.methods) {
            if (method.name.equals(name) && method.desc.equals(desc)) {
                return method;
            }
        }
        return null;
    }

    // -------------------------------------------------------------------------
    // Kinds of patch
    // -------------------------------------------------------------------------

    private interface Patch {
        /**
         * True when the patch found its target and changed the class. False makes transform throw.
         */
        boolean apply(ClassNode classNode, MethodNode method);
    }

    /** Before each call to {@code call}, its last {@code count} arguments are dropped and each comes from the hook. */
    private static Patch replaceTrailingArgs(final String call, final int count, final String owner, final String hook, final String desc) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode method) {
                // Each dropped argument is taken to be the size of the hook's result, so a double
                // hook pops with POP2. The egg row pops three doubles and pushes three hook
                // results, one call each.
                boolean wide = Type.getReturnType(desc).getSize() == 2;
                boolean found = false;
                for (AbstractInsnNode insn : method.instructions.toArray()) {
                    if (isCall(insn, call)) {
                        InsnList list = new InsnList();
                        for (int i = 0; i < count; i++) {
                            list.add(new InsnNode(wide ? Opcodes.POP2 : Opcodes.POP));
                        }
                        for (int i = 0; i < count; i++) {
                            list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, hook, desc, false));
                        }
                        method.instructions.insertBefore(insn, list);
                        found = true;
                    }
                }
                return found;
            }
        };
    }

    /** {@code new type(args)} becomes {@code hook(args)}. */
    private static Patch replaceConstructor(final String type, final String owner, final String hook, final String desc) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode method) {
                boolean found = false;
                for (AbstractInsnNode insn : method.instructions.toArray()) {
                    // Only a NEW followed directly by DUP is taken out. The constructor arguments
                    // stay on the stack, and the static hook takes them in the same order. The
                    // hook returns the object that the DUP's copy would have been.
                    if (insn.getOpcode() == Opcodes.NEW && ((TypeInsnNode) insn).desc.equals(type)
                            && insn.getNext().getOpcode() == Opcodes.DUP) {
                        method.instructions.remove(insn.getNext());
                        method.instructions.remove(insn);
                    } else if (insn.getOpcode() == Opcodes.INVOKESPECIAL && ((MethodInsnNode) insn).owner.equals(type)
                            && ((MethodInsnNode) insn).name.equals("<init>")) {
                        // The hook's descriptor must take the constructor's arguments and return
                        // the type. found counts only these replacements.
                        method.instructions.set(insn, new MethodInsnNode(Opcodes.INVOKESTATIC, owner, hook, desc, false));
                        found = true;
                    }
                }
                return found;
            }
        };
    }

    /** The first instruction with {@code opcode} (a constant) becomes the hook's value. */
    private static Patch replaceFirst(final int opcode, final String loads, final String owner, final String hook, final String desc) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode method) {
                // This is the first such opcode anywhere in the method, whatever it feeds. The
                // hook must return the constant's type (float for FCONST_0).
                for (AbstractInsnNode insn : method.instructions.toArray()) {
                    if (insn.getOpcode() == opcode) {
                        InsnList list = loads(classNode, loads);
                        list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, hook, desc, false));
                        method.instructions.insertBefore(insn, list);
                        method.instructions.remove(insn);
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /** After the {@code occurrence}-th call to {@code call}, the hook is called with the given loads. */
    private static Patch afterCall(final String call, final int occurrence, final String loads, final String owner, final String hook, final String desc) {
        return atCall(false, call, occurrence, loads, owner, hook, desc);
    }

    /** Before the {@code occurrence}-th call to {@code call}, the hook is called with the loads ("S": the value on top). */
    private static Patch beforeCall(final String call, final int occurrence, final String loads, final String owner, final String hook, final String desc) {
        return atCall(true, call, occurrence, loads, owner, hook, desc);
    }

    private static Patch atCall(final boolean before, final String call, final int occurrence, final String loads, final String owner, final String hook, final String desc) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode method) {
                // Occurrences are counted from 1 and by name only. With fewer calls than
                // occurrence, the method is left unchanged and the row fails.
                AbstractInsnNode insn = nthCall(method, call, occurrence);
                if (insn == null) {
                    return false;
                }
                InsnList list = loads(classNode, method, loads);
                list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, hook, desc, false));
                if (before) {
                    method.instructions.insertBefore(insn, list);
                } else {
                    // insert puts the list right after the call, ahead of anything an earlier row
                    // put there. So on EntityRenderer.func_78471_a, renderSeasonalLists runs
                    // before endCutoutTerrain. The call's result, if any, still lies beneath the
                    // hook's arguments, so only a void hook leaves the stack as the method
                    // expects.
                    method.instructions.insert(insn, list);
                }
                return true;
            }
        };
    }

    /** The {@code occurrence}-th call to {@code call} in the method, or null. */
    private static AbstractInsnNode nthCall(MethodNode method, String call, int occurrence) {
        int seen = 0;
        for (AbstractInsnNode insn : method.instructions.toArray()) {
            // A call replaced by an earlier row is no longer counted. A call an earlier row added
            // is counted when its name matches.
            if (isCall(insn, call) && ++seen == occurrence) {
                return insn;
            }
        }
        return null;
    }

    /**
     * After the {@code occurrence}-th call to {@code call}, the hook is called with the loads, where "C0" is that
     * call's receiver (none for a static call) and "C1".."Cn" its arguments (cast to the hook's parameter type where they differ).
     */
    private static Patch afterCallUsing(final String call, final int occurrence, final String loads, final String owner, final String hook, final String desc) {
        return callUsing(false, call, occurrence, loads, owner, hook, desc);
    }

    /** As afterCallUsing, the hook called just before the call instead. */
    private static Patch beforeCallUsing(final String call, final int occurrence, final String loads, final String owner, final String hook, final String desc) {
        return callUsing(true, call, occurrence, loads, owner, hook, desc);
    }

    private static Patch callUsing(final boolean before, final String call, final int occurrence, final String loads, final String owner, final String hook, final String desc) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode method) {
                AbstractInsnNode insn = nthCall(method, call, occurrence);
                if (insn == null) {
                    return false;
                }
                MethodInsnNode target = (MethodInsnNode) insn;
                // The receiver and arguments are stored into fresh locals and loaded straight
                // back, so the call runs unchanged while the hook reads the saved copies. saved[0]
                // is the receiver, typed as the call's owner.
                Type[] args = Type.getArgumentTypes(target.desc);
                Type[] saved = new Type[args.length + 1];
                saved[0] = Type.getObjectType(target.owner);
                System.arraycopy(args, 0, saved, 1, args.length);
                // A static call has no receiver on the stack. first = 1 skips saved[0], and
                // saved[i] then lives in slots[i - first].
                int first = target.getOpcode() == Opcodes.INVOKESTATIC ? 1 : 0;
                InsnList store = new InsnList();
                int[] slots = storeArgs(method, Arrays.copyOfRange(saved, first, saved.length), store);
                InsnList reload = new InsnList();
                for (int i = first; i < saved.length; i++) {
                    reload.add(new VarInsnNode(saved[i].getOpcode(Opcodes.ILOAD), slots[i - first]));
                }
                Type[] params = Type.getArgumentTypes(desc);
                String[] tokens = loads.split(" ");
                InsnList after = new InsnList();
                for (int i = 0; i < tokens.length; i++) {
                    // Each token fills the hook parameter at its own position, and a C token is
                    // cast against params[i]. So every token before a C must stand for exactly one
                    // parameter.
                    if (tokens[i].charAt(0) != 'C') {
                        after.add(loads(classNode, method, tokens[i]));
                        continue;
                    }
                    int index = Integer.parseInt(tokens[i].substring(1));
                    after.add(new VarInsnNode(saved[index].getOpcode(Opcodes.ILOAD), slots[index - first]));
                    // Only object values are cast, where the call's declared type differs from the
                    // hook's parameter. Primitive values must already match.
                    if (saved[index].getSort() == Type.OBJECT && !saved[index].equals(params[i])) {
                        after.add(new TypeInsnNode(Opcodes.CHECKCAST, params[i].getInternalName()));
                    }
                }
                after.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, hook, desc, false));
                // Before: store, hook, reload, call. After: store, reload, call, hook. In the
                // after form the hook runs with the call's result, if any, still beneath its
                // arguments.
                method.instructions.insertBefore(insn, store);
                if (before) {
                    method.instructions.insertBefore(insn, after);
                    method.instructions.insertBefore(insn, reload);
                } else {
                    method.instructions.insertBefore(insn, reload);
                    method.instructions.insert(insn, after);
                }
                return true;
            }
        };
    }

    /** At the head: {@code if (hook(loads)) return;}, or with {@code nonNull}: {@code r = hook(loads); if (r != null) return r;}. */
    private static Patch headReturn(final boolean nonNull, final String loads, final String owner, final String hook, final String desc) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode method) {
                LabelNode carryOn = new LabelNode();
                InsnList list = loads(classNode, loads);
                list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, hook, desc, false));
                if (nonNull) {
                    // A copy of the value is tested so the value itself can be returned. On the
                    // null path the leftover copy is popped, so the original body starts with the
                    // stack it expects.
                    list.add(new InsnNode(Opcodes.DUP));
                    list.add(new JumpInsnNode(Opcodes.IFNULL, carryOn));
                    list.add(new InsnNode(Opcodes.ARETURN));
                    list.add(carryOn);
                    list.add(new InsnNode(Opcodes.POP));
                } else {
                    list.add(new JumpInsnNode(Opcodes.IFEQ, carryOn));
                    // A true answer returns true from a boolean method and nothing from any other
                    // method. So the false form fits only void and boolean methods.
                    if (Type.getReturnType(method.desc) == Type.BOOLEAN_TYPE) {
                        list.add(new InsnNode(Opcodes.ICONST_1));
                        list.add(new InsnNode(Opcodes.IRETURN));
                    } else {
                        list.add(new InsnNode(Opcodes.RETURN));
                    }
                    list.add(carryOn);
                }
                // insert with no anchor puts the list before everything already in the method.
                method.instructions.insert(list);
                return true;
            }
        };
    }

    /**
     * At the head: {@code if (guard != 0 && test(testLoads)) return value(valueLoads);} where {@code guard} (or null)
     * is a static int field of the hooks' owner; the value has the method's return type.
     */
    private static Patch headReturnIf(final String guard, final String testLoads, final String owner, final String test, final String testDesc,
                                      final String valueLoads, final String value, final String valueDesc) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode method) {
                LabelNode carryOn = new LabelNode();
                InsnList list = new InsnList();
                // The static guard is read first, so while it is 0 the test hook is never called.
                if (guard != null) {
                    list.add(new FieldInsnNode(Opcodes.GETSTATIC, owner, guard, "I"));
                    list.add(new JumpInsnNode(Opcodes.IFEQ, carryOn));
                }
                list.add(loads(classNode, testLoads));
                list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, test, testDesc, false));
                list.add(new JumpInsnNode(Opcodes.IFEQ, carryOn));
                list.add(loads(classNode, valueLoads));
                list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, value, valueDesc, false));
                // The return matches the method's type, so the value hook must return that type
                // (int for World.func_72798_a).
                list.add(new InsnNode(Type.getReturnType(method.desc).getOpcode(Opcodes.IRETURN)));
                list.add(carryOn);
                method.instructions.insert(list);
                return true;
            }
        };
    }

    /**
     * At the head the hook's value (or, with owner null, this class's own method {@code hook}) is kept in a new local,
     * which the loads of the method's later rows read as "L".
     */
    private static Patch headLocal(final String loads, final String owner, final String hook, final String desc) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode method) {
                InsnList list = loads(classNode, method, loads);
                // With owner null the hook is this class's own method, called virtually, and its
                // receiver must come first in the loads.
                list.add(new MethodInsnNode(owner == null ? Opcodes.INVOKEVIRTUAL : Opcodes.INVOKESTATIC,
                        owner == null ? classNode.name : owner, hook, desc, false));
                // Because it is stored at the head, the value is set on every path through the
                // method. A row reading it as "L" must come later in the table, since "L" is
                // resolved when that row applies.
                list.add(newLocal(method, Type.getReturnType(desc)));
                method.instructions.insert(list);
                return true;
            }
        };
    }

    /**
     * The value of each call to {@code call} (null: each value the method returns) goes through the hook, with the loads
     * after it; a void hook gets the loads, then the value, which stays.
     */
    private static Patch wrap(final String call, final String loads, final String owner, final String hook, final String desc) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode method) {
                boolean found = false;
                for (AbstractInsnNode insn : method.instructions.toArray()) {
                    // With call == null, the target is each ARETURN, so the returned value passes
                    // through the hook just before it leaves.
                    if (call == null ? insn.getOpcode() == Opcodes.ARETURN : isCall(insn, call)) {
                        InsnList list = new InsnList();
                        if (Type.getReturnType(desc) == Type.VOID_TYPE) {
                            // The void form reads the call's descriptor, so it needs a call, not a
                            // return. The value is copied into a new local and handed to the hook
                            // last, after the loads, while the original stays on the stack.
                            Type value = Type.getReturnType(((MethodInsnNode) insn).desc);
                            list.add(new InsnNode(value.getSize() == 2 ? Opcodes.DUP2 : Opcodes.DUP));
                            list.add(newLocal(method, value));
                            list.add(loads(classNode, method, loads + " L"));
                        } else {
                            // A hook with a result takes the value already on the stack as its
                            // first parameter, then the loads. Its result replaces the value.
                            list.add(loads(classNode, method, loads));
                        }
                        list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, hook, desc, false));
                        if (call == null) {
                            // The hook goes before the ARETURN, so the hook's result is what the
                            // method returns.
                            method.instructions.insertBefore(insn, list);
                        } else {
                            method.instructions.insert(insn, list);
                        }
                        found = true;
                    }
                }
                return found;
            }
        };
    }

    /**
     * The last argument of {@code new type(...)} is kept in a new local ("L" in the loads); after the first call to
     * {@code call} that follows, the hook is called with the loads.
     */
    private static Patch afterNew(final String type, final String call, final String loads, final String owner, final String hook, final String desc) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode method) {
                boolean kept = false;
                for (AbstractInsnNode insn : method.instructions.toArray()) {
                    // Only the first such constructor keeps its argument. Just before <init>, the
                    // last argument is on top, so a DUP copies it into the new local.
                    if (!kept && insn.getOpcode() == Opcodes.INVOKESPECIAL && ((MethodInsnNode) insn).owner.equals(type)
                            && ((MethodInsnNode) insn).name.equals("<init>")) {
                        Type[] args = Type.getArgumentTypes(((MethodInsnNode) insn).desc);
                        Type arg = args[args.length - 1];
                        InsnList list = new InsnList();
                        list.add(new InsnNode(arg.getSize() == 2 ? Opcodes.DUP2 : Opcodes.DUP));
                        list.add(newLocal(method, arg));
                        method.instructions.insertBefore(insn, list);
                        kept = true;
                    } else if (kept && isCall(insn, call)) {
                        InsnList list = loads(classNode, method, loads);
                        list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, hook, desc, false));
                        method.instructions.insert(insn, list);
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /**
     * The load of the local that headLocal, wrap or afterNew added to a method, read by "L" in the loads of the same
     * method; dropped when its class is written. Classes may be transformed on several threads.
     */
    private static final Map<MethodNode, VarInsnNode> LOCALS = Collections.synchronizedMap(new IdentityHashMap<MethodNode, VarInsnNode>());

    /** Adds a local of {@code type} to the method and returns the store into it. */
    private static VarInsnNode newLocal(MethodNode method, Type type) {
        // The new local takes the next free slot, and each added local raises maxLocals, so no two
        // added locals share a slot. Long and double take two slots.
        int slot = method.maxLocals;
        method.maxLocals += type.getSize();
        // put replaces the previous entry, so "L" reads the method's most recently added local.
        LOCALS.put(method, new VarInsnNode(type.getOpcode(Opcodes.ILOAD), slot));
        return new VarInsnNode(type.getOpcode(Opcodes.ISTORE), slot);
    }

    /** True when the arguments of the call read the static field {@code field} (back to the previous call). */
    private static boolean readsField(AbstractInsnNode call, String field) {
        // The walk stops at the previous call of any kind. A field read before a nested call in
        // the same argument list is therefore not seen.
        for (AbstractInsnNode insn = call.getPrevious(); insn != null && !(insn instanceof MethodInsnNode); insn = insn.getPrevious()) {
            if (insn.getOpcode() == Opcodes.GETSTATIC && ((FieldInsnNode) insn).name.equals(field)) {
                return true;
            }
        }
        return false;
    }

    /** Adds {@code name desc} to the class, returning the hook's result for the given loads (owner null: the loads' value). */
    private static Patch addOverride(final String name, final String desc, final String loads, final String owner, final String hook, final String hookDesc) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode ignored) {
                MethodNode method = new MethodNode(Opcodes.ACC_PUBLIC, name, desc, null, null);
                // There is no super call. With owner null the loads' own value is returned, e.g. a
                // "Q:" string constant.
                method.instructions.add(loads(classNode, loads));
                if (owner != null) {
                    method.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, hook, hookDesc, false));
                }
                method.instructions.add(new InsnNode(Type.getReturnType(desc).getOpcode(Opcodes.IRETURN)));
                classNode.methods.add(method);
                return true;
            }
        };
    }

    /** Adds the public field {@code name desc} to the class. */
    private static Patch addField(final String name, final String desc) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode ignored) {
                // The field has no initial value, so it starts at 0 or false in each new object.
                classNode.fields.add(new FieldNode(Opcodes.ACC_PUBLIC, name, desc, null, null));
                return true;
            }
        };
    }

    /**
     * Each call to {@code call} (or "name@field": each one whose arguments read that static field) becomes the static
     * hook, its receiver and the arguments it has room for first (trailing ones it does not take are dropped), then the
     * loads. When the call gives an int and the hook a boolean, the hook answers the call's "== 0" test that follows.
     */
    private static Patch redirectCall(final String call, final String loads, final String owner, final String hook, final String desc) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode method) {
                // "name@field" splits into the call name and the static field its arguments must
                // read.
                String name = call.contains("@") ? call.substring(0, call.indexOf('@')) : call;
                boolean found = false;
                for (AbstractInsnNode insn : method.instructions.toArray()) {
                    if (isCall(insn, name) && (!call.contains("@") || readsField(insn, call.substring(call.indexOf('@') + 1)))) {
                        MethodInsnNode target = (MethodInsnNode) insn;
                        Type[] args = Type.getArgumentTypes(target.desc);
                        // Arguments kept = hook parameters, less the receiver (for a non-static
                        // call), less the load tokens. An empty loads string still splits into one
                        // empty token, which the + 1 cancels. For getSelectedBoundingBox: 6
                        // parameters - 1 receiver - 1 load ("A2") = 4 arguments kept.
                        int kept = Type.getArgumentTypes(desc).length - (target.getOpcode() == Opcodes.INVOKESTATIC ? 0 : 1)
                                - loads.trim().split(" +").length + (loads.trim().isEmpty() ? 1 : 0);
                        InsnList list = new InsnList();
                        // Trailing arguments the hook has no room for are popped from the top,
                        // last first.
                        for (int i = args.length - 1; i >= kept; i--) {
                            list.add(new InsnNode(args[i].getSize() == 2 ? Opcodes.POP2 : Opcodes.POP));
                        }
                        list.add(loads(classNode, method, loads));
                        list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, hook, desc, false));
                        AbstractInsnNode next = insn.getNext();
                        // The original code branches on the int with IFNE or IFEQ. Flipping the
                        // jump makes the hook's true take the path an int of 0 took.
                        if (Type.getReturnType(target.desc) == Type.INT_TYPE && Type.getReturnType(desc) == Type.BOOLEAN_TYPE
                                && (next.getOpcode() == Opcodes.IFNE || next.getOpcode() == Opcodes.IFEQ)) {
                            ((JumpInsnNode) next).setOpcode(next.getOpcode() == Opcodes.IFNE ? Opcodes.IFEQ : Opcodes.IFNE);
                        }
                        // The receiver and kept arguments, then the loads, feed the static hook in
                        // place of the call. The hook's first parameter takes the receiver without
                        // a cast.
                        method.instructions.insertBefore(insn, list);
                        method.instructions.remove(insn);
                        found = true;
                    }
                }
                return found;
            }
        };
    }

    /** The body becomes {@code return hook(loads);}. */
    private static Patch replaceBody(final String loads, final String owner, final String hook, final String desc) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode method) {
                // The original instructions stay behind the inserted return and never run.
                InsnList list = loads(classNode, method, loads);
                list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, hook, desc, false));
                list.add(new InsnNode(Type.getReturnType(method.desc).getOpcode(Opcodes.IRETURN)));
                method.instructions.insert(list);
                return true;
            }
        };
    }

    /**
     * Forge's {@code while (offset < this.field)} loop is skipped when the hook says true: the hook's test is placed
     * once before the loop, and true jumps to the loop's exit.
     */
    private static Patch skipLoopIf(final String field, final String loads, final String owner, final String hook, final String desc) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode method) {
                for (AbstractInsnNode insn : method.instructions.toArray()) {
                    // The loop test `offset < this.field` compiles to GETFIELD then IF_ICMPGE,
                    // whose target is the loop's exit.
                    if (insn.getOpcode() == Opcodes.GETFIELD && ((FieldInsnNode) insn).name.equals(field)
                            && insn.getNext().getOpcode() == Opcodes.IF_ICMPGE) {
                        AbstractInsnNode head = insn;
                        // This walks back to the nearest label before the test, where the loop
                        // jumps back to. Code placed ahead of that label runs once, before the
                        // first test, not on each pass.
                        while (!(head instanceof LabelNode)) {
                            head = head.getPrevious();
                        }
                        InsnList list = loads(classNode, method, loads);
                        list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, hook, desc, false));
                        // A true answer jumps to the IF_ICMPGE's target, skipping the whole loop.
                        list.add(new JumpInsnNode(Opcodes.IFNE, ((JumpInsnNode) insn.getNext()).label));
                        method.instructions.insertBefore(head, list);
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /** The hook is called at the head ({@code atHead}) or before every return. */
    private static Patch atHeadOrReturns(final boolean atHead, final String loads, final String owner, final String hook, final String desc) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode method) {
                boolean found = false;
                for (AbstractInsnNode insn : method.instructions.toArray()) {
                    // IRETURN through RETURN covers every return opcode; an exit by ATHROW gets no
                    // hook. With atHead only the first instruction is taken, which may be a label.
                    // Before a value return, the value still lies beneath the hook's arguments. A
                    // method with no return makes the row fail.
                    if (insn.getOpcode() >= Opcodes.IRETURN && insn.getOpcode() <= Opcodes.RETURN || atHead && !found) {
                        InsnList list = loads(classNode, method, loads);
                        list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, hook, desc, false));
                        method.instructions.insertBefore(insn, list);
                        found = true;
                        if (atHead) {
                            break;
                        }
                    }
                }
                return found;
            }
        };
    }

    /** Before each call to {@code call} made on {@code this.field}, and after it, the two hooks are called. */
    private static Patch aroundCallOn(final String field, final String call, final String owner, final String before, final String after) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode method) {
                boolean found = false;
                for (AbstractInsnNode insn : method.instructions.toArray()) {
                    if (insn.getOpcode() == Opcodes.GETFIELD && ((FieldInsnNode) insn).name.equals(field)) {
                        // This searches forward from the field read to the first call with that
                        // name, so each read of the field gets its own bracket.
                        for (AbstractInsnNode next = insn; next != null; next = next.getNext()) {
                            if (isCall(next, call)) {
                                // insn.getPrevious() is taken to be the load of the object whose
                                // field is read. The before hook therefore comes ahead of the
                                // whole receiver expression.
                                method.instructions.insertBefore(insn.getPrevious(), new MethodInsnNode(Opcodes.INVOKESTATIC, owner, before, "()V", false));
                                method.instructions.insert(next, new MethodInsnNode(Opcodes.INVOKESTATIC, owner, after, "()V", false));
                                found = true;
                                break;
                            }
                        }
                    }
                }
                return found;
            }
        };
    }

    /** The boolean result of the first call to {@code call} becomes {@code result && !hook(loads)}; the hook runs only when it was true. */
    private static Patch andNotAfterCall(final String call, final String loads, final String owner, final String hook, final String desc) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode method) {
                for (AbstractInsnNode insn : method.instructions.toArray()) {
                    if (isCall(insn, call)) {
                        LabelNode no = new LabelNode();
                        LabelNode done = new LabelNode();
                        InsnList list = new InsnList();
                        // IFEQ consumes the call's result, and both paths push one int, so the
                        // code after sees the same stack. A false result skips the hook.
                        list.add(new JumpInsnNode(Opcodes.IFEQ, no));
                        list.add(loads(classNode, loads));
                        list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, hook, desc, false));
                        list.add(new JumpInsnNode(Opcodes.IFNE, no));
                        list.add(new InsnNode(Opcodes.ICONST_1));
                        list.add(new JumpInsnNode(Opcodes.GOTO, done));
                        list.add(no);
                        list.add(new InsnNode(Opcodes.ICONST_0));
                        list.add(done);
                        method.instructions.insert(insn, list);
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /** The {@code occurrence}-th call to {@code call} becomes {@code hook(loads, its arguments)}; its receiver is dropped. */
    private static Patch replaceCall(final String call, final int occurrence, final String loads, final String owner, final String hook, final String desc) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode method) {
                AbstractInsnNode insn = nthCall(method, call, occurrence);
                if (insn == null) {
                    return false;
                }
                Type[] args = Type.getArgumentTypes(((MethodInsnNode) insn).desc);
                InsnList list = new InsnList();
                int[] slots = storeArgs(method, args, list);
                // POP drops the receiver, one slot, once the arguments are saved. For example,
                // world.func_72798_a(x, y, z) becomes getSupportingBlockId(this, x, y, z).
                list.add(new InsnNode(Opcodes.POP));
                list.add(loads(classNode, loads));
                for (int i = 0; i < args.length; i++) {
                    list.add(new VarInsnNode(args[i].getOpcode(Opcodes.ILOAD), slots[i]));
                }
                list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, hook, desc, false));
                method.instructions.insertBefore(insn, list);
                method.instructions.remove(insn);
                return true;
            }
        };
    }

    /** Before each call to {@code call}, its arguments from {@code first} on, one a hook, become {@code hook(loads, argument)}. */
    private static Patch mapArgs(final String call, final int first, final String loads, final String owner, final String[] hooks, final String desc) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode method) {
                boolean found = false;
                for (AbstractInsnNode insn : method.instructions.toArray()) {
                    if (isCall(insn, call)) {
                        Type[] args = Type.getArgumentTypes(((MethodInsnNode) insn).desc);
                        InsnList list = new InsnList();
                        int[] slots = storeArgs(method, args, list);
                        for (int i = 0; i < args.length; i++) {
                            // Arguments from first to first + hooks.length - 1 each pass through
                            // their own hook, and the rest are reloaded unchanged. On
                            // Entity.func_70091_d, func_70036_a's arguments 0, 1 and 2 become
                            // getSupportingX/Y/Z(this, argument).
                            boolean mapped = i >= first && i < first + hooks.length;
                            if (mapped) {
                                list.add(loads(classNode, loads));
                            }
                            list.add(new VarInsnNode(args[i].getOpcode(Opcodes.ILOAD), slots[i]));
                            if (mapped) {
                                list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, hooks[i - first], desc, false));
                            }
                        }
                        method.instructions.insertBefore(insn, list);
                        found = true;
                    }
                }
                return found;
            }
        };
    }

    /** Stores the arguments on the stack (last on top) into new locals; returns their slots. */
    private static int[] storeArgs(MethodNode method, Type[] args, InsnList list) {
        // Slots are assigned in argument order, and the stores go last argument first, as the
        // stack holds them. For (I, D, I) starting at maxLocals 5, the slots are 5, 6 and 8.
        int[] slots = new int[args.length];
        for (int i = 0; i < args.length; i++) {
            slots[i] = method.maxLocals;
            method.maxLocals += args[i].getSize();
        }
        for (int i = args.length - 1; i >= 0; i--) {
            list.add(new VarInsnNode(args[i].getOpcode(Opcodes.ISTORE), slots[i]));
        }
        return slots;
    }

    /** Adds the interface to the class, with {@code name desc} storing each parameter in the named field of the class. */
    private static Patch addInterface(final String iface, final String name, final String desc, final String... fields) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode ignored) {
                Type[] args = Type.getArgumentTypes(desc);
                // The setter needs one field per parameter, and the class must not declare the
                // method yet; otherwise the row fails.
                if (args.length != fields.length || findMethod(classNode, name, desc) != null) {
                    return false;
                }
                MethodNode method = new MethodNode(Opcodes.ACC_PUBLIC, name, desc, null, null);
                // Slot 0 is this, and wide parameters take two slots.
                int slot = 1;
                for (int i = 0; i < args.length; i++) {
                    method.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
                    method.instructions.add(new VarInsnNode(args[i].getOpcode(Opcodes.ILOAD), slot));
                    method.instructions.add(new FieldInsnNode(Opcodes.PUTFIELD, classNode.name, fields[i], args[i].getDescriptor()));
                    slot += args[i].getSize();
                }
                method.instructions.add(new InsnNode(Opcodes.RETURN));
                classNode.interfaces.add(iface);
                classNode.methods.add(method);
                return true;
            }
        };
    }

    /**
     * Adds the interface with {@code name desc} returning {@code hook(loads)}; with a {@code field} (added, an int) the
     * value is kept there the first time and returned from it after.
     */
    private static Patch implement(final String iface, final String name, final String desc, final String field, final String loads,
                                   final String owner, final String hook, final String hookDesc) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode ignored) {
                MethodNode method = new MethodNode(Opcodes.ACC_PUBLIC, name, desc, null, null);
                LabelNode kept = new LabelNode();
                // The cache is an int field where 0 means not yet computed, so a hook that returns
                // 0 is called again on every call.
                if (field != null) {
                    classNode.fields.add(new FieldNode(Opcodes.ACC_PRIVATE, field, "I", null, null));
                    method.instructions.add(loads(classNode, "T:" + field + ":I"));
                    method.instructions.add(new JumpInsnNode(Opcodes.IFNE, kept));
                    // this is pushed beneath the hook's arguments for the PUTFIELD that caches the
                    // result.
                    method.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
                }
                // "Z1" loads ICONST_1, which also serves as the int 1. "T:field:I:F" loads an int
                // field as a float.
                method.instructions.add(loads(classNode, loads));
                method.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, hook, hookDesc, false));
                if (field != null) {
                    method.instructions.add(new FieldInsnNode(Opcodes.PUTFIELD, classNode.name, field, "I"));
                    method.instructions.add(kept);
                    method.instructions.add(loads(classNode, "T:" + field + ":I"));
                }
                method.instructions.add(new InsnNode(Type.getReturnType(desc).getOpcode(Opcodes.IRETURN)));
                classNode.interfaces.add(iface);
                classNode.methods.add(method);
                return true;
            }
        };
    }

    /** At the head: {@code if (parameter == value) hook(loads);} for the int parameter in {@code slot}. */
    private static Patch atHeadWhen(final int slot, final int value, final String loads, final String owner, final String hook, final String desc) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode method) {
                LabelNode carryOn = new LabelNode();
                InsnList list = new InsnList();
                list.add(new VarInsnNode(Opcodes.ILOAD, slot));
                // BIPUSH limits value to -128..127.
                list.add(new IntInsnNode(Opcodes.BIPUSH, value));
                list.add(new JumpInsnNode(Opcodes.IF_ICMPNE, carryOn));
                list.add(loads(classNode, method, loads));
                list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, hook, desc, false));
                list.add(carryOn);
                method.instructions.insert(list);
                return true;
            }
        };
    }

    /** Just before the first write of {@code this.field}, the hook is called with the loads. */
    private static Patch beforePut(final String field, final String loads, final String owner, final String hook, final String desc) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode method) {
                for (AbstractInsnNode insn : method.instructions.toArray()) {
                    // This is the first PUTFIELD of that name in the method. The object and the
                    // new value are already on the stack, so the hook must be void.
                    if (insn.getOpcode() == Opcodes.PUTFIELD && ((FieldInsnNode) insn).name.equals(field)) {
                        InsnList list = loads(classNode, method, loads);
                        list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, hook, desc, false));
                        method.instructions.insertBefore(insn, list);
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /** After each write of {@code this.field} that follows the first call to {@code call}, the hook is called with the loads. */
    private static Patch afterPutsFollowing(final String call, final String field, final String loads, final String owner, final String hook, final String desc) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode method) {
                boolean called = false;
                boolean found = false;
                for (AbstractInsnNode insn : method.instructions.toArray()) {
                    // Once the call has been seen, every later write in instruction order counts,
                    // on whichever branch it lies.
                    called |= isCall(insn, call);
                    if (called && insn.getOpcode() == Opcodes.PUTFIELD && ((FieldInsnNode) insn).name.equals(field)) {
                        InsnList list = loads(classNode, method, loads);
                        list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, hook, desc, false));
                        method.instructions.insert(insn, list);
                        found = true;
                    }
                }
                return found;
            }
        };
    }

    /**
     * After the first call to {@code call}: {@code if (!(A1 instanceof unless) && test(loads)) this.then(thenLoads);}, with
     * {@code then} a method of the class.
     */
    private static Patch afterCallWhen(final String call, final String unless, final String loads, final String owner, final String test,
                                       final String testDesc, final String then, final String thenDesc, final String thenLoads) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode method) {
                for (AbstractInsnNode insn : method.instructions.toArray()) {
                    if (isCall(insn, call)) {
                        LabelNode skip = new LabelNode();
                        InsnList list = new InsnList();
                        // Slot 1 is the method's first parameter. The then-method is called on
                        // this, so A0 is prepended to its loads.
                        list.add(new VarInsnNode(Opcodes.ALOAD, 1));
                        list.add(new TypeInsnNode(Opcodes.INSTANCEOF, unless));
                        list.add(new JumpInsnNode(Opcodes.IFNE, skip));
                        list.add(loads(classNode, method, loads));
                        list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, test, testDesc, false));
                        list.add(new JumpInsnNode(Opcodes.IFEQ, skip));
                        list.add(loads(classNode, method, "A0 " + thenLoads));
                        list.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, classNode.name, then, thenDesc, false));
                        list.add(skip);
                        method.instructions.insert(insn, list);
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /**
     * RenderGlobal.renderSortedRenderers: for pass 1 ({@code I3}), renderAllRenderLists (func_72733_a) becomes
     * {@code enableLightmap(pt); prepareAndRender(glRenderLists, allRenderLists[0], pt); disableLightmap(pt)}.
     */
    private static Patch sortedTranslucentPass() {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode method) {
                for (AbstractInsnNode insn : method.instructions.toArray()) {
                    if (isCall(insn, "func_72733_a")) {
                        LabelNode vanilla = new LabelNode();
                        LabelNode done = new LabelNode();
                        InsnList list = new InsnList();
                        list.add(new VarInsnNode(Opcodes.ILOAD, 3));
                        list.add(new InsnNode(Opcodes.ICONST_1));
                        list.add(new JumpInsnNode(Opcodes.IF_ICMPNE, vanilla));
                        // At the call, the stack holds this, the int and the double for
                        // func_72733_a(ID)V. The first POP2 drops the double, the second this and
                        // the int.
                        list.add(new InsnNode(Opcodes.POP2));
                        list.add(new InsnNode(Opcodes.POP2));
                        list.add(lightmap("func_78463_b"));
                        list.add(loads(classNode, "T:field_72755_R:Ljava/util/List; T:field_72754_S:[Lnet/minecraft/client/renderer/RenderList;"));
                        list.add(new InsnNode(Opcodes.ICONST_0));
                        list.add(new InsnNode(Opcodes.AALOAD));
                        list.add(new VarInsnNode(Opcodes.DLOAD, 4));
                        list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, SORT, "prepareAndRender",
                                "(Ljava/util/List;Lnet/minecraft/client/renderer/RenderList;D)V", false));
                        list.add(lightmap("func_78483_a"));
                        list.add(new JumpInsnNode(Opcodes.GOTO, done));
                        list.add(vanilla);
                        method.instructions.insertBefore(insn, list);
                        // done sits right after the vanilla call, so pass 1 jumps past it while
                        // other passes run it unchanged.
                        method.instructions.insert(insn, done);
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /** {@code Minecraft.func_71410_x().field_71460_t.call(partialTicks in slot 4)}. */
    private static InsnList lightmap(String call) {
        InsnList list = new InsnList();
        list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "net/minecraft/client/Minecraft", "func_71410_x", "()Lnet/minecraft/client/Minecraft;", false));
        list.add(new FieldInsnNode(Opcodes.GETFIELD, "net/minecraft/client/Minecraft", "field_71460_t", "Lnet/minecraft/client/renderer/EntityRenderer;"));
        list.add(new VarInsnNode(Opcodes.DLOAD, 4));
        list.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "net/minecraft/client/renderer/EntityRenderer", call, "(D)V", false));
        return list;
    }

    /** Adds {@code name desc} calling the super method; the hook runs after it (for a boolean method only when it returned true). */
    private static Patch addOverrideAfterSuper(final String name, final String desc, final String loads, final String owner, final String hook, final String hookDesc) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode ignored) {
                // The method is added only when the class does not declare it already; otherwise
                // the row fails.
                if (findMethod(classNode, name, desc) != null) {
                    return false;
                }
                MethodNode method = new MethodNode(Opcodes.ACC_PUBLIC, name, desc, null, null);
                method.instructions.add(superCall(classNode, name, desc));
                Type result = Type.getReturnType(desc);
                LabelNode skip = new LabelNode();
                if (result.getSort() == Type.BOOLEAN) {
                    // A boolean result is duplicated: one copy decides whether the hook runs, the
                    // other is returned. False skips the hook.
                    method.instructions.add(new InsnNode(Opcodes.DUP));
                    method.instructions.add(new JumpInsnNode(Opcodes.IFEQ, skip));
                }
                method.instructions.add(loads(classNode, loads));
                method.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, hook, hookDesc, false));
                method.instructions.add(skip);
                method.instructions.add(new InsnNode(result.getOpcode(Opcodes.IRETURN)));
                classNode.methods.add(method);
                return true;
            }
        };
    }

    /** Adds void {@code name desc}: when its first (int) parameter is one of {@code values} the hook gets it, otherwise the super method. */
    private static Patch addOverrideForValues(final String name, final String desc, final int[] values, final String loads, final String owner, final String hook, final String hookDesc) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode ignored) {
                if (findMethod(classNode, name, desc) != null) {
                    return false;
                }
                MethodNode method = new MethodNode(Opcodes.ACC_PUBLIC, name, desc, null, null);
                LabelNode toHook = new LabelNode();
                for (int value : values) {
                    method.instructions.add(new VarInsnNode(Opcodes.ILOAD, 1));
                    // SIPUSH limits values to -32768..32767. The first match jumps to the hook,
                    // and the super method is not called.
                    method.instructions.add(new IntInsnNode(Opcodes.SIPUSH, value));
                    method.instructions.add(new JumpInsnNode(Opcodes.IF_ICMPEQ, toHook));
                }
                method.instructions.add(superCall(classNode, name, desc));
                method.instructions.add(new InsnNode(Opcodes.RETURN));
                method.instructions.add(toHook);
                method.instructions.add(loads(classNode, loads));
                method.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, hook, hookDesc, false));
                method.instructions.add(new InsnNode(Opcodes.RETURN));
                classNode.methods.add(method);
                return true;
            }
        };
    }

    /** {@code super.name(all parameters)}. */
    private static InsnList superCall(ClassNode classNode, String name, String desc) {
        InsnList list = new InsnList();
        list.add(new VarInsnNode(Opcodes.ALOAD, 0));
        int slot = 1;
        for (Type arg : Type.getArgumentTypes(desc)) {
            list.add(new VarInsnNode(arg.getOpcode(Opcodes.ILOAD), slot));
            slot += arg.getSize();
        }
        // INVOKESPECIAL names the direct superclass, and the JVM resolves the method up the chain
        // when that class does not declare it.
        list.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, classNode.superName, name, desc, false));
        return list;
    }

    /**
     * GuiCreateWorld.actionPerformed: {@code if (handleCustomizeClick(button, worldTypeId)) { generatorOptions =
     * toggleWinterMode(generatorOptions); updateCustomizeButton(...); return; }}
     */
    private static Patch customizeClick() {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode method) {
                LabelNode carryOn = new LabelNode();
                InsnList list = loads(classNode, "A1 T:field_73916_E:I");
                list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, BETA + "AlphaCreateWorldHooks", "handleCustomizeClick", "(Lnet/minecraft/client/gui/GuiButton;I)Z", false));
                list.add(new JumpInsnNode(Opcodes.IFEQ, carryOn));
                // this is loaded beneath the old string so the toggled value can be stored back.
                // The store comes before updateCustomizeButton, which then reads the new string.
                list.add(loads(classNode, "A0 T:field_82290_a:Ljava/lang/String;"));
                list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, BETA + "AlphaCreateWorldHooks", "toggleWinterMode", "(Ljava/lang/String;)Ljava/lang/String;", false));
                list.add(new FieldInsnNode(Opcodes.PUTFIELD, classNode.name, "field_82290_a", "Ljava/lang/String;"));
                list.add(loads(classNode, "T:field_82289_B:Lnet/minecraft/client/gui/GuiButton; T:field_73931_t:Z T:field_73916_E:I T:field_82290_a:Ljava/lang/String;"));
                list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, BETA + "AlphaCreateWorldHooks", "updateCustomizeButton", UPDATE_CUSTOMIZE_DESC, false));
                list.add(new InsnNode(Opcodes.RETURN));
                list.add(carryOn);
                method.instructions.insert(list);
                return true;
            }
        };
    }

    /** GuiCreateWorld.func_82288_a: the customise button's visibility (its last write) comes from updateCustomizeButton. */
    private static Patch customizeButton() {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode method) {
                AbstractInsnNode last = null;
                for (AbstractInsnNode insn : method.instructions.toArray()) {
                    if (insn.getOpcode() == Opcodes.PUTFIELD && ((FieldInsnNode) insn).name.equals("field_73748_h")) {
                        last = insn;
                    }
                }
                if (last == null) {
                    return false;
                }
                InsnList list = new InsnList();
                // POP drops the value being written. The button that was its target stays on the
                // stack as updateCustomizeButton's first argument, and I1, the method's boolean
                // parameter, becomes its second.
                list.add(new InsnNode(Opcodes.POP));
                list.add(loads(classNode, "I1 T:field_73916_E:I T:field_82290_a:Ljava/lang/String;"));
                list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, BETA + "AlphaCreateWorldHooks", "updateCustomizeButton", UPDATE_CUSTOMIZE_DESC, false));
                method.instructions.insertBefore(last, list);
                // Only the last write is replaced, and the hook runs in its place. Earlier writes
                // still run.
                method.instructions.remove(last);
                return true;
            }
        };
    }

    /** {@code name}, or {@code name(true)}: a call whose last argument is the constant true. */
    private static boolean isCall(AbstractInsnNode insn, String name) {
        if (name.endsWith("(true)")) {
            // "(true)" requires the instruction just before the call to be ICONST_1.
            return isCall(insn, name.substring(0, name.length() - 6)) && insn.getPrevious().getOpcode() == Opcodes.ICONST_1;
        }
        // Matching is by name only; owner and descriptor are not checked, so any call of that name
        // in the method matches.
        return insn instanceof MethodInsnNode && ((MethodInsnNode) insn).name.equals(name);
    }

    /**
     * This form passes no method, so the tokens "L" and "R" cannot be used with it.
     */
    private static InsnList loads(ClassNode classNode, String loads) {
        return loads(classNode, null, loads);
    }

    /**
     * "A0" aload 0, "I5" iload 5, "F2" fload 2, "Z1" the constant true, "T:field:desc" this.field, "S" the value on
     * top of the stack again, "R:call" the local that the result of the method's first call to {@code call} is kept in,
     * "Q:text" the string, "L" the local a headLocal or afterNew row of the method added; "T:field:I:F" an int field
     * as a float, "-T:field:I" the value before less this.field.
     */
    private static InsnList loads(ClassNode classNode, MethodNode method, String loads) {
        InsnList list = new InsnList();
        // Splitting is on single spaces. An empty string or a doubled space gives empty tokens,
        // which load nothing.
        for (String token : loads.split(" ")) {
            char kind = token.isEmpty() ? ' ' : token.charAt(0);
            if (kind == ' ') {
                continue;
            } else if (kind == 'L') {
                // A fresh copy is made each time, because an instruction can sit in only one list.
                list.add(LOCALS.get(method).clone(null));
            } else if (kind == 'Q') {
                list.add(new LdcInsnNode(token.substring(2)));
            } else if (kind == 'S') {
                list.add(new InsnNode(Opcodes.DUP));
            } else if (kind == 'R') {
                VarInsnNode store = null;
                for (AbstractInsnNode insn : method.instructions.toArray()) {
                    // This finds the first call with that name whose next instruction stores a
                    // local. The store's opcode gives the load: ASTORE (58) - ISTORE (54) + ILOAD
                    // (21) = ALOAD (25).
                    if (store == null && isCall(insn, token.substring(2)) && insn.getNext() instanceof VarInsnNode) {
                        store = (VarInsnNode) insn.getNext();
                    }
                }
                if (store == null) {
                    throw new IllegalStateException("No local keeps the result of " + token.substring(2));
                }
                list.add(new VarInsnNode(store.getOpcode() - Opcodes.ISTORE + Opcodes.ILOAD, store.var));
            } else if (kind == 'T' || kind == '-') {
                String[] parts = token.split(":");
                list.add(new VarInsnNode(Opcodes.ALOAD, 0));
                list.add(new FieldInsnNode(Opcodes.GETFIELD, classNode.name, parts[1], parts[2]));
                if (parts.length == 4) {
                    // A fourth part converts the int: "F" to float, anything else to double.
                    list.add(new InsnNode(parts[3].equals("F") ? Opcodes.I2F : Opcodes.I2D));
                }
                if (kind == '-') {
                    // '-' subtracts the int field from the int loaded just before it.
                    list.add(new InsnNode(Opcodes.ISUB));
                }
            } else if (kind == 'Z') {
                // "Z1" is true; any other Z token is false.
                list.add(new InsnNode(token.charAt(1) == '1' ? Opcodes.ICONST_1 : Opcodes.ICONST_0));
            } else {
                int index = Integer.parseInt(token.substring(1));
                // Letters other than A, F and D load an int.
                list.add(new VarInsnNode(kind == 'A' ? Opcodes.ALOAD : kind == 'F' ? Opcodes.FLOAD : kind == 'D' ? Opcodes.DLOAD : Opcodes.ILOAD, index));
            }
        }
        return list;
    }

    // -------------------------------------------------------------------------
    // Rows
    // -------------------------------------------------------------------------

    private static final class Row {
        final String className;
        final String methodName;
        final String methodDesc;
        final String flag;
        final Patch patch;

        Row(String className, String methodName, String methodDesc, String flag, Patch patch) {
            this.className = className;
            this.methodName = methodName;
            this.methodDesc = methodDesc;
            this.flag = flag;
            this.patch = patch;
        }

        /** "a|b": on when either flag is on. */
        boolean enabled() {
            boolean on = false;
            for (String name : flag.split("\\|")) {
                try {
                    // Each flag is a public static boolean field of BugFixCorePlugin, and a
                    // missing or non-boolean one throws. |= evaluates every name, so a bad name
                    // throws even when another flag is on.
                    on |= BugFixCorePlugin.class.getField(name).getBoolean(null);
                } catch (Exception exception) {
                    throw new IllegalStateException("Bug Fix has no flag " + name, exception);
                }
            }
            return on;
        }
    }

    /** Computes frames from the class files themselves, without loading the classes being transformed. */
    private static final class HostClassWriter extends ClassWriter {
        HostClassWriter() {
            super(ClassWriter.COMPUTE_FRAMES);
        }

        @Override
        protected String getCommonSuperClass(String type1, String type2) {
            // type1's chain includes type1 itself, so a type that is an ancestor of the other is
            // returned as it is.
            List<String> chain = new ArrayList<String>();
            for (String type = type1; type != null; type = superName(type)) {
                chain.add(type);
            }
            for (String type = type2; type != null; type = superName(type)) {
                if (chain.contains(type)) {
                    return type;
                }
            }
            // When a class file cannot be found, the chains stop short and Object is assumed.
            return "java/lang/Object";
        }

        private static String superName(String type) {
            if (type.startsWith("java/")) {
                try {
                    // java/ classes come from the bootstrap loader without being initialised.
                    // Object and interfaces have a null superclass, which ends the chain.
                    Class<?> superclass = Class.forName(type.replace('/', '.'), false, null).getSuperclass();
                    return superclass == null ? null : superclass.getName().replace('.', '/');
                } catch (ClassNotFoundException exception) {
                    return null;
                }
            }
            // Other types are read as class files through this class's loader, so the type itself
            // is never loaded.
            InputStream in = BugFixTransformer.class.getClassLoader().getResourceAsStream(type + ".class");
            if (in == null) {
                return null;
            }
            try {
                try {
                    return new ClassReader(in).getSuperName();
                } finally {
                    in.close();
                }
            } catch (Exception exception) {
                return null;
            }
        }
    }
}
