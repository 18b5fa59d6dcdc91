// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client;

public class Options {
    public boolean hideGui;
}
