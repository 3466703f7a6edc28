/*
 * Automates fishing on the client once per tick. A toggle key cycles the mode. While the mode is
 * active, the handler casts when no hook exists and reels in when the hook reports a bite or has
 * waited too long. When the screen recognised by the shared StardewMinigameController is open,
 * control passes to that controller instead of the rod logic. The static fields cooldown, hookAge,
 * waterAge, lastHookId and reelRequested carry one cast-and-reel cycle across ticks. resetCycle
 * clears them on toggling or when no rod is held.
 */
package kr.obnevio.sunlitautofish.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.lang.reflect.Field;

import kr.obnevio.sunlitautofish.SunlitAutoFish;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = SunlitAutoFish.MOD_ID, value = Dist.CLIENT)
public final class AutoFishClient {
    private static final int CAST_DELAY_TICKS = 30;
    private static final int MIN_HOOK_AGE_TICKS = 10;
    /**
     * 20 * 60 = 1200 ticks, one minute at the game's 20 ticks per second.
     */
    private static final int STUCK_HOOK_TICKS = 20 * 60;
    /**
     * Vertical hook velocity below this counts as a bite in isBiting's fallback.
     */
    private static final double BITE_VELOCITY = -0.08D;
    private static final TagKey<Item> FISHING_RODS = TagKey.m_203882_(
            Registries.f_256913_,
            ResourceLocation.fromNamespaceAndPath("forge", "tools/fishing_rods")
    );
    /**
     * Resolved once at class load; null when the lookup throws, which sends isBiting to the
     * velocity fallback.
     */
    private static final Field BITING_FIELD = findBitingField();
    private static final StardewMinigameController MINIGAME_CONTROLLER = new StardewMinigameController();

    private static final KeyMapping TOGGLE_KEY = new KeyMapping(
            "key.sunlit_autofish.toggle",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_F8,
            "key.categories.gameplay"
    );

    /**
     * Starts OFF, so nothing is automated until the toggle key is pressed.
     */
    private static AutoFishMode mode = AutoFishMode.OFF;
    private static boolean reelRequested;
    /**
     * Ticks left before a new cast is allowed; it only counts down while a rod is held and no
     * screen or pause blocks the tick.
     */
    private static int cooldown;
    private static int hookAge;
    private static int waterAge;
    /**
     * -1 means no hook has been seen; comparing ids tells a freshly spawned hook from the one
     * tracked last tick.
     */
    private static int lastHookId = -1;

    private AutoFishClient() {
    }

