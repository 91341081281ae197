package com.example.bugfix.core;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

import java.io.InputStream;
import java.util.ArrayList;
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

    private static final Row[] ROWS = {
        // fixEggParticles: the 8 "snowballpoof" particles get random velocities
        new Row("net.minecraft.entity.projectile.EntityEgg", "func_70184_a", "(Lnet/minecraft/util/MovingObjectPosition;)V", "fixEggParticles",
                replaceTrailingArgs("func_72869_a", 3, HOOKS + "EggParticleHooks", "getRandomVelocity", "()D")),
        // fixFireChargeUse: the pitch of "fire.ignite"
        new Row("net.minecraft.item.ItemFireball", "func_77648_a", "(Lnet/minecraft/item/ItemStack;Lnet/minecraft/entity/player/EntityPlayer;Lnet/minecraft/world/World;IIIIFFF)Z", "fixFireChargeUse",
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
                afterCallWithArgs("func_94571_i", 1, "Z0", HOOKS + "BucketSoundHooks", "playFill", "(Lnet/minecraft/world/World;IIIZ)V")),
        new Row("net.minecraft.item.ItemBucket", "func_77659_a", "(Lnet/minecraft/item/ItemStack;Lnet/minecraft/world/World;Lnet/minecraft/entity/player/EntityPlayer;)Lnet/minecraft/item/ItemStack;", "backportBucketSounds",
                afterCallWithArgs("func_94571_i", 2, "Z1", HOOKS + "BucketSoundHooks", "playFill", "(Lnet/minecraft/world/World;IIIZ)V")),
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

        // gameplay fixes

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
                redirect("func_72889_a", null, BREAK, "playBreakEffect", "(Lnet/minecraft/world/World;Lnet/minecraft/entity/player/EntityPlayer;IIIII)V")),
        new Row("net.minecraft.item.ItemInWorldManager", "func_73079_d", "(III)Z", "backportSnowlogging",
                redirect("removeBlockByPlayer", null, LOGGING, "removeBlockByPlayer", "(Lnet/minecraft/block/Block;Lnet/minecraft/world/World;Lnet/minecraft/entity/player/EntityPlayer;III)Z")),
        // backportSnowlogging: pick-block and the drops of snow destroyed to make room
        new Row("net.minecraftforge.common.ForgeHooks", "onPickBlock", "(Lnet/minecraft/util/MovingObjectPosition;Lnet/minecraft/entity/player/EntityPlayer;Lnet/minecraft/world/World;)Z", "backportSnowlogging",
                redirect("getPickBlock", null, HOOKS + "SnowCoverInteractionHooks", "getPickBlock",
                        "(Lnet/minecraft/block/Block;Lnet/minecraft/util/MovingObjectPosition;Lnet/minecraft/world/World;III)Lnet/minecraft/item/ItemStack;")),
        new Row("net.minecraft.world.World", "func_94578_a", "(IIIZ)Z", "backportSnowlogging",
                redirect("func_71897_c", null, HOOKS + "SnowCoverInteractionHooks", "dropDisplacedBlock", "(Lnet/minecraft/block/Block;Lnet/minecraft/world/World;IIIII)V")),
        // backportSnowlogging: placing snow on a plant, a plant into snow
        new Row("net.minecraft.item.ItemBlock", "func_77648_a", ITEM_USE, "backportSnowlogging",
                headReturn(false, "A0 A1 A2 A3 I4 I5 I6 I7", LOGGING, "trySnowlogFromItemBlock",
                        "(Lnet/minecraft/item/ItemBlock;Lnet/minecraft/item/ItemStack;Lnet/minecraft/entity/player/EntityPlayer;Lnet/minecraft/world/World;IIII)Z")),
        new Row("net.minecraft.item.ItemBlock", "func_77648_a", ITEM_USE, "backportSnowlogging",
                headReturn(false, "A0 A1 A2 A3 I4 I5 I6 I7 F8 F9 F10", LOGGING, "tryPlaceRecoverableIntoSnow",
                        "(Lnet/minecraft/item/ItemBlock;Lnet/minecraft/item/ItemStack;Lnet/minecraft/entity/player/EntityPlayer;Lnet/minecraft/world/World;IIIIFFF)Z")),
        new Row("net.minecraft.item.ItemBlock", "placeBlockAt", "(Lnet/minecraft/item/ItemStack;Lnet/minecraft/entity/player/EntityPlayer;Lnet/minecraft/world/World;IIIIFFFI)Z", "backportSnowlogging",
                redirect("func_72832_d", null, LOGGING, "placeItemBlock", "(Lnet/minecraft/world/World;IIIIII)Z")),
        new Row("net.minecraft.item.ItemBlock", "func_77884_a", "(Lnet/minecraft/world/World;IIIILnet/minecraft/entity/player/EntityPlayer;Lnet/minecraft/item/ItemStack;)Z", "backportSnowlogging",
                headReturn(false, "A0 A1 I2 I3 I4 I5", LOGGING, "canPlaceSnowlogItemBlock", "(Lnet/minecraft/item/ItemBlock;Lnet/minecraft/world/World;IIII)Z")),
        new Row("net.minecraft.item.ItemSnow", "func_77648_a", ITEM_USE, "backportSnowlogging",
                headReturn(false, "A1 A2 A3 I4 I5 I6", LOGGING, "tryPlaceSnowOnRecoverable",
                        "(Lnet/minecraft/item/ItemStack;Lnet/minecraft/entity/player/EntityPlayer;Lnet/minecraft/world/World;III)Z")),
        // backportSnowlogging: a chunk's snow replaced (the block before the change read at the head)
        new Row("net.minecraft.world.chunk.Chunk", "func_76592_a", "(IIIII)Z", "backportSnowlogging",
                headLocal("A0 I1 I2 I3", null, "func_76610_a", "(III)I")),
        new Row("net.minecraft.world.chunk.Chunk", "func_76592_a", "(IIIII)Z", "backportSnowlogging",
                beforeLastReturn("A0 I1 I2 I3 L I4", LOGGING, "onSuccessfulBlockReplacement", "(Lnet/minecraft/world/chunk/Chunk;IIIII)V")),
        // backportSnowlogging: the snow golem's trail, the melt, weather and generated snow cover plants
        new Row("net.minecraft.entity.monster.EntitySnowman", "func_70636_d", "()V", "backportSnowlogging",
                redirect("func_72798_a", null, LOGGING, "canSnowGolemPlaceSnow", "(Lnet/minecraft/world/World;III)Z")),
        new Row("net.minecraft.entity.monster.EntitySnowman", "func_70636_d", "()V", "backportSnowlogging",
                redirect("func_94575_c", null, LOGGING, "placeSnowGolemSnow", "(Lnet/minecraft/world/World;III)Z")),
        new Row("net.minecraft.block.BlockSnow", "func_71847_b", "(Lnet/minecraft/world/World;IIILjava/util/Random;)V", "backportSnowlogging",
                redirect("func_94571_i", null, LOGGING, "removeSnowOrRestoreCovered", "(Lnet/minecraft/world/World;III)Z")),
        new Row("net.minecraft.world.WorldServer", "func_72893_g", "()V", "backportSnowlogging",
                redirect("func_72858_w", null, LOGGING, "canSnowAt", "(Lnet/minecraft/world/World;III)Z")),
        new Row("net.minecraft.world.WorldServer", "func_72893_g", "()V", "backportSnowlogging",
                redirect("func_94575_c@field_72037_aS", null, LOGGING, "placeNaturalSnow", "(Lnet/minecraft/world/World;IIII)Z")),
        new Row("net.minecraft.world.gen.ChunkProviderGenerate", "func_73153_a", "(Lnet/minecraft/world/chunk/IChunkProvider;II)V", "backportSnowlogging",
                redirect("func_72858_w", null, LOGGING, "canSnowAt", "(Lnet/minecraft/world/World;III)Z")),
        new Row("net.minecraft.world.gen.ChunkProviderGenerate", "func_73153_a", "(Lnet/minecraft/world/chunk/IChunkProvider;II)V", "backportSnowlogging",
                redirect("func_72832_d@field_72037_aS", null, LOGGING, "placeNaturalSnow", "(Lnet/minecraft/world/World;IIIIII)Z")),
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
        new Row("net.minecraft.client.renderer.RenderGlobal", "func_72731_b", "(Lnet/minecraft/entity/player/EntityPlayer;Lnet/minecraft/util/MovingObjectPosition;IF)V", "backportSnowlogging",
                redirect("func_71911_a_", "A2", TARGET, "getSelectedBoundingBox",
                        "(Lnet/minecraft/block/Block;Lnet/minecraft/world/World;IIILnet/minecraft/util/MovingObjectPosition;)Lnet/minecraft/util/AxisAlignedBB;")),
        new Row("net.minecraft.client.renderer.RenderBlocks", "func_78612_b", "(Lnet/minecraft/block/Block;III)Z", "backportSnowlogging",
                headCall("A0 A1 I2 I3 I4", HOOKS + "SnowCoverRenderHooks", "renderCoveredBlock", "(Lnet/minecraft/client/renderer/RenderBlocks;Lnet/minecraft/block/Block;III)V")),
        // backportSnowAccumulation: layers grow while it snows, melt, fall; the client world follows
        new Row("net.minecraft.world.WorldServer", "func_72893_g", "()V", "backportSnowAccumulation",
                wrap("func_72964_e", "A0", LOGGING, "tickNaturalSnowAccumulation", "(Lnet/minecraft/world/World;Lnet/minecraft/world/chunk/Chunk;)V")),
        new Row("net.minecraft.block.BlockSnow", "func_71847_b", "(Lnet/minecraft/world/World;IIILjava/util/Random;)V", "backportSnowAccumulation",
                headReturn(false, "A1 I2 I3 I4 A5", LOGGING, "handleSnowAccumulationTick", "(Lnet/minecraft/world/World;IIILjava/util/Random;)Z")),
        new Row("net.minecraft.block.BlockSnow", "func_71847_b", "(Lnet/minecraft/world/World;IIILjava/util/Random;)V", "backportSnowAccumulation",
                headCall("A1 I2 I3 I4", LOGGING, "updateSnowGravity", "(Lnet/minecraft/world/World;III)V")),
        new Row("net.minecraft.block.BlockSnow", "func_71861_g", "(Lnet/minecraft/world/World;III)V", "backportSnowAccumulation",
                headCall("A1 I2 I3 I4", LOGGING, "scheduleSnowGravityTick", "(Lnet/minecraft/world/World;III)V")),
        new Row("net.minecraft.block.BlockSnow", "func_71863_a", "(Lnet/minecraft/world/World;IIII)V", "backportSnowAccumulation",
                headCall("A1 I2 I3 I4", LOGGING, "scheduleSnowGravityTick", "(Lnet/minecraft/world/World;III)V")),
        new Row("net.minecraft.entity.item.EntityFallingSand", "func_70071_h_", "()V", "backportSnowAccumulation",
                redirect("func_72931_a", null, LOGGING, "canPlaceFallingBlock",
                        "(Lnet/minecraft/world/World;IIIIZILnet/minecraft/entity/Entity;Lnet/minecraft/item/ItemStack;)Z")),
        new Row("net.minecraft.entity.item.EntityFallingSand", "func_70071_h_", "()V", "backportSnowAccumulation",
                redirect("func_72832_d", null, LOGGING, "placeFallingBlock", "(Lnet/minecraft/world/World;IIIIII)Z")),
        new Row("net.minecraft.client.renderer.entity.RenderFallingSand", "func_76926_a", "(Lnet/minecraft/entity/item/EntityFallingSand;DDDFF)V", "backportSnowAccumulation",
                redirect("func_83018_a", "A1", HOOKS + "SnowCoverRenderHooks", "setFallingBlockRenderBounds",
                        "(Lnet/minecraft/client/renderer/RenderBlocks;Lnet/minecraft/block/Block;Lnet/minecraft/entity/item/EntityFallingSand;)V")),
        new Row("net.minecraft.client.multiplayer.WorldClient", "func_73030_a", "(IIIII)Z", "backportSnowAccumulation",
                redirect("func_72832_d", null, LOGGING, "setClientBlockAndMetadata", "(Lnet/minecraft/world/World;IIIIII)Z")),
        // backportSnowyLeaves: the client's foliage snow amount, leaf particles tinted by it
        new Row("net.minecraft.client.multiplayer.WorldClient", "func_72835_b", "()V", "backportSnowyLeaves",
                headCall("A0", HOOKS + "SnowyLeavesHooks", "tick", "(Lnet/minecraft/client/multiplayer/WorldClient;)V")),
        new Row("net.minecraft.client.particle.EffectRenderer", "func_78871_a", "(IIIII)V", "backportSnowyLeaves",
                headLocal("T:field_78878_a:Lnet/minecraft/world/World; I1 I2 I3 I4", HOOKS + "SnowyLeafParticleHooks", "getSnowAmount", "(Lnet/minecraft/world/World;IIII)F")),
        new Row("net.minecraft.client.particle.EffectRenderer", "func_78871_a", "(IIIII)V", "backportSnowyLeaves",
                wrap("func_70596_a", "L", HOOKS + "SnowyLeafParticleHooks", "tint",
                        "(Lnet/minecraft/client/particle/EntityDiggingFX;F)Lnet/minecraft/client/particle/EntityDiggingFX;")),
        // backportSnowGolemSounds
        new Row("net.minecraft.entity.monster.EntitySnowman", null, null, "backportSnowGolemSounds",
                addOverride("func_70621_aR", "()Ljava/lang/String;", "S:bugfix:snowman.hurt", null, null, null)),
        new Row("net.minecraft.entity.monster.EntitySnowman", null, null, "backportSnowGolemSounds",
                addOverride("func_70673_aS", "()Ljava/lang/String;", "S:bugfix:snowman.death", null, null, null)),

        // the client's window and textures

        // world rendering and lighting
    };

    private static final String UPDATE_CUSTOMIZE_DESC = "(Lnet/minecraft/client/gui/GuiButton;ZILjava/lang/String;)V";

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        if (basicClass == null) {
            return null;
        }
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
        new ClassReader(basicClass).accept(classNode, 0);
        for (Row row : rows) {
            MethodNode method = row.methodName == null ? null : findMethod(classNode, row.methodName, row.methodDesc);
            if (row.methodName != null && method == null || !row.patch.apply(classNode, method)) {
                throw new IllegalStateException("Bug Fix could not patch " + transformedName + "." + row.methodName + " for " + row.flag);
            }
        }

        ClassWriter writer = new HostClassWriter();
        classNode.accept(writer);
        return writer.toByteArray();
    }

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
        boolean apply(ClassNode classNode, MethodNode method);
    }

    /** Before each call to {@code call}, its last {@code count} arguments are dropped and each comes from the hook. */
    private static Patch replaceTrailingArgs(final String call, final int count, final String owner, final String hook, final String desc) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode method) {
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
                    if (insn.getOpcode() == Opcodes.NEW && ((TypeInsnNode) insn).desc.equals(type)
                            && insn.getNext().getOpcode() == Opcodes.DUP) {
                        method.instructions.remove(insn.getNext());
                        method.instructions.remove(insn);
                    } else if (insn.getOpcode() == Opcodes.INVOKESPECIAL && ((MethodInsnNode) insn).owner.equals(type)
                            && ((MethodInsnNode) insn).name.equals("<init>")) {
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
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode method) {
                int seen = 0;
                for (AbstractInsnNode insn : method.instructions.toArray()) {
                    if (isCall(insn, call) && ++seen == occurrence) {
                        InsnList list = loads(classNode, loads);
                        list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, hook, desc, false));
                        method.instructions.insert(insn, list);
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /** After the {@code occurrence}-th call to {@code call}, the hook is called with that call's own receiver and arguments, then the loads. */
    private static Patch afterCallWithArgs(final String call, final int occurrence, final String loads, final String owner, final String hook, final String desc) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode method) {
                int seen = 0;
                for (AbstractInsnNode insn : method.instructions.toArray()) {
                    if (isCall(insn, call) && ++seen == occurrence) {
                        MethodInsnNode target = (MethodInsnNode) insn;
                        Type[] args = Type.getArgumentTypes(target.desc);
                        Type[] saved = new Type[args.length + 1];
                        saved[0] = Type.getObjectType(target.owner);
                        System.arraycopy(args, 0, saved, 1, args.length);
                        int[] slots = new int[saved.length];
                        InsnList store = new InsnList();
                        InsnList reload = new InsnList();
                        for (int i = 0; i < saved.length; i++) {
                            slots[i] = method.maxLocals;
                            method.maxLocals += saved[i].getSize();
                            reload.add(new VarInsnNode(saved[i].getOpcode(Opcodes.ILOAD), slots[i]));
                        }
                        for (int i = saved.length - 1; i >= 0; i--) {
                            store.add(new VarInsnNode(saved[i].getOpcode(Opcodes.ISTORE), slots[i]));
                        }
                        InsnList after = new InsnList();
                        for (int i = 0; i < saved.length; i++) {
                            after.add(new VarInsnNode(saved[i].getOpcode(Opcodes.ILOAD), slots[i]));
                        }
                        after.add(loads(classNode, loads));
                        after.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, hook, desc, false));
                        store.add(reload);
                        method.instructions.insertBefore(insn, store);
                        method.instructions.insert(insn, after);
                        return true;
                    }
                }
                return false;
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
                    list.add(new InsnNode(Opcodes.DUP));
                    list.add(new JumpInsnNode(Opcodes.IFNULL, carryOn));
                    list.add(new InsnNode(Opcodes.ARETURN));
                    list.add(carryOn);
                    list.add(new InsnNode(Opcodes.POP));
                } else {
                    list.add(new JumpInsnNode(Opcodes.IFEQ, carryOn));
                    if (Type.getReturnType(method.desc) == Type.BOOLEAN_TYPE) {
                        list.add(new InsnNode(Opcodes.ICONST_1));
                        list.add(new InsnNode(Opcodes.IRETURN));
                    } else {
                        list.add(new InsnNode(Opcodes.RETURN));
                    }
                    list.add(carryOn);
                }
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
                if (guard != null) {
                    list.add(new FieldInsnNode(Opcodes.GETSTATIC, owner, guard, "I"));
                    list.add(new JumpInsnNode(Opcodes.IFEQ, carryOn));
                }
                list.add(loads(classNode, testLoads));
                list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, test, testDesc, false));
                list.add(new JumpInsnNode(Opcodes.IFEQ, carryOn));
                list.add(loads(classNode, valueLoads));
                list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, value, valueDesc, false));
                list.add(new InsnNode(Type.getReturnType(method.desc).getOpcode(Opcodes.IRETURN)));
                list.add(carryOn);
                method.instructions.insert(list);
                return true;
            }
        };
    }

    /** At the head the hook is called with the loads; the method carries on. */
    private static Patch headCall(final String loads, final String owner, final String hook, final String desc) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode method) {
                InsnList list = loads(classNode, method, loads);
                list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, hook, desc, false));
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
                list.add(new MethodInsnNode(owner == null ? Opcodes.INVOKEVIRTUAL : Opcodes.INVOKESTATIC,
                        owner == null ? classNode.name : owner, hook, desc, false));
                list.add(new VarInsnNode(newLocal(method, Type.getReturnType(desc)).getOpcode(Opcodes.ISTORE), LOCALS.get(method)));
                method.instructions.insert(list);
                return true;
            }
        };
    }

    /**
     * Each call to {@code call} (or "name@field": one whose arguments read that static field) becomes the static hook,
     * which takes the receiver, the call's arguments it has room for (the others are dropped), then the loads. When the
     * call gives an int and the hook a boolean, the hook answers the call's "== 0" test that follows.
     */
    private static Patch redirect(final String call, final String loads, final String owner, final String hook, final String desc) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode method) {
                String name = call.contains("@") ? call.substring(0, call.indexOf('@')) : call;
                boolean found = false;
                for (AbstractInsnNode insn : method.instructions.toArray()) {
                    if (!isCall(insn, name) || insn.getOpcode() == Opcodes.INVOKESTATIC
                            || call.contains("@") && !readsField(insn, call.substring(call.indexOf('@') + 1))) {
                        continue;
                    }
                    MethodInsnNode target = (MethodInsnNode) insn;
                    Type[] args = Type.getArgumentTypes(target.desc);
                    int kept = Type.getArgumentTypes(desc).length - 1 - (loads == null ? 0 : loads.split(" ").length);
                    InsnList list = new InsnList();
                    for (int i = args.length - 1; i >= kept; i--) {
                        list.add(new InsnNode(args[i].getSize() == 2 ? Opcodes.POP2 : Opcodes.POP));
                    }
                    if (loads != null) {
                        list.add(loads(classNode, method, loads));
                    }
                    list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, hook, desc, false));
                    AbstractInsnNode next = insn.getNext();
                    if (Type.getReturnType(target.desc) == Type.INT_TYPE && Type.getReturnType(desc) == Type.BOOLEAN_TYPE
                            && (next.getOpcode() == Opcodes.IFNE || next.getOpcode() == Opcodes.IFEQ)) {
                        ((JumpInsnNode) next).setOpcode(next.getOpcode() == Opcodes.IFNE ? Opcodes.IFEQ : Opcodes.IFNE);
                    }
                    method.instructions.insertBefore(insn, list);
                    method.instructions.remove(insn);
                    found = true;
                }
                return found;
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
                    if (call == null ? insn.getOpcode() == Opcodes.ARETURN : isCall(insn, call)) {
                        InsnList list = new InsnList();
                        if (Type.getReturnType(desc) == Type.VOID_TYPE) {
                            Type value = Type.getReturnType(((MethodInsnNode) insn).desc);
                            list.add(new InsnNode(value.getSize() == 2 ? Opcodes.DUP2 : Opcodes.DUP));
                            list.add(new VarInsnNode(newLocal(method, value).getOpcode(Opcodes.ISTORE), LOCALS.get(method)));
                            list.add(loads(classNode, method, loads + " L"));
                        } else {
                            list.add(loads(classNode, method, loads));
                        }
                        list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, hook, desc, false));
                        if (call == null) {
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

    /** Before the method's last return, the hook is called with the loads. */
    private static Patch beforeLastReturn(final String loads, final String owner, final String hook, final String desc) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode method) {
                AbstractInsnNode last = null;
                for (AbstractInsnNode insn : method.instructions.toArray()) {
                    if (insn.getOpcode() >= Opcodes.IRETURN && insn.getOpcode() <= Opcodes.RETURN) {
                        last = insn;
                    }
                }
                if (last == null) {
                    return false;
                }
                InsnList list = loads(classNode, method, loads);
                list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, hook, desc, false));
                method.instructions.insertBefore(last, list);
                return true;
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
                    if (!kept && insn.getOpcode() == Opcodes.INVOKESPECIAL && ((MethodInsnNode) insn).owner.equals(type)
                            && ((MethodInsnNode) insn).name.equals("<init>")) {
                        Type[] args = Type.getArgumentTypes(((MethodInsnNode) insn).desc);
                        Type arg = args[args.length - 1];
                        InsnList list = new InsnList();
                        list.add(new InsnNode(arg.getSize() == 2 ? Opcodes.DUP2 : Opcodes.DUP));
                        list.add(new VarInsnNode(newLocal(method, arg).getOpcode(Opcodes.ISTORE), LOCALS.get(method)));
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

    /** Locals added by headLocal and afterNew, read by "L" in the loads of the same method. */
    private static final Map<MethodNode, Integer> LOCALS = new IdentityHashMap<MethodNode, Integer>();
    private static final Map<MethodNode, Type> LOCAL_TYPES = new IdentityHashMap<MethodNode, Type>();

    private static Type newLocal(MethodNode method, Type type) {
        LOCALS.put(method, method.maxLocals);
        LOCAL_TYPES.put(method, type);
        method.maxLocals += type.getSize();
        return type;
    }

    /** True when the arguments of the call read the static field {@code field} (back to the previous call). */
    private static boolean readsField(AbstractInsnNode call, String field) {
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
                list.add(new InsnNode(Opcodes.POP));
                list.add(loads(classNode, "I1 T:field_73916_E:I T:field_82290_a:Ljava/lang/String;"));
                list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, BETA + "AlphaCreateWorldHooks", "updateCustomizeButton", UPDATE_CUSTOMIZE_DESC, false));
                method.instructions.insertBefore(last, list);
                method.instructions.remove(last);
                return true;
            }
        };
    }

    /** {@code name}, or {@code name(true)}: a call whose last argument is the constant true. */
    private static boolean isCall(AbstractInsnNode insn, String name) {
        if (name.endsWith("(true)")) {
            return isCall(insn, name.substring(0, name.length() - 6)) && insn.getPrevious().getOpcode() == Opcodes.ICONST_1;
        }
        return insn instanceof MethodInsnNode && ((MethodInsnNode) insn).name.equals(name);
    }

    private static InsnList loads(ClassNode classNode, String loads) {
        return loads(classNode, null, loads);
    }

    /**
     * "A0" aload 0, "I5" iload 5, "F2" fload 2, "Z1" the constant true, "T:field:desc" this.field, "S:text" the string,
     * "L" the local a headLocal or afterNew row of the method added.
     */
    private static InsnList loads(ClassNode classNode, MethodNode method, String loads) {
        InsnList list = new InsnList();
        for (String token : loads.isEmpty() ? new String[0] : loads.split(" ")) {
            char kind = token.charAt(0);
            if (kind == 'L') {
                list.add(new VarInsnNode(LOCAL_TYPES.get(method).getOpcode(Opcodes.ILOAD), LOCALS.get(method)));
            } else if (kind == 'S') {
                list.add(new LdcInsnNode(token.substring(2)));
            } else if (kind == 'T') {
                String[] parts = token.split(":");
                list.add(new VarInsnNode(Opcodes.ALOAD, 0));
                list.add(new FieldInsnNode(Opcodes.GETFIELD, classNode.name, parts[1], parts[2]));
            } else if (kind == 'Z') {
                list.add(new InsnNode(token.charAt(1) == '1' ? Opcodes.ICONST_1 : Opcodes.ICONST_0));
            } else {
                int index = Integer.parseInt(token.substring(1));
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

        boolean enabled() {
            try {
                return BugFixCorePlugin.class.getField(flag).getBoolean(null);
            } catch (Exception exception) {
                throw new IllegalStateException("Bug Fix has no flag " + flag, exception);
            }
        }
    }

    /** Computes frames from the class files themselves, without loading the classes being transformed. */
    private static final class HostClassWriter extends ClassWriter {
        HostClassWriter() {
            super(ClassWriter.COMPUTE_FRAMES);
        }

        @Override
        protected String getCommonSuperClass(String type1, String type2) {
            List<String> chain = new ArrayList<String>();
            for (String type = type1; type != null; type = superName(type)) {
                chain.add(type);
            }
            for (String type = type2; type != null; type = superName(type)) {
                if (chain.contains(type)) {
                    return type;
                }
            }
            return "java/lang/Object";
        }

        private static String superName(String type) {
            if (type.startsWith("java/")) {
                try {
                    Class<?> superclass = Class.forName(type.replace('/', '.'), false, null).getSuperclass();
                    return superclass == null ? null : superclass.getName().replace('.', '/');
                } catch (ClassNotFoundException exception) {
                    return null;
                }
            }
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
