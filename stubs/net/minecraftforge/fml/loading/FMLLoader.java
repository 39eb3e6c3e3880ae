// Stand-in for Forge's mod loading (the class scan is the NeoForge stand-in's).
package net.minecraftforge.fml.loading;

import static net.neoforged.fml.loading.FMLLoader.*;

import java.lang.invoke.*;
import java.lang.reflect.*;
import java.nio.file.Path;
import java.util.*;
import java.util.function.Consumer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class FMLLoader {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static Dist dist;

    public static Dist getDist() { return dist; }

    @SuppressWarnings("unchecked")
    public static void load(Path gameDir, boolean client) {
        FMLPaths.gameDir = gameDir.toAbsolutePath();
        dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        IEventBus modBus = IEventBus.of(BusBuilder.builder().build());
        FMLJavaModLoadingContext.set(modBus);
        try {
            List<ClassNode> classes = classes("META-INF/mods.toml");
            // Only the first class carrying Mod is constructed, whereas Forge constructs every mod
            // it finds.
            ClassNode mod = classes.stream().filter(node -> annotation(node, MOD) != null).findFirst().orElseThrow();
            ModList.get().add((String) value(annotation(mod, MOD), "value"));
            Class.forName(mod.name.replace('/', '.')).getConstructor().newInstance();
            for (ClassNode node : classes) {
                AnnotationNode subscriber = annotation(node, "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;");
                // The subscriber's modid is not compared with the mod's id here, unlike Forge,
                // which registers subscribers only for their own mod.
                if (subscriber == null || ((List<String[]>) value(subscriber, "value")).stream().noneMatch(side -> side[1].equals(dist.name()))) continue;
                IEventBus bus = ((String[]) value(subscriber, "bus"))[1].equals("MOD") ? modBus : MinecraftForge.EVENT_BUS;
                for (Method method : Class.forName(node.name.replace('/', '.')).getMethods()) {
                    if (!method.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(method.getModifiers())) continue;
                    bus.addListener((Class<Event>) method.getParameterTypes()[0], MethodHandleProxies.asInterfaceInstance(Consumer.class, MethodHandles.publicLookup().unreflect(method)));
                }
            }
            List<Runnable> work = new ArrayList<>();
            modBus.post(new FMLCommonSetupEvent(work));
            work.forEach(Runnable::run);
            if (client) modBus.post(new EntityRenderersEvent.RegisterRenderers());
        } catch (Exception e) {
            throw new IllegalStateException("Forge could not load the mod", e);
        }
    }
}
