/*
 * Keeps a single static copy of the player's energy on the client, with a 0-to-1 fraction for
 * display.
 */
package fr.velrovia.backrooms.energy;

public class ClientEnergy {
    /**
     * Starts at the server's starting value so the display has a value before any update arrives.
     */
    private static int energy = PlayerEnergy.STARTING_ENERGY;

    public static int getEnergy() {
        return energy;
    }

    public static void setEnergy(int value) {
        energy = value;
    }

    /**
     * Divides by the maximum as a float, so 75 gives 0.75 and not integer 0.
     */
    public static float getEnergyPercent() {
        return energy / (float) PlayerEnergy.MAX_ENERGY;
    }
}
