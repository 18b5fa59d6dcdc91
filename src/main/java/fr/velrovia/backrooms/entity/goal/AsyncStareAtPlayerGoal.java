/*
 * Goal that makes an employee turn its head toward the nearest player within maxDistance for a
 * random 2 to 6 seconds. It does not start while the employee is provoked, and it ends early if
 * that changes, if the target dies or if it moves out of range. It takes only the LOOK flag, so it
 * can run next to a movement goal.
 */
package fr.velrovia.backrooms.entity.goal;

import fr.velrovia.backrooms.entity.AsyncEmployeeEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class AsyncStareAtPlayerGoal extends Goal {
    private final AsyncEmployeeEntity employee;
    private final float maxDistance;
    @Nullable
    private Player target;
    private int lookTime;

    public AsyncStareAtPlayerGoal(AsyncEmployeeEntity employee, float maxDistance) {
        this.employee = employee;
        this.maxDistance = maxDistance;
        this.setFlags(EnumSet.of(Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (this.employee.isProvoked()) return false;
        // Stores the nearest player as the target, or null when none is in range.
        this.target = this.employee.level().getNearestPlayer(this.employee, this.maxDistance);
        return this.target != null;
    }

    @Override
    public boolean canContinueToUse() {
        if (this.employee.isProvoked()) return false;
        if (this.target == null || !this.target.isAlive()) return false;
        double distSq = this.employee.distanceToSqr(this.target);
        // Compares squared distances; the goal also ends once the look timer set in start has run
        // down.
        return distSq <= this.maxDistance * this.maxDistance && this.lookTime > 0;
    }

    @Override
    public void start() {
        // nextInt(80) gives 0 to 79, so the look lasts 40 to 119 ticks.
        this.lookTime = 40 + this.employee.getRandom().nextInt(80);
    }

    @Override
    public void stop() {
        this.target = null;
    }

    @Override
    public void tick() {
        if (this.target != null) {
            // Aims at eye height so the employee meets the player's gaze.
            this.employee.getLookControl().setLookAt(this.target.getX(), this.target.getEyeY(), this.target.getZ());
            this.lookTime--;
        }
    }
}
