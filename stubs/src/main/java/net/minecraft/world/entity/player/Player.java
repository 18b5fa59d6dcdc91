// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    protected FoodData foodData = new FoodData();
    protected GameType gameMode = GameType.SURVIVAL;
    private final String name;
    public AbstractContainerMenu containerMenu;

    @SuppressWarnings("unchecked")
    protected Player(Level level, String name) {
        super((EntityType<? extends LivingEntity>) (EntityType<?>) EntityType.PLAYER, level);
        this.name = name;
        this.uuid = java.util.UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.MOVEMENT_SPEED, 0.1).add(Attributes.ATTACK_DAMAGE, 1.0);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    public void displayClientMessage(Component message, boolean actionBar) {
    }

    public void sendSystemMessage(Component message) {
    }

    public OptionalInt openMenu(MenuProvider provider) {
        return OptionalInt.empty();
    }

    /**
     * Leaves no open menu (null), where Minecraft switches back to the player's own inventory
     * menu, which also holds containerMenu at the start.
     */
    public void closeContainer() {
        containerMenu = null;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            default -> ItemStack.EMPTY;
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.setItem(inventory.selected, stack);
        if (slot == EquipmentSlot.OFFHAND) inventory.offhand.set(0, stack);
    }

    @Override
    public boolean hasInfiniteMaterials() {
        return abilities.instabuild;
    }

    public boolean canEat(boolean canAlwaysEat) {
        return abilities.invulnerable || canAlwaysEat || foodData.getFoodLevel() < 20;
    }

    @Override
    public ItemStack eat(Level level, ItemStack stack, FoodProperties food) {
        foodData.eat(food);
        return super.eat(level, stack, food);
    }

    /**
     * Spawns the item with no throw motion, pickup delay or thrower set, unlike Minecraft.
     */
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        ItemEntity entity = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        if (!level().isClientSide) level().addFreshEntity(entity);
        return entity;
    }

    /**
     * Deals the plain attack-damage value only, with no cooldown scaling, critical hit, knockback
     * or sweep as in Minecraft.
     */
    public void attack(Entity target) {
        target.hurt(damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    @Override
    public SoundSource getSoundSource() {
        return SoundSource.PLAYERS;
    }

    @Override
    public void playSound(SoundEvent sound, float volume, float pitch) {
        level().playSound(this, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }

    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.tick();
        if (!level().isClientSide && !isDeadOrDying()) foodData.tick(this);
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }
}
