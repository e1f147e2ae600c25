/*
 * Holds one user center grid entry: its adapter item type, an icon given as a drawable resource id
 * or as a url string, a name and a red-dot count.
 */
package com.yy.leopard.business.space.bean;

import com.youyuan.engine.core.adapter.entity.MultiItemEntity;

/**
 * An entry of the user center grid: its icon (a resource or a url), name and red-dot count.
 */
public class SpaceItem implements MultiItemEntity {
    private int itemType;
    /**
     * iconRes and iconResStr are two ways to give the icon. This class does not choose between
     * them or require either one.
     */
    private int iconRes;
    private String iconResStr;
    private String name;
    /**
     * dotCount is a plain int; this class sets no rule for zero or negative values.
     */
    private int dotCount;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getIconResStr() {
        return iconResStr;
    }

    public void setIconResStr(String iconResStr) {
        this.iconResStr = iconResStr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDotCount() {
        return dotCount;
    }

    public void setDotCount(int dotCount) {
        this.dotCount = dotCount;
    }
}
