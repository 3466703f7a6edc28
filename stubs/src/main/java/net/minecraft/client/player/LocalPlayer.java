// Stand-in for Minecraft's local player: two hands, a hook and messages.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;

public class LocalPlayer {
    public FishingHook f_36083_;
    public ItemStack mainHand = ItemStack.EMPTY;
    public ItemStack offHand = ItemStack.EMPTY;

    public ItemStack m_21205_() {
        return mainHand;
    }

    public ItemStack m_21206_() {
        return offHand;
    }

    public void m_6674_(InteractionHand hand) {
    }

    /** Shows the message in English, or its raw key where the language has none. */
    public void m_5661_(Component message, boolean actionBar) {
        Minecraft mc = Minecraft.m_91087_();
        mc.notice((actionBar ? "action bar: " : "chat: ") + mc.language.getOrDefault(message.key(), message.key()));
    }
}
