// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    private static final class WrappedGoal {
        final int priority;
        final Goal goal;
        boolean running;

        WrappedGoal(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    private final List<WrappedGoal> goals = new ArrayList<>();

    public void addGoal(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
        // Sorted by priority; Minecraft keeps insertion order instead.
        goals.sort(Comparator.comparingInt(w -> w.priority));
    }

    public void tick() {
        for (WrappedGoal w : goals) {
            if (w.running && !w.goal.canContinueToUse()) {
                w.running = false;
                w.goal.stop();
            }
        }
        for (WrappedGoal w : goals) {
            if (w.running || !canStart(w) || !w.goal.canUse()) continue;
            for (WrappedGoal other : goals) {
                if (other.running && !Collections.disjoint(other.goal.getFlags(), w.goal.getFlags())) {
                    other.running = false;
                    other.goal.stop();
                }
            }
            w.running = true;
            w.goal.start();
        }
        for (WrappedGoal w : goals) {
            if (w.running) w.goal.tick();
        }
    }

    private boolean canStart(WrappedGoal candidate) {
        for (WrappedGoal other : goals) {
            if (other != candidate && other.running && !Collections.disjoint(other.goal.getFlags(), candidate.goal.getFlags())
                    && (other.priority <= candidate.priority || !other.goal.isInterruptable())) {
                return false;
            }
        }
        return true;
    }

    public List<Goal> getRunningGoals() {
        return goals.stream().filter(w -> w.running).map(w -> w.goal).toList();
    }
}
