// Stand-in for Minecraft's StatusEffectInstance: effect, duration and amplifier, counted down.
package net.minecraft;

public class class_1293 {
    private final class_1291 type;
    private int duration;
    private final int amplifier;
    private final boolean ambient;
    private final boolean showParticles;

    public class_1293(class_1291 type, int duration) {
        this(type, duration, 0);
    }

    public class_1293(class_1291 type, int duration, int amplifier) {
        this(type, duration, amplifier, false, true);
    }

    public class_1293(class_1291 type, int duration, int amplifier, boolean ambient, boolean showParticles) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.showParticles = showParticles;
    }

    public class_1291 method_5579() { return type; }
    public int method_5584() { return duration; }
    public int method_5578() { return amplifier; }
    public boolean method_5591() { return ambient; }
    public boolean method_5581() { return showParticles; }

    /** Counts one tick down; false once it has run out. */
    public boolean method_5585() {
        return --duration > 0;
    }

    @Override
    public String toString() {
        // This stub always writes " x" and the level, even " x 1", and names the effect by its id,
        // while Minecraft leaves out " x 1" and uses the effect's translation key.
        return type + " x " + (amplifier + 1) + ", Duration: " + duration;
    }
}
