// Stand-in for Minecraft's Camera: updated each frame from the focused entity's eyes and rotation,
// and in third person moved 4 blocks back along the view (without clipping against blocks).
package net.minecraft;

public class class_4184 {
    private boolean ready;
    private boolean thirdPerson;
    private class_243 pos = class_243.field_1353;
    private float yaw;
    private float pitch;

    public void method_19321(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {
        this.ready = true;
        this.thirdPerson = thirdPerson;
        this.yaw = focusedEntity.method_5705(tickDelta) + (inverseView ? 180.0f : 0.0f);
        this.pitch = inverseView ? -focusedEntity.method_5695(tickDelta) : focusedEntity.method_5695(tickDelta);
        // Eye height is taken at once, while Minecraft eases the camera toward it over ticks, for
        // example when sneaking starts.
        class_243 eyes = focusedEntity.method_30950(tickDelta).method_1031(0.0, focusedEntity.method_5751(), 0.0);
        method_19327(eyes.field_1352, eyes.field_1351, eyes.field_1350);
        if (thirdPerson) {
            float yawRad = yaw * 0.017453292f, pitchRad = pitch * 0.017453292f;
            class_243 look = new class_243(-class_3532.method_15374(yawRad) * class_3532.method_15362(pitchRad), -class_3532.method_15374(pitchRad),
                    class_3532.method_15362(yawRad) * class_3532.method_15362(pitchRad));
            class_243 back = pos.method_1019(look.method_1021(-4.0));
            method_19327(back.field_1352, back.field_1351, back.field_1350);
        }
    }

    protected void method_19327(double x, double y, double z) {
        this.pos = new class_243(x, y, z);
    }

    public class_243 method_19326() { return pos; }
    public float method_19330() { return yaw; }
    public float method_19329() { return pitch; }
    public boolean method_19332() { return ready; }
    public boolean method_19333() { return thirdPerson; }
}
