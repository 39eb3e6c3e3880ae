package com.valtatia.valtatia.stool;

import com.valtatia.valtatia.ValtaTia;
import com.valtatia.valtatia.config.ModConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ClientboundSetPassengersPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.piston.PistonMovingBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Invisible, gravity-less entity that players and mobs ride while sitting
 * on a stool. It follows stools moved by pistons and removes itself once
 * it has no riders or its stool is gone.
 */
public final class SeatEntity extends Entity {
    /** Enables verbose seat lifecycle logging on both sides. */
    public static boolean DEBUG_SEAT = false;

    /** Stool cell this seat belongs to. */
    private BlockPos source;

    // Follow state for a stool that is being moved by a piston.
    /** Position of the piston-moving block entity being followed. */
    private BlockPos followBeCell;
    /** Seat cell the moving stool is heading into; null when following by block entity position. */
    private BlockPos followStoolCell;
    /** Sign of the piston movement on each axis. */
    private int followDirX, followDirY, followDirZ;

    /** Non-null while the seat waits for its stool to land. */
    private List<BlockPos> transitWatch;
    /** Ticks spent waiting for a landing. */
    private int transitFuse;

    /** True while the seat moves itself, so the setPos override lets the move through. */
    private boolean selfMove;

    /** Last logged client rider count (debug only). */
    private int dbgLastRiders = -1;

    public SeatEntity(final EntityType<? extends SeatEntity> type, final Level level) {
        super(type, level);
        this.setNoGravity(true);
        this.noPhysics = true;
        if (DEBUG_SEAT && level.isClientSide()) {
            ValtaTia.LOGGER.info("[seat] client instance created id={} hash={}",
                    this.getId(), System.identityHashCode(this));
        }
    }

    private SeatEntity(final Level level, final BlockPos source, final Vec3 position) {
        this(ValtaTia.SEAT.get(), level);
        this.source = source.immutable();
        this.setPos(position);
    }

    /** Player starts riding a (hidden) seat at the stool's seat height. */
    public static void sit(final Level level, final BlockPos source, final Player player, final int seatHeight) {
        if (level.isClientSide()) return;
        final SeatEntity seat = findOrCreateSeat(level, source, seatHeight);
        if (seat == null) return;
        player.startRiding(seat, true, true);
    }

    /** A mob starts riding a (hidden) seat at the stool's seat height. */
    public static void sitMob(final Level level, final BlockPos source, final Mob mob, final int seatHeight) {
        if (level.isClientSide()) return;
        final SeatEntity seat = findOrCreateSeat(level, source, seatHeight);
        if (seat == null) return;
        mob.startRiding(seat, true, true);
    }

    /**
     * Resolve (or create) the source stool's seat. Any seat within three
     * blocks above or below the source counts. A seat that already has
     * riders yields null; an empty one is realigned to the stack and reused.
     */
    private static SeatEntity findOrCreateSeat(final Level level, final BlockPos source, final int seatHeight) {
        // Only the first seat found is used; the box extends three blocks vertically but not
        // horizontally beyond the source cell.
        final List<SeatEntity> nearby = level.getEntitiesOfClass(SeatEntity.class,
                new AABB(source).inflate(0.0, 3.0, 0.0));
        if (!nearby.isEmpty()) {
            final SeatEntity seat = nearby.get(0);
            // An occupied seat blocks a second rider, so sitting is refused rather than stacking
            // riders.
            if (!seat.getPassengers().isEmpty()) return null; // occupied
            seat.realignToStack();
            return seat;
        }
        // Seat height is in sixteenths of a block; e.g. 8 places the seat half a block above the
        // source's bottom face.
        final double y = source.getY() + seatHeight / 16.0;
        final SeatEntity seat = new SeatEntity(level, source,
                new Vec3(source.getX() + 0.5, y, source.getZ() + 0.5));
        level.addFreshEntity(seat);
        return seat;
    }

    /**
     * A stool just landed on {@code pos}: let any seat waiting in transit
     * for that spot reclaim it.
     */
    public static void claimTransitSeats(final Level level, final BlockPos pos) {
        if (level.isClientSide()) return;
        for (final SeatEntity seat : level.getEntitiesOfClass(SeatEntity.class,
                new AABB(pos).inflate(1.5))) {
            if (seat.transitWatch == null) continue;
            // Only the followed cell or the seat's own source can be reclaimed.
            if (pos.equals(seat.followBeCell) || pos.equals(seat.source)) seat.claimWatched(pos);
        }
    }

