/*
 * Goal that makes an employee walk toward the nearest player while keeping a gap. It starts only
 * when a player is within startDistance but not nearer than stopDistance, and ends on provocation,
 * on the target's death or when the gap leaves its band. While it runs the employee watches the
 * player and renews its path every 10 ticks, stopping when close enough. Taking the MOVE flag
 * keeps other movement goals from running at the same time.
 */
package fr.velrovia.backrooms.entity.goal;

import fr.velrovia.backrooms.entity.AsyncEmployeeEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class AsyncFollowFromAfarGoal extends Goal {
    private final AsyncEmployeeEntity employee;
    private final double speedModifier;
    private final double stopDistance;
    /**
     * Range used to pick up a player; stopDistance is the gap kept from them, and all tests
     * compare squared distances.
     */
    private final double startDistance;
    @Nullable
    private Player target;
    private int recalcCooldown;

    public AsyncFollowFromAfarGoal(AsyncEmployeeEntity employee, double speedModifier,
                                    double stopDistance, double startDistance) {
        this.employee = employee;
        this.speedModifier = speedModifier;
        this.stopDistance = stopDistance;
        this.startDistance = startDistance;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (this.employee.isProvoked()) return false;
        Player nearest = this.employee.level().getNearestPlayer(this.employee, this.startDistance);
        if (nearest == null) return false;
        double distSq = this.employee.distanceToSqr(nearest);
        // A player already inside the stop distance is not followed.
        if (distSq < this.stopDistance * this.stopDistance) return false;
        this.target = nearest;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        if (this.employee.isProvoked()) return false;
        if (this.target == null || !this.target.isAlive()) return false;
        double distSq = this.employee.distanceToSqr(this.target);
        // The upper bound multiplies the squared range by 1.5, so the real radius is about 1.22
        // times startDistance: with 16 the goal lasts until about 19.6 blocks, giving hysteresis
        // against flicker at the edge.
        return distSq > this.stopDistance * this.stopDistance
                && distSq < this.startDistance * this.startDistance * 1.5;
    }

    @Override
    public void stop() {
        this.target = null;
        this.employee.getNavigation().stop();
        // Resetting to 0 makes the first tick of the next run plan a path at once, since the
        // decrement brings it to -1.
        this.recalcCooldown = 0;
    }

    @Override
    public void tick() {
        if (this.target == null) return;
        this.employee.getLookControl().setLookAt(this.target, 30.0F, 30.0F);
        // Path planning happens on one tick in ten while looking happens every tick.
        if (--this.recalcCooldown <= 0) {
            this.recalcCooldown = 10;
            double distSq = this.employee.distanceToSqr(this.target);
            if (distSq > this.stopDistance * this.stopDistance) {
                this.employee.getNavigation().moveTo(this.target, this.speedModifier);
            } else {
                this.employee.getNavigation().stop();
            }
        }
    }
}
