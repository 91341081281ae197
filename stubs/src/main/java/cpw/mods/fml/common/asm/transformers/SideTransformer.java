// Stand-in for FML 1.6.4's SideTransformer: removes the fields and methods marked @SideOnly for the other side from
// each class the loader transforms, and refuses a class that is marked so itself.
package cpw.mods.fml.common.asm.transformers;

import java.util.List;

import cpw.mods.fml.common.FMLCommonHandler;
import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public class SideTransformer implements IClassTransformer {
    @Override
    public byte[] transform(String name, String transformedName, byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        if (otherSide(node.visibleAnnotations)) {
            throw new RuntimeException("Attempted to load class " + transformedName + " for invalid side "
                    + FMLCommonHandler.instance().getSide());
        }
        boolean removed = node.fields.removeIf(field -> otherSide(field.visibleAnnotations));
        removed |= node.methods.removeIf(method -> otherSide(method.visibleAnnotations));
        // When nothing was stripped, this stub returns the input bytes unchanged, whereas FML's
        // SideTransformer writes every class back out through a ClassWriter.
        if (!removed) {
            return bytes;
        }
        ClassWriter writer = new ClassWriter(0);
        node.accept(writer);
        return writer.toByteArray();
    }

    private static boolean otherSide(List<AnnotationNode> annotations) {
        if (annotations != null) {
            for (AnnotationNode annotation : annotations) {
                if (annotation.desc.equals("Lcpw/mods/fml/relauncher/SideOnly;")) {
                    String[] side = (String[]) annotation.values.get(1);
                    return !side[1].equals(FMLCommonHandler.instance().getSide().name());
                }
            }
        }
        return false;
    }
}