    /** Re-sends the passenger list to riding players so their clients pick up the new seat position. */
    private void resendPassengers() {
        for (final Entity passenger : this.getPassengers()) {
            if (passenger instanceof ServerPlayer player) {
                player.connection.send(new ClientboundSetPassengersPacket(this));
            }
        }
    }

    /**
     * Snap seats near a stool stack to the stack's current seat position.
     */
    public static void snapSeatsNear(final Level level, final BlockPos stoolPos) {
        // With a stool stack the seat targets the top stool.
        BlockPos anchor = stoolPos;
        // Walks up while the next cell is a stool, so the anchor ends on the topmost stool of the
        // stack.
        while (level.getBlockState(anchor.above()).getBlock() instanceof StoolBlock) {
            anchor = anchor.above();
        }
        final BlockState anchorState = level.getBlockState(anchor);
        if (!(anchorState.getBlock() instanceof StoolBlock)) return;
        final Vec3 target = seatTarget(level, anchor, anchorState);
        if (target == null) return;
        final double sx = target.x, sz = target.z, sy = target.y;

        for (final SeatEntity seat : level.getEntitiesOfClass(SeatEntity.class,
                new AABB(anchor).inflate(1.5))) {
            // Seats waiting in transit get a slightly wider horizontal tolerance.
            double tol = seat.transitWatch != null ? 1.05 : 0.9;
            // Only seats roughly centred over the stack move, and only when their height differs,
            // to avoid needless moves.
            if (Math.abs(seat.getX() - sx) < tol
                    && Math.abs(seat.getZ() - sz) < tol
                    && seat.getY() != sy) {
                seat.moveSelf(sx, sy, sz);
            }
        }
    }

    /** Cells that may hold this seat's stool: the seat's own cell and up to three below it. */
    private BlockPos[] seatCellCandidates() {
        // Coordinates are floored first so a seat at a fractional height maps to the cell it sits
        // in.
        final BlockPos near = BlockPos.containing(
                Math.floor(this.getX()), Math.floor(this.getY()), Math.floor(this.getZ()));
        return new BlockPos[]{ near, near.below(), near.below(2), near.below(3) };
    }

    /** Realigns every seat within four blocks above or below {@code pos} to its stool stack. */
    public static void refreshStack(final Level level, final BlockPos pos) {
        if (level.isClientSide()) return;
        final List<SeatEntity> seats = level.getEntitiesOfClass(SeatEntity.class,
                new AABB(pos).inflate(0.0, 4.0, 0.0));
        for (final SeatEntity seat : seats) {
            seat.realignToStack();
        }
    }

    /**
     * Keeps the seat on a stool that is currently being moved by a piston.
     * Returns true while such a stool is being followed.
     */
    private boolean followMovingStool() {
        PistonMovingBlockEntity moving = null;
        if (this.followBeCell != null) {
            final BlockEntity be = this.level().getBlockEntity(this.followBeCell);
            if (be instanceof PistonMovingBlockEntity followed
                    && followed.getMovedState().getBlock() instanceof StoolBlock) {
                moving = followed;
            } else {
                // The followed cell no longer holds a moving stool, so all follow state is cleared
                // and a new search starts below.
                this.followBeCell = null;
                this.followStoolCell = null;
                this.followDirX = 0; this.followDirY = 0; this.followDirZ = 0;
            }
        }
        if (moving == null) {
            moving = this.movingStoolFromSeat();
            if (moving == null) return false;
            this.followBeCell = moving.getBlockPos();
        }
        final BlockState moved = moving.getMovedState();
        final double ox = moving.getXOff(1f);
        final double oy = moving.getYOff(1f);
        final double oz = moving.getZOff(1f);
        // When the stool was found heading into a seat cell, the target is that destination cell
        // rather than the block entity position.
        final BlockPos stoolCell = this.followStoolCell != null ? this.followStoolCell : moving.getBlockPos();
        Vec3 target = seatTarget(this.level(), stoolCell, moved);
        if (target == null) {
            target = new Vec3(stoolCell.getX() + 0.5, stoolCell.getY(), stoolCell.getZ() + 0.5);
        }
        // With no recorded direction the seat tracks the moving block entity's own cell, shifted
        // by its current offset.
        if (this.followDirX == 0 && this.followDirY == 0 && this.followDirZ == 0) {
            final BlockPos be = moving.getBlockPos();
            this.moveSelf(be.getX() + 0.5 + ox, target.y + oy, be.getZ() + 0.5 + oz);
        } else {
            // The move direction is subtracted because the offset runs from minus one block up to
            // zero as the piston finishes, so at full progress the seat sits exactly on the
            // target; e.g. dir Y +1 with offset -0.5 puts the seat half a block below target.
            this.moveSelf(target.x + (ox - this.followDirX), target.y + (oy - this.followDirY),
                    target.z + (oz - this.followDirZ));
        }
        this.source = stoolCell;
        // An empty, non-null watch list marks the seat as in transit, so that after the move it
        // waits for a landing instead of being discarded at once.
        this.transitWatch = new ArrayList<>();
        this.transitFuse = 0;
        if (DEBUG_SEAT && this.level().getGameTime() % 5 == 0) {
            ValtaTia.LOGGER.info("[seat] follow anim cell={} off=({},{},{}) seat={} riders={}",
                    moving.getBlockPos(), ox, oy, oz, this.position(), this.getPassengers().size());
        }
        return true;
    }

