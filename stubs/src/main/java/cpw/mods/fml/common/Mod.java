// Stand-in for FML 1.6.4's Mod annotation: marks a mod class and its state event handlers.
package cpw.mods.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
    /**
     * FML's Mod also has elements this stub lacks, such as dependencies.
     */
    String modid();

    String name() default "";

    String version() default "";

    /** Marks a method that receives an FML state event such as FMLInitializationEvent. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface EventHandler {
    }
}
