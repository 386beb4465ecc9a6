/*
 * An immutable record of one skill's menu texts, the tab it belongs to, and the level shown while
 * it is locked.
 */
package com.ixveria.elementos.client.screen;

public record MartialSkillData(
        String id,
        String name,
        String inputHelp,
        String category,
        String power,
        String requirement,
        String description,
        String masterTip,
        int tabIndex,
        int reqLevel
) {
}
