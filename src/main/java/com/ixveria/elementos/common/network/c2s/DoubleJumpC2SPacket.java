package com.ixveria.elementos.common.network.c2s;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

public class DoubleJumpC2SPacket {
    public static void receive(MinecraftServer server, class_3222 player, class_3244 handler,
                               class_2540 buf, PacketSender responseSender) {
        // Se consume la cadena del búfer; su valor no se usa
        buf.method_10800(Short.MAX_VALUE);

        // Trasladar la lógica de servidor al hilo principal de Minecraft para plena seguridad transaccional
        server.execute(() -> {
            if (player == null || player.method_29504()) return;

            class_1937 world = player.method_37908();
            class_2338 playerPos = player.method_24515();

            // Reproducir el sonido del salto
            world.method_8396(null, playerPos, class_3417.field_14706, class_3419.field_15248, 0.8F, 1.4F);

            // Aplicar empuje de impulso balística hacia adelante y elevación
            class_243 lookVec = player.method_5828(1.0F);
            class_243 currentVel = player.method_18798();

            player.method_18800(
                    currentVel.field_1352 + (lookVec.field_1352 * 0.2),
                    0.55, // Elevación vertical de salto ninja
                    currentVel.field_1350 + (lookVec.field_1350 * 0.2)
            );
            player.field_6037 = true; // Forzar la sincronización de la velocidad con el cliente
        });
    }
}
