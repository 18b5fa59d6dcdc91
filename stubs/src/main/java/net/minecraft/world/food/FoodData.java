// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.food;

import net.minecraft.world.entity.player.Player;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    private int tickTimer;

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public void setSaturation(float saturationLevel) {
        this.saturationLevel = saturationLevel;
    }

    public void eat(FoodProperties food) {
        foodLevel = Math.min(foodLevel + food.nutrition(), 20);
        saturationLevel = Math.min(saturationLevel + food.saturation(), foodLevel);
    }

    /**
     * Only heals, never drains: no exhaustion, no saturation spent on healing and no starvation
     * damage, unlike Minecraft.
     */
    public void tick(Player player) {
        if (!player.isHurt() || foodLevel < 18) {
            tickTimer = 0;
            return;
        }
        tickTimer++;
        if (tickTimer >= (saturationLevel > 0 && foodLevel >= 20 ? 10 : 80)) {
            player.heal(1.0F);
            tickTimer = 0;
        }
    }
}
