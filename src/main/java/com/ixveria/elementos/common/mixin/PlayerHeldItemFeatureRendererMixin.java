/*
 * An empty class with no annotations or members; it adds no behaviour.
 */
package com.ixveria.elementos.common.mixin;

public class PlayerHeldItemFeatureRendererMixin {
}
