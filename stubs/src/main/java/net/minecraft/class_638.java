// Stand-in for Minecraft's ClientWorld: the client's world, with its client players, recording the
// sounds played at a position as World does its other sounds.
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

    @Override
    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {
        sounds.add(new PlayedSound(null, x, y, z, sound, category, volume, pitch));
    }
}
