// Stand-in for Forge 1.6.4's EventBus: calls each registered @ForgeSubscribe method whose parameter fits the event.
package net.minecraftforge.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
    private final List<Object> targets = new ArrayList<Object>();
    private final List<Method> methods = new ArrayList<Method>();

    /** Registers the object's public methods annotated @ForgeSubscribe that take one Event. */
    public void register(Object target) {
        for (Method method : target.getClass().getMethods()) {
            Class<?>[] parameters = method.getParameterTypes();
            if (method.isAnnotationPresent(ForgeSubscribe.class) && parameters.length == 1
                    && Event.class.isAssignableFrom(parameters[0])) {
                method.setAccessible(true);
                this.targets.add(target);
                this.methods.add(method);
            }
        }
    }

    /** Calls every handler for the event's type in registration order; returns whether the event was canceled. */
    public boolean post(Event event) {
        for (int i = 0; i < this.methods.size(); ++i) {
            Method method = this.methods.get(i);
            if (!method.getParameterTypes()[0].isAssignableFrom(event.getClass())) {
                continue;
            }
            try {
                method.invoke(this.targets.get(i), event);
            } catch (InvocationTargetException exception) {
                Throwable cause = exception.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException exception) {
                throw new RuntimeException(exception);
            }
        }
        return event.isCanceled();
    }
}
