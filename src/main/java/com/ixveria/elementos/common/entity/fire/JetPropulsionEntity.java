/*
 * Pushes its owner along a fixed horizontal direction for up to MAX_TICKS while lifting them
 * slowly. spawn records the owner's UUID and the direction and places the jet at the owner's feet.
 * Each server tick, method_5773 looks the owner up, moves the jet under them, changes the owner's
 * velocity and emits flame particles. The jet removes itself when the owner is missing, is on the
 * ground, or age reaches 80. Direction, age and owner are saved through method_5749 and
 * method_5652.
 */
package com.ixveria.elementos.common.entity.fire;

import com.ixveria.elementos.common.registry.ModEntities;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Efecto de propulsión por llamas.
 * Sigue al portador por hasta ~4 segundos, debajo de sus pies, y lo impulsa
 * hacia adelante en la dirección indicada mientras lo eleva suavemente.
 */
public class JetPropulsionEntity extends class_1297 {

    private static final int MAX_TICKS  = 80;   // 4 segundos
    /**
     * The value is added to the owner's horizontal velocity on every tick, not set once. Speed
     * therefore builds up over the jet's life: after 10 ticks the added amount is 2.5 times the
     * direction vector, before the game's own drag.
     */
    private static final double JET_FORCE = 0.25;
    private static final double JET_LIFT  = 0.08;

    private int age = 0;
    private UUID ownerUUID = null;
    /**
     * Taken from lookX and lookZ without normalising, so the push scales with the length of that
     * vector.
     */
    private double dirX = 0, dirZ = 1;

    public JetPropulsionEntity(class_1299<? extends JetPropulsionEntity> type, class_1937 world) {
        super(type, world);
        this.field_5960 = true;
    }

    public static JetPropulsionEntity spawn(class_3218 world, class_1309 owner,
                                            double lookX, double lookZ) {
        JetPropulsionEntity jet = new JetPropulsionEntity(ModEntities.JET_PROPULSION, world);
        jet.ownerUUID = owner.method_5667();
        jet.dirX      = lookX;
        jet.dirZ      = lookZ;
        jet.method_5814(owner.method_23317(), owner.method_23318(), owner.method_23321());
        world.method_8649(jet);
        world.method_8396(null, owner.method_24515(), class_3417.field_14712,
                class_3419.field_15248, 1.2f, 0.8f);
        return jet;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        age++;

        if (this.method_37908().method_8608()) return;

        class_1297 ownerEntity = ((class_3218) this.method_37908()).method_14190(ownerUUID);
        // If the owner is not found or has been removed, the jet ends on the first server tick
        // without pushing anyone.
        if (ownerEntity == null || ownerEntity.method_31481()) {
            this.method_31472();
            return;
        }

        // The cast relies on the owner UUID belonging to a class_1309, which is what spawn stores.
        class_1309 owner = (class_1309) ownerEntity;

        // Elevarse y moverse
        this.method_5814(
                owner.method_23317(), owner.method_23318() - 0.1, owner.method_23321());
        // Vertical speed gains JET_LIFT each tick but is capped at 0.5. Starting from 0, the owner
        // rises at 0.08, 0.16, 0.24 and so on, before drag.
        owner.method_18800(
                owner.method_18798().field_1352 + dirX * JET_FORCE,
                Math.min(owner.method_18798().field_1351 + JET_LIFT, 0.5),
                owner.method_18798().field_1350 + dirZ * JET_FORCE);
        owner.field_6037 = true;

        // Partículas debajo de los pies
        class_3218 sw = (class_3218) this.method_37908();
        double px = owner.method_23317(), py = owner.method_23318() - 0.2, pz = owner.method_23321();
        sw.method_14199(class_2398.field_11240, px, py, pz, 3, 0.2, 0.05, 0.2, 0.05);
        sw.method_14199(class_2398.field_27783, px, py + 0.3, pz, 2, 0.1, 0.1, 0.1, 0.02);
        sw.method_14199(class_2398.field_11251, px, py - 0.1, pz, 2, 0.15, 0.05, 0.15, 0.01);

        if (age % 8 == 0) {
            sw.method_8396(null, owner.method_24515(), class_3417.field_14970,
                    class_3419.field_15248, 0.5f, 1.5f);
        }

        // Terminar cuando el portador toca el suelo o se cumple el tiempo máximo
        if (owner.method_24828() || age >= MAX_TICKS) {
            this.method_31472();
        }
    }

    protected void method_5693() { }

    protected void method_5749(class_2487 nbt) {
        age   = nbt.method_10550("Age");
        dirX  = nbt.method_10574("DirX");
        dirZ  = nbt.method_10574("DirZ");
        if (nbt.method_25928("OwnerUUID")) ownerUUID = nbt.method_25926("OwnerUUID");
    }

    protected void method_5652(class_2487 nbt) {
        nbt.method_10569("Age", age);
        nbt.method_10549("DirX", dirX);
        nbt.method_10549("DirZ", dirZ);
        if (ownerUUID != null) {
            nbt.method_25927("OwnerUUID", ownerUUID);
        }
    }
}
