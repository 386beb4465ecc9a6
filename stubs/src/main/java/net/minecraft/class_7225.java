// Stand-in for Minecraft's RegistryEntryLookup: finds a registry entry by id.
package net.minecraft;

@FunctionalInterface
public interface class_7225<T> {
    T lookupForRun(class_2960 id);
}
