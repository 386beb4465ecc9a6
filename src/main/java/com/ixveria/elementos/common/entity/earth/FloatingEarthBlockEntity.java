/*
 * Turns a block into a hovering, throwable chunk of earth that guards its owner and can be hurled
 * as a projectile. A static spawn method sets health from block hardness and either lifts a real
 * block or just places the entity. Each server tick then runs hover mode until a kinetic strike
 * flips the synced launched flag, after which flying mode runs. Hover mode trails the owner's view
 * and absorbs nearby projectiles, while flying mode applies hardness-scaled gravity and sweeps for
 * block and entity hits. Every ending goes through shatter, and block state, owner id and launched
 * flag are both synced as tracked data and saved to NBT.
 */
package com.ixveria.elementos.common.entity.earth;

import com.ixveria.elementos.common.entity.KineticTransmutable;
import com.ixveria.elementos.common.registry.ModEntities;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1675;
import net.minecraft.class_1676;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2512;
import net.minecraft.class_2680;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_7923;

public class FloatingEarthBlockEntity extends class_1297 implements KineticTransmutable {
    /**
     * Tracked values are synced to clients: the block's raw state id, the owner's network entity
     * id, and whether it has been launched. The UUID field below is kept only on this side for
     * owner lookups.
     */
    private static final class_2940<Integer> BLOCK_RAW_ID = class_2945.method_12791(FloatingEarthBlockEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> OWNER_ID = class_2945.method_12791(FloatingEarthBlockEntity.class, class_2943.field_13327);
    private static final class_2940<Boolean> LAUNCHED = class_2945.method_12791(FloatingEarthBlockEntity.class, class_2943.field_13323);

    /**
     * Compared against the entity's total age, not time spent hovering, so hover ends 160 ticks
     * after spawn.
     */
    private static final int MAX_HOVER_TICKS = 160; // ~8 seconds
    /**
     * Counted by flyingAge, which restarts at zero on launch.
     */
    private static final int MAX_FLYING_TICKS = 60; // ~3 seconds

    /**
     * Copy of the block state that particles, hardness and saving read, while getSourceBlockState
     * reads the tracked raw id instead.
     */
    private class_2680 sourceState = class_2246.field_10340.method_9564();
    /**
     * Hover-mode health. Each intercepted projectile costs 12, so the default 30 survives two hits
     * and shatters on the third (30, 18, 6, then -6).
     */
    private float currentHp = 30.0f;
    private float maxHp = 30.0f;
    private UUID ownerUUID = null;
    /**
     * Mirror of the tracked LAUNCHED value, while isLaunched() reads the tracker.
     */
    private boolean isLaunched = false;
    /**
     * Per-tick displacement while flying, and gravity is subtracted from its y each flying tick.
     */
    private class_243 launchVelocity = class_243.field_1353;
    private int flyingAge = 0;

    public int getAge() {
        return this.field_6012;
    }

    public FloatingEarthBlockEntity(class_1299<? extends FloatingEarthBlockEntity> type, class_1937 world) {
        super(type, world);
        this.field_5960 = true; // Noclip by default
    }

    /**
     * Lifts a real block in order: sets the owner, health and position, replaces the block with
     * air, then adds the entity and plays spawn effects. Hardness is read before the block is
     * cleared.
     */
    public static FloatingEarthBlockEntity spawn(class_3218 world, class_3222 owner, class_2338 sourcePos, class_2680 state) {
        FloatingEarthBlockEntity entity = new FloatingEarthBlockEntity(ModEntities.FLOATING_EARTH_BLOCK, world);
        entity.ownerUUID = owner.method_5667();
        entity.setOwnerId(owner.method_5628());
        entity.setSourceBlockState(state);
        entity.setLaunched(false);

        // Max HP scales with block hardness
        float hardness = state.method_26214(world, sourcePos);
        if (hardness < 0) hardness = 50.0f; // Unbreakable blocks report a negative hardness
        // Example: hardness 0.5 gives 10, clamped up to 15, and hardness 2 gives 40. An
        // unbreakable block counts as 50 and gives 1000.
        entity.maxHp = Math.max(15.0f, hardness * 20.0f);
        entity.currentHp = entity.maxHp;

        // Start at the center of the source block
        entity.method_5814(sourcePos.method_10263() + 0.5, sourcePos.method_10264() + 0.5, sourcePos.method_10260() + 0.5);

        // Remove the block from the world
        world.method_8652(sourcePos, class_2246.field_10124.method_9564(), 3);
        world.method_8649(entity);

        // Particle spawn on creation
        world.method_14199(new class_2388(class_2398.field_11217, state), sourcePos.method_10263() + 0.5, sourcePos.method_10264() + 0.8, sourcePos.method_10260() + 0.5, 25, 0.35, 0.35, 0.35, 0.15);
        
        // Sound spawn
        world.method_8396(null, sourcePos, class_3417.field_14670, class_3419.field_15248, 1.4f, 0.7f);
        world.method_8396(null, sourcePos, class_3417.field_15152, class_3419.field_15248, 0.75f, 1.6f);
        world.method_8396(null, sourcePos, class_3417.field_14833, class_3419.field_15248, 0.85f, 0.6f);
        world.method_8396(null, sourcePos, class_3417.field_15026, class_3419.field_15248, 1.4f, 0.75f);

        return entity;
    }

    /**
     * Same setup as spawn, but it leaves the world's block untouched and plays no effects. Any
     * living owner is accepted, though hover mode keeps the entity only while that owner is a
     * living server player.
     */
    public static FloatingEarthBlockEntity spawnAtPosition(class_3218 world, class_1309 owner, class_2338 pos, class_2680 state) {
        FloatingEarthBlockEntity entity = new FloatingEarthBlockEntity(ModEntities.FLOATING_EARTH_BLOCK, world);
        entity.ownerUUID = owner.method_5667();
        entity.setOwnerId(owner.method_5628());
        entity.setSourceBlockState(state);
        entity.setLaunched(false);

        float hardness = state.method_26214(world, pos);
        if (hardness < 0) hardness = 50.0f;
        entity.maxHp = Math.max(15.0f, hardness * 20.0f);
        entity.currentHp = entity.maxHp;

        entity.method_5814(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5);
        world.method_8649(entity);
        return entity;
    }

    /**
     * Decodes the block state from the tracked raw id rather than from the sourceState field.
     */
    public class_2680 getSourceBlockState() {
        return class_2248.method_9531(this.field_6011.method_12789(BLOCK_RAW_ID));
    }

    /**
     * Keeps the field and the tracked id in step. Hardness and effects read the field, while
     * getSourceBlockState reads the tracker.
     */
    public void setSourceBlockState(class_2680 state) {
        this.sourceState = state;
        this.field_6011.method_12778(BLOCK_RAW_ID, class_2248.method_9507(state));
    }

    public int getOwnerId() {
        return this.field_6011.method_12789(OWNER_ID);
    }

    public void setOwnerId(int id) {
        this.field_6011.method_12778(OWNER_ID, id);
    }

    public boolean isLaunched() {
        return this.field_6011.method_12789(LAUNCHED);
    }

    /**
     * Writes both the field and the tracker so saved and synced values agree.
     */
    public void setLaunched(boolean launched) {
        this.isLaunched = launched;
        this.field_6011.method_12778(LAUNCHED, launched);
    }

    @Override
    public String getTransmutableElement() {
        return "TIERRA";
    }

    @Override
    public boolean canBeTransmutedBy(class_1657 player, String attackElement) {
        return true;
    }

    @Override
    public void onKineticStrike(class_1657 player, class_243 strikeDirection, float forceMultiplier) {
        if (this.isLaunched()) return; // Already flying
        
        this.setLaunched(true);
        this.flyingAge = 0;
        
        class_243 dir = strikeDirection;
        if (dir == null || dir.method_1027() <= 0.001) {
            dir = player.method_5828(1f);
        } else {
            dir = dir.method_1029();
        }
        
        // Launch velocity: fast hurtling projectile
        this.launchVelocity = dir.method_1021(1.35 * Math.max(1.0f, forceMultiplier)).method_1031(0.0, 0.12, 0.0);

        if (this.method_37908() instanceof class_3218 sw) {
            sw.method_8396(null, this.method_24515(), class_3417.field_14840, class_3419.field_15248, 1.3f, 0.9f);
            sw.method_8396(null, this.method_24515(), class_3417.field_15026, class_3419.field_15248, 1.4f, 0.8f);
            sw.method_8396(null, this.method_24515(), class_3417.field_15152, class_3419.field_15248, 0.8f, 1.6f);
        }
    }

    @Override
    public void method_5773() {
        super.method_5773();

        // Only the server-side world runs the behavior, and the cast below depends on this early
        // return.
        if (this.method_37908().method_8608()) return;
        class_3218 sw = (class_3218) this.method_37908();

        if (!isLaunched()) {
            // Hover mode
            tickHoverMode(sw);
        } else {
            // Flying mode
            tickFlyingMode(sw);
        }
    }

    private void tickHoverMode(class_3218 sw) {
        // Time-out or health loss ends hover, and health only drops through interceptProjectiles.
        if (this.field_6012 >= MAX_HOVER_TICKS || this.currentHp <= 0) {
            shatter(sw);
            return;
        }

        // The owner is looked up by UUID each tick. A missing, non-player or dead owner shatters
        // the block.
        class_1297 owner = (this.ownerUUID != null) ? sw.method_14190(this.ownerUUID) : null;
        if (!(owner instanceof class_3222 player) || !player.method_5805()) {
            shatter(sw);
            return;
        }

        // Float at player's crosshair (1.8 blocks in front)
        class_243 eyePos = player.method_33571();
        class_243 look = player.method_5828(1f);
        // Calculate a position slightly in front of the eyes, slightly lower
        class_243 targetPos = eyePos.method_1019(look.method_1021(1.8)).method_1031(0.0, -0.25, 0.0);
        class_243 curPos = this.method_19538();

        // Lerp movement for fluid floating motion (35% interpolate per tick)
        class_243 nextPos = curPos.method_1019(targetPos.method_1020(curPos).method_1021(0.35));
        this.method_5814(nextPos.field_1352, nextPos.field_1351, nextPos.field_1350);

        // Protect player: check for incoming projectiles and intercept them
        interceptProjectiles(sw, player);
    }

    public float getHardnessFactor() {
        // Normalized on a log scale so soft blocks still differ: hardness 0 gives 0, and 1.5 gives
        // about 0.23 (ln 2.5 / ln 51). Hardness 50, or any unbreakable block, gives 1, and the
        // clamp caps harder blocks at 1.
        float hardness = this.sourceState.method_26214(this.method_37908(), this.method_24515());
        if (hardness < 0) hardness = 50.0f; // Unbreakable blocks
        // Log1p scaled normalization: maps 50.0 hardness to 1.0 (max mass)
        return class_3532.method_15363((float)(Math.log1p(hardness) / Math.log1p(50.0)), 0.0f, 1.0f);
    }

    public float getGravityMultiplier() {
        return 1.0f + getHardnessFactor(); // 1.0 to 2.0 (up to double gravity)
    }

    public float getBaseDamage() {
        // For example, about 10.5 for hardness 1.5.
        return 8.5f * (1.0f + getHardnessFactor()); // 8.5 to 17.0 base damage
    }

    private void tickFlyingMode(class_3218 sw) {
        // flyingAge counts from the strike, so flight moves for at most 59 ticks. The tick that
        // reaches 60 shatters without moving.
        this.flyingAge++;
        if (this.flyingAge >= MAX_FLYING_TICKS) {
            shatter(sw);
            return;
        }

        // Custom gravity: heavier blocks fall faster.
        float gravity = 0.038f * getGravityMultiplier();
        launchVelocity = launchVelocity.method_1031(0.0, -gravity, 0.0);

        // Sweep stepping to prevent clipping through multi-block walls
        int steps = 3;
        class_243 stepVel = launchVelocity.method_1021(1.0 / steps);

        for (int s = 0; s < steps; s++) {
            class_243 nextPos = this.method_19538().method_1019(stepVel);

            // Ray-cast block collision
            class_3965 blockHit = sw.method_17742(new class_3959(this.method_19538(), nextPos, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this));
            // A solid block hit snaps the entity to the hit point before shattering, so effects
            // appear at the impact.
            if (blockHit.method_17783() == class_239.class_240.field_1332) {
                this.method_5814(blockHit.method_17784().field_1352, blockHit.method_17784().field_1351, blockHit.method_17784().field_1350);
                shatter(sw);
                return;
            }

            // Entity collision box check
            class_238 box = new class_238(this.method_19538(), nextPos).method_1014(0.65);
            class_1297 owner = (this.ownerUUID != null) ? sw.method_14190(this.ownerUUID) : null;
            class_3966 entityHit = class_1675.method_18077(sw, this, this.method_19538(), nextPos, box, e -> e instanceof class_1309 && e.method_5805() && e != owner);
            if (entityHit != null && entityHit.method_17782() instanceof class_1309 target) {
                // Hard contact damage
                float damage = getBaseDamage();
                target.field_6008 = 0; // bypass I-frames
                // Damage is credited to the owner when it is a player. Otherwise the source is
                // built from this entity.
                class_1282 dSource = (owner instanceof class_1657 pOwner) 
                        ? sw.method_48963().method_48802(pOwner) 
                        : sw.method_48963().method_48798(this);
                target.method_5643(dSource, damage);
                // Knockback follows the launch's horizontal velocity at 90% with a fixed 0.35
                // lift.
                target.method_5762(launchVelocity.field_1352 * 0.9, 0.35, launchVelocity.field_1350 * 0.9);
                target.field_6037 = true;
                
                // Move onto the target before shattering
                this.method_5814(target.method_23317(), target.method_23320() - 0.2, target.method_23321());
                shatter(sw);
                return;
            }

            this.method_5814(nextPos.field_1352, nextPos.field_1351, nextPos.field_1350);
        }
    }

    private void interceptProjectiles(class_3218 sw, class_3222 player) {
        // A unit cube around the entity grown by 0.2 each way, so 1.4 blocks on a side.
        class_238 shieldBox = new class_238(
                this.method_19538().field_1352 - 0.5, this.method_19538().field_1351 - 0.5, this.method_19538().field_1350 - 0.5,
                this.method_19538().field_1352 + 0.5, this.method_19538().field_1351 + 0.5, this.method_19538().field_1350 + 0.5
        ).method_1014(0.2);

        List<class_1676> projectiles = sw.method_8390(class_1676.class, shieldBox, e -> e.method_5805());
        for (class_1676 proj : projectiles) {
            // Each projectile not fired by the owner costs 12 health and is removed, even when the
            // block survives.
            if (proj.method_24921() == player) continue; // don't intercept owner's own shots

            currentHp -= 12.0f;
            sw.method_14199(new class_2388(class_2398.field_11217, this.sourceState), proj.method_23317(), proj.method_23318(), proj.method_23321(), 10, 0.2, 0.2, 0.2, 0.1);
            sw.method_8396(null, proj.method_24515(), class_3417.field_14658, class_3419.field_15248, 1.1f, 1.2f);

            proj.method_31472(); // Remove the projectile

            // Stops at the first shatter, so a discarded entity consumes no more projectiles.
            if (currentHp <= 0) {
                shatter(sw);
                return;
            }
        }
    }

    /**
     * Common end for every path: bursts particles and plays sounds at the current position, then
     * discards the entity. The block taken by spawn is not placed back.
     */
    private void shatter(class_3218 sw) {
        sw.method_14199(new class_2388(class_2398.field_11217, this.sourceState), this.method_23317(), this.method_23318() + 0.2, this.method_23321(), 35, 0.4, 0.4, 0.4, 0.18);
        sw.method_8396(null, this.method_24515(), class_3417.field_15026, class_3419.field_15248, 1.4f, 0.8f);
        sw.method_8396(null, this.method_24515(), class_3417.field_15152, class_3419.field_15248, 0.8f, 1.6f);
        this.method_31472();
    }

    @Override
    protected void method_5693() {
        // Defaults before any setter runs: the same default block as sourceState, owner id -1 and
        // not launched.
        this.field_6011.method_12784(BLOCK_RAW_ID, class_2248.method_9507(class_2246.field_10340.method_9564()));
        this.field_6011.method_12784(OWNER_ID, -1);
        this.field_6011.method_12784(LAUNCHED, false);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        // Restores the entity's age, so a reloaded hovering block keeps counting toward the
        // 160-tick limit.
        this.field_6012 = nbt.method_10550("Age");
        this.flyingAge = nbt.method_10550("FlyingAge");
        this.isLaunched = nbt.method_10577("IsLaunched");
        // Pushes the loaded flag into the tracker so that isLaunched and clients agree with it.
        this.setLaunched(this.isLaunched);
        this.currentHp = nbt.method_10583("CurrentHp");
        this.maxHp = nbt.method_10583("MaxHp");
        // The owner keys are optional. A hovering block loaded without the UUID shatters on its
        // next tick.
        if (nbt.method_25928("OwnerUUID")) this.ownerUUID = nbt.method_25926("OwnerUUID");
        if (nbt.method_10545("OwnerId")) this.setOwnerId(nbt.method_10550("OwnerId"));
        if (nbt.method_10545("SourceState")) {
            this.setSourceBlockState(class_2512.method_10681(class_7923.field_41175.method_46771(), nbt.method_10562("SourceState")));
        }
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        nbt.method_10569("Age", this.field_6012);
        nbt.method_10569("FlyingAge", this.flyingAge);
        // Saves the tracked flag, which readNbt feeds back through setLaunched.
        nbt.method_10556("IsLaunched", this.isLaunched());
        nbt.method_10548("CurrentHp", this.currentHp);
        nbt.method_10548("MaxHp", this.maxHp);
        if (this.ownerUUID != null) nbt.method_25927("OwnerUUID", this.ownerUUID);
        nbt.method_10569("OwnerId", this.getOwnerId());
        nbt.method_10566("SourceState", class_2512.method_10686(this.sourceState));
    }
}
