/*
 * Applies the utm_avo.ttf asset font to a TextView; each call loads a new Typeface from assets.
 */
package com.dalrotor.cleaner.security.antiviruspro.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtils {
    public static void applyCustomTypeface(Context context, TextView textView) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "utm_avo.ttf");
        textView.setTypeface(typeface);
    }
}
