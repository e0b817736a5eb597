package com.pelronix.tkrototherm.classes;

/**
 * One entry of a screen's "more" drop-down menu: its title, its icon (a drawable id, or -1 for
 * none) and whether it is shown highlighted. Screens act on the title of the entry tapped.
 */
public class MoreMenuModel {

    private String Title;
    private int Icon;
    private boolean Highlighted;

    public MoreMenuModel(String title, int icon) {
        this.Title = title;
        this.Icon = icon;
    }

    public MoreMenuModel(String title, int icon, boolean highlighted) {
        this.Title = title;
        this.Icon = icon;
        this.Highlighted = highlighted;
    }

    public String getTitle() {
        return Title;
    }

    public int getIcon() {
        return Icon;
    }

    public boolean isHighlighted() {
        return Highlighted;
    }
}
