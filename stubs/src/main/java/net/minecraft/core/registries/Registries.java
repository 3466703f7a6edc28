// Stand-in for Minecraft's registry keys: the item registry's name.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceLocation;

public final class Registries {
    public static final ResourceLocation f_256913_ = ResourceLocation.fromNamespaceAndPath("minecraft", "item");

    private Registries() {
    }
}
