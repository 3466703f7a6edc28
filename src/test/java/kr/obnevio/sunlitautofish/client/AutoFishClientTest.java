/*
 * Checks the mod end to end on the client that Main builds, reading what happened from its
 * notices, each tagged with the tick it came on. One test checks loading: a single toggle mapping
 * on F8, English text for it and for every mode, and the display test that ignores the server's
 * version. The rest set a mode with F8 and tick the client, expecting a cast, a reel on a bite, a
 * recast 30 ticks later, the right hand or tagged rod, a reel after 1200 ticks without a bite, and
 * no cast while a screen is open, the game is paused or the mode is OFF. start(false) leaves
 * catchScreen null, so a bite ends in a plain catch.
 */
package kr.obnevio.sunlitautofish.client;

import static kr.obnevio.sunlitautofish.client.TestClient.runUntil;
import static kr.obnevio.sunlitautofish.client.TestClient.select;
import static kr.obnevio.sunlitautofish.client.TestClient.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.IExtensionPoint;
import net.minecraftforge.fml.ModLoadingContext;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class AutoFishClientTest {
    @Test
    void loadsWithTheToggleKeyAndItsTranslations() throws Exception {
        Minecraft mc = start(false);
        // The mod must register Forge's display test that ignores whether the server has the mod,
        // as client-only mods do.
        assertEquals(IExtensionPoint.DisplayTest.IGNORE_SERVER_VERSION, ModLoadingContext.get().displayTest);
        KeyMapping toggle = mc.keyMappings.get(0);
        assertEquals(1, mc.keyMappings.size());
        // The mapping's check compares only the binding's type and code, so this proves a keyboard
        // binding to F8; the scan code 0 plays no part.
        assertTrue(toggle.m_90832_(GLFW.GLFW_KEY_F8, 0));
        assertTrue(mc.language.containsKey(toggle.name));
        for (AutoFishMode mode : AutoFishMode.values()) {
            // The key doubles as the failure message, so a missing translation names itself.
            assertTrue(mc.language.containsKey(mode.messageKey()), mode.messageKey());
        }
    }

    @Test
    void f8CyclesTheModesOnTheActionBar() throws Exception {
        Minecraft mc = start(false);
        // start leaves the mode OFF, so four presses step to FISH, TREASURE, FISH_AND_TREASURE and
        // back to OFF, in the order the list below expects; with no screen open a press only adds
        // a click to the mapping, so each is followed by a tick in which the mod can act on it.
        for (int i = 0; i < 4; i++) {
            mc.press(GLFW.GLFW_KEY_F8, false);
            mc.tick();
        }
        // Chat notices are filtered out, and indexOf(']') + 2 drops the tick prefix, so "[tick 3]
        // action bar: Auto fishing: off" compares as "action bar: Auto fishing: off".
        assertEquals(List.of("action bar: Auto fishing: fish", "action bar: Auto fishing: treasure",
                        "action bar: Auto fishing: fish and treasure", "action bar: Auto fishing: off"),
                mc.notices.stream().filter(notice -> notice.contains("action bar")).map(notice -> notice.substring(notice.indexOf(']') + 2)).toList());
    }

    @Test
    void castsReelsABiteAndCastsAgain30TicksAfterTheHookIsGone() throws Exception {
        Minecraft mc = start(false);
        select(mc, AutoFishMode.FISH);
        // select's single tick is tick 0; the mode message lands at index 0 and the cast, in that
        // same tick, at index 1.
        assertEquals("[tick 0] cast with MAIN_HAND", mc.notices.get(1));
        // Index 2 is the bite: a hook lands at age 5 and then waits 100 to 599 ticks, so a bite
        // comes by about age 604, inside the 700-tick limit.
        int bite = runUntil(mc, "bite", 700);
        // Both carry the bite's own tick, so the mod must reel within the tick the bite appears.
        assertEquals(List.of("[tick " + bite + "] reel", "[tick " + bite + "] catch: a fish"), mc.notices.subList(3, 5));
        // The hook is gone from tick bite on, so ticks bite+1 to bite+30 are the 30-tick wait and
        // the cast comes on bite+31.
        assertEquals(bite + 31, runUntil(mc, "cast", 100));
    }

    @Test
    void usesTheOffHandRodOrATaggedRodAndCastsNothingWithoutARod() throws Exception {
        Minecraft mc = start(false);
        mc.f_91074_.mainHand = ItemStack.EMPTY;
        select(mc, AutoFishMode.FISH);
        // No rod in either hand, so ticks 1 to 100 bring no cast.
        assertEquals(-1, runUntil(mc, "cast", 100));
        mc.f_91074_.offHand = new ItemStack(new FishingRodItem());
        // The next tick is tick 101, and the cast must come on it with the off hand.
        assertEquals(101, runUntil(mc, "cast with OFF_HAND", 1));
        mc = start(false);
        // A plain Item, not a FishingRodItem, with the forge tools/fishing_rods tag must count as
        // a rod; tags compare as records, so registry and location must both equal the tag the mod
        // asks for.
        mc.f_91074_.mainHand = new ItemStack(new Item(TagKey.m_203882_(Registries.f_256913_,
                ResourceLocation.fromNamespaceAndPath("forge", "tools/fishing_rods"))));
        select(mc, AutoFishMode.FISH);
        assertEquals("[tick 0] cast with MAIN_HAND", mc.notices.get(1));
    }

    @Test
    void reelsAHookThatNeverBitesAfter1200Ticks() throws Exception {
        Minecraft mc = start(false);
        // Without water the hook never counts as in water, so it returns early every tick and
        // never bites.
        mc.f_91073_.water = false;
        select(mc, AutoFishMode.FISH);
        // The cast came on tick 0, so the mod must give up and reel on tick 1201.
        assertEquals(1201, runUntil(mc, "reel", 1300));
    }

    @Test
    void castsNothingWhileAScreenIsOpenPausedOrOff() throws Exception {
        Minecraft mc = start(false);
        select(mc, AutoFishMode.FISH);
        // Clearing the hook leaves none out, so only the open screen or the pause below keeps the
        // mod from casting.
        mc.f_91074_.f_36083_ = null;
        mc.f_91080_ = new Screen();
        assertEquals(-1, runUntil(mc, "cast", 100));
        mc.f_91080_ = null;
        mc.paused = true;
        assertEquals(-1, runUntil(mc, "cast", 100));
        mc.paused = false;
        // The hook has been gone for 200 ticks, past the 30-tick wait, and a cast must follow
        // within 20 ticks of unpausing.
        assertTrue(runUntil(mc, "cast", 20) > 0);
        mc = start(false);
        // A fresh start is in OFF, so no cast comes at all.
        assertEquals(-1, runUntil(mc, "cast", 100));
    }
}
