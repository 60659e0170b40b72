/*
 * Mutable holder for a problem's icon, title and summary; each starts null.
 */
package com.dalrotor.cleaner.security.antiviruspro.problem;

import android.graphics.drawable.Drawable;

public class ProblemDisplay {
    public Drawable icon = null;
    public String title = null;
    public String summary = null;
}
