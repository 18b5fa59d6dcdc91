/*
 * Supplies GeckoLib's block-and-item layer with the stack to draw at each bone of the model, so
 * the entity's main-hand item appears in its hand.
 */
package fr.velrovia.backrooms.client.render;

import fr.velrovia.backrooms.entity.AsyncEmployeeEntity;

import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.BlockAndItemGeoLayer;

public class AsyncEmployeeItemLayer extends BlockAndItemGeoLayer<AsyncEmployeeEntity> {
    private static final String RIGHT_HAND_BONE = "RightHandItem";

    public AsyncEmployeeItemLayer(GeoRenderer<AsyncEmployeeEntity> renderer) {
        super(renderer);
    }

    @Override
    protected ItemStack getStackForBone(GeoBone bone, AsyncEmployeeEntity animatable) {
        if (RIGHT_HAND_BONE.equals(bone.getName())) {
            return animatable.getMainHandItem();
        }
        // Any other bone gets null, so only the bone named RightHandItem carries an item.
        return null;
    }
}
