// Stand-in for Forge's reflection helper: finds a declared field by its SRG name.
package net.minecraftforge.fml.util;

import java.lang.reflect.Field;

public final class ObfuscationReflectionHelper {
    private ObfuscationReflectionHelper() {
    }

    public static Field findField(Class<?> clazz, String name) {
        try {
            // Name is used unmapped; Forge remaps SRG names first.
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException exception) {
            throw new IllegalArgumentException(exception);
        }
    }
}
