// Stand-in for Minecraft's PlayerEntity: inventory, abilities, game mode flags and messages. The
// hook methods the mod's mixins target (tick, damage, handleFallDamage, travel, getDimensions and
// the NBT pair) are declared here, as in the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661(this);
    private final class_1656 abilities = new class_1656();
    private final String name;
    /** Chat (false) and action-bar (true) messages sent to this player, in order. */
    public final List<Message> messages = new ArrayList<>();

    public record Message(class_2561 text, boolean overlay) {}

    protected class_1657(class_1937 world, String name) {
        super(class_1299.field_6097, world);
        this.name = name;
        this.field_6021 = java.util.UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public class_1661 method_31548() { return inventory; }
    public class_1656 method_31549() { return abilities; }
    public boolean method_7337() { return abilities.field_7477; }

    @Override
    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? inventory.method_7391() : inventory.method_5438(40);
    }

    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(new Message(message, overlay));
    }

    @Override
    public void method_5773() {
        super.method_5773();
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Blocks every source in this stub, even the ones the game lets through invulnerability.
        if (abilities.field_7480) return false;
        return super.method_5643(source, amount);
    }

    @Override
    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 damageSource) {
        if (abilities.field_7478) return false;
        return super.method_5747(fallDistance, damageMultiplier, damageSource);
    }

    @Override
    public void method_6091(class_243 movementInput) {
        // Flight here moves by the velocity and scales all of it by 0.6, while the game runs
        // normal travel and scales only the vertical speed it kept.
        if (abilities.field_7479) {
            method_5784(class_1313.field_6308, method_18798());
            method_18799(method_18798().method_1021(0.6));
            return;
        }
        super.method_6091(movementInput);
    }

    @Override
    public class_4048 method_18377(class_4050 pose) {
        return super.method_18377(pose);
    }

    @Override
    public float method_18381(class_4050 pose) {
        // Fixed for every pose, while the game lowers it for crouching, swimming and sleeping.
        return 1.62f;
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10569("SelectedItemSlot", inventory.field_7545);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        inventory.field_7545 = nbt.method_10550("SelectedItemSlot");
    }
}
