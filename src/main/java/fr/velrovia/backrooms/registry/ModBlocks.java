/*
 * Declares the mod's blocks in one deferred block register under the backrooms namespace. Each
 * block starts from a copied or fresh property set, then adjusted for hardness, sound, light,
 * collision or piston behaviour. The ceiling tile, damp carpet, their stairs and the fluorescent
 * light get hardness -1, which makes them unbreakable in survival, plus 3600000 blast resistance.
 * The yellow wallpaper keeps that resistance but a breakable hardness of 1.5. Entries depend on
 * one another: the stairs use their base block's default state, and ModBlockEntities refers to
 * several of these holders.
 */
package fr.velrovia.backrooms.registry;

import fr.velrovia.backrooms.block.BackroomsEntranceDoorBlock;
import fr.velrovia.backrooms.block.CardboardBoxBlock;
import fr.velrovia.backrooms.block.ComputerBlock;
import fr.velrovia.backrooms.block.DrawerBlock;
import fr.velrovia.backrooms.block.ExitDoorBlock;
import fr.velrovia.backrooms.block.FluorescentLightBlock;
import fr.velrovia.backrooms.block.MotionDetectorBlock;
import fr.velrovia.backrooms.block.WallMarkBlock;
import fr.velrovia.backrooms.block.WoodenCrateBlock;
import fr.velrovia.backrooms.block.YellowWallpaperBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Piston behaviour differs by block. The wall mark uses PushReaction.DESTROY, so a piston breaks
 * it, and with noCollission entities pass through it. The exit door, entrance door and motion
 * detector use PushReaction.BLOCK, so pistons cannot move them. The fluorescent light's level
 * comes from its LIT property: 15 when lit, 0 when not, replacing the glowstone level it copies.
 */
public class ModBlocks {

    /**
     * registerBlock hands the finished Properties to the given factory, while registerSimpleBlock
     * builds a plain Block from them. Both return holders whose get() works only after
     * registration.
     */
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("backrooms");

    // --- Blocs génériques ---

