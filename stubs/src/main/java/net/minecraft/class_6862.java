// Stand-in for Minecraft's TagKey. Tags are data in the game; here each tag holds its members.
package net.minecraft;

import java.util.Set;

public final class class_6862<T> {
    private final class_2960 id;
    private final Set<T> members;

    public class_6862(class_2960 id, Set<T> members) {
        this.id = id;
        this.members = members;
    }

    public class_2960 comp_327() { return id; }

    public boolean containsForRun(T value) {
        return members.contains(value);
    }

    @Override
    public String toString() {
        return "TagKey[" + id + "]";
    }
}
