package com.ixveria.elementos.common.entity.earth;

import com.ixveria.elementos.common.combat.earth.EarthWallStructureDetector;
import com.ixveria.elementos.common.combat.interceptor.ElementalStrikePhysics;
import com.ixveria.elementos.common.entity.KineticTransmutable;
import com.ixveria.elementos.common.registry.ModEntities;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;

public class EarthWallEntity extends class_1297 implements KineticTransmutable {
    /**
     * Synced to clients through the data tracker. Every key here must also get a default in
     * method_5693, or reading it fails.
     */
    public static final class_2940<Integer> BLOCK_RAW_ID = class_2945.method_12791(EarthWallEntity.class, class_2943.field_13327);
    public static final class_2940<Boolean> IS_MOVING = class_2945.method_12791(EarthWallEntity.class, class_2943.field_13323);
    public static final class_2940<Float> WALL_YAW = class_2945.method_12791(EarthWallEntity.class, class_2943.field_13320);

    private static final int STATIC_LIFETIME = 160; // 8 segundos de vida estática máxima
    private static final int MAX_MOVING_TICKS = 14; // 14 ticks de recorrido lineal por defecto

    private int ageTicks = 0;
    private int movingTicks = 0;
    /**
     * Used only when the entity is built without spawn. spawn replaces it with the hardness-based
     * value.
     */
    private float currentHp = 300.0f; // 300 HP de vida estática
    private UUID ownerUuid = null;
    private class_243 moveVelocity = class_243.field_1353;

    public EarthWallEntity(class_1299<? extends EarthWallEntity> type, class_1937 world) {
        super(type, world);
        // The wall ignores block collision while it moves. Obstacles are detected by
        // checkObstacleCollision instead.
        this.field_5960 = true;
    }

    /**
     * Crea, spawnea y devuelve una nueva instancia de EarthWallEntity con el material de bloque especificado.
     *
     * @param world La instancia del mundo de servidor.
     * @param owner El dueño de la habilidad.
     * @param baseState Estado del bloque del material base (ej. Tierra, Cobblestone, Arena).
     * @param lookX Vector X de dirección a la que mira el jugador.
     * @param lookZ Vector Z de dirección a la que mira el jugador.
     * @param dist Distancia frente al jugador en la que se alzará el muro.
     * @return La instancia de EarthWallEntity spawneada.
     */
    public static EarthWallEntity spawn(class_3218 world, class_1309 owner, class_2680 baseState, double lookX, double lookZ, double dist) {
        EarthWallEntity wall = new EarthWallEntity(ModEntities.EARTH_WALL, world);
        wall.ownerUuid = owner.method_5667();
        
        wall.method_5814(
            owner.method_23317() + lookX * dist,
            owner.method_23318(), // Aparece a la altura del dueño
            owner.method_23321() + lookZ * dist
        );
        
        // atan2(-x, z) gives yaw in the game's convention: looking toward +Z gives 0°, and looking
        // toward +X gives -90°.
        wall.setWallYaw((float) Math.toDegrees(Math.atan2(-lookX, lookZ)));
        
        // A null or air state falls back to the same default state that getBlockState returns.
        class_2680 stateToUse = (baseState != null && !baseState.method_26215()) ? baseState : class_2246.field_10340.method_9564();
        wall.setBlockState(stateToUse);
        
        // El HP base depende de la dureza del material de tierra usado
        wall.currentHp = Math.max(150.0f, stateToUse.method_26214(world, owner.method_24515()) * 60.0f);
        
        // Added to the world before the effects, which read the position set above.
        world.method_8649(wall);

        // Sonidos de ascenso del muro
        world.method_8396(null, wall.method_24515(), class_3417.field_16865, class_3419.field_15248, 1.4f, 0.75f);
        world.method_8396(null, wall.method_24515(), class_3417.field_14649, class_3419.field_15248, 1.2f, 0.8f);

        // Nube de polvo inicial al levantarse
        world.method_14199(
            new class_2388(class_2398.field_11217, stateToUse),
            wall.method_23317(), wall.method_23318() + 1.5, wall.method_23321(),
            45, 1.5, 1.2, 1.5, 0.15
        );

        return wall;
    }

    public static EarthWallEntity spawnFromStructure(class_3218 world, class_1309 owner, EarthWallStructureDetector.ValidWallStructure struct,
            class_243 strikeDirection, float forceMultiplier) {
        // A zero vector is passed as the aim target, so direction resolution falls back to
        // strikeDirection.
        return spawnFromStructure(world, owner, struct, class_243.field_1353, strikeDirection, forceMultiplier);
    }

