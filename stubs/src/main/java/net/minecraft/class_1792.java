// Stand-in for Minecraft's Item: its id; toString gives the id's path, as in the game.
package net.minecraft;

public class class_1792 implements class_1935 {
    private final String path;

    public class_1792(String path) {
        this.path = path;
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    @Override
    public String toString() {
        return path;
    }
}
