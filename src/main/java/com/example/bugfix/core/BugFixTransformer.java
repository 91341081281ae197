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
import org.objectweb.asm.tree.IntInsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Patches Minecraft's classes as they load so that they call the hooks. One row a patch; each row is
 * gated at transform time by its BugFixCorePlugin flag. A class with no applied row comes back unchanged.
 */
public class BugFixTransformer implements IClassTransformer {

    private static final String HOOKS = "com/example/bugfix/core/";
    private static final String BETA = "com/example/bugfix/beta/";
    private static final String[] SUPPORTING_XYZ = {"getSupportingX", "getSupportingY", "getSupportingZ"};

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
        // backportSquidFeatures: the movement vector setter, fleeing, the hurt reaction, the client's ink and bubbles
        new Row("net.minecraft.entity.passive.EntitySquid", null, null, "backportSquidFeatures",
                addInterface(HOOKS + "SquidBackport$Access", "bugfix$setMovementVector", "(FFF)V", "field_70872_bC", "field_70869_bD", "field_70870_bE")),
        new Row("net.minecraft.entity.passive.EntitySquid", "func_70626_be", "()V", "backportSquidFeatures",
                beforeReturn("A0", HOOKS + "SquidBackport", "updateFlee", "(Lnet/minecraft/entity/passive/EntitySquid;)V")),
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
                redirectCall("func_72798_a", 1, "A0", HOOKS + "SupportingBlockHooks", "getSupportingBlockId", "(Lnet/minecraft/entity/Entity;III)I")),
        new Row("net.minecraft.entity.Entity", "func_70091_d", "(DDD)V", "fixSupportingBlockEffects",
                mapArgs("func_70064_a", 0, "A0", HOOKS + "SupportingBlockHooks", SUPPORTING_XYZ, "(Lnet/minecraft/entity/Entity;I)I")),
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
                    list.add(new InsnNode(Opcodes.RETURN));
                    list.add(carryOn);
                }
                method.instructions.insert(list);
                return true;
            }
        };
    }

    /** Adds {@code name desc} to the class, returning the hook's result for the given loads. */
    private static Patch addOverride(final String name, final String desc, final String loads, final String owner, final String hook, final String hookDesc) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode ignored) {
                MethodNode method = new MethodNode(Opcodes.ACC_PUBLIC, name, desc, null, null);
                method.instructions.add(loads(classNode, loads));
                method.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, hook, hookDesc, false));
                method.instructions.add(new InsnNode(Type.getReturnType(desc).getOpcode(Opcodes.IRETURN)));
                classNode.methods.add(method);
                return true;
            }
        };
    }

    /** Before every return of the (void) method, the hook is called with the given loads. */
    private static Patch beforeReturn(final String loads, final String owner, final String hook, final String desc) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode method) {
                boolean found = false;
                for (AbstractInsnNode insn : method.instructions.toArray()) {
                    if (insn.getOpcode() == Opcodes.RETURN) {
                        InsnList list = loads(classNode, loads);
                        list.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, hook, desc, false));
                        method.instructions.insertBefore(insn, list);
                        found = true;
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
    private static Patch redirectCall(final String call, final int occurrence, final String loads, final String owner, final String hook, final String desc) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode method) {
                int seen = 0;
                for (AbstractInsnNode insn : method.instructions.toArray()) {
                    if (isCall(insn, call) && ++seen == occurrence) {
                        Type[] args = Type.getArgumentTypes(((MethodInsnNode) insn).desc);
                        InsnList list = new InsnList();
                        int[] slots = storeArgs(method, args, list);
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
                }
                return false;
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

    /** The method's body becomes {@code return hook(loads);} (or the hook's call and a return, for a void method). */
    private static Patch replaceBody(final String loads, final String owner, final String hook, final String desc) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode method) {
                method.instructions.clear();
                method.tryCatchBlocks.clear();
                if (method.localVariables != null) {
                    method.localVariables.clear();
                }
                method.instructions.add(loads(classNode, loads));
                method.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, hook, desc, false));
                method.instructions.add(new InsnNode(Type.getReturnType(method.desc).getOpcode(Opcodes.IRETURN)));
                return true;
            }
        };
    }

    /** Adds the interface to the class, with {@code name desc} storing each parameter in the named field of the class. */
    private static Patch addInterface(final String iface, final String name, final String desc, final String... fields) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode ignored) {
                Type[] args = Type.getArgumentTypes(desc);
                if (args.length != fields.length || findMethod(classNode, name, desc) != null) {
                    return false;
                }
                MethodNode method = new MethodNode(Opcodes.ACC_PUBLIC, name, desc, null, null);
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

    /** Adds {@code name desc} calling the super method; the hook runs after it (for a boolean method only when it returned true). */
    private static Patch addOverrideAfterSuper(final String name, final String desc, final String loads, final String owner, final String hook, final String hookDesc) {
        return new Patch() {
            @Override
            public boolean apply(ClassNode classNode, MethodNode ignored) {
                if (findMethod(classNode, name, desc) != null) {
                    return false;
                }
                MethodNode method = new MethodNode(Opcodes.ACC_PUBLIC, name, desc, null, null);
                method.instructions.add(superCall(classNode, name, desc));
                Type result = Type.getReturnType(desc);
                LabelNode skip = new LabelNode();
                if (result.getSort() == Type.BOOLEAN) {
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

    /** "A0" aload 0, "I5" iload 5, "F2" fload 2, "Z1" the constant true, "T:field:desc" this.field. */
    private static InsnList loads(ClassNode classNode, String loads) {
        InsnList list = new InsnList();
        for (String token : loads.split(" ")) {
            char kind = token.charAt(0);
            if (kind == 'T') {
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
