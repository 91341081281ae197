// Stand-in for FML 1.6.4's FMLInitializationEvent: the initialization state event sent to @Mod.EventHandler methods.
package cpw.mods.fml.common.event;

public class FMLInitializationEvent {
}
