// Stand-in for Minecraft's EntityRendererFactory and its context.
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5618 context);

    final class class_5618 {
        private final class_776 blockRenderManager;

        public class_5618(class_776 blockRenderManager) {
            this.blockRenderManager = blockRenderManager;
        }

        public class_776 method_43337() { return blockRenderManager; }
    }
}
