/*
 * Binds the main screen's views to MainActivity fields and connects seven tappable icons to the
 * activity's click handlers, in ButterKnife's binder style. The constructor runs once per bind.
 * Plain views are found and cast in one step. Each clickable icon is found once, stored into its
 * field and given a debouncing listener that calls the matching handler on the target. Four
 * notification badge images are bound without listeners. unbind clears every field the constructor
 * set, and then the stored target.
 */
package com.dalrotor.cleaner.security.antiviruspro.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dalrotor.cleaner.security.antiviruspro.R;

public class MainActivityBinder<T extends MainActivity> implements Unbinder {
    private T target;

    /**
     * target is final because each anonymous listener captures this parameter, not the field. When
     * unbind nulls the field, the listeners still point at the activity.
     */
    public MainActivityBinder(final T target, Finder finder, Object source) {
        this.target = target;
        // The title field is bound to the view with id name, not to an id matching the field's
        // name.
        target.title = finder.findRequiredViewAsType(source, R.id.name, "field 'title'", TextView.class);
        target.rootLayout = finder.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
        // The one view found here serves both the cast into the field and the listener
        // registration below. The description names both, so a missing id reports which field and
        // which method needed it.
        View view = finder.findRequiredView(source, R.id.img_threats, "field 'imgThreats' and method 'onThreatsClicked'");
        target.imgThreats = finder.castView(view, R.id.img_threats, "field 'imgThreats'", ImageView.class);
        // ButterKnife's debouncing listener keeps one enabled flag shared by all its instances.
        // After a tap on any icon, further taps are ignored until that flag is reset on a later
        // main-thread post, so two icons tapped almost together run only one handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onThreatsClicked();
            }
        });
        // The local view is reused for each icon. Its previous listener is already attached, so
        // reassigning the variable only changes which view the next steps work on.
        view = finder.findRequiredView(source, R.id.img_booster, "field 'imgBooster' and method 'onBoostClicked'");
        target.imgBooster = finder.castView(view, R.id.img_booster, "field 'imgBooster'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBoostClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.img_cooler, "field 'imgCooler' and method 'onCoolerClicked'");
        target.imgCooler = finder.castView(view, R.id.img_cooler, "field 'imgCooler'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCoolerClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.img_cleaner, "field 'imgCleaner' and method 'onCleanerClicked'");
        target.imgCleaner = finder.castView(view, R.id.img_cleaner, "field 'imgCleaner'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCleanerClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.img_battery_saver, "field 'imgBatterySaver' and method 'onBatterySaverClicked'");
        target.imgBatterySaver = finder.castView(view, R.id.img_battery_saver, "field 'imgBatterySaver'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBatterySaverClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.img_app_manager, "field 'imgAppManager' and method 'onAppManagerClicked'");
        target.imgAppManager = finder.castView(view, R.id.img_app_manager, "field 'imgAppManager'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAppManagerClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.img_device_info, "field 'imgDeviceInfo' and method 'onDeviceInfoClicked'");
        target.imgDeviceInfo = finder.castView(view, R.id.img_device_info, "field 'imgDeviceInfo'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeviceInfoClicked();
            }
        });
        // The badge images get no listener. They are only stored for the activity to use.
        target.imgThreatsNotification = finder.findRequiredViewAsType(source, R.id.img_threat_notification, "field 'imgThreatsNotification'", ImageView.class);
        target.imgBoosterNotification = finder.findRequiredViewAsType(source, R.id.img_booster_notification, "field 'imgBoosterNotification'", ImageView.class);
        target.imgCoolerNotification = finder.findRequiredViewAsType(source, R.id.img_cooler_notification, "field 'imgCoolerNotification'", ImageView.class);
        target.imgCleanerNotification = finder.findRequiredViewAsType(source, R.id.img_cleaner_notification, "field 'imgCleanerNotification'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Every field set in the constructor is cleared, including the clickable icons. The
        // listeners stay attached to those views.
        target.title = null;
        target.rootLayout = null;
        target.imgThreats = null;
        target.imgBooster = null;
        target.imgCooler = null;
        target.imgCleaner = null;
        target.imgBatterySaver = null;
        target.imgAppManager = null;
        target.imgDeviceInfo = null;
        target.imgThreatsNotification = null;
        target.imgBoosterNotification = null;
        target.imgCoolerNotification = null;
        target.imgCleanerNotification = null;
        target = null;
    }
}
