// Stand-in for Minecraft's VertexConsumerProvider. Its Immediate (class_4598) records each vertex
// written through its buffers, with the layer and colour it was given.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    class class_4598 implements class_4597 {
        public final List<Vertex> vertices = new ArrayList<>();

        public static final class Vertex {
            public final class_1921 layer;
            public final double x, y, z;
            public int red = 255, green = 255, blue = 255, alpha = 255;

            Vertex(class_1921 layer, double x, double y, double z) {
                this.layer = layer;
                this.x = x;
                this.y = y;
                this.z = z;
            }
        }

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            return new class_4588() {
                @Override
                public class_4588 method_22912(double x, double y, double z) {
                    vertices.add(new Vertex(layer, x, y, z));
                    return this;
                }

                @Override
                public class_4588 method_1336(int red, int green, int blue, int alpha) {
                    Vertex last = vertices.get(vertices.size() - 1);
                    last.red = red;
                    last.green = green;
                    last.blue = blue;
                    last.alpha = alpha;
                    return this;
                }

                // Texture, overlay, light and normal values are discarded here, and next and the
                // fixed-colour calls do nothing, unlike the game's buffers, which store or apply
                // them.
                @Override public class_4588 method_22913(float u, float v) { return this; }
                @Override public class_4588 method_22917(int u, int v) { return this; }
                @Override public class_4588 method_22921(int u, int v) { return this; }
                @Override public class_4588 method_22914(float x, float y, float z) { return this; }
                @Override public void method_1344() {}
                @Override public void method_22901(int red, int green, int blue, int alpha) {}
                @Override public void method_35666() {}
            };
        }
    }
}