    /**
     * Always returns null, so callers must not use the result. Each structure block is cleared to
     * air with flag 3 and replaced by a floating block. Air positions borrow the representative
     * state so no floating block is air.
     */
    public static EarthWallEntity spawnFromStructure(class_3218 world, class_1309 owner, EarthWallStructureDetector.ValidWallStructure struct,
            class_243 aimTarget, class_243 fallbackDir, float forceMultiplier) {
        class_2338 centerPos = struct.centerPos();
        for (class_2338 pos : struct.blockPositions()) {
            class_2680 state = world.method_8320(pos);
            if (state.method_26215()) state = struct.representativeState();
            world.method_8652(pos, class_2246.field_10124.method_9564(), 3);

            FloatingEarthBlockEntity block = FloatingEarthBlockEntity.spawnAtPosition(world, owner, pos, state);
            // Server players get a direction resolved per block toward aimTarget. Other players
            // use fallbackDir. Non-player owners spawn blocks that are never struck. This check
            // must come before the broader player check.
            if (owner instanceof class_3222 serverPlayer) {
                class_243 blockCenter = new class_243(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5);
                class_243 strikeDir = ElementalStrikePhysics.resolveStrikeDirection(serverPlayer, blockCenter, aimTarget, fallbackDir);
                block.onKineticStrike(serverPlayer, strikeDir, forceMultiplier);
            } else if (owner instanceof class_1657 p) {
                block.onKineticStrike(p, fallbackDir, forceMultiplier);
            }
        }

        world.method_8396(null, centerPos, class_3417.field_15152, class_3419.field_15248, 0.8f, 1.8f);
        world.method_8396(null, centerPos, class_3417.field_15026, class_3419.field_15248, 1.5f, 0.7f);
        world.method_8396(null, centerPos, class_3417.field_14649, class_3419.field_15248, 1.2f, 0.8f); // Sonido de retumbar

        return null; // La estructura se convierte en bloques flotantes, no en un muro
    }

    @Override public boolean method_5810() { return false; }
    @Override public boolean method_5675() { return false; }
    @Override public void method_5697(class_1297 entity) {}
    @Override public boolean method_30949(class_1297 other) { return false; }
    @Override public boolean method_5863() { return true; }

    // --- SISTEMA CINÉTICO INTERFAZ (KineticTransmutable) ---
    @Override
    public String getTransmutableElement() {
        return "TIERRA";
    }

    @Override
    public boolean canBeTransmutedBy(class_1657 player, String attackElement) {
        return "TIERRA".equalsIgnoreCase(attackElement);
    }

    @Override
    public void onKineticStrike(class_1657 player, class_243 strikeDirection, float forceMultiplier) {
        if (!(this.method_37908() instanceof class_3218 serverWorld)) return;

        // Proyectamos la dirección al plano horizontal para no saltar de forma errática
        class_243 horizontal = new class_243(strikeDirection.field_1352, 0, strikeDirection.field_1350);
        // A near-vertical strike, with squared horizontal length 0.001 or less, uses the player's
        // look instead. If that is also vertical, the direction stays near zero and the blocks get
        // no useful push.
        if (horizontal.method_1027() > 0.001) {
            horizontal = horizontal.method_1029();
        } else {
            class_243 playerLook = player.method_5828(1.0f);
            horizontal = new class_243(playerLook.field_1352, 0, playerLook.field_1350).method_1029();
        }

        float yaw = getWallYaw();
        float yawRad = (float) Math.toRadians(yaw);
        // Perpendicular to the facing (-sin, 0, cos), so columns spread along the wall's width.
        // Yaw 0 gives (1, 0, 0) while the wall faces +Z.
        class_243 vLat = new class_243(Math.cos(yawRad), 0, Math.sin(yawRad));
        class_243 centerPos = this.method_19538().method_1031(0, 1.0, 0);

        // Desintegramos el muro y levitamos los 9 bloques de tierra como un proyectil cohesionado
        for (int col = -1; col <= 1; col++) {
            for (int row = -1; row <= 1; row++) {
                class_243 blockPos = centerPos.method_1019(vLat.method_1021(col)).method_1031(0, row, 0);
                FloatingEarthBlockEntity block = new FloatingEarthBlockEntity(ModEntities.FLOATING_EARTH_BLOCK, serverWorld);
                // The owner is stored as the player's runtime entity id, not the UUID.
                block.setOwnerId(player.method_5628());
                block.setSourceBlockState(this.getBlockState());
                block.method_5814(blockPos.field_1352, blockPos.field_1351, blockPos.field_1350);
                serverWorld.method_8649(block);
                block.onKineticStrike(player, horizontal, forceMultiplier);
            }
        }

        serverWorld.method_8396(null, this.method_24515(), class_3417.field_15152, class_3419.field_15248, 0.8f, 1.8f);
        serverWorld.method_8396(null, this.method_24515(), class_3417.field_15026, class_3419.field_15248, 1.5f, 0.7f);

        // Removed only after all nine blocks exist and have been struck.
        this.method_31472(); // Eliminamos el muro actual porque los bloques son los proyectiles
    }
    // --------------------------------------

