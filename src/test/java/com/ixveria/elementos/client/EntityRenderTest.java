/*
 * Tests that entity renderers place earth blocks correctly in a first-person frame. Each test
 * builds a fresh ClientRun, spawns entities into its world and calls frame(), then reads the
 * captured vertices and checks each one's position, render layer and alpha with assertVertex. The
 * first test covers a floating block's hover spot, its see-through look for its own owner only,
 * and where it is drawn once launched. The second test checks that an earth wall's nine blocks lie
 * on one plane whose direction follows the yaw.
 */
package com.ixveria.elementos.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixveria.elementos.ClientRun;
import com.ixveria.elementos.common.entity.earth.EarthWallEntity;
import com.ixveria.elementos.common.entity.earth.FloatingEarthBlockEntity;
import com.ixveria.elementos.common.registry.ModEntities;

import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.class_2246;
import net.minecraft.class_4597;
import net.minecraft.class_742;

import org.junit.jupiter.api.Test;

/**
 * C12: the registered renderers in a first-person frame; vertices are relative to the camera at
 * the local player's eyes (0.5, 65.62, 0.5), one at the centre of each block drawn.
 */
class EntityRenderTest {
    /**
     * Bob term added to the -0.25 hover drop in every hovering block's expected y.
     */
    private static final double BOB = Math.sin(0.15) * 0.05;

    /**
     * Sets the owner before the block joins the world, so the first frame already knows whose
     * block it is; every block starts at y 65.0.
     */
    private static FloatingEarthBlockEntity block(ClientRun run, int ownerId, double x, double z) {
        FloatingEarthBlockEntity block = ModEntities.FLOATING_EARTH_BLOCK.method_5883(run.world);
        block.setOwnerId(ownerId);
        block.method_5814(x, 65.0, z);
        run.world.method_8649(block);
        return block;
    }

    /**
     * Coordinates match within 1e-4, the layer by its string name, and alpha exactly.
     */
    private static void assertVertex(class_4597.class_4598.Vertex v, double x, double y, double z, String layer, int alpha) {
        assertEquals(x, v.x, 1e-4);
        assertEquals(y, v.y, 1e-4);
        assertEquals(z, v.z, 1e-4);
        assertEquals(layer, v.layer.toString());
        assertEquals(alpha, v.alpha);
    }

    @Test
    void floatingBlockHoversBeforeItsOwnerAndIsSeeThroughOnlyForHim() {
        ClientRun run = new ClientRun();
        class_742 other = run.other(run.server.join(3.5, 64, 0.5));
        FloatingEarthBlockEntity own = block(run, run.player.method_5628(), 0.5, 3.5);
        block(run, other.method_5628(), 3.5, 3.5);
        run.frame();
        // Sorting by x puts the local player's block (x 0.0) first and the other player's block (x
        // 3.0) second.
        List<class_4597.class_4598.Vertex> vertices = run.vertices().stream().sorted(Comparator.comparingDouble(v -> v.x)).toList();
        // 1.8 ahead of its owner's eyes, 0.25 lower, bobbing.
        assertVertex(vertices.get(0), 0.0, -0.25 + BOB, 1.8, "translucent", 89);
        // The other player's block hovers the same way before his own eyes (3.5 - 0.5 = 3.0
        // across) but stays solid and opaque, since see-through applies only to the local owner.
        assertVertex(vertices.get(1), 3.0, -0.25 + BOB, 1.8, "solid", 255);

        own.setLaunched(true);
        run.frame();
        // Once launched, the block is drawn at its own position: (0.5, 65.0, 3.5) minus the camera
        // (0.5, 65.62, 0.5) gives (0, -0.62, 3.0).
        assertVertex(run.vertices().stream().min(Comparator.comparingDouble(v -> v.x)).orElseThrow(), 0.0, -0.62, 3.0, "solid", 255);
    }

    @Test
    void earthWallDrawsA3x3GridOfItsBlockTurnedByItsYaw() {
        // Each yaw gets a fresh run, so the two walls never share a world.
        for (float yaw : new float[] {0.0f, 90.0f}) {
            ClientRun run = new ClientRun();
            EarthWallEntity wall = ModEntities.EARTH_WALL.method_5883(run.world);
            wall.setBlockState(class_2246.field_10340.method_9564());
            wall.setWallYaw(yaw);
            // Relative to the camera, the wall's base lies at x 0, y 64 - 65.62 = -1.62, z 6.0.
            wall.method_5814(0.5, 64.0, 6.5);
            run.world.method_8649(wall);
            run.frame();
            List<class_4597.class_4598.Vertex> vertices = run.vertices();
            assertEquals(9, vertices.size());
            // At yaw 0 the blocks spread along x; at yaw 90 they spread along z, measured from the
            // wall's relative z of 6.0.
            Set<Long> across = vertices.stream().map(v -> Math.round(yaw == 0.0f ? v.x : v.z - 6.0)).collect(Collectors.toSet());
            Set<Long> depth = vertices.stream().map(v -> Math.round(yaw == 0.0f ? v.z - 6.0 : v.x)).collect(Collectors.toSet());
            // Maps each block centre to its row: a centre at y 65.5 gives a vertex y of -0.12, and
            // (-0.12 + 1.62 - 0.5) * 10 = 10, which is the middle row.
            Set<Long> rows = vertices.stream().map(v -> Math.round((v.y + 1.62 - 0.5) * 10)).collect(Collectors.toSet());
            assertEquals(Set.of(-1L, 0L, 1L), across);
            assertEquals(Set.of(0L), depth);
            assertEquals(Set.of(0L, 10L, 20L), rows);
        }
    }
}
