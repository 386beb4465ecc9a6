// Stand-in for Minecraft's StringVisitable: a piece of text.
package net.minecraft;

public interface class_5348 {
    String getString();

    static class_5348 method_29430(String string) {
        return () -> string;
    }
}