    @Override
    public void method_5773() {
        super.method_5773();
        ageTicks++;

        if (!this.method_37908().method_8608()) {
            class_3218 serverWorld = (class_3218) this.method_37908();

            if (isMoving()) {
                // Counted before the move, so the obstacle check first runs on the third moving
                // tick. moveVelocity is a per-tick displacement.
                this.movingTicks++;
                // Once set moving, by setIsMoving or from saved data, the wall advances along its
                // facing (-sin, 0, cos) of the yaw, 0.95 blocks a tick as a struck fire wall does.
                if (movingTicks == 1) {
                    double rad = Math.toRadians(getWallYaw());
                    moveVelocity = new class_243(-Math.sin(rad), 0, Math.cos(rad)).method_1021(0.95);
                }
                
                // Muros en movimiento avanzan linealmente
                this.method_5814(
                    this.method_23317() + moveVelocity.field_1352,
                    this.method_23318() + moveVelocity.field_1351,
                    this.method_23321() + moveVelocity.field_1350
                );

                // Polvo al moverse
                spawnMovingDebris(serverWorld);

                // Interceptar y anular proyectiles en vuelo durante el recorrido
                interceptProjectiles(serverWorld);

                // Daño por shockwave al arrollar a enemigos que interceptan su camino
                damageEntitiesInBox(serverWorld);

                // At the limit the wall is always removed, whether it solidifies or shatters.
                if (movingTicks >= MAX_MOVING_TICKS) {
                    // Intentar consolidar estructura en terreno válido
                    if (!trySolidifyInWorld(serverWorld)) {
                        shatterIntoDebris(serverWorld);
                    }
                    this.method_31472();
                } else {
                    // Verificar colisiones con obstáculos infranqueables
                    if (checkObstacleCollision(serverWorld)) {
                        shatterIntoDebris(serverWorld);
                        this.method_31472();
                    }
                }
            } else {
                // Mientras el muro está estático en su lugar, intercepta proyectiles de enemigos
                interceptProjectiles(serverWorld);
                damageEntitiesInBox(serverWorld);

                // Si la vida estática expira o es destruido, se quiebra en una explosión de bloques
                if (ageTicks >= STATIC_LIFETIME || currentHp <= 0.0f) {
                    shatterIntoDebris(serverWorld);
                    this.method_31472();
                }
            }
        }
    }

    private boolean trySolidifyInWorld(class_3218 serverWorld) {
        // The yaw snaps to a cardinal facing, and its clockwise neighbour is the width axis. The
        // 3x3 footprint starts one block above the feet.
        class_2350 facing = class_2350.method_10150(getWallYaw());
        class_2350 hAxis = facing.method_10170();
        class_2338 center = this.method_24515().method_10084();

        // Verificar si el área destino está libre
        for (int h = -1; h <= 1; h++) {
            for (int dy = -1; dy <= 1; dy++) {
                class_2338 target = center.method_10079(hAxis, h).method_10086(dy);
                class_2680 targetState = serverWorld.method_8320(target);
                // All nine cells must be air before any is placed, so a wall never settles
                // partially.
                if (!targetState.method_26215()) {
                    return false; // Obstáculo en el destino, el muro no cabe y se desintegrará
                }
            }
        }

        // Asentar el muro
        class_2680 state = getBlockState();
        for (int h = -1; h <= 1; h++) {
            for (int dy = -1; dy <= 1; dy++) {
                class_2338 target = center.method_10079(hAxis, h).method_10086(dy);
                serverWorld.method_8652(target, state, 3);
            }
        }

        // Sonido de asentamiento
        serverWorld.method_8396(null, center, class_3417.field_14574, class_3419.field_15248, 1.5f, 0.8f);
        return true;
    }

