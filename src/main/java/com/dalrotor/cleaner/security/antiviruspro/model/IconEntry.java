package com.dalrotor.cleaner.security.antiviruspro.model;

import android.graphics.drawable.Drawable;

/**
 * An app's icon and name, as a list row shows them.
 */
public class IconEntry {

    public IconEntry() {
    }

    Drawable icon;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    String name;

}