    /** Seat position for the stack containing {@code cell}: top stool cell plus its effective seat height. */
    private static Vec3 seatTarget(final Level level, final BlockPos cell, final BlockState state) {
        if (!(state.getBlock() instanceof StoolBlock stool)) return null;
        final BlockPos anchor = stool.seatAnchor(level, cell);
        BlockState anchorState = level.getBlockState(anchor);
        // If the anchor is not a stool, such as during a piston move, the given state supplies the
        // seat height.
        if (!(anchorState.getBlock() instanceof StoolBlock)) anchorState = state;
        final StoolBlock anchorStool = (StoolBlock) anchorState.getBlock();
        final double y = anchor.getY() + anchorStool.effectiveSeatHeight(level, anchor, anchorState) / 16.0;
        return new Vec3(anchor.getX() + 0.5, y, anchor.getZ() + 0.5);
    }

    /**
     * Looks around the seat for a piston-moving stool heading into one of the
     * seat's candidate cells and records the direction it moves in.
     */
    private PistonMovingBlockEntity movingStoolFromSeat() {
        for (final BlockPos seatCell : this.seatCellCandidates()) {
            for (final BlockPos p : BlockPos.betweenClosed(
                    seatCell.offset(-1, -1, -1), seatCell.offset(1, 1, 1))) {
                final BlockEntity be = this.level().getBlockEntity(p);
                if (!(be instanceof PistonMovingBlockEntity moving)
                        || !(moving.getMovedState().getBlock() instanceof StoolBlock)) continue;
                // Offsets are read at full partial tick and reduced to -1, 0 or 1 per axis, giving
                // the piston's movement direction.
                final int fx = sign(moving.getXOff(1f));
                final int fy = sign(moving.getYOff(1f));
                final int fz = sign(moving.getZOff(1f));
                // Only a stool whose movement direction carries it into this seat cell counts; a
                // nearby stool moving elsewhere is ignored.
                if (p.offset(fx, fy, fz).equals(seatCell)) {
                    this.followStoolCell = seatCell.immutable();
                    this.followDirX = fx; this.followDirY = fy; this.followDirZ = fz;
                    return moving;
                }
            }
        }
        return null;
    }

    private static int sign(final double v) { return v > 0 ? 1 : (v < 0 ? -1 : 0); }

    private BlockPos stoolUnderSeat() {
        for (final BlockPos c : this.seatCellCandidates()) {
            if (this.level().getBlockState(c).getBlock() instanceof StoolBlock) return c;
        }
        return null;
    }

    // True if a moving piston block or piston head is next to the given cell;
    // lengthens the fuse before a stool-less seat is removed.
    private boolean pistonActivityNearby(final BlockPos around) {
        for (final BlockPos p : BlockPos.betweenClosed(
                around.offset(-1, -1, -1), around.offset(1, 1, 1))) {
            final BlockState s = this.level().getBlockState(p);
            if (s.is(Blocks.MOVING_PISTON) || s.is(Blocks.PISTON_HEAD)) return true;
        }
        return false;
    }

