// Stand-in for Minecraft's ClientWorld: the client's world, with its client players, ticking its
// entities and recording the sounds played at a position as World does its other sounds.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 extends class_1937 {
    public class_638() {
        super(true);
    }

    @Override
    public List<class_742> method_18456() {
        List<class_742> players = new ArrayList<>();
        for (class_1297 e : entities) {
            if (e instanceof class_742 p && !p.method_31481()) players.add(p);
        }
        return players;
    }

    /** Each entity ages and ticks; removed ones leave the world. */
    public void method_18116() {
        for (class_1297 e : List.copyOf(entities)) {
            if (e.method_31481()) continue;
            e.field_6012++;
            e.method_5773();
        }
        entities.removeIf(class_1297::method_31481);
    }

    @Override
    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {
        sounds.add(new PlayedSound(null, x, y, z, sound, category, volume, pitch));
    }
}