    public static final DeferredBlock<Block> YELLOW_WALLPAPER = BLOCKS.registerBlock(
            "yellow_wallpaper",
            YellowWallpaperBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_PLANKS)
                    .strength(1.5F, 3600000.0F)
    );

    /**
     * Hardness -1 makes the tile unbreakable by players in survival, and 3600000 resistance keeps
     * explosions from removing it; ceiling_tile_stairs reuse both values.
     */
    public static final DeferredBlock<Block> CEILING_TILE = BLOCKS.registerSimpleBlock(
            "ceiling_tile",
            BlockBehaviour.Properties.ofFullCopy(Blocks.WHITE_WOOL)
                    .strength(-1.0F, 3600000.0F)
    );

    /**
     * speedFactor 0.8 cuts walking speed on the carpet to 80 percent. The damp carpet stairs copy
     * that factor and take this block's default state as their base, which is why this block is
     * declared before them.
     */
    public static final DeferredBlock<Block> DAMP_CARPET = BLOCKS.registerSimpleBlock(
            "damp_carpet",
            BlockBehaviour.Properties.ofFullCopy(Blocks.WHITE_WOOL)
                    .strength(-1.0F, 3600000.0F)
                    .speedFactor(0.8F)
    );

    // --- Escaliers ---

    public static final DeferredBlock<Block> DAMP_CARPET_STAIRS = BLOCKS.registerBlock(
            "damp_carpet_stairs",
            props -> new StairBlock(DAMP_CARPET.get().defaultBlockState(), props),
            BlockBehaviour.Properties.ofFullCopy(Blocks.WHITE_WOOL)
                    .strength(-1.0F, 3600000.0F)
                    .speedFactor(0.8F)
    );

    /**
     * The factory calls CEILING_TILE.get() during registration, so it relies on the ceiling tile,
     * declared above, being registered before this entry.
     */
    public static final DeferredBlock<Block> CEILING_TILE_STAIRS = BLOCKS.registerBlock(
            "ceiling_tile_stairs",
            props -> new StairBlock(CEILING_TILE.get().defaultBlockState(), props),
            BlockBehaviour.Properties.ofFullCopy(Blocks.WHITE_WOOL)
                    .strength(-1.0F, 3600000.0F)
    );

    // --- Luminaire ---

    public static final DeferredBlock<Block> FLUORESCENT_LIGHT = BLOCKS.registerBlock(
            "fluorescent_light",
            FluorescentLightBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.GLOWSTONE)
                    .strength(-1.0F, 3600000.0F)
                    .lightLevel(state -> state.getValue(FluorescentLightBlock.LIT) ? 15 : 0)
    );

    // --- Blocs décoratifs ---

    public static final DeferredBlock<Block> WOODEN_CRATE = BLOCKS.registerBlock(
            "wooden_crate",
            WoodenCrateBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_PLANKS)
                    .strength(2.5F)
                    .sound(SoundType.WOOD)
                    .noOcclusion()
    );

    /**
     * Hardness 0.8 makes the box quicker to break than the wooden crate at 2.5. noOcclusion keeps
     * neighbouring faces from being culled behind its model. ModBlockEntities attaches
     * CrateBlockEntity to both blocks.
     */
    public static final DeferredBlock<Block> CARDBOARD_BOX = BLOCKS.registerBlock(
            "cardboard_box",
            CardboardBoxBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_PLANKS)
                    .strength(0.8F)
                    .sound(SoundType.WOOL)
                    .noOcclusion()
    );

    /**
     * Hardness 1.5 and resistance 3.0 override the values copied from oak planks. In
     * ModBlockEntities this is the only block listed for DrawerBlockEntity.
     */
    public static final DeferredBlock<Block> DRAWER = BLOCKS.registerBlock(
            "drawer",
            DrawerBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_PLANKS)
                    .strength(1.5F, 3.0F)
                    .sound(SoundType.WOOD)
                    .noOcclusion()
    );

    /**
     * Copies iron block properties but lowers hardness to 2.0 and resistance to 6.0, with a metal
     * sound. ModBlockEntities binds ComputerBlockEntity to this block.
     */
    public static final DeferredBlock<Block> COMPUTER = BLOCKS.registerBlock(
            "computer",
            ComputerBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK)
                    .strength(2.0F, 6.0F)
                    .sound(SoundType.METAL)
    );

    /**
     * A plain Block with no custom class, so it has the default full-cube shape and no behaviour
     * of its own.
     */
    public static final DeferredBlock<Block> TABLE = BLOCKS.registerSimpleBlock(
            "table",
            BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_PLANKS)
                    .strength(1.5F, 3.0F)
                    .sound(SoundType.WOOD)
    );

    // --- Graffiti ---

    public static final DeferredBlock<Block> WALL_MARK = BLOCKS.registerBlock(
            "wall_mark",
            WallMarkBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(0.1F)
                    .noOcclusion()
                    .noCollission()
                    .sound(SoundType.WOOL)
                    .pushReaction(PushReaction.DESTROY)
    );

    // --- Porte de sortie ---

    public static final DeferredBlock<Block> EXIT_DOOR = BLOCKS.registerBlock(
            "exit_door",
            ExitDoorBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(5.0F, 1200.0F)
                    .sound(SoundType.METAL)
                    .noOcclusion()
                    .pushReaction(PushReaction.BLOCK)
    );

    // --- Porte d'entrée des Backrooms ---

    public static final DeferredBlock<Block> BACKROOMS_ENTRANCE_DOOR = BLOCKS.registerBlock(
            "backrooms_entrance_door",
            BackroomsEntranceDoorBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(5.0F, 1200.0F)
                    .sound(SoundType.METAL)
                    .noOcclusion()
                    .pushReaction(PushReaction.BLOCK)
    );

    // --- Détecteur de mouvement ---

    public static final DeferredBlock<Block> MOTION_DETECTOR = BLOCKS.registerBlock(
            "motion_detector",
            MotionDetectorBlock::new,
            BlockBehaviour.Properties.of()
                    .strength(2.0F, 6.0F)
                    .sound(SoundType.METAL)
                    .noOcclusion()
                    .pushReaction(PushReaction.BLOCK)
    );

    /**
     * Until this hands the register to the mod event bus, none of the holders above bind. The
     * stair factories and ModBlockEntities suppliers that call get() on them would then fail.
     */
    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
    }
}
