// Stand-in for Minecraft's ModelPart: its rotation.
package net.minecraft;

public class class_630 {
    public float field_3654;
    public float field_3675;

    public void method_17138(class_630 part) {
        this.field_3654 = part.field_3654;
        this.field_3675 = part.field_3675;
    }
}
