/*
 * Boots with all five gameplay options false and, in a single test, runs GameplayTest's squid,
 * sleep, edge-walk, portal and jungle scenarios, expecting the unchanged result at each one.
 */
package com.example.bugfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.Collections;

import com.example.bugfix.core.SquidBackport;

import net.minecraft.entity.passive.EntitySquid;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The five gameplay options set false: each site stays vanilla. */
@RunWith(HostRunner.class)
@HostRunner.Config({"entity.backportSquidFeatures=false", "gameplay.restoreBetaNightmare=false", "entity.fixSupportingBlockEffects=false",
        "portal.backportFlexibleNetherPortals=false", "worldgen.fixJungleMelonGeneration=false"})
public class GameplayOffTest {

    @Test
    public void optionsSetFalseLeaveTheirSitesUnpatched() {
        GameplayTest.StatusWorld squidWorld = new GameplayTest.StatusWorld();
        WorldRecorder recorder = WorldRecorder.on(squidWorld);
        EntitySquid squid = new EntitySquid(squidWorld);
        GameplayTest.hitSquid(squidWorld, squid);
        for (int i = 0; i < 10; i++) {
            squid.func_70071_h_();
        }
        // The squid class lacks SquidBackport.Access, it makes no sound, and the world records
        // only one status, 2.
        assertFalse(squid instanceof SquidBackport.Access);
        assertEquals(Collections.emptyList(), recorder.sounds);
        assertEquals(Arrays.asList((byte) 2), squidWorld.statuses);

        WorldServer hall = GameplayTest.hall(false);
        GameplayTest.sleeper(hall);
        hall.func_72835_b();
        // hall sets the time to 18000, and with the nightmare on the tick would give 18001, so
        // 24001 shows the night was skipped.
        assertEquals(24001L, hall.func_72820_D());

        assertEquals(Collections.emptyList(), GameplayTest.walkOnEdge());

        World world = WorldRecorder.world();
        // A 3 by 4 frame lights nothing, and a 2 by 3 frame fills all 6 from fire in row 0 but
        // lights none from fire in row 2.
        assertEquals(0, GameplayTest.light(world, 0, true, 3, 4, 1, 0));
        assertEquals(Arrays.asList(6, 0), Arrays.asList(GameplayTest.light(world, 20, true, 2, 3, 0, 0),
                GameplayTest.light(world, 40, true, 2, 3, 1, 2)));

        assertEquals(0, GameplayTest.melonsInFlatJungle());
    }
}
