// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.renderer;

public class GameRenderer {
    public static ShaderInstance getPositionTexShader() {
        return null;
    }
}
