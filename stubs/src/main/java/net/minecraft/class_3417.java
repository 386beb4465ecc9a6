// Stand-in for Minecraft's SoundEvents: the sounds the mod plays, by id. Where no name was found
// for a field its id is "sound.<field>". The note-block sounds are registry holders, as in 1.20.1.
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_14561 = of("ui.toast.in");
    public static final class_3414 field_14574 = of("block.stone.place");
    public static final class_3414 field_14600 = of("entity.arrow.shoot");
    public static final class_3414 field_14649 = of("entity.iron_golem.attack");
    public static final class_3414 field_14658 = of("block.stone.hit");
    public static final class_3414 field_14670 = of("entity.zombie.attack_iron_door");
    public static final class_3414 field_14703 = of("block.beacon.activate");
    public static final class_3414 field_14706 = of("entity.player.attack.sweep");
    public static final class_3414 field_14712 = of("entity.firework_rocket.shoot");
    public static final class_6880.class_6883<class_3414> field_14725 = new class_6880.class_6883<>(of("block.note_block.chime"));
    public static final class_3414 field_14726 = of("sound.field_14726");
    public static final class_3414 field_14737 = of("entity.generic.splash");
    public static final class_3414 field_14742 = of("entity.zombie.break_wooden_door");
    public static final class_3414 field_14778 = of("entity.player.small_fall");
    public static final class_3414 field_14803 = of("entity.dragon_fireball.explode");
    public static final class_3414 field_14810 = of("entity.player.splash");
    public static final class_3414 field_14833 = of("block.anvil.land");
    public static final class_3414 field_14834 = of("item.bucket.empty");
    public static final class_3414 field_14840 = of("entity.player.attack.strong");
    public static final class_3414 field_14865 = of("entity.lightning_bolt.thunder");
    public static final class_3414 field_14869 = of("entity.phantom.flap");
    public static final class_3414 field_14876 = of("entity.player.splash.high_speed");
    public static final class_3414 field_14917 = of("entity.firework_rocket.blast");
    public static final class_3414 field_14956 = of("entity.lightning_bolt.impact");
    public static final class_3414 field_14970 = of("entity.blaze.shoot");
    public static final class_3414 field_14993 = of("block.fire.ambient");
    public static final class_3414 field_14999 = of("entity.player.attack.knockback");
    public static final class_3414 field_15001 = of("item.trident.throw");
    public static final class_3414 field_15013 = of("item.firecharge.use");
    public static final class_3414 field_15016 = of("entity.player.attack.crit");
    public static final class_3414 field_15026 = of("block.stone.break");
    public static final class_3414 field_15081 = of("block.glass.break");
    public static final class_3414 field_15102 = of("block.fire.extinguish");
    public static final class_3414 field_15115 = of("entity.player.hurt");
    public static final class_3414 field_15145 = of("item.flintandsteel.use");
    public static final class_3414 field_15152 = of("entity.generic.explode");
    public static final class_3414 field_15181 = of("block.wool.step");
    public static final class_3414 field_15191 = of("item.armor.equip_chain");
    public static final class_3414 field_15195 = of("ui.toast.challenge_complete");
    public static final class_3414 field_15213 = of("item.trident.hit");
    public static final class_3414 field_15221 = of("block.sand.hit");
    public static final class_3414 field_15222 = of("entity.generic.extinguish_fire");
    public static final class_3414 field_15231 = of("entity.ghast.shoot");
    public static final class_3414 field_15237 = of("block.water.ambient");
    public static final class_3414 field_15239 = of("item.shield.break");
    public static final class_3414 field_16865 = of("block.grindstone.use");
    public static final class_3414 field_23116 = of("block.smithing_table.use");
    public static final class_6880.class_6883<class_3414> field_23117 = new class_6880.class_6883<>(of("sound.field_23117"));
    public static final class_3414 field_27852 = of("item.bucket.fill_powder_snow");
    public static final class_3414 field_28976 = of("sound.field_28976");
    public static final class_3414 field_37333 = of("sound.field_37333");

    private class_3417() {}

    /**
     * Only builds the event; Minecraft's SoundEvents also registers each one in the sound
     * registry, which is skipped here.
     */
    private static class_3414 of(String path) {
        return new class_3414(new class_2960("minecraft", path));
    }
}
