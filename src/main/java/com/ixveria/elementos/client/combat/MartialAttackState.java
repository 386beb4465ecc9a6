/*
 * Phases a martial attack moves through, from IDLE to the two penalty states.
 */
package com.ixveria.elementos.client.combat;

public enum MartialAttackState {
    IDLE,
    WINDUP,
    CHARGING,
    ACTIVE,
    CHANNELING,
    RECOVERY,
    FLINCH,
    DESBALANCE
}
