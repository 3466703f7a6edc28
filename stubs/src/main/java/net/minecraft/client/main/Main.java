// Stand-in for the game's start: does Forge's part in loading the mod, sets up a player with a rod, then runs the client.
// Arguments: how many times F8 is pressed, how many client ticks to run, and "stardew" for the minigame mod.
package net.minecraft.client.main;

import com.bonker.stardewfishing.client.FishingScreen;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

public final class Main {
    private Main() {
    }

    /**
     * Unlike Minecraft's main, which reads launcher options and opens the game window, this stub's
     * main takes three positional arguments and runs ticks headless.
     */
    public static void main(String[] args) throws Exception {
        Minecraft mc = start(args.length > 2 && args[2].equals("stardew"));
        for (int i = Integer.parseInt(args[0]); i > 0; i--) {
            mc.press(GLFW.GLFW_KEY_F8, false);
        }
        for (int i = Integer.parseInt(args[1]); i > 0; i--) {
            mc.tick();
        }
    }

    public static Minecraft start(boolean stardewFishing) throws Exception {
        URL modsToml = Main.class.getResource("/META-INF/mods.toml");
        List<Config> mods = new TomlParser().parse(modsToml).get("mods");
        String modId = mods.get(0).get("modId");

        // As Forge does: build the @Mod class and register the event subscribers found beside it.
        EventBus modBus = new EventBus();
        EventBus forgeBus = new EventBus();
        Path root = Path.of(modsToml.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()), false, Main.class.getClassLoader());
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) {
                    type.getConstructor().newInstance();
                }
                // Forge also skips subscribers whose Dist list leaves out the running side; this
                // stub ignores that list.
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber != null && subscriber.modid().equals(modId)) {
                    (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : forgeBus).register(type);
                }
            }
        }
        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
        modBus.post(keys);

        Map<String, String> language;
        try (Reader reader = new InputStreamReader(Main.class.getResourceAsStream("/assets/" + modId + "/lang/en_us.json"), StandardCharsets.UTF_8)) {
            language = new Gson().fromJson(reader, Map.class);
        }
        Minecraft mc = new Minecraft(forgeBus, keys.mappings, language);
        mc.f_91074_ = new LocalPlayer();
        mc.f_91074_.mainHand = new ItemStack(new FishingRodItem());
        mc.f_91073_ = new ClientLevel(1L);
        mc.f_91072_ = new MultiPlayerGameMode();
        if (stardewFishing) {
            mc.catchScreen = () -> new FishingScreen(mc.f_91073_.random);
        }
        return mc;
    }
}
