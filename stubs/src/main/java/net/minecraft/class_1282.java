// Stand-in for Minecraft's DamageSource: a type, the direct source and the attacker.
package net.minecraft;

public class class_1282 {
    private final class_8110 type;
    private final class_1297 source;
    private final class_1297 attacker;

    public class_1282(class_8110 type, class_1297 source, class_1297 attacker) {
        this.type = type;
        this.source = source;
        this.attacker = attacker;
    }

    public class_8110 method_48792() { return type; }
    public class_1297 method_5526() { return source; }
    public class_1297 method_5529() { return attacker; }
    public String method_5525() { return type.comp_1242(); }

    public boolean method_48789(class_6862<class_8110> tag) {
        return tag.containsForRun(type);
    }

    @Override
    public String toString() {
        return "DamageSource (" + type.comp_1242() + ")";
    }
}
