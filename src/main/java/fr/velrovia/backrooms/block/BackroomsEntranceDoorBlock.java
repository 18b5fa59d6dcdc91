/*
 * Turns a block into a one-way door to the Backrooms dimension. When used on the server, it picks
 * a random column there, tells the player's client to start a fade, and queues a teleport for a
 * fixed number of ticks later. The queue is a static list shared by every door: useWithoutItem
 * fills it and the server tick handler drains it, so the teleport happens only once the fade has
 * had its ticks. The block also keeps a horizontal facing that follows rotation and mirroring, and
 * it cannot be pushed by pistons.
 */
package fr.velrovia.backrooms.block;

import fr.velrovia.backrooms.command.BackroomsCommand;
import fr.velrovia.backrooms.network.StartFadePacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@EventBusSubscriber(modid = "backrooms")
public class BackroomsEntranceDoorBlock extends Block {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;

    /**
     * Half-width, in blocks on X and Z, of the square of columns a player can land in.
     */
    private static final int TP_RANGE = 50_000;
    /**
     * Ticks between starting the fade and teleporting. The same value goes to the client packet
     * and to the task's target tick, so both line up: 40 ticks is two seconds at the normal 20
     * ticks per second.
     */
    private static final int FADE_DELAY = 40;

    /** Téléportations en attente de leur tick : server.tell lancerait la tâche dès que le serveur a du temps libre. */
    private static final List<TickTask> PENDING_TELEPORTS = new ArrayList<>();

    public BackroomsEntranceDoorBlock(BlockBehaviour.Properties props) {
        super(props);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // The door faces opposite to the way the placing player is looking, so its front points
        // back at them.
        return this.defaultBlockState()
                .setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    @Override
    protected @NotNull InteractionResult useWithoutItem(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull BlockHitResult hit) {
        // The client only reports success; the sound, messages and teleport run on the server.
        if (level.isClientSide) return InteractionResult.SUCCESS;

        ServerLevel serverLevel = (ServerLevel) level;
        MinecraftServer server  = serverLevel.getServer();
        ServerLevel backroomsLevel = server.getLevel(BackroomsCommand.BACKROOMS_DIMENSION);

        // getLevel returns null when no level is loaded under that key; the door then fails with a
        // message and queues nothing.
        if (backroomsLevel == null) {
            player.sendSystemMessage(Component.literal("❌ La dimension Backrooms n'existe pas.").withStyle(ChatFormatting.RED));
            return InteractionResult.FAIL;
        }

        player.sendSystemMessage(Component.literal("⚠ You shouldn't have opened that door...").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.ITALIC));
        level.playSound(null, pos, SoundEvents.IRON_DOOR_OPEN, SoundSource.BLOCKS, 1.5f, 0.5f);

        // Position aléatoire dans la dimension Backrooms
        Random rand = new Random();
        // nextInt(100000) gives 0 to 99999, so after the shift each coordinate lies in
        // -50000..49999.
        final int randX = rand.nextInt(TP_RANGE * 2) - TP_RANGE;
        final int randZ = rand.nextInt(TP_RANGE * 2) - TP_RANGE;

        if (player instanceof ServerPlayer serverPlayer) {
            PacketDistributor.sendToPlayer(serverPlayer, new StartFadePacket(FADE_DELAY));

            // The target is an absolute server tick: at tick 1200, adding 40 makes the task due at
            // tick 1240, or at the first tick after it that the handler sees.
            int targetTick = server.getTickCount() + FADE_DELAY;
            PENDING_TELEPORTS.add(new TickTask(targetTick, () -> {
                // The task runs up to 40 ticks later, so the player may have left by then; in that
                // case nothing happens.
                if (serverPlayer.hasDisconnected()) return;
                // Adding 0.5 centres the player in the block column; the height is fixed at 2 and
                // the look direction is kept.
                serverPlayer.teleportTo(backroomsLevel, randX + 0.5, 2, randZ + 0.5, serverPlayer.getYRot(), serverPlayer.getXRot());
                serverPlayer.sendSystemMessage(Component.literal("\uD83D\uDC9B You have noclipped into the Backrooms.").withStyle(ChatFormatting.YELLOW).withStyle(ChatFormatting.ITALIC));
            }));
        }

        return InteractionResult.SUCCESS;
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Due tasks are copied out and removed before any of them runs, so a task that queues
        // another never changes the list being walked.
        List<TickTask> due = PENDING_TELEPORTS.stream().filter(task -> task.getTick() <= event.getServer().getTickCount()).toList();
        PENDING_TELEPORTS.removeAll(due);
        due.forEach(TickTask::run);
    }

    @Override
    protected @NotNull BlockState rotate(@NotNull BlockState state, @NotNull Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }
    @Override
    protected @NotNull BlockState mirror(@NotNull BlockState state, @NotNull Mirror mirror) {
        // The mirror is turned into the rotation that maps the current facing, and that rotation
        // is then applied through rotate.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }
    /**
     * PushReaction.BLOCK makes pistons treat the door as immovable.
     */
    @Override
    public @NotNull PushReaction getPistonPushReaction(@NotNull BlockState state) { return PushReaction.BLOCK; }

}
