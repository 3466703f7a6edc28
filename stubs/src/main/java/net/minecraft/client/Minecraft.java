// Stand-in for Minecraft's client: holds what the mod reads and runs the client ticks.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public MultiPlayerGameMode f_91072_;
    public Screen f_91080_;
    public boolean paused;
    /** Opened in place of a plain catch when another mod takes the catch over; null for none. */
    public Supplier<Screen> catchScreen;
    public final Map<String, String> language;
    public final List<KeyMapping> keyMappings;
    public final List<String> notices = new ArrayList<>();
    private final EventBus forgeBus;
    private int tick;

    public Minecraft(EventBus forgeBus, List<KeyMapping> keyMappings, Map<String, String> language) {
        this.forgeBus = forgeBus;
        this.keyMappings = keyMappings;
        this.language = language;
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public boolean m_91104_() {
        return paused;
    }

    /** Prints something a player would notice, with its tick. */
    public void notice(String what) {
        String line = "[tick " + tick + "] " + what;
        notices.add(line);
        System.out.println(line);
    }

    /** One client tick: the hook and an open screen tick between START and END, unless the game is paused. */
    public void tick() {
        forgeBus.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (!paused) {
            if (f_91074_.f_36083_ != null) {
                f_91074_.f_36083_.tick();
            }
            if (f_91080_ != null) {
                f_91080_.tick();
            }
        }
        forgeBus.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        tick++;
    }

    /**
     * A key press or mouse click goes to the open screen, which ignores it when it was cancelled;
     * with none open it clicks the key mappings bound to it. Returns false when cancelled.
     */
    public boolean press(int code, boolean mouse) {
        if (f_91080_ == null) {
            keyMappings.stream().filter(key -> mouse ? key.m_90830_(code) : key.m_90832_(code, 0)).forEach(KeyMapping::click);
            return true;
        }
        Event event = mouse ? new ScreenEvent.MouseButtonPressed.Pre(f_91080_, code) : new ScreenEvent.KeyPressed.Pre(f_91080_, code, 0);
        forgeBus.post(event);
        return !event.isCanceled();
    }
}
