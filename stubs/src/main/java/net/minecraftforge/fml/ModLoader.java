// Stand-in for Forge's mod loader: finds the mod's annotated classes beside its mods.toml, subscribes them, constructs the mod and posts the loading events.
package net.minecraftforge.fml;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.locale.Language;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    private static Object mod;
    private static RegisterKeyMappingsEvent keyMappings;

    /** Loads the mod once per process: subscribers, constructor, registries, setup, keys and particles. */
    public static synchronized Object load() {
        if (mod != null) return mod;
        List<Class<?>> classes = modClasses();
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod class beside META-INF/mods.toml"));
        String modId = modClass.getAnnotation(Mod.class).value();
        Language.load("minecraft");
        Language.load(modId);
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Subscribers are registered before the mod is constructed and filtered only by mod id;
        // Forge registers them after construction and also skips those meant for the other side.
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId))) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        try {
            mod = modClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + modClass.getName(), e.getCause() != null ? e.getCause() : e);
        }
        // Events are posted one after another on the calling thread; Forge dispatches its setup
        // stages to worker threads.
        modBus.post(new RegisterEvent());
        modBus.post(new FMLCommonSetupEvent());
        Minecraft.m_91087_();
        modBus.post(new FMLClientSetupEvent());
        keyMappings = new RegisterKeyMappingsEvent();
        modBus.post(keyMappings);
        modBus.post(new RegisterParticleProvidersEvent());
        return mod;
    }

    /** The key mappings the mod registered. */
    public static RegisterKeyMappingsEvent keyMappings() {
        return keyMappings;
    }

    private static List<Class<?>> modClasses() {
        List<Class<?>> found = new ArrayList<>();
        try {
            Enumeration<URL> tomls = ModLoader.class.getClassLoader().getResources("META-INF/mods.toml");
            while (tomls.hasMoreElements()) {
                URL url = tomls.nextElement();
                for (String name : classNames(url)) {
                    Class<?> c = Class.forName(name, false, ModLoader.class.getClassLoader());
                    if (c.isAnnotationPresent(Mod.class) || c.isAnnotationPresent(Mod.EventBusSubscriber.class)) found.add(c);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ClassNotFoundException | java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    private static List<String> classNames(URL toml) throws IOException, java.net.URISyntaxException {
        List<String> names = new ArrayList<>();
        if ("jar".equals(toml.getProtocol())) {
            try (JarFile jar = ((JarURLConnection) toml.openConnection()).getJarFile()) {
                jar.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class"))
                        .forEach(n -> names.add(n.substring(0, n.length() - 6).replace('/', '.')));
            }
            return names;
        }
        Path root = Paths.get(toml.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            files.filter(p -> p.toString().endsWith(".class")).forEach(p -> {
                String rel = root.relativize(p).toString();
                names.add(rel.substring(0, rel.length() - 6).replace(File.separatorChar, '.'));
            });
        }
        return names;
    }
}
