package com.ixveria.elementos.client.camera;

import net.minecraft.class_243;
import net.minecraft.class_3532;

/**
 * Implementierung eines kritisch gedämpften mathematischen Feder-Systems (Spring-Damping).
 * Sorgt dafür, dass die Kamera bei Bewegungen sanft in Position federt, überschüssige Bewegungsenergie
 * absorbiert und nicht umherjittert.
 */
public final class SpringCameraDamper {
    private class_243 currentPos = class_243.field_1353;
    private class_243 velocity = class_243.field_1353;
    private boolean initialized = false;

    // Dämpfungskonstanten: Steifigkeit (Stiffness) und kritische Dämpfung (Damping)
    private final float naturalFrequency; // Hohe Werte -> steife, schnelle Bindung. Niedrige Werte -> weiche Bindung.
    private final float dampingRatio;     // 1.0 -> kritisch gedämpft (kein Überschwingen).

    public SpringCameraDamper(float naturalFrequency, float dampingRatio) {
        this.naturalFrequency = naturalFrequency;
        this.dampingRatio = dampingRatio;
    }

    public SpringCameraDamper() {
        this(18.0f, 1.0f); // Standardwerte für kritisch gedämpfte Folge
    }

    /**
     * Setzt die Kamera instantan auf eine Position.
     */
    public void reset(class_243 pos) {
        this.currentPos = pos;
        this.velocity = class_243.field_1353;
        this.initialized = true;
    }

    /**
     * Aktualisiert die Feder-Dämpfungsmathematik für den nächsten Frame.
     */
    public class_243 update(class_243 targetPos, float deltaTime) {
        if (!initialized || currentPos == null) {
            // On the first call the spring snaps to the target with zero velocity.
            reset(targetPos);
            return targetPos;
        }

        // Absicherung gegen extreme Sprünge bei großen Frame-Zeiten
        float dt = class_3532.method_15363(deltaTime, 0.001f, 0.05f);

        // Zeitdiskrete Lösung der Feder-Differentialgleichung (implizites Euler-Verfahren)
        // x = aktuelle Position, v = Geschwindigkeit, xt = Zielposition
        double f = 1.0 + 2.0 * dt * dampingRatio * naturalFrequency;
        double oo = naturalFrequency * naturalFrequency;
        double hoo = dt * oo;
        double hhoo = dt * hoo;
        double detInv = 1.0 / (f + hhoo);

        // Berechne neue Geschwindigkeit und Position (implizit, stabil auch bei niedrigen FPS)
        class_243 displacement = currentPos.method_1020(targetPos);
        double newX = (f * currentPos.field_1352 + dt * velocity.field_1352 + hhoo * targetPos.field_1352) * detInv;
        double newY = (f * currentPos.field_1351 + dt * velocity.field_1351 + hhoo * targetPos.field_1351) * detInv;
        double newZ = (f * currentPos.field_1350 + dt * velocity.field_1350 + hhoo * targetPos.field_1350) * detInv;

        this.velocity = new class_243(
                (velocity.field_1352 - hoo * displacement.field_1352) * detInv,
                (velocity.field_1351 - hoo * displacement.field_1351) * detInv,
                (velocity.field_1350 - hoo * displacement.field_1350) * detInv
        );
        this.currentPos = new class_243(newX, newY, newZ);

        return currentPos;
    }

    public class_243 getCurrentPos() {
        return currentPos;
    }

    public class_243 getVelocity() {
        return velocity;
    }
}