    @Mod.EventBusSubscriber(modid = SunlitAutoFish.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class ModEvents {
        private ModEvents() {
        }

        @SubscribeEvent
        public static void registerKeys(RegisterKeyMappingsEvent event) {
            event.register(TOGGLE_KEY);
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs only in the END phase; handling both phases would advance every counter twice per
        // tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // Drains every queued press so each one advances the mode, and runs before the active
        // check so OFF can be left.
        while (TOGGLE_KEY.m_90859_()) {
            toggle(player);
        }

        if (!mode.isActive() || player == null || mc.f_91073_ == null || mc.f_91072_ == null) {
            return;
        }

        // The minigame screen is checked before the generic open-screen check below, which would
        // otherwise return first.
        if (MINIGAME_CONTROLLER.isFishingScreen(mc.f_91080_)) {
            MINIGAME_CONTROLLER.tick(mc.f_91080_, mode);
            return;
        }
        // Resetting on every tick outside the minigame releases any input the controller held and
        // forgets its screen.
        MINIGAME_CONTROLLER.reset();

        // Any other open screen, or mc.m_91104_() being true, halts casting without clearing the
        // counters.
        if (mc.f_91080_ != null || mc.m_91104_()) {
            return;
        }

        InteractionHand rodHand = findRodHand(player);
        if (rodHand == null) {
            resetCycle();
            return;
        }

        // Decremented before the cast check, so cooldown = 10 lets the next attempt happen ten
        // ticks later.
        if (cooldown > 0) {
            cooldown--;
        }

        FishingHook hook = player.f_36083_;
        if (hook == null) {
            hookAge = 0;
            waterAge = 0;
            lastHookId = -1;
            // No hook after a reel means the catch ended; max keeps any longer wait already
            // pending, with at least CAST_DELAY_TICKS before recasting.
            if (reelRequested) {
                reelRequested = false;
                cooldown = Math.max(cooldown, CAST_DELAY_TICKS);
            }

            if (cooldown == 0) {
                useRod(mc, player, rodHand);
                // If a cast produces no hook, the cast is retried every ten ticks rather than
                // every tick.
                cooldown = 10;
            }
            return;
        }

        int hookId = hook.m_19879_();
        // A new entity id means a new cast, so the per-hook counters restart; otherwise the same
        // hook ages by one tick.
        if (hookId != lastHookId) {
            lastHookId = hookId;
            hookAge = 0;
            waterAge = 0;
            reelRequested = false;
        } else {
            hookAge++;
        }

        // Counts consecutive ticks where hook.m_20072_() is true; one false tick resets it, so the
        // bite fallback needs ten in a row.
        if (hook.m_20072_()) {
            waterAge++;
        } else {
            waterAge = 0;
        }

        // After a reel, the rod is not used again until the hook disappears. A new hook is first
        // checked when hookAge reaches 10, on its eleventh tick.
        if (reelRequested || hookAge < MIN_HOOK_AGE_TICKS) {
            return;
        }

        boolean bitten = isBiting(hook);
        boolean stuck = hookAge >= STUCK_HOOK_TICKS;
        // A hook still unbitten after 1200 ticks is reeled anyway, so the cycle cannot stall on
        // it.
        if (bitten || stuck) {
            reelRequested = true;
            useRod(mc, player, rodHand);
            cooldown = CAST_DELAY_TICKS;
        }
    }

    @SubscribeEvent
    public static void onMinigameKeyPressed(ScreenEvent.KeyPressed.Pre event) {
        // Lets the toggle key switch modes while the minigame screen has focus; cancelling keeps
        // the screen from also handling the press.
        if (MINIGAME_CONTROLLER.isFishingScreen(event.getScreen())
                && TOGGLE_KEY.m_90832_(event.getKeyCode(), event.getScanCode())) {
            toggle(Minecraft.m_91087_().f_91074_);
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onMinigameMousePressed(ScreenEvent.MouseButtonPressed.Pre event) {
        if (MINIGAME_CONTROLLER.isFishingScreen(event.getScreen())
                && TOGGLE_KEY.m_90830_(event.getButton())) {
            toggle(Minecraft.m_91087_().f_91074_);
            event.setCanceled(true);
        }
    }

    /**
     * The main hand wins when both hands hold a rod; null tells the tick handler to reset the
     * cycle.
     */
    private static InteractionHand findRodHand(LocalPlayer player) {
        if (isFishingRod(player.m_21205_())) {
            return InteractionHand.MAIN_HAND;
        }
        if (isFishingRod(player.m_21206_())) {
            return InteractionHand.OFF_HAND;
        }
        return null;
    }

    private static boolean isFishingRod(ItemStack stack) {
        // Accepts FishingRodItem subclasses or any item tagged forge:tools/fishing_rods.
        return stack.m_41720_() instanceof FishingRodItem || stack.m_204117_(FISHING_RODS);
    }

    private static boolean isBiting(FishingHook hook) {
        // A failed read falls through to the velocity heuristic instead of throwing.
        if (BITING_FIELD != null) {
            try {
                return BITING_FIELD.getBoolean(hook);
            } catch (IllegalAccessException ignored) {
            }
        }

        // Fallback: treat a settled bobber being pulled down as a bite.
        return waterAge >= 10 && hook.m_20184_().f_82480_ < BITE_VELOCITY;
    }

    private static Field findBitingField() {
        try {
            // Any RuntimeException from the lookup yields null rather than failing class
            // initialisation.
            Field field = ObfuscationReflectionHelper.findField(FishingHook.class, "f_37099_");
            field.setAccessible(true);
            return field;
        } catch (RuntimeException exception) {
            return null;
        }
    }

    private static void useRod(Minecraft mc, LocalPlayer player, InteractionHand hand) {
        // The same two calls both cast, when no hook exists, and reel, when one does.
        mc.f_91072_.m_233721_(player, hand);
        player.m_6674_(hand);
    }

    private static void toggle(LocalPlayer player) {
        mode = mode.next();
        // Each toggle clears the cycle and the controller's input, so the new mode starts from a
        // fresh cast.
        resetCycle();

        if (player != null) {
            player.m_5661_(Component.m_237115_(mode.messageKey()), true);
        }
    }

    /**
     * With cooldown 0, the next tick with a rod and no hook casts immediately.
     */
    private static void resetCycle() {
        MINIGAME_CONTROLLER.reset();
        reelRequested = false;
        cooldown = 0;
        hookAge = 0;
        waterAge = 0;
        lastHookId = -1;
    }
}
