/*
 * Holds a fixed catalogue of MartialSkillData entries and hands out the entries for one tab at a
 * time. The list is filled once by the static initializer in add order, and nothing changes it
 * afterwards. getSkillsForTab scans the whole list and copies the matching entries, in that same
 * order, into a read-only list. Entries exist here only for tabs 0 to 4, so any other tab number
 * yields an empty list. The last two constructor arguments of each entry are its tab index and the
 * level that the card renderer prints as "Nivel n" while the skill is locked.
 */
package com.ixveria.elementos.client.screen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MartialSkillRegistry {

    /**
     * Private and appended to only during class initialisation. Callers only ever receive filtered
     * copies, so they cannot add to the list or reorder it.
     */
    private static final List<MartialSkillData> SKILLS = new ArrayList<>();

    static {
        // --- FIRE (TAB 0) ---
        SKILLS.add(new MartialSkillData("FIRE_1", "Puno de Fuego Shaolin", "Clic Izquierdo", "Ataque Basico Rapido", "2 Corazones de dano (4 si mantienes el ritmo)", "Ninguno", "Lanzas un golpe rapido que dispara una bola de fuego hacia donde estas mirando. Si un enemigo esta muy cerca de ti, le daras un pu\u00f1etazo directo cuerpo a cuerpo.", "\u00a1No hagas clics como loco! Si esperas el momento justo entre golpe y golpe, tus golpes haran el doble de dano.", 0, 1));
        // The arguments follow the record's component order: id, name, inputHelp, category, power,
        // requirement, description, masterTip, tabIndex, reqLevel. This hold variant has its own
        // entry and shares tab 0 and level 1 with FIRE_1, so both appear in the same tab with the
        // same level text.
        SKILLS.add(new MartialSkillData("FIRE_1_HOLD", "Torrente de Fuego (Lanzallamas)", "Mantener Clic Izquierdo (1 segundo)", "Ataque Continuo de Fuego", "1 Corazon de dano por cada segundo", "Ninguno", "Te paras firme en el suelo y expulsas un chorro gigante y continuo de fuego hacia adelante que quema a todos los monstruos en su camino.", "Mientras disparas este torrente no te puedes mover. \u00a1Usalo cuando tengas a varios enemigos juntos frente a ti!", 0, 1));
        // On a card the badge keeps at most half the card width, so a long inputHelp like this one
        // is cut and ends in "..." there. The detail panel prints the same text in full after
        // "Como usarlo: ", wrapped across rows.
        SKILLS.add(new MartialSkillData("FIRE_2", "Patada Giratoria de Fuego", "Clic Izquierdo dos veces", "Barrido en Area", "3 Corazones de dano (6 con buen ritmo)", "Estar parado en el suelo", "Haces un giro acrobatico a ras del suelo y lanzas una media luna de fuego que corta y quema a todos los enemigos a tu alrededor.", "Es perfecta para cuando estas rodeado de zombis o ara\u00f1as y necesitas despejar el camino.", 0, 5));
        SKILLS.add(new MartialSkillData("FIRE_2_ALT", "Muro de Fuego Protector", "Agacharse + Clic Izquierdo dos veces", "Muro Defensivo", "Bloquea y quema proyectiles al 100%", "Espacio libre frente a ti", "Levantas una pared ardiente de llamas frente a tus ojos. Cualquier flecha o proyectil que toque el muro se quemara y desaparecera al instante.", "\u00a1Si le pegas un pu\u00f1etazo a tu propio muro de fuego, saldra volando hacia adelante como una ola gigante de calor!", 0, 5));
        // Within each tab the entries are added in non-decreasing level order (here 1, 1, 5, 5,
        // 10, 20). Nothing sorts them, so the add order is exactly the order getSkillsForTab
        // returns.
        SKILLS.add(new MartialSkillData("FIRE_3", "Doble Palma Explosiva", "Clic Izquierdo + Clic Derecho + Clic Izquierdo", "Superataque Explosivo", "5 Corazones de dano (10 con buen ritmo)", "Ninguno", "Juntas ambas palmas y disparas una esfera gigante de fuego concentrado que viaja por el aire y explota con fuerza al tocar a un enemigo.", "La explosion empuja a los enemigos hacia atras y los deja ardiendo en llamas.", 0, 10));
        // The description and masterTip are wrapped to the detail panel's content width, and lines
        // that do not fit above the panel's bottom reserve are dropped, so on a short panel a long
        // text like this may appear cut off.
        SKILLS.add(new MartialSkillData("FIRE_4", "Relampago Certero", "Clic Izquierdo x2 + Clic Derecho", "Rayo Instantaneo", "7.5 Corazones de dano (+6 si hay agua o lluvia)", "Ninguno", "Cargas electricidad en las puntas de tus dedos y disparas un rayo blanco fulminante que impacta en el acto donde apunta tu mira.", "\u00a1Si disparas este rayo al agua o mientras llueve, la corriente electrocutara a todos los monstruos cercanos!", 0, 20));

        // --- EARTH (TAB 1) ---
        SKILLS.add(new MartialSkillData("EARTH_1", "Levitar Bloque de Tierra", "Clic Derecho", "Defensa y Escudo Flotante", "Escudo protector frente a ti", "Estar cerca de tierra o piedra", "Das un pisot\u00f3n marcial en el suelo y arrancas un bloque de tierra o piedra real, haciendolo flotar frente a tu pecho como un escudo.", "El bloque flotante bloqueara flechas y golpes enemigos. \u00a1Mantenlo cerca para protegerte!", 1, 1));
        // EARTH_1_HIT shares tab 1 and level 1 with EARTH_1, just as the other variant entries
        // share the tab and level of their base skill.
        SKILLS.add(new MartialSkillData("EARTH_1_HIT", "Lanzar Bloque Flotante", "Golpear tu bloque con Clic Izquierdo", "Lanzamiento de Proyectil Pesado", "5 Corazones de dano (segun el tipo de roca)", "Tener un bloque de tierra flotando", "Le das un pu\u00f1etazo directo al bloque que tienes levitando y lo disparas a toda velocidad como una catapulta hacia donde estas mirando.", "Los bloques de piedra y pizarra negra hacen mucho mas dano que los bloques de tierra comun.", 1, 1));
        SKILLS.add(new MartialSkillData("EARTH_2", "Muro Gigante de Roca", "Agacharse + Clic Derecho x2", "Gran Muralla Protectora", "Muro solido de 9 bloques de piedra", "Estar parado en tierra o roca", "Das un doble pisot\u00f3n en la tierra y levantas una pared solida de 9 bloques reales frente a ti que frena en seco a cualquier criatura.", "\u00a1Si golpeas el muro con un pu\u00f1o marcial, lo romperas y lanzaras los bloques volando contra los enemigos!", 1, 5));
        SKILLS.add(new MartialSkillData("EARTH_3", "Falla Sismica Terrestre", "Clic Derecho + Clic Izquierdo x2", "Ataque Sismico en Linea", "4 Corazones de dano + Desestabilizacion", "Estar en el suelo", "Golpeas el suelo con ambos pu\u00f1os y abres una grieta sismica que viaja en linea recta hacia adelante, levantando picos de roca afilada.", "Este ataque desequilibra a los enemigos y los deja mareados por un momento.", 1, 10));
        // The longest input sequence in the tab. On a 120 px card its hint is cut to at most 60 px
        // of badge text, and the title budget shrinks by that badge width.
        SKILLS.add(new MartialSkillData("EARTH_4", "Onda de Choque Terrestre", "Clic Derecho + Clic Izquierdo + Clic Derecho + Clic Izquierdo", "Terremoto Circular Masivo", "6 Corazones de dano + Empuje Gigante", "Estar en el suelo", "Cargas toda tu fuerza en el suelo y provocas un terremoto circular de 360 grados que lanza por los aires a todos los enemigos a tu alrededor.", "Es el mejor movimiento para salvarte cuando estas completamente rodeado en una cueva.", 1, 20));

        // --- WATER (TAB 2) ---
        SKILLS.add(new MartialSkillData("WATER_1", "Latigo de Agua Veloz", "Clic Izquierdo", "Ataque a Distancia Cortante", "2.5 Corazones de dano", "Ninguno", "Mueves tus brazos con fluidez y proyectas un latigo flexible de agua que corta y ralentiza al enemigo que impacta.", "El agua apaga el fuego de tus amigos si estan ardiendo en llamas.", 2, 1));
        // The requirement value appears on the detail panel as the "Requisito" row and is free
        // text for display only; nothing in this class checks it against the player.
        SKILLS.add(new MartialSkillData("WATER_2", "Onda Curativa y Purificadora", "Agacharse + Clic Derecho", "Curacion y Apoyo", "Recupera 3 Corazones de vida", "Estar quieto por 1 segundo", "Te envuelves en un aura brillante de agua medicinal que cura tus heridas y elimina venenos o efectos negativos.", "Tambien cura a los aliados cercanos que esten a tu lado.", 2, 5));
        SKILLS.add(new MartialSkillData("WATER_3", "Lanza de Hielo Perforante", "Clic Izquierdo + Clic Derecho", "Proyectil Congelante", "5 Corazones de dano + Congelacion", "Ninguno", "Condensas el agua en el aire hasta volverla un pico de hielo super afilado y lo disparas a gran velocidad.", "Si el enemigo sobrevive al golpe, quedara congelado en un bloque de hielo por 2 segundos.", 2, 10));
        SKILLS.add(new MartialSkillData("WATER_4", "Tsunami Arrollador", "Clic Izquierdo x3 + Clic Derecho", "Ola Gigante", "6 Corazones de dano + Arrastre masivo", "Ninguno", "Levantas una ola gigante de agua que avanza arrollando todo a su paso, arrastrando a los enemigos y empujandolos lejos.", "Excelente para tirar enemigos por acantilados o alejarlos de tu base.", 2, 20));

        // --- AIR (TAB 3) ---
        SKILLS.add(new MartialSkillData("AIR_1", "Rafaga de Viento Ligera", "Clic Izquierdo", "Empuje Rapido", "1.5 Corazones de dano + Empuje hacia atras", "Ninguno", "Lanzas un golpe rapido de viento comprimido que empuja hacia atras a los enemigos sin hacerles mucho ruido.", "Consume muy poca energia y te permite mantener a raya a monstruos peligrosos como Creepers.", 3, 1));
        // The power value is shown as the "Poder" row and the category as both the card's grey
        // bottom-left text and the "Tipo" row, so the same category string is trimmed on the card
        // but wrapped on the panel.
        SKILLS.add(new MartialSkillData("AIR_2", "Salto de Viento Aereo", "Espacio x2 (Doble Salto)", "Movilidad y Acrobacia", "Te eleva 6 bloques en el aire", "Estar en el aire", "Creas una corriente de aire bajo tus pies que te impulsa muy alto en el cielo, permitiendote alcanzar techos y monta\u00f1as.", "No recibiras dano por caida si activas el salto justo antes de tocar el suelo.", 3, 5));
        SKILLS.add(new MartialSkillData("AIR_3", "Escudo de Torbellino", "Agacharse + Clic Derecho", "Defensa Circular", "Desvia flechas y proyectiles al 100%", "Ninguno", "Giras sobre tu eje creando un remolino de aire a tu alrededor que desvia cualquier flecha enemiga hacia afuera.", "Cualquier enemigo que intente tocarte saldra despedido como si fuera una pluma.", 3, 10));
        SKILLS.add(new MartialSkillData("AIR_4", "Tornado Devastador", "Clic Izquierdo x2 + Clic Derecho x2", "Torbellino Gigante", "5 Corazones de dano + Atrapamiento", "Ninguno", "Convocas un tornado gigante que absorbe a los enemigos hacia su centro, los hace girar en el aire y luego los estrella contra el suelo.", "Puedes usarlo para atrapar a grupos enteros de monstruos a la vez.", 3, 20));

        // --- COMBAT GENERAL (TAB 4) ---
        SKILLS.add(new MartialSkillData("COMBAT_1", "Guardia Ofensiva y Bloqueo", "Tecla R o Activar Combate", "Postura de Combate", "Modo de Ataque Marcial", "Ninguno", "Entras en postura de pelea marcial. Tu personaje apuntara al frente con precision y tus ataques elementales estaran listos para ejecutarse.", "Estando en guardia te moveras con pasos marciales firmes y tus golpes saldran mucho mas rapidos.", 4, 1));
        // All four tab 4 entries use level 1. The card shows the level only while isUnlocked is
        // false, and that flag comes from the caller, not from here.
        SKILLS.add(new MartialSkillData("COMBAT_2", "El Ritmo del Maestro (Timing)", "Cadencia suave de clics (120ms a 220ms)", "Regla de Oro de Combate", "Duplica el dano de todos tus ataques", "Ninguno", "El mod tiene un sistema de ritmo: en lugar de hacer clics ultra rapidos a lo loco, debes hacer un clic con calma justo cuando tu personaje termine el golpe anterior.", "Si aciertas el ritmo, tus golpes sonaran mas fuerte y haran el doble de dano.", 4, 1));
        SKILLS.add(new MartialSkillData("COMBAT_3", "Fatiga y Desbalance", "Hacer demasiados clics rapidos sin ritmo", "Penalizacion de Combate", "Te cansa y frena por 0.8 segundos", "Ninguno", "Si spameas el raton de forma descontrolada, tu personaje se quedara sin aire y se cansara, dejandote indefenso por casi un segundo.", "Para evitarlo, \u00a1pelea con calma y maestria! Mira la reticula en el centro de tu pantalla para saber cuando golpear.", 4, 1));
        SKILLS.add(new MartialSkillData("COMBAT_4", "Carrera Aerodinamica", "Doble W o Sprint", "Movimiento Rapido", "Velocidad aumentada e inclinacion", "Ninguno", "Corres inclinando el cuerpo hacia adelante como un verdadero maestro marcial, permitiendote esquivar y cerrar distancia con el enemigo velozmente.", "Puedes apuntar con la cabeza hacia cualquier lado libremente mientras corres.", 4, 1));
    }

    /**
     * The private constructor means the class is never instantiated; the catalogue is reached only
     * through the static method.
     */
    private MartialSkillRegistry() {
    }

    /**
     * Each call scans all 23 entries and builds a fresh list. For example, getSkillsForTab(1)
     * returns EARTH_1, EARTH_1_HIT, EARTH_2, EARTH_3 and EARTH_4 in that order, while
     * getSkillsForTab(5) or getSkillsForTab(-1) returns an empty list.
     */
    public static List<MartialSkillData> getSkillsForTab(int tabIndex) {
        List<MartialSkillData> filtered = new ArrayList<>();
        for (MartialSkillData skill : SKILLS) {
            if (skill.tabIndex() == tabIndex) {
                filtered.add(skill);
            }
        }
        // The wrapper makes the returned list read-only, so callers cannot add or remove entries.
        // The entries themselves are records whose components cannot be reassigned.
        return Collections.unmodifiableList(filtered);
    }
}
