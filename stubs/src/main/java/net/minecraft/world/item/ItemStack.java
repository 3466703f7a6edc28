// Stand-in for Minecraft's item stack.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;

public class ItemStack {
    /**
     * EMPTY wraps a new plain Item in this stub, while in Minecraft the empty stack reports air as
     * its item.
     */
    public static final ItemStack EMPTY = new ItemStack(new Item());

    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item m_41720_() {
        return item;
    }

    public boolean m_204117_(TagKey<Item> tag) {
        return item.tags.contains(tag);
    }
}
