// Stand-in for Minecraft's RaycastContext: the segment, which block shapes stop it and whether
// fluids do.
package net.minecraft;

public class class_3959 {
    private final class_243 start;
    private final class_243 end;
    private final class_3960 shapeType;
    private final class_242 fluidHandling;

    /**
     * The entity argument is ignored here, while Minecraft uses it to build the shape context for
     * collision tests.
     */
    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
        this.start = start;
        this.end = end;
        this.shapeType = shapeType;
        this.fluidHandling = fluidHandling;
    }

    public class_243 method_17750() { return start; }
    public class_243 method_17747() { return end; }

    /** Whether the block state stops this ray. */
    public boolean method_17748(class_2680 state) {
        if (state.method_26215()) return false;
        if (state.method_26204().isFluidForRun()) {
            return fluidHandling != class_242.field_1348;
        }
        return shapeType == class_3960.field_17558 ? state.method_26204().isCollidableForRun() : true;
    }

    public enum class_3960 {
        field_17558,
        field_17559,
        field_23142,
        field_36338
    }

    public enum class_242 {
        field_1348,
        field_1345,
        field_1347,
        field_36336
    }
}
