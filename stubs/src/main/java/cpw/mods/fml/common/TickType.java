// Stand-in for FML 1.6.4's TickType: the kinds of tick a handler can ask for.
package cpw.mods.fml.common;

public enum TickType {
    /** a world tick; the data is the World */
    WORLD,
    RENDER,
    WORLDLOAD,
    CLIENT,
    PLAYER,
    SERVER
}
