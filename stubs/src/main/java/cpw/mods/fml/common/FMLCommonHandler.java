// Stand-in for FML 1.6.4's FMLCommonHandler: only the side query Bug Fix uses, plus a setter for the launcher.
package cpw.mods.fml.common;

import cpw.mods.fml.relauncher.Side;

public class FMLCommonHandler {
    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();

    private Side side = Side.CLIENT;

    public static FMLCommonHandler instance() {
        return INSTANCE;
    }

    public Side getSide() {
        return this.side;
    }

    /** Stand-in: the launcher says which side runs. */
    public void setSide(Side side) {
        this.side = side;
    }
}
