/*
 * Renders the entity through the GeckoLib model with a 0.4-block shadow, and adds the held-item
 * layer on top so the main-hand stack shows at the right-hand bone.
 */
package fr.velrovia.backrooms.client.render;

import fr.velrovia.backrooms.client.model.AsyncEmployeeModel;
import fr.velrovia.backrooms.entity.AsyncEmployeeEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class AsyncEmployeeRenderer extends GeoEntityRenderer<AsyncEmployeeEntity> {
    public AsyncEmployeeRenderer(EntityRendererProvider.Context context) {
        super(context, new AsyncEmployeeModel());
        this.shadowRadius = 0.4f;
        this.addRenderLayer(new AsyncEmployeeItemLayer(this));

    }

    /**
     * Repeats the path from AsyncEmployeeModel's texture getter instead of asking the model for
     * it.
     */
    @Override
    public ResourceLocation getTextureLocation(AsyncEmployeeEntity instance) {
        return ResourceLocation.fromNamespaceAndPath("backrooms", "textures/entity/async_employee.png");
    }

}