    private boolean checkObstacleCollision(class_3218 serverWorld) {
        // The first two moving ticks are skipped.
        if (movingTicks <= 2) return false;

        // Detectar muros o bloques gruesos que interceptan el paso
        class_238 frontCheck = new class_238(
            this.method_23317() - 1.2, this.method_23318() + 0.8, this.method_23321() - 1.2,
            this.method_23317() + 1.2, this.method_23318() + 2.2, this.method_23321() + 1.2
        ).method_997(moveVelocity.method_1021(0.8));

        for (class_2338 pos : class_2338.method_10094(
            class_3532.method_15357(frontCheck.field_1323),
            class_3532.method_15357(frontCheck.field_1322),
            class_3532.method_15357(frontCheck.field_1321),
            class_3532.method_15357(frontCheck.field_1320),
            class_3532.method_15357(frontCheck.field_1325),
            class_3532.method_15357(frontCheck.field_1324)
        )) {
            class_2680 state = serverWorld.method_8320(pos);
            // Only solid blocks stop the wall. Air and non-solid blocks are passed through.
            if (!state.method_26215() && state.method_26212(serverWorld, pos)) {
                return true;
            }
        }
        return false;
    }

    private void shatterIntoDebris(class_3218 serverWorld) {
        class_2680 state = getBlockState();
        serverWorld.method_8396(null, this.method_24515(), class_3417.field_15026, class_3419.field_15248, 1.5f, 0.8f);
        serverWorld.method_8396(null, this.method_24515(), class_3417.field_15152, class_3419.field_15248, 0.6f, 1.5f);
        
        // Se desintegra fragmentándose en cascotes de tierra
        serverWorld.method_14199(
            new class_2388(class_2398.field_11217, state),
            this.method_23317(), this.method_23318() + 1.5, this.method_23321(),
            65, 1.5, 1.5, 1.5, 0.25
        );
    }

    private void interceptProjectiles(class_3218 serverWorld) {
        class_238 interceptBox = this.getWallBox().method_1014(0.35);
        List<class_1676> projectiles = serverWorld.method_8390(class_1676.class, interceptBox, e -> e.method_5805());
        for (class_1676 proj : projectiles) {
            // Ignorar proyectiles del dueño mientras el muro está estático
            class_1297 shooter = proj.method_24921();
            // Owner projectiles pass only while the wall is static. A moving wall removes every
            // projectile, the owner's included.
            if (this.ownerUuid != null && shooter != null && shooter.method_5667().equals(this.ownerUuid) && !isMoving()) {
                continue;
            }

            // Perder vida estática al recibir impactos
            this.currentHp -= 15.0f;
            
            serverWorld.method_8396(null, proj.method_24515(), class_3417.field_14658, class_3419.field_15248, 1.0f, 1.2f);
            serverWorld.method_14199(
                new class_2388(class_2398.field_11217, getBlockState()),
                proj.method_23317(), proj.method_23318(), proj.method_23321(),
                10, 0.2, 0.2, 0.2, 0.1
            );
            proj.method_31472(); // Anular el proyectil
        }
    }

    public float getHardnessFactor() {
        float hardness = getBlockState().method_26214(this.method_37908(), this.method_24515());
        // Negative hardness is treated as 50, the top of the scale.
        if (hardness < 0) {
            hardness = 50.0f;
        }
        // Log scale against hardness 50. Example: hardness 1.5 gives ln 2.5 / ln 51 ≈ 0.23.
        // Hardness 0.5 gives ≈ 0.10.
        return class_3532.method_15363((float) (Math.log1p(hardness) / Math.log1p(50.0)), 0.0f, 1.0f);
    }

    public float getKineticDamage() {
        // Ranges from 14 to 28. Hardness 1.5 gives about 17.3.
        return 14.0f * (1.0f + getHardnessFactor());
    }

