// Stand-in for Minecraft's ServerWorld: ticks its entities (players included) and records the
// particles it is asked to spawn.
package net.minecraft;

import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    /** Where the entity-damage packet goes to the joined client; the stand-in client sets it. */
    public java.util.function.Consumer<class_8143> entityDamageSinkForRun;

    public class_3218(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer method_8503() { return server; }

    @Override
    public List<class_3222> method_18456() {
        return liveEntitiesForRun(class_3222.class);
    }

    public class_1297 method_14190(UUID uuid) {
        for (class_1297 e : entities) {
            if (e.method_5667().equals(uuid)) return e;
        }
        return null;
    }

    public <T extends class_2394> int method_14199(T effect, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new SpawnedParticles(effect, x, y, z, count, dx, dy, dz, speed));
        return count;
    }

    /** One tick: each entity ages and ticks; removed ones leave the world. */
    public void method_18765(BooleanSupplier shouldKeepTicking) {
        advanceTime();
        tickEntitiesForRun();
    }
}
