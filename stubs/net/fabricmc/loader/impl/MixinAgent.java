// Stand-in for Fabric Loader's mixin step (Knot's transformer), run as a Java agent.
package net.fabricmc.loader.impl;

import com.google.gson.JsonObject;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    public static final List<Throwable> FAILURES = new CopyOnWriteArrayList<>();
    private static final String[] SKIP = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/asm/", "net/fabricmc/loader/impl/"};

    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinServiceImpl.side = args == null || args.isBlank() ? "SERVER" : args.trim().toUpperCase();
        MixinBootstrap.init();
        // Every listed config is added whatever its side, where Fabric Loader skips configs meant
        // for the other side.
        for (JsonObject mod : FabricLoaderImpl.metadata()) FabricLoaderImpl.names(mod, "mixins", "config").forEach(Mixins::addConfiguration);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, Phase.INIT);
        gotoPhase.invoke(null, Phase.DEFAULT);
        IMixinTransformer mixer = MixinServiceImpl.factory.createTransformer();
        ClassLoader app = ClassLoader.getSystemClassLoader();
        inst.addTransformer(new ClassFileTransformer() {
            public byte[] transform(ClassLoader loader, String path, Class<?> old, ProtectionDomain domain, byte[] bytes) {
                // Only classes of the system class loader are transformed, where Fabric Loader
                // loads mod and game classes through its own loader.
                if (loader != app || path == null) return null;
                for (String prefix : SKIP) if (path.startsWith(prefix)) return null;
                try {
                    String name = path.replace('/', '.');
                    byte[] out = mixer.transformClassBytes(name, name, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    FAILURES.add(t);
                    System.err.println("Mixin failed on " + path + ":");
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }
}
