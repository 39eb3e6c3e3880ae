/*
 * Hooks stool blocks into Create's contraption movement rules without a compile-time dependency.
 * It uses reflection to find Create's BlockMovementChecks API and dynamic proxies to implement its
 * check interfaces. register() resolves the SUCCESS and PASS result constants before registering
 * the two handlers that return them. One handler permits StoolSupportBlock states to move, and the
 * other reports vertically adjacent stool and support blocks as attached. If any part of the API
 * cannot be loaded, the remaining steps are skipped.
 */
package com.valtatia.valtatia.integration;

import com.valtatia.valtatia.stool.StackableStoolBlock;
import com.valtatia.valtatia.stool.StoolSupportBlock;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class CreateContraptionIntegration {
    private static final String CHECKS_CLASS = "com.simibubi.create.api.contraption.BlockMovementChecks";
    private static final String MOVEMENT_ALLOWED_CHECK = CHECKS_CLASS + "$MovementAllowedCheck";
    private static final String ATTACHED_CHECK = CHECKS_CLASS + "$AttachedCheck";

    /**
     * These stay null until register() resolves them. The handlers are only registered after both
     * are set.
     */
    private static Object success;
    private static Object pass;

    private CreateContraptionIntegration() { }

    public static void register() {
        try {
            Class<?> checks = Class.forName(CHECKS_CLASS);
            Class<?> checkResult = Class.forName(CHECKS_CLASS + "$CheckResult");
            success = constant(checkResult, "SUCCESS");
            pass = constant(checkResult, "PASS");

            Class<?> movementAllowed = Class.forName(MOVEMENT_ALLOWED_CHECK);
            checks.getMethod("registerMovementAllowedCheck", movementAllowed)
                    .invoke(null, proxy(movementAllowed, new MovementAllowedHandler()));

            Class<?> attached = Class.forName(ATTACHED_CHECK);
            checks.getMethod("registerAttachedCheck", attached)
                    .invoke(null, proxy(attached, new AttachedHandler()));
        } catch (Throwable ignored) {
            // Create is optional; the integration is skipped when its API is unavailable.
        }
    }

    private static final class MovementAllowedHandler implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            Object objectMethod = handleObjectMethod(proxy, method, args);
            if (objectMethod != null) return objectMethod;
            // Only a three-argument call of (state, level, pos) is judged, and any other shape or
            // argument type gets PASS.
            if (args == null || args.length != 3) return pass;
            if (!(args[0] instanceof BlockState state)
                    || !(args[1] instanceof Level)
                    || !(args[2] instanceof BlockPos)) {
                return pass;
            }
            return state.getBlock() instanceof StoolSupportBlock ? success : pass;
        }
    }

    private static final class AttachedHandler implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            Object objectMethod = handleObjectMethod(proxy, method, args);
            if (objectMethod != null) return objectMethod;
            // Expects (state, level, pos, direction), and anything else returns PASS.
            if (args == null || args.length != 4) return pass;
            if (!(args[0] instanceof BlockState state)
                    || !(args[1] instanceof Level level)
                    || !(args[2] instanceof BlockPos pos)
                    || !(args[3] instanceof Direction direction)) {
                return pass;
            }
            return attachedTowards(state, level, pos, direction) ? success : pass;
        }
    }

    private static boolean attachedTowards(BlockState state, Level level, BlockPos pos, Direction direction) {
        // Only UP and DOWN count, so column parts beside each other horizontally are not linked.
        // Both this block and its neighbor in that direction must be column parts; for example, a
        // stool with a support directly above returns true for UP.
        if (direction != Direction.UP && direction != Direction.DOWN) return false;
        if (!isColumnPart(state)) return false;
        BlockState adjacent = level.getBlockState(pos.relative(direction));
        return isColumnPart(adjacent);
    }

    private static boolean isColumnPart(BlockState state) {
        return state.getBlock() instanceof StackableStoolBlock
                || state.getBlock() instanceof StoolSupportBlock;
    }

    private static Object handleObjectMethod(Object proxy, Method method, Object[] args) {
        // Proxies route equals, hashCode and toString through the handler as well, and these are
        // answered by identity here. A null result tells the handler to evaluate the call as a
        // movement check.
        if (method.getDeclaringClass() != Object.class) return null;
        return switch (method.getName()) {
            case "equals" -> args != null && args.length == 1 && proxy == args[0];
            case "hashCode" -> System.identityHashCode(proxy);
            case "toString" -> "valtatia:create-contraption-check";
            default -> null;
        };
    }

    private static Object proxy(Class<?> type, InvocationHandler handler) {
        // The proxy is defined in the interface's own class loader so the generated class can see
        // that interface.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, handler);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private static Object constant(Class<?> enumClass, String name) {
        // Throws if the class is not an enum or lacks the named constant. register() catches this
        // and skips the integration.
        return Enum.valueOf((Class<Enum>) enumClass.asSubclass(Enum.class), name);
    }
}
