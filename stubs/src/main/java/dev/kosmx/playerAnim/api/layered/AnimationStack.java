// Stand-in for PlayerAnimator's animation stack: a player's layers by priority; a tick ticks the
// active ones.
package dev.kosmx.playerAnim.api.layered;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Unlike PlayerAnimator, which passes setupAnim to its layers, this stub's setupAnim does nothing.
 */
public class AnimationStack implements IAnimation {
    private final List<Layer> layers = new ArrayList<>();

    public record Layer(int priority, IAnimation animation) {}

    public void addAnimLayer(int priority, IAnimation layer) {
        layers.add(new Layer(priority, layer));
        layers.sort(Comparator.comparingInt(Layer::priority));
    }

    public List<Layer> layersForRun() {
        return List.copyOf(layers);
    }

    @Override
    public boolean isActive() {
        return layers.stream().anyMatch(layer -> layer.animation().isActive());
    }

    @Override
    public void tick() {
        for (Layer layer : layers) {
            if (layer.animation().isActive()) layer.animation().tick();
        }
    }
}
