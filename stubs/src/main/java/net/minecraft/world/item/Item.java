// Stand-in for Minecraft's item: carries the tags it was given.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.tags.TagKey;

public class Item {
    /**
     * Tags live on the item in this stub; in Minecraft they come from the item's registry entry.
     */
    final Set<TagKey<Item>> tags;

    @SafeVarargs
    public Item(TagKey<Item>... tags) {
        this.tags = Set.of(tags);
    }
}
