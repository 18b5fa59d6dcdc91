/*
 * Points GeckoLib to the async employee's geometry, texture and animation files in the backrooms
 * namespace. Each getter ignores the entity it receives and returns a fixed path, so every
 * instance uses the same model, skin and animation set.
 */
package fr.velrovia.backrooms.client.model;

import fr.velrovia.backrooms.entity.AsyncEmployeeEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class AsyncEmployeeModel extends GeoModel<AsyncEmployeeEntity> {

    @Override
    public ResourceLocation getModelResource(AsyncEmployeeEntity asyncEmployeeEntity) {
        return ResourceLocation.fromNamespaceAndPath("backrooms", "geo/async_employee.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(AsyncEmployeeEntity asyncEmployeeEntity) {
        return ResourceLocation.fromNamespaceAndPath("backrooms", "textures/entity/async_employee.png");
    }

    @Override
    public ResourceLocation getAnimationResource(AsyncEmployeeEntity asyncEmployeeEntity) {
        return ResourceLocation.fromNamespaceAndPath("backrooms", "animations/async_employee.animation.json");
    }
}
