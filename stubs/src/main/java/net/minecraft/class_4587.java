// Stand-in for Minecraft's MatrixStack: a stack of position matrices (JOML) that translate and
// rotate.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.addLast(new class_4665(new Matrix4f()));
    }

    public void method_22903() {
        stack.addLast(new class_4665(new Matrix4f(stack.getLast().positionMatrix)));
    }

    public void method_22909() {
        stack.removeLast();
    }

    public void method_22904(double x, double y, double z) {
        stack.getLast().positionMatrix.translate((float) x, (float) y, (float) z);
    }

    public void method_22907(Quaternionf quaternion) {
        stack.getLast().positionMatrix.rotate(quaternion);
    }

    public class_4665 method_23760() {
        return stack.getLast();
    }

    /**
     * Holds only the position matrix, while Minecraft's entry also keeps a normal matrix that
     * rotations update.
     */
    public static final class class_4665 {
        private final Matrix4f positionMatrix;

        class_4665(Matrix4f positionMatrix) {
            this.positionMatrix = positionMatrix;
        }

        public Matrix4f method_23761() { return positionMatrix; }
    }
}
