// Stand-in for Create's contraption block movement checks: registered checks, asked newest first.
package com.simibubi.create.api.contraption;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockMovementChecks {
    private static final Deque<MovementAllowedCheck> MOVEMENT_ALLOWED = new ArrayDeque<>();
    private static final Deque<AttachedCheck> ATTACHED = new ArrayDeque<>();

    public static void registerMovementAllowedCheck(MovementAllowedCheck check) { MOVEMENT_ALLOWED.push(check); }
    public static void registerAttachedCheck(AttachedCheck check) { ATTACHED.push(check); }
    /**
     * Gives PASS when every check passes, where Create answers a boolean from its own default
     * rules.
     */
    public static CheckResult isMovementAllowed(BlockState state, Level level, BlockPos pos) { return ask(MOVEMENT_ALLOWED, check -> check.isMovementAllowed(state, level, pos)); }
    public static CheckResult isBlockAttachedTowards(BlockState state, Level level, BlockPos pos, Direction direction) { return ask(ATTACHED, check -> check.isBlockAttachedTowards(state, level, pos, direction)); }
    private static <C> CheckResult ask(Deque<C> checks, Function<C, CheckResult> answer) { return checks.stream().map(answer).filter(result -> result != CheckResult.PASS).findFirst().orElse(CheckResult.PASS); }

    public enum CheckResult { SUCCESS, FAIL, PASS }
    public interface MovementAllowedCheck { CheckResult isMovementAllowed(BlockState state, Level level, BlockPos pos); }
    public interface AttachedCheck { CheckResult isBlockAttachedTowards(BlockState state, Level level, BlockPos pos, Direction direction); }
}
