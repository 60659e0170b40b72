/*
 * Holds one app's display data (name, package, version, size, date and icon) and a checked flag
 * that the list screen reads and sets as rows are ticked.
 */
package com.dalrotor.cleaner.security.antiviruspro.adapter;

import android.graphics.drawable.Drawable;

public class AppItem {
    /**
     * With the no-argument constructor the strings start empty rather than null, while size, date
     * and icon stay null.
     */
    String name = "";
    String packageName = "";
    String version = "";
    Long size;
    Long date;
    Drawable icon;

    /**
     * A primitive, so getChecked never returns null; an item made with no arguments starts
     * unchecked.
     */
    private boolean checked;

    public AppItem() {
    }

    /**
     * The type argument is not stored. The checked Boolean is unboxed into the primitive field, so
     * it must not be null.
     */
    public AppItem(String name, String packageName, String version, int type, Drawable icon, Long size, Long date, Boolean checked) {
        this.name = name;
        this.packageName = packageName;
        this.version = version;
        this.icon = icon;
        this.size = size;
        this.date = date;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public Long getDate() {
        return date;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public Long getSize() {
        return size;
    }

    public String getVersion() {
        return version;
    }

    public Boolean getChecked() {
        return this.checked;
    }


}
