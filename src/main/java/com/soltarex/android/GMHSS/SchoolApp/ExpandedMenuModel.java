package com.soltarex.android.GMHSS.SchoolApp;

/**
 * One group of the drawer menu. The icon name holds the group's title (GroupMenu). The drawer uses
 * the object itself as the key of its child maps, so equality is identity.
 */
public class ExpandedMenuModel {

    private String iconName = "";

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }
}
