// Stand-in for Minecraft's OrderedText: a wrapped line, whose string a draw records.
package net.minecraft;

@FunctionalInterface
public interface class_5481 {
    String stringForRun();
}