    private void claimWatched(final BlockPos pos) {
        this.source = pos.immutable();
        this.transitWatch = null;
        this.transitFuse = 0;
        // Drop all follow state before returning to the stack.
        this.followBeCell = null;
        this.followStoolCell = null;
        this.followDirX = 0; this.followDirY = 0; this.followDirZ = 0;
        this.realignToStack();
        if (DEBUG_SEAT) {
            final StringBuilder riders = new StringBuilder();
            for (final Entity p : this.getPassengers()) {
                riders.append(p.getClass().getSimpleName()).append('@').append(p.position())
                        .append(" ridingUs=").append(p.getVehicle() == this)
                        .append(" | ");
            }
            ValtaTia.LOGGER.info("[seat] CLAIM -> {} seat={} riders=[{}]", pos, this.position(), riders);
        }
    }

    /** Removes every seat whose source is {@code stoolPos}. */
    public static void dislodgeSeatsOn(final Level level, final BlockPos stoolPos) {
        if (level.isClientSide()) return;
        for (final SeatEntity seat : level.getEntitiesOfClass(SeatEntity.class,
                new AABB(stoolPos).inflate(0.0, 6.0, 0.0))) {
            // Only seats whose source is exactly this cell are removed; other seats in the tall
            // box remain.
            if (!stoolPos.equals(seat.source)) continue;
            seat.discard();
        }
    }

    /** Re-fit this seat to the current stool stack under its source. */
    private void realignToStack() {
        // Without a source or with the stool gone, the seat stays where it is.
        if (this.source == null) return;
        final BlockState s = this.level().getBlockState(this.source);
        if (!(s.getBlock() instanceof StoolBlock stool)) {
            if (DEBUG_SEAT) ValtaTia.LOGGER.info("[seat] realign skip (src not stool) src={} block={}",
                    this.source, s.getBlock());
            return;
        }
        final BlockPos anchor = stool.seatAnchor(this.level(), this.source); // stack-top stool cube
        final Vec3 target = seatTarget(this.level(), this.source, s);
        if (target == null) return;
        final double y = target.y, x = target.x, z = target.z;
        // Not moved -> nothing to do, and no packets are sent.
        if (this.getX() == x && this.getY() == y && this.getZ() == z) {
            if (DEBUG_SEAT) ValtaTia.LOGGER.info("[seat] realign noop src={} pos={}", this.source, this.position());
            return;
        }
        // The source is moved to the stack top so later lookups and dislodgeSeatsOn use that cell.
        this.source = anchor.immutable();
        this.moveSelf(x, y, z);
        // Let riding players' clients see the seat at its new height.
        this.resendPassengers();
        if (DEBUG_SEAT) ValtaTia.LOGGER.info("[seat] realign src={} anchor={} seat=({},{},{}) riders={}",
                this.source, anchor, x, y, z, this.getPassengers().size());
    }

    /** Moves the seat past the follow pin in {@link #setPos(double, double, double)}. */
    private void moveSelf(final double x, final double y, final double z) {
        // The flag is cleared in finally so that an exception cannot leave later outside moves
        // always accepted.
        this.selfMove = true;
        try { super.setPos(x, y, z); } finally { this.selfMove = false; }
    }

    /**
     * While following a piston-moving stool, outside position writes are
     * ignored; only the seat's own moves go through.
     */
    @Override
    public void setPos(final double x, final double y, final double z) {
        // Only outside writes are dropped, and only while the followed cell still holds a moving
        // piston block; otherwise positions apply normally.
        if (!this.selfMove && this.followBeCell != null
                && this.level().getBlockEntity(this.followBeCell) instanceof PistonMovingBlockEntity) {
            return;
        }
        super.setPos(x, y, z);
    }

    // Lowers riders by the configured sink so they sit on the stool.
    @Override
    public Vec3 getPassengerRidingPosition(final Entity passenger) {
        final Vec3 p = super.getPassengerRidingPosition(passenger);
        // Subtracts the configured sink in blocks from the default riding height.
        return new Vec3(p.x, p.y - ModConfig.get().seatSink, p.z);
    }

