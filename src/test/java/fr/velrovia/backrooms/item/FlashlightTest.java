package fr.velrovia.backrooms.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.velrovia.backrooms.Play;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import standin.Game;

/** La lampe-torche, sa pile, son HUD et son cône de lumière. */
class FlashlightTest {

    /**
     * A light block is how the flashlight cone and the glowstick glow show up in the world.
     */
    private static boolean lit(Game game, int x, int y, int z) {
        return game.player().serverLevel().getBlockState(new BlockPos(x, y, z)).is(Blocks.LIGHT);
    }

    private static Game inARoom() {
        Game game = new Game();
        // un tick sans lampe allumée : le gestionnaire oublie les lumières d'un monde précédent
        Play.run(game, "/backrooms tp", "tp 7.5 1 7.5", "look 0 0", "give flashlight", "tick");
        return game;
    }

    @Test
    void rechargeSwitchOnAndLightTheWay() {
        Game game = inARoom();
        // The first use is refused with an empty battery. The second recharges from the off-hand
        // battery and uses it up. The third switches the flashlight on.
        String out = Play.run(game, "use", "offhand battery", "use", "use", "tick", "frame");
        assertTrue(out.contains("[action bar] The battery is empty"));
        assertTrue(out.contains("[action bar] Flashlight recharged"));
        assertTrue(game.player().getOffhandItem().isEmpty());
        assertTrue(out.contains("backrooms:flashlight_hud blit backrooms:textures/gui/battery_hud.png 582,262 630,310 uv 0,0"));
        // One tick switched on already shows 99%.
        assertTrue(out.contains("backrooms:flashlight_hud text \"99%\""));
        assertTrue(out.contains("backrooms:flashlight_hud text \"POWER: ON\""));
        // Facing yaw 0 (positive Z), the cone reaches 5 blocks ahead at eye height, y 2.
        assertTrue(lit(game, 7, 2, 12));

        // le cône suit le regard, puis s'éteint avec la lampe
        Play.run(game, "look 90 0", "tick");
        assertFalse(lit(game, 7, 2, 12));
        // Yaw 90 faces negative X, so the cone reaches 3 blocks west.
        assertTrue(lit(game, 4, 2, 7));
        assertTrue(Play.run(game, "use", "tick", "frame").contains("text \"POWER: OFF\""));
        assertFalse(lit(game, 4, 2, 7));
    }

    @Test
    void lightsLeaveTheLevelWithThePlayer() {
        Game game = inARoom();
        Play.run(game, "offhand battery", "use", "use", "tick");
        ServerLevel backrooms = game.player().serverLevel();
        assertTrue(lit(game, 7, 2, 12));
        // changement de dimension : la lumière ne reste pas dans les Backrooms
        Play.run(game, "/backrooms tp", "tick");
        assertFalse(backrooms.getBlockState(new BlockPos(7, 2, 12)).is(Blocks.LIGHT));
        // déconnexion : la lumière ne reste pas dans le monde
        assertTrue(lit(game, 0, -59, 5));
        game.server.getPlayerList().remove(game.player());
        assertFalse(lit(game, 0, -59, 5));
    }

    @Test
    void noEnergyFullBatteryAndLowEnergy() {
        Game game = inARoom();
        ItemStack flashlight = game.player().getMainHandItem();
        // sans énergie : refus, reste éteinte, pas de lumière, HUD vide
        String out = Play.run(game, "use", "tick", "frame");
        assertFalse(FlashlightItem.isOn(flashlight));
        assertFalse(lit(game, 7, 2, 12));
        // UV 0,64 is the empty-battery frame; UV 0,0 was shown when powered.
        assertTrue(out.contains("battery_hud.png 582,262 630,310 uv 0,64"));

        // déjà pleine : la pile n'est pas consommée, le clic allume
        FlashlightItem.setEnergy(flashlight, FlashlightItem.MAX_ENERGY);
        out = Play.run(game, "offhand battery", "use");
        assertFalse(out.contains("recharged"));
        assertTrue(FlashlightItem.isOn(flashlight));
        // The battery stays in the off hand.
        assertEquals(1, game.player().getOffhandItem().getCount());

        // moins d'une minute d'énergie : la lumière va et vient
        FlashlightItem.setEnergy(flashlight, 600);
        Set<Boolean> seen = new HashSet<>();
        for (int i = 0; i < 90; i++) {
            game.tick(1);
            seen.add(lit(game, 7, 2, 12));
        }
        assertEquals(Set.of(true, false), seen);

        // la pile se vide d'une unité par tick allumé, puis la lampe s'éteint
        assertEquals(510, FlashlightItem.getEnergy(flashlight));
        FlashlightItem.setEnergy(flashlight, 1);
        game.tick(1);
        assertFalse(FlashlightItem.isOn(flashlight));
    }
}