    private void damageEntitiesInBox(class_3218 serverWorld) {
        class_238 currentBox = this.getWallBox();
        class_238 searchBox = currentBox;
        if (isMoving()) {
            // Extended backwards by 1.5 ticks of travel and grown by 0.5, so entities passed
            // during this tick's move are still hit.
            searchBox = currentBox.method_991(currentBox.method_989(-moveVelocity.field_1352 * 1.5, 0, -moveVelocity.field_1350 * 1.5)).method_1014(0.5);
        }

        List<class_1297> entities = serverWorld.method_8335(this, searchBox);
        class_1657 playerOwner = (ownerUuid != null) ? serverWorld.method_18470(ownerUuid) : null;
        float damage = getKineticDamage();
        
        for (class_1297 ent : entities) {
            if (ent instanceof class_1309 living) {
                if (ownerUuid != null && ent.method_5667().equals(ownerUuid)) continue;
                // Damage applies only while moving. A static wall finds entities but skips them
                // all.
                if (!isMoving()) continue;

                // Resetting the hurt cooldown lets the hit land every tick the entity stays in the
                // box.
                living.field_6008 = 0;
                // Credited to the owner as a player attack if the owner is online. Otherwise it is
                // attributed to the wall itself.
                class_1282 source = (playerOwner != null) ? serverWorld.method_48963().method_48802(playerOwner) : serverWorld.method_48963().method_48798(this);
                living.method_5643(source, damage);

                // Empujar a la entidad en línea recta
                living.method_18800(moveVelocity.field_1352 * 1.8, 0.45, moveVelocity.field_1350 * 1.8);
                // Marks the velocity change for syncing to the client.
                living.field_6037 = true;

                // Shatter impact particle
                serverWorld.method_14199(
                    new class_2388(class_2398.field_11217, getBlockState()),
                    living.method_23317(), living.method_23320() - 0.2, living.method_23321(),
                    16, 0.2, 0.2, 0.2, 0.1
                );
                serverWorld.method_8396(null, living.method_24515(), class_3417.field_15016, class_3419.field_15248, 1.2f, 0.8f);
                serverWorld.method_8396(null, living.method_24515(), class_3417.field_14742, class_3419.field_15248, 0.8f, 1.1f);
            }
        }
    }

    /**
     * Debris is emitted every other moving tick.
     */
    private void spawnMovingDebris(class_3218 serverWorld) {
        if (movingTicks % 2 == 0) {
            serverWorld.method_14199(
                new class_2388(class_2398.field_11217, getBlockState()),
                this.method_23317(), this.method_23318() + 0.3, this.method_23321(),
                16, 1.5, 0.2, 1.5, 0.1
            );
        }
    }

    /**
     * Caja del muro de 3.7x3.7 bloques de ancho y 3.4 bloques de alto.
     */
    public class_238 getWallBox() {
        // An axis-aligned square that ignores yaw, so it covers the wall's width in any facing.
        return new class_238(
            this.method_23317() - 1.85, this.method_23318() - 0.2, this.method_23321() - 1.85,
            this.method_23317() + 1.85, this.method_23318() + 3.2, this.method_23321() + 1.85
        );
    }

    public class_2680 getBlockState() {
        int rawId = this.field_6011.method_12789(BLOCK_RAW_ID);
        class_2680 state = class_2248.method_9531(rawId);
        // An id with no state falls back to the default state.
        return state != null ? state : class_2246.field_10340.method_9564();
    }

    public void setBlockState(class_2680 state) {
        this.field_6011.method_12778(BLOCK_RAW_ID, class_2248.method_9507(state));
    }

    public boolean isMoving() {
        return this.field_6011.method_12789(IS_MOVING);
    }

    public void setIsMoving(boolean moving) {
        this.field_6011.method_12778(IS_MOVING, moving);
    }

    public float getWallYaw() {
        return this.field_6011.method_12789(WALL_YAW);
    }

    public void setWallYaw(float yaw) {
        this.field_6011.method_12778(WALL_YAW, yaw);
    }

    @Override
    protected void method_5693() {
        this.field_6011.method_12784(BLOCK_RAW_ID, class_2248.method_9507(class_2246.field_10340.method_9564()));
        this.field_6011.method_12784(IS_MOVING, false);
        this.field_6011.method_12784(WALL_YAW, 0.0f);
    }

    /**
     * ageTicks, movingTicks and moveVelocity are not stored. After loading they restart at zero,
     * which gives a fresh static lifetime, and a moving wall takes its velocity from the yaw again.
     */
    @Override
    protected void method_5749(class_2487 nbt) {
        if (nbt.method_10545("BlockRawId")) {
            setBlockState(class_2248.method_9531(nbt.method_10550("BlockRawId")));
        }
        if (nbt.method_10545("IsMoving")) {
            setIsMoving(nbt.method_10577("IsMoving"));
        }
        if (nbt.method_10545("WallYaw")) {
            setWallYaw(nbt.method_10583("WallYaw"));
        }
        if (nbt.method_10545("CurrentHp")) {
            this.currentHp = nbt.method_10583("CurrentHp");
        }
        if (nbt.method_25928("OwnerUUID")) {
            this.ownerUuid = nbt.method_25926("OwnerUUID");
        }
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        nbt.method_10569("BlockRawId", class_2248.method_9507(getBlockState()));
        nbt.method_10556("IsMoving", isMoving());
        nbt.method_10548("WallYaw", getWallYaw());
        nbt.method_10548("CurrentHp", this.currentHp);
        if (this.ownerUuid != null) {
            // Written only when present, matching the presence check on read.
            nbt.method_25927("OwnerUUID", this.ownerUuid);
        }
    }
}
