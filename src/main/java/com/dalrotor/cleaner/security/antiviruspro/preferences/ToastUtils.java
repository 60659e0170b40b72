/*
 * Shows a toast built from the my_toast layout with a given message, duration and vertical offset.
 * It also turns off child clipping on a view and each of its ancestors. The overloads with fewer
 * arguments resolve the message or default footer to false and then delegate to the four-argument
 * form.
 */
package com.dalrotor.cleaner.security.antiviruspro.preferences;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrotor.cleaner.security.antiviruspro.R;

public class ToastUtils {


    public static void showToast(Context context, int messageId, int duration) {
        // Resolves the string resource and delegates.
        showToast(context, context.getString(messageId), duration);
    }

    public static void showToast(Context context, String message, int duration) {
        showToast(context, message, duration, false);
    }

    public static void showToast(Context context, String message, int duration, boolean footer) {

        View view = LayoutInflater.from(context).inflate(R.layout.my_toast, null);

        ImageView image = view.findViewById(R.id.image);
        TextView text = view.findViewById(R.id.textView1);

        text.setText(message);

        Toast toast = new Toast(context);

        // The toast is centred vertically and moved 120 units by the y offset when footer is true,
        // or 70 otherwise.
        toast.setGravity(Gravity.CENTER_VERTICAL, 0,footer ? 120 : 70);
        toast.setDuration(duration);
        toast.setView(view);
        toast.show();
    }

    /**
     * Recurses upward, turning off clipChildren on the view if it is a ViewGroup and then on each
     * parent View. It stops at the root or returns at once for null.
     */
    public static void disableClipChildren(View view) {

        if (view==null)
            return;

        if (view instanceof ViewGroup)
            ((ViewGroup)view).setClipChildren(false);

        // the root view's parent is not a View
        ViewParent parent = view.getParent();
        if (parent instanceof View)
            disableClipChildren((View)parent);
    }
}