    public void tick() {
        // Following runs before the side check, so both client and server move the seat along with
        // a piston.
        if (this.followMovingStool()) return;

        // The client only logs; all seat logic runs on the server.
        if (this.level().isClientSide()) {
            if (DEBUG_SEAT) {
                final int n = this.getPassengers().size();
                if (n != this.dbgLastRiders || this.level().getGameTime() % 10 == 0) {
                    this.dbgLastRiders = n;
                    ValtaTia.LOGGER.info("[seat][C] t={} id={} pos={} riders={} passengers={}",
                            this.level().getGameTime(), this.getId(), this.position(), n, this.getPassengers());
                }
            }
            return;
        }

        if (DEBUG_SEAT && this.level().getGameTime() % 10 == 0)
            ValtaTia.LOGGER.info("[seat][S] t={} pos={} riders={} src={} ridersPos={}",
                    this.level().getGameTime(), this.position(), this.getPassengers().size(), this.source,
                    this.getPassengers());

        // A seat without a source cannot be realigned or reclaimed, so it is removed.
        if (this.source == null) {
            this.discard();
            return;
        }
        // A stool is under the seat: adopt it and stop any transit.
        final BlockPos here = this.stoolUnderSeat();
        if (here != null) {
            this.source = here;
            this.transitWatch = null;
            this.transitFuse = 0;
            this.followBeCell = null;
            this.followStoolCell = null;
            this.followDirX = 0; this.followDirY = 0; this.followDirZ = 0;
            // Follow state is cleared before the rider check so a stool that has landed never
            // leaves stale follow data behind.
            if (this.getPassengers().isEmpty()) { this.discard(); return; }
            this.realignToStack();
            return;
        }
        // No rider: discard.
        if (this.getPassengers().isEmpty()) { this.discard(); return; }
        // No stool under an occupied seat: wait for one to land.
        if (this.transitWatch == null) { this.transitWatch = new ArrayList<>(); this.transitFuse = 0; }
        if (DEBUG_SEAT && (this.transitFuse == 0 || this.level().getGameTime() % 10 == 0))
            ValtaTia.LOGGER.info("[seat] waiting for landing seat={} src={} pistonActivity={}",
                    this.position(), this.source, this.pistonActivityNearby(this.source));
        // Checked again so a stool that arrived in the meantime is claimed through the full reset
        // in claimWatched.
        final BlockPos back = this.stoolUnderSeat();
        if (back != null) {
            this.claimWatched(back);
            return;
        }
        // Fuse: wait longer when a piston is active next to the source.
        int fuse = this.pistonActivityNearby(this.source) ? 40 : 4;
        // The fuse is never reset while waiting, so the limit switching from 40 to 4 once the
        // piston stops can end the wait at once.
        if (++this.transitFuse > fuse) {
            if (DEBUG_SEAT) ValtaTia.LOGGER.info("[seat] remove (stool gone) src={} seat={} fuse={}",
                    this.source, this.position(), this.transitFuse);
            this.discard();
        }
    }

    // Dismount just above the top of the stool stack's collision shape,
    // or just above the seat, whichever is higher.
    @Override
    public Vec3 getDismountLocationForPassenger(final LivingEntity passenger) {
        // A small lift of 1/32 block keeps the rider from being placed inside the surface.
        double safeY = this.getY() + 0.03125D;
        if (this.source != null && this.level().getBlockState(this.source).getBlock() instanceof StoolBlock) {
            BlockPos top = this.source;
            while (this.level().getBlockState(top.above()).getBlock() instanceof StoolBlock) {
                top = top.above();
            }
            BlockState s = this.level().getBlockState(top);
            // Uses the collision shape's top, so a stool shorter than a full block gives a lower
            // exit height.
            final double topCollision = top.getY() + s.getCollisionShape(this.level(), top).max(Direction.Axis.Y);
            safeY = Math.max(safeY, topCollision + 0.03125D);
        }
        return new Vec3(this.getX(), safeY, this.getZ());
    }


    /**
     * Seats hold no synced or saved data, so they are rebuilt from the stool rather than restored
     * from a save.
     */
    @Override
    protected void defineSynchedData(final SynchedEntityData.Builder builder) {
        // intentionally no data: transient entity
    }

    @Override
    protected void readAdditionalSaveData(final ValueInput input) { /* transient */ }

    @Override
    protected void addAdditionalSaveData(final ValueOutput output) { /* transient */ }

    // Seats ignore all damage.
    @Override
    public boolean hurtServer(final ServerLevel level, final DamageSource source, final float amount) {
        // Returning false means no attack can remove the seat out from under its rider.
        return false;
    }

}
