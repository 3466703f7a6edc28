// Stand-in for Minecraft's game mode: using a rod casts a hook, or reels in the one that is out.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.projectile.FishingHook;

public class MultiPlayerGameMode {
    /**
     * The item in the hand is never read here, unlike Minecraft, where that item decides what
     * using it does.
     */
    public void m_233721_(LocalPlayer player, InteractionHand hand) {
        Minecraft mc = Minecraft.m_91087_();
        FishingHook hook = player.f_36083_;
        if (hook == null) {
            player.f_36083_ = new FishingHook(mc.f_91073_);
            mc.notice("cast with " + hand);
            return;
        }
        player.f_36083_ = null;
        mc.notice("reel");
        if (!hook.isBiting()) {
            return;
        }
        if (mc.catchScreen == null) {
            mc.notice("catch: a fish");
        } else {
            mc.f_91080_ = mc.catchScreen.get();
            mc.notice("minigame opened");
        }
    }
}
