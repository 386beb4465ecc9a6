// Stand-in for Minecraft's NbtHelper: block states to and from NBT (Name and Properties).
package net.minecraft;

import java.util.Map;

public final class class_2512 {
    private class_2512() {}

    public static class_2487 method_10686(class_2680 state) {
        class_2487 nbt = new class_2487();
        nbt.method_10582("Name", String.valueOf(class_7923.field_41175.method_10221(state.method_26204())));
        if (!state.propertiesForRun().isEmpty()) {
            class_2487 properties = new class_2487();
            for (Map.Entry<class_2769<?>, Comparable<?>> e : state.propertiesForRun().entrySet()) {
                properties.method_10582(e.getKey().method_11899(), String.valueOf(e.getValue()));
            }
            nbt.method_10566("Properties", properties);
        }
        return nbt;
    }

    public static class_2680 method_10681(class_7225<class_2248> blockLookup, class_2487 nbt) {
        if (!nbt.method_10545("Name")) return class_2246.field_10124.method_9564();
        class_2248 block = blockLookup.lookupForRun(new class_2960(nbt.method_10558("Name")));
        if (block == null) return class_2246.field_10124.method_9564();
        class_2680 state = block.method_9564();
        class_2487 properties = nbt.method_10562("Properties");
        for (class_2769<?> property : state.propertiesForRun().keySet()) {
            if (properties.method_10545(property.method_11899())) {
                // An unparsable value silently keeps the default; the game also keeps it but logs
                // a warning.
                state = state.withParsedForRun(property, properties.method_10558(property.method_11899()));
            }
        }
        return state;
    }
}
