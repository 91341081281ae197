// Stand-in for FML 1.6.4's TickRegistry: tick handlers by side, with a getter for the launcher.
package cpw.mods.fml.common.registry;

import cpw.mods.fml.common.ITickHandler;
import cpw.mods.fml.relauncher.Side;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class TickRegistry {
    private static final Map<Side, List<ITickHandler>> HANDLERS = new EnumMap<Side, List<ITickHandler>>(Side.class);

    public static void registerTickHandler(ITickHandler handler, Side side) {
        List<ITickHandler> handlers = HANDLERS.get(side);
        if (handlers == null) {
            handlers = new ArrayList<ITickHandler>();
            HANDLERS.put(side, handlers);
        }
        handlers.add(handler);
    }

    /** Stand-in: the handlers registered for a side, in registration order. */
    public static List<ITickHandler> getTickHandlers(Side side) {
        List<ITickHandler> handlers = HANDLERS.get(side);
        return handlers == null ? Collections.<ITickHandler>emptyList() : Collections.unmodifiableList(handlers);
    }
}
