/*
 * Registers five mod entity types, two earth and three fire, each built by FabricEntityTypeBuilder
 * with the same class_1311.field_17715 argument and a 64-block tracking range, and stores each as
 * a static constant. Registration runs in Java's static initializer, in field declaration order,
 * the first time the class is initialized.
 */
package com.ixveria.elementos.common.registry;

import com.ixveria.elementos.common.MaestroElementos;
import com.ixveria.elementos.common.entity.earth.EarthWallEntity;
import com.ixveria.elementos.common.entity.earth.FloatingEarthBlockEntity;
import com.ixveria.elementos.common.entity.fire.FireRingEntity;
import com.ixveria.elementos.common.entity.fire.FireWallEntity;
import com.ixveria.elementos.common.entity.fire.JetPropulsionEntity;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4048;
import net.minecraft.class_7923;

public class ModEntities {

    /**
     * Each constant passes the builder result to class_2378.method_10230 with
     * class_7923.field_41177 and an id in the "maestroelementos" namespace, so each path here must
     * be unique.
     */
    public static final class_1299<FireRingEntity> FIRE_RING = class_2378.method_10230(
            class_7923.field_41177,
            new class_2960("maestroelementos", "fire_ring"),
            FabricEntityTypeBuilder.create(class_1311.field_17715, FireRingEntity::new)
                    .dimensions(class_4048.method_18385(3.0f, 1.0f))
                    .trackRangeBlocks(64)
                    .trackedUpdateRate(10)
                    .build()
    );

    public static final class_1299<FireWallEntity> FIRE_WALL = class_2378.method_10230(
            class_7923.field_41177,
            new class_2960("maestroelementos", "fire_wall"),
            FabricEntityTypeBuilder.create(class_1311.field_17715, FireWallEntity::new)
                    .dimensions(class_4048.method_18385(3.0f, 4.0f))
                    .trackRangeBlocks(64)
                    .trackedUpdateRate(10)
                    .build()
    );

    /**
     * The three fire types use a tracked update rate of 10, so clients get sync updates far less
     * often than the two earth types below, which use 1.
     */
    public static final class_1299<JetPropulsionEntity> JET_PROPULSION = class_2378.method_10230(
            class_7923.field_41177,
            new class_2960("maestroelementos", "jet_propulsion"),
            FabricEntityTypeBuilder.create(class_1311.field_17715, JetPropulsionEntity::new)
                    .dimensions(class_4048.method_18385(0.5f, 0.5f))
                    .trackRangeBlocks(64)
                    .trackedUpdateRate(10)
                    .build()
    );

    /**
     * The update rate of 1 makes this type sync every tick; it differs from the fire types only in
     * this value and its two dimension floats.
     */
    public static final class_1299<FloatingEarthBlockEntity> FLOATING_EARTH_BLOCK = class_2378.method_10230(
            class_7923.field_41177,
            new class_2960("maestroelementos", "floating_earth_block"),
            FabricEntityTypeBuilder.create(class_1311.field_17715, FloatingEarthBlockEntity::new)
                    .dimensions(class_4048.method_18385(1.0f, 1.0f))
                    .trackRangeBlocks(64)
                    .trackedUpdateRate(1)
                    .build()
    );

    public static final class_1299<EarthWallEntity> EARTH_WALL = class_2378.method_10230(
            class_7923.field_41177,
            new class_2960("maestroelementos", "earth_wall"),
            FabricEntityTypeBuilder.create(class_1311.field_17715, EarthWallEntity::new)
                    .dimensions(class_4048.method_18385(3.0f, 2.5f))
                    .trackRangeBlocks(64)
                    .trackedUpdateRate(1)
                    .build()
    );

    /**
     * Logs but registers nothing itself; calling it first initializes the class, which runs all
     * five registrations above exactly once, even if it is called again.
     */
    public static void register() {
        MaestroElementos.LOGGER.info("Registrando entidades de Maestro de los Elementos...");
    }
}
