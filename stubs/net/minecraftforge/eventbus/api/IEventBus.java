// Stand-in for Forge's event bus, handing every call on to NeoForge's served bus.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

public interface IEventBus extends net.neoforged.bus.api.IEventBus {
    static IEventBus of(net.neoforged.bus.api.IEventBus bus) {
        return (IEventBus) Proxy.newProxyInstance(IEventBus.class.getClassLoader(), new Class<?>[] {IEventBus.class}, (proxy, method, args) -> {
            try { return method.invoke(bus, args); } catch (InvocationTargetException e) { throw e.getCause(); }
        });
    }
}
