package com.pelronix.tkrototherm.classes;

import android.graphics.drawable.Drawable;
import androidx.fragment.app.Fragment;

/**
 * One entry of the navigation drawer: its icon, its title, the screen it opens (none for a group
 * heading) and whether it is the selected entry.
 */
public class MainMenu {

    private Drawable MenuIcon;
    private String MenuTitle;
    private boolean Selected;

    public Drawable getMenuIcon() {
        return MenuIcon;
    }

    public void setMenuIcon(Drawable menuIcon) {
        this.MenuIcon = menuIcon;
    }

    public String getMenuTitle() {
        return MenuTitle;
    }

    public void setMenuTitle(String menuTitle) {
        this.MenuTitle = menuTitle;
    }

    public boolean isSelected() {
        return Selected;
    }

    public void setSelected(boolean selected) {
        this.Selected = selected;
    }

    /**
     * The screen the entry opens, or null for a group heading.
     */
    private Fragment fragment;

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
