// Stand-in for Minecraft's DamageSources: the damage sources the mod asks for.
package net.minecraft;

public class class_8109 {
    static final class_8110 IN_FIRE = new class_8110("inFire");
    static final class_8110 ON_FIRE = new class_8110("onFire");
    static final class_8110 LAVA = new class_8110("lava");
    static final class_8110 HOT_FLOOR = new class_8110("hotFloor");
    static final class_8110 FIREBALL = new class_8110("fireball");
    static final class_8110 FALL = new class_8110("fall");
    static final class_8110 STALAGMITE = new class_8110("stalagmite");
    static final class_8110 LIGHTNING = new class_8110("lightningBolt");
    static final class_8110 MAGIC = new class_8110("magic");
    static final class_8110 FALLING_BLOCK = new class_8110("fallingBlock");
    static final class_8110 PLAYER = new class_8110("player");
    static final class_8110 MOB = new class_8110("mob");
    static final class_8110 ARROW = new class_8110("arrow");
    static final class_8110 EXPLOSION = new class_8110("explosion");
    static final class_8110 GENERIC = new class_8110("generic");

    public class_1282 method_48794() { return new class_1282(IN_FIRE, null, null); }
    public class_1282 method_48813() { return new class_1282(ON_FIRE, null, null); }
    public class_1282 method_48817() { return new class_1282(LAVA, null, null); }
    public class_1282 method_48827() { return new class_1282(FALL, null, null); }
    public class_1282 method_48809() { return new class_1282(LIGHTNING, null, null); }
    public class_1282 method_48831() { return new class_1282(MAGIC, null, null); }
    public class_1282 method_48830() { return new class_1282(GENERIC, null, null); }
    public class_1282 method_48798(class_1297 attacker) { return new class_1282(FALLING_BLOCK, attacker, attacker); }
    public class_1282 method_48802(class_1657 attacker) { return new class_1282(PLAYER, attacker, attacker); }
    public class_1282 method_48812(class_1309 attacker) { return new class_1282(MOB, attacker, attacker); }
    public class_1282 method_48803(class_1297 source, class_1297 attacker) { return new class_1282(ARROW, source, attacker); }
    /**
     * A null explosion throws here and the type is always plain explosion, while the game accepts
     * null and can switch to a player-explosion type when the explosion has a causing entity.
     */
    public class_1282 method_48807(class_1927 explosion) { return new class_1282(EXPLOSION, explosion.method_8347(), explosion.method_8347()); }
}
