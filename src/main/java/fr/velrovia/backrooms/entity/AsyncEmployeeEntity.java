/*
 * Defines a pathfinding mob animated through GeckoLib whose behaviour comes from two AI goals:
 * following from a distance at priority 1 and staring at a player at priority 2. Any damage caused
 * by a player sets a provoked flag. The flag is written to NBT under "Provoked" and read back on
 * load, and isProvoked makes it visible to other code. No animation controllers are registered, so
 * the GeckoLib cache holds no running animation.
 */
package fr.velrovia.backrooms.entity;

import fr.velrovia.backrooms.entity.goal.AsyncFollowFromAfarGoal;
import fr.velrovia.backrooms.entity.goal.AsyncStareAtPlayerGoal;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * L'Employé Infatigable : fixe le joueur et le suit de loin,
 * jusqu'à ce qu'un joueur le frappe.
 */
public class AsyncEmployeeEntity extends PathfinderMob implements GeoEntity {

    /**
     * Per-instance GeckoLib animation state, handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /** Vrai dès qu'un joueur l'a frappé. */
    private boolean provoked = false;

    public AsyncEmployeeEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the base mob attributes and sets 20 health, speed 0.25 and a follow range of
        // 32 blocks. The follow range limits how far the mob's navigation and target searches
        // reach.
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.25D)
                .add(Attributes.FOLLOW_RANGE, 32.0D);
    }

    public static boolean checkAsyncSpawnRules(EntityType<AsyncEmployeeEntity> type, ServerLevelAccessor level,
                                               MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        // Delegates to the plain mob rule, which checks that the block below allows spawning.
        // Unlike the monster rules, it applies no light-level check.
        return checkMobSpawnRules(type, level, spawnType, pos, random);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win. The follow goal (speed 1.0, distances 8.0 and 24.0) outranks the
        // stare goal (range 16), which cannot run while the follow goal holds a control flag it
        // needs.
        this.goalSelector.addGoal(1, new AsyncFollowFromAfarGoal(this, 1.0D, 8.0D, 24.0D));
        this.goalSelector.addGoal(2, new AsyncStareAtPlayerGoal(this, 16.0F));
    }

    public boolean isProvoked() {
        return this.provoked;
    }

    @Override
    public boolean hurt(@NotNull DamageSource source, float amount) {
        // Only damage whose causing entity is a player provokes. A player's arrow counts through
        // its owner, while fall, fire or mob damage leave the flag alone. The flag is set before
        // super.hurt runs, so it stays true even when that call rejects the damage.
        if (source.getEntity() instanceof Player) {
            this.provoked = true;
        }
        return super.hurt(source, amount);
    }

    @Override
    public void addAdditionalSaveData(@NotNull CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("Provoked", this.provoked);
    }

    @Override
    public void readAdditionalSaveData(@NotNull CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // getBoolean returns false for a missing key, so a mob saved without the tag loads as not
        // provoked.
        this.provoked = tag.getBoolean("Provoked");
    }

    // ── GeckoLib ──

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Pas d'animation
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
