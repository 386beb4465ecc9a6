// Stand-in for Minecraft's StatusEffectUtil.
package net.minecraft;

public final class class_1292 {
    private class_1292() {}

    public static boolean method_5576(class_1309 entity) {
        return entity.method_6059(class_1294.field_5917) || entity.method_6059(class_1294.field_5927);
    }
}
