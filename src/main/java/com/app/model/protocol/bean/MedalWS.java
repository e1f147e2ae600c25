/*
 * Describes a medal event as an action string plus an optional level upgrade_info object. The two
 * predicates test action against fixed values with TextUtils.equals, which handles null, so a null
 * action makes both false.
 */
package com.app.model.protocol.bean;

import com.alibaba.fastjson.annotation.JSONField;

import android.text.TextUtils;

public class MedalWS {

    private String action;
    private LevelUpgradeInfo upgrade_info;

    public String getAction() {
        return action;
    }

    public LevelUpgradeInfo getUpgrade_info() {
        return upgrade_info;
    }

    /**
     * 是不是徽章点亮
     **/
    @JSONField(serialize = false)
    public boolean isMedalLightUp() {
        return TextUtils.equals("medal_light_up", action);
    }

    /**
     * Excluded from fastjson serialization, so this derived flag is not written out as a property.
     */
    @JSONField(serialize = false)
    public boolean isNobleMedalLightUp() {
        return TextUtils.equals("noble_medal_light_up", action);
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setUpgrade_info(LevelUpgradeInfo upgrade_info) {
        this.upgrade_info = upgrade_info;
    }
}
