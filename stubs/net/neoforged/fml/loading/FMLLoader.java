// Stand-in for NeoForge's mod loading.
package net.neoforged.fml.loading;

import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class FMLLoader {
    private static final String MOD = "Lnet/neoforged/fml/common/Mod;";

    public static void load(Path gameDir, boolean client) {
        FMLPaths.gameDir = gameDir.toAbsolutePath();
        FMLEnvironment.dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        try {
            // Only the first @Mod class found is built, where NeoForge loads every mod.
            ClassNode mod = classes("META-INF/neoforge.mods.toml").stream().filter(node -> annotation(node, MOD) != null).findFirst().orElseThrow();
            ModList.get().add((String) value(annotation(mod, MOD), "value"));
            IEventBus bus = BusBuilder.builder().build();
            Class.forName(mod.name.replace('/', '.')).getConstructor(IEventBus.class).newInstance(bus);
            List<Runnable> work = new ArrayList<>();
            bus.post(new FMLCommonSetupEvent(work));
            work.forEach(Runnable::run);
            if (client) bus.post(new EntityRenderersEvent.RegisterRenderers());
        } catch (Exception e) {
            throw new IllegalStateException("NeoForge could not load the mod", e);
        }
    }

    public static List<ClassNode> classes(String metadata) throws Exception {
        List<ClassNode> nodes = new ArrayList<>();
        for (URL url : Collections.list(FMLLoader.class.getClassLoader().getResources(metadata))) {
            URI uri = url.toURI();
            if (uri.getScheme().equals("jar")) FileSystems.newFileSystem(uri, Map.of());
            try (Stream<Path> files = Files.walk(Path.of(uri).getParent().getParent())) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    ClassNode node = new ClassNode();
                    new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                    nodes.add(node);
                }
            }
        }
        return nodes;
    }

    public static AnnotationNode annotation(ClassNode node, String desc) {
        return node.visibleAnnotations == null ? null : node.visibleAnnotations.stream().filter(a -> a.desc.equals(desc)).findFirst().orElse(null);
    }

    public static Object value(AnnotationNode annotation, String name) { return annotation.values.get(annotation.values.indexOf(name) + 1); }
}
