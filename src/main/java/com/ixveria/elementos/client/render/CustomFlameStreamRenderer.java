/*
 * Draws a one-shot flame cone on the client each time a stream packet arrives; nothing is kept
 * between packets. The handler decodes the packet, then on the client thread passes the start,
 * direction, length and the view check to renderStreamCone. renderStreamCone builds a frame around
 * the direction and fills the cone with particles step by step along it, then plays two sounds at
 * the origin.
 */
package com.ixveria.elementos.client.render;

import com.ixveria.elementos.common.network.ModPackets;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_638;

import org.joml.Vector3f;

public class CustomFlameStreamRenderer {

    public static void initialize() {
        ClientPlayNetworking.registerGlobalReceiver(ModPackets.FLAME_STREAM_VISUAL_ID, (client, handler, buf, responseSender) -> {
            // The leading int is read and discarded so the doubles that follow line up with the
            // sender's layout.
            buf.readInt();
            class_243 start = new class_243(buf.readDouble(), buf.readDouble(), buf.readDouble());
            class_243 direction = new class_243(buf.readDouble(), buf.readDouble(), buf.readDouble());
            double maxDistance = buf.readDouble();

            client.execute(() -> {
                // If no world is loaded when the task runs, nothing is drawn.
                if (client.field_1687 == null) return;

                renderStreamCone(
                        client.field_1687,
                        start,
                        direction,
                        maxDistance,
                        client.field_1690.method_31044().method_31034()
                );
            });
        });
    }

    /**
     * Builds a frame of normDir, right and up, then walks from startAt toward maxDistance in 0.35
     * steps. Each step places a core particle on the axis and a number of random particles within
     * a radius that grows with distance.
     */
    private static void renderStreamCone(class_638 world, class_243 start, class_243 direction, double maxDistance, boolean isFirstPerson) {
        class_243 normDir = direction.method_1029();

        // A horizontal perpendicular to the direction. For a vertical direction this has no usable
        // length, and the check below falls back to the x axis.
        class_243 right = new class_243(-normDir.field_1350, 0, normDir.field_1352).method_1029();
        if (right.method_1027() < 0.001) {
            right = new class_243(1.0, 0.0, 0.0);
        }
        // Crossing the direction with right gives the third axis. right and up together span the
        // cone's cross-section.
        class_243 up = normDir.method_1036(right).method_1029();

        // Partícula branca inicial de tamanho 2.6 na origem
        world.method_8406(
                new class_2390(new Vector3f(1.0f, 1.0f, 1.0f), 2.6f),
                start.field_1352, start.field_1351, start.field_1350,
                0.0, 0.0, 0.0
        );

        double step = 0.35;
        // The first step starts 0.6 out instead of 0.2 when isFirstPerson is true.
        double startAt = isFirstPerson ? 0.6 : 0.2;

        // If maxDistance is below startAt, no steps run and only the origin particle and the
        // sounds remain. With startAt 0.2 and maxDistance 6.5, steps fall at 0.2, 0.55, … up to
        // about 6.5, subject to floating-point accumulation.
        for (double d = startAt; d <= maxDistance; d += step) {

            // The radius grows linearly from 0.15 at the origin to 0.9 at 6.5. For example, at d =
            // 3.0 it is 0.15 + 0.346 ≈ 0.50.
            double radius = 0.15 + ((d / 6.5) * 0.75);

            class_243 center = start.method_1019(normDir.method_1021(d));

            // Preenche o miolo do cone
            world.method_8406(
                    new class_2390(new Vector3f(1.0f, 0.65f, 0.1f), 1.8f),
                    center.field_1352, center.field_1351, center.field_1350,
                    0.0, 0.0, 0.0
            );

            // Densidade cresce com a distância
            int particlesAtStep = Math.max(2, (int) (d * 1.5));

            // The count is at least 2 and otherwise floor(1.5 × d). For example, d = 0.2 gives 2
            // and d = 6.2 gives 9.
            for (int i = 0; i < particlesAtStep; i++) {
                double angle = world.field_9229.method_43058() * Math.PI * 2.0;
                // Because r is uniform over [0, radius), points cluster toward the axis rather
                // than covering the disc evenly.
                double r = world.field_9229.method_43058() * radius;

                // offX and offY are coordinates in the right/up plane, not world x and y.
                double offX = Math.cos(angle) * r;
                double offY = Math.sin(angle) * r;

                class_243 particlePos = center
                        .method_1019(right.method_1021(offX))
                        .method_1019(up.method_1021(offY));

                // Impulso para a frente com leve dispersão aleatória
                double velX = normDir.field_1352 * 0.25 + (world.field_9229.method_43058() - 0.5) * 0.08;
                double velY = normDir.field_1351 * 0.25 + (world.field_9229.method_43058() - 0.5) * 0.08;
                double velZ = normDir.field_1350 * 0.25 + (world.field_9229.method_43058() - 0.5) * 0.08;

                world.method_8406(
                        class_2398.field_11240,
                        particlePos.field_1352,
                        particlePos.field_1351,
                        particlePos.field_1350,
                        velX,
                        velY,
                        velZ
                );

                // About a quarter of points also emit a class_2398.field_11239 particle at half
                // the velocity.
                if (world.field_9229.method_43057() < 0.25f) {
                    world.method_8406(
                            class_2398.field_11239,
                            particlePos.field_1352,
                            particlePos.field_1351,
                            particlePos.field_1350,
                            velX * 0.5,
                            velY * 0.5,
                            velZ * 0.5
                    );
                }

                // About a fifth of points add a particle that rises slowly at 0.03.
                if (world.field_9229.method_43057() < 0.2f) {
                    world.method_8406(
                            class_2398.field_11251,
                            particlePos.field_1352,
                            particlePos.field_1351,
                            particlePos.field_1350,
                            0.0,
                            0.03,
                            0.0
                    );
                }
            }
        }

        // Sons do disparo
        world.method_8486(
                start.field_1352,
                start.field_1351,
                start.field_1350,
                class_3417.field_15013,
                class_3419.field_15248,
                0.9f,
                1.25f,
                false
        );

        // The second sound plays at the same origin right after the first.
        world.method_8486(
                start.field_1352,
                start.field_1351,
                start.field_1350,
                class_3417.field_14970,
                class_3419.field_15248,
                0.7f,
                1.10f,
                false
        );
    }
}
