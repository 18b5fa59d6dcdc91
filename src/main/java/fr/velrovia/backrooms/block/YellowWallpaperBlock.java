package fr.velrovia.backrooms.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Papier peint jaune des Backrooms : bloc simple. */
public class YellowWallpaperBlock extends Block {

    public YellowWallpaperBlock(BlockBehaviour.Properties props) {
        super(props);
    }
}
