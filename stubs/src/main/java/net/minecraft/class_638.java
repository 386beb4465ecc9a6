// Stand-in for Minecraft's ClientWorld: the client's world, with its client players, ticking its
// entities and recording the sounds played at a position as World does its other sounds.
package net.minecraft;

import java.util.List;

public class class_638 extends class_1937 {
    public class_638() {
        super(true);
    }

    @Override
    public List<class_742> method_18456() {
        return liveEntitiesForRun(class_742.class);
    }

    public void method_18116() {
        tickEntitiesForRun();
    }

    @Override
    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {
        sounds.add(new PlayedSound(null, x, y, z, sound, category, volume, pitch));
    }
}
