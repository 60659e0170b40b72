package com.dalrotor.cleaner.security.antiviruspro.model;

import android.graphics.drawable.Drawable;

/**
 * Holds a Drawable in the field named name and a String in the field named icon. getIcon/setIcon
 * use name, and getName/setName use icon.
 */
public class IconEntry {

    public IconEntry() {
    }

    Drawable name;

    /**
     * Returns the Drawable stored in field name.
     */
    public Drawable getIcon() {
        return name;
    }

    public void setIcon(Drawable name) {
        this.name = name;
    }

    public void setName(String name) {
        this.icon = name;
    }

    /**
     * Returns the String stored in field icon.
     */
    public String getName() {
        return this.icon;
    }

    String icon;

}
