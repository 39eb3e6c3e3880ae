/*
 * Hooks stool blocks into an optional block-movement library without a compile-time dependency on
 * it. The library's listener interface and checks class are looked up by name, and a dynamic proxy
 * implementing that interface is passed to its static registerAdditionalBlocks method. When the
 * library calls the proxy with a block state, level, position and set of visited positions, it
 * gets back the one neighbour to move with that block, or nothing.
 */
package com.valtatia.valtatia.neoforge.integration;

import com.valtatia.valtatia.stool.StackableStoolBlock;
import com.valtatia.valtatia.stool.StoolSupportBlock;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class SimulatedAssemblyIntegration {
    private static final String CHECKS_CLASS = "dev.simulated_team.simulated.index.SimBlockMovementChecks";
    private static final String ADDITIONAL_BLOCKS_INTERFACE = "dev.simulated_team.simulated.index.SimBlockMovementChecks$AdditionalBlocks";

    private SimulatedAssemblyIntegration() {
    }

    /**
     * Every failure is swallowed here, whether a class is missing, the method is absent or
     * registration itself throws, so this may be called when the library is not loaded.
     */
    public static void register() {
        try {
            Class<?> listenerInterface = Class.forName(ADDITIONAL_BLOCKS_INTERFACE);
            // The interface's own class loader defines the proxy, so the proxy can see the
            // interface it implements.
            Object listener = Proxy.newProxyInstance(
                listenerInterface.getClassLoader(),
                new Class<?>[] { listenerInterface },
                new AdditionalBlocksHandler()
            );
            Method register = Class.forName(CHECKS_CLASS).getMethod("registerAdditionalBlocks", listenerInterface);
            register.invoke(null, listener);
        } catch (Throwable ignored) {
            // Simulated is not present or its API differs; the integration is skipped.
        }
    }

    private static final class AdditionalBlocksHandler implements InvocationHandler {
        /**
         * The method name is never checked, so any call whose four arguments have the expected
         * types is answered, and every other call returns null.
         */
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            if (args == null || args.length != 4
                || !(args[0] instanceof BlockState)
                || !(args[1] instanceof Level)
                || !(args[2] instanceof BlockPos)
                || !(args[3] instanceof Set<?> visited)) {
                return null;
            }

            // The unchecked cast is harmless because the set is only queried, never added to.
            @SuppressWarnings("unchecked")
            Set<BlockPos> visitedPositions = (Set<BlockPos>) visited;
            return additionalBlocks((BlockState) args[0], (Level) args[1], (BlockPos) args[2], visitedPositions);
        }
    }

    // A stool and the support block above it are moved together.
    private static List<BlockPos> additionalBlocks(BlockState state, Level level, BlockPos pos, Set<BlockPos> visited) {
        // For a stool at (0,64,0) with a support at (0,65,0), the result is [(0,65,0)]; starting
        // from the support gives [(0,64,0)].
        BlockPos companion;
        if (state.getBlock() instanceof StackableStoolBlock) {
            companion = pos.above();
            if (!(level.getBlockState(companion).getBlock() instanceof StoolSupportBlock)) {
                return Collections.emptyList();
            }
        } else if (state.getBlock() instanceof StoolSupportBlock) {
            companion = pos.below();
            if (!(level.getBlockState(companion).getBlock() instanceof StackableStoolBlock)) {
                return Collections.emptyList();
            }
        } else {
            return Collections.emptyList();
        }

        // Skipping an already visited companion stops the pair from naming each other over and
        // over.
        return visited.contains(companion) ? Collections.emptyList() : Collections.singletonList(companion);
    }
}
