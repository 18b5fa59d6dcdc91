// Stand-in for Blaze3D: only what this mod calls.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;

/**
 * Every method body is empty: there is no render-thread check and no GL state change, unlike
 * Blaze3D.
 */
public class RenderSystem {
    public static void assertOnRenderThreadOrInit() {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void setShader(Supplier<ShaderInstance> shader) {
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
    }
}
