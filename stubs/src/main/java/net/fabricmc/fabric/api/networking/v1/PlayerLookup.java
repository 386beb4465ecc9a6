// Stand-in for Fabric API's player lookup: the players who track an entity are the other players
// of its world (the stand-in has no view distance).
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class PlayerLookup {
    private PlayerLookup() {}

    public static Collection<class_3222> tracking(class_1297 entity) {
        List<class_3222> result = new ArrayList<>();
        if (entity.method_37908() instanceof class_3218 world) {
            for (class_3222 player : world.method_18456()) {
                if (player != entity) result.add(player);
            }
        }
        return result;
    }
}
