/*
 * Lets code that asks for metadata during rendering see an EntityFallingSand's field_70285_b:
 * begin stores it for the current thread, and getMetadata returns it instead of its argument until
 * end clears it.
 */
package com.example.bugfix.core;

import net.minecraft.entity.item.EntityFallingSand;

public final class FallingAnvilRenderHooks {
    private static final ThreadLocal<Integer> METADATA = new ThreadLocal<Integer>();

    private FallingAnvilRenderHooks() {
    }

    public static void begin(EntityFallingSand entity) {
        METADATA.set(Integer.valueOf(entity.field_70285_b));
    }

    public static void end() {
        METADATA.remove();
    }

    public static int getMetadata(int original) {
        Integer value = METADATA.get();
        return value == null ? original : value.intValue();
    }
}
