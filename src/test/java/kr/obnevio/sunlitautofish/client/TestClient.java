/*
 * Helpers every test here goes through: a fresh client whose mode starts at OFF, F8 presses until
 * a wanted mode is announced, ticking until some text shows in the notices, and reflective access
 * to private fields. Notices are the only output they read, and each begins with "[tick N] ",
 * which runUntil parses to report when something happened.
 */
package kr.obnevio.sunlitautofish.client;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

import org.lwjgl.glfw.GLFW;

/**
 * Starts the example client as its main does. The mod's mode outlives a start within one JVM, so
 * F8 is first pressed on a throwaway client until OFF shows.
 */
final class TestClient {
    private TestClient() {
    }

    static Minecraft start(boolean stardewFishing) throws Exception {
        // Each new client becomes the one m_91087_ returns, so the returned start must come last;
        // the throwaway's notices stay behind with it.
        select(Main.start(stardewFishing), AutoFishMode.OFF);
        return Main.start(stardewFishing);
    }

    /** Presses F8 until the mode's message shows on the action bar. */
    static void select(Minecraft mc, AutoFishMode mode) {
        // A press always moves the mode on before the check, so four presses reach any mode, even
        // the current one after a full cycle.
        for (int presses = 0; presses < 4; presses++) {
            mc.press(GLFW.GLFW_KEY_F8, false);
            // The expected text comes from the loaded language, the same English that LocalPlayer
            // prints.
            if (runUntil(mc, "action bar: " + mc.language.get(mode.messageKey()), 1) >= 0) {
                return;
            }
        }
        throw new AssertionError(mode + " is never shown");
    }

    /** Runs until a notice contains the text, at most the given ticks; returns that notice's tick. */
    static int runUntil(Minecraft mc, String text, int maxTicks) {
        // Only notices added after this point count, so an earlier match is never returned.
        int seen = mc.notices.size();
        for (int i = 0; i < maxTicks; i++) {
            mc.tick();
            for (String notice : mc.notices.subList(seen, mc.notices.size())) {
                if (notice.contains(text)) {
                    // Index 6 skips "[tick ", so "[tick 42] reel" gives 42.
                    return Integer.parseInt(notice.substring(6, notice.indexOf(']')));
                }
            }
        }
        // Reached after maxTicks ticks with no match, and at once when maxTicks is 0.
        return -1;
    }

    static Field field(Object target, String name) {
        return ObfuscationReflectionHelper.findField(target.getClass(), name);
    }
}
