/*
 * Turns a single Problem into a fixed list of warning rows, each with an icon, a title and a
 * message, and shows them in a RecyclerView. Every row is built once in the constructor, and
 * binding only copies a prepared ProblemDisplay into the row views. For an app problem, each
 * permission is mapped to its texts and icon by three parallel lookup chains keyed on substrings
 * of the permission name. Optional rows for ads and for an untrusted source follow. Any other
 * problem gives exactly one row, taken from the problem's own fix icon, title and message.
 */
package com.dalrotor.cleaner.security.antiviruspro.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrotor.cleaner.security.antiviruspro.R;
import com.dalrotor.cleaner.security.antiviruspro.model.Problem;
import com.dalrotor.cleaner.security.antiviruspro.model.Problem.ProblemType;
import com.dalrotor.cleaner.security.antiviruspro.problem.AppProblem;
import com.dalrotor.cleaner.security.antiviruspro.problem.BaseProblem;
import com.dalrotor.cleaner.security.antiviruspro.problem.Permission;
import com.dalrotor.cleaner.security.antiviruspro.problem.ProblemDisplay;
import com.dalrotor.cleaner.security.antiviruspro.util.FontUtils;

import java.util.ArrayList;

public class WarningAdapter extends RecyclerView.Adapter<WarningAdapter.WarningViewHolder> {
    /**
     * Filled only by the constructor, and its order is the display order.
     */
    ArrayList<ProblemDisplay> warnings = new ArrayList<ProblemDisplay>();

    /**
     * Also read by the view holder's constructor to apply the custom typeface.
     */
    Context context;

    public WarningAdapter(Context context, Problem problem) {
        this.context = context;
        // Only the AppProblem type takes this branch. Every other type falls to the else branch,
        // which casts it to BaseProblem.
        if (problem.getType() == ProblemType.AppProblem) {
            AppProblem appProblem = (AppProblem) problem;
            // Adds one row per permission, in the order getPermissions returns them. The display
            // summary gets the title text and the display title gets the message text, matching
            // how onBindViewHolder fills the views.
            for (Permission permission : appProblem.getPermissions()) {
                ProblemDisplay warning = new ProblemDisplay();
                warning.icon = ContextCompat.getDrawable(context, getIconRes(permission.getName()));
                warning.summary = getTitle(permission.getName());
                warning.title = getMessage(permission.getName());
                warnings.add(warning);
            }

            // A non-empty ad list adds one row whatever its size, so two ads give the same single
            // row as one.
            if (appProblem.getAds().size() > 0) {
                ProblemDisplay warning = new ProblemDisplay();
                warning.icon = ContextCompat.getDrawable(context, R.mipmap.information);
                warning.summary = context.getResources().getString(R.string.contains_ads_title);
                warning.title = context.getResources().getString(R.string.contains_ads_message);
                warnings.add(warning);
            }

            // Added last. For an app with three permissions, ads and an untrusted source, the list
            // holds five rows: three permission rows, then the ads row, then the unknown-sources
            // row.
            if (!appProblem.isFromTrustedSource()) {
                ProblemDisplay warning = new ProblemDisplay();
                warning.icon = ContextCompat.getDrawable(context, R.mipmap.information);
                warning.summary = context.getResources().getString(R.string.unknown_sources_title);
                warning.title = context.getResources().getString(R.string.unknown_sources_message);
                warnings.add(warning);
            }
        } else {
            // A non-app problem gives exactly one row.
            BaseProblem threat = (BaseProblem) problem;
            ProblemDisplay warning = new ProblemDisplay();
            warning.icon = threat.getFixIcon(context);
            warning.summary = threat.getTitle(context);
            warning.title = threat.getMessage(context);
            warnings.add(warning);
        }
    }

    @Override
    public int getItemCount() {
        return warnings.size();
    }

    public class WarningViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView detailView;
        public ImageView icon;

        public WarningViewHolder(View view) {
            super(view);

            icon = view.findViewById(R.id.iv_warning_icon);
            titleView = view.findViewById(R.id.tv_warning_title);
            detailView = view.findViewById(R.id.tv_warning_detail);
            // The typeface is set once when the holder is created, not on each bind.
            FontUtils.applyCustomTypeface(context, titleView);
            FontUtils.applyCustomTypeface(context, detailView);
        }
    }

    @Override
    public void onBindViewHolder(WarningViewHolder holder, int position) {
        ProblemDisplay item = warnings.get(position);
        holder.icon.setImageDrawable(item.icon);
        // summary goes to the title view and title goes to the detail view, the same crossing the
        // constructor uses when it fills them.
        holder.titleView.setText(item.summary);
        holder.detailView.setText(item.title);
    }

    /**
     * Matches by substring, so a full name such as android.permission.CAMERA and a bare CAMERA
     * both give the camera icon. The first matching test wins, and a name that matches none gives
     * 0. getTitle and getMessage test the same keys in the same order, so a new permission needs a
     * branch in all three.
     */
    public int getIconRes(String permissionName) {
        if (permissionName.contains("READ_PHONE_STATE")) {
            return R.mipmap.phone_icon;
        } else if (permissionName.contains("ACCESS_FINE_LOCATION")) {
            return R.mipmap.fine_location_icon;
        } else if (permissionName.contains("READ_SMS")) {
            return R.mipmap.read_sms;
        } else if (permissionName.contains("WRITE_SMS")) {
            // WRITE_SMS and SEND_SMS share the send icon, the two bookmark permissions share the
            // history icon, and three permissions share the phone icon.
            return R.mipmap.send_sms;
        } else if (permissionName.contains("SEND_SMS")) {
            return R.mipmap.send_sms;
        } else if (permissionName.contains("READ_HISTORY_BOOKMARKS")) {
            return R.mipmap.history_icon;
        } else if (permissionName.contains("WRITE_HISTORY_BOOKMARKS")) {
            return R.mipmap.history_icon;
        } else if (permissionName.contains("CALL_PHONE")) {
            return R.mipmap.phone_icon;
        } else if (permissionName.contains("PROCESS_OUTGOING_CALLS")) {
            return R.mipmap.phone_icon;
        } else if (permissionName.contains("RECORD_AUDIO")) {
            return R.mipmap.record_audio_icon;
        } else if (permissionName.contains("CAMERA")) {
            return R.mipmap.camera_icon;
        }
        return 0;
    }

    @Override
    public WarningViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_warning, parent, false);

        return new WarningViewHolder(v);
    }

    /**
     * Returns the longer explanatory text for a permission, using the same ordered substring tests
     * as getIconRes. A name that matches none gives an empty string, which shows as a blank detail
     * line.
     */
    public String getMessage(String name) {
        Resources resource = context.getResources();

        if (name.contains("READ_PHONE_STATE")) {
            return resource.getString(R.string.read_phone_message);
        } else if (name.contains("ACCESS_FINE_LOCATION")) {
            return resource.getString(R.string.access_fine_message);
        } else if (name.contains("READ_SMS")) {
            return resource.getString(R.string.read_sms_message);
        } else if (name.contains("WRITE_SMS")) {
            return resource.getString(R.string.write_sms_message);
        } else if (name.contains("SEND_SMS")) {
            return resource.getString(R.string.send_sms_message);
        } else if (name.contains("READ_HISTORY_BOOKMARKS")) {
            return resource.getString(R.string.read_history_message);
        } else if (name.contains("WRITE_HISTORY_BOOKMARKS")) {
            return resource.getString(R.string.write_history_message);
        } else if (name.contains("CALL_PHONE")) {
            return resource.getString(R.string.call_phone_message);
        } else if (name.contains("PROCESS_OUTGOING_CALLS")) {
            return resource.getString(R.string.outgoing_phone_message);
        } else if (name.contains("RECORD_AUDIO")) {
            return resource.getString(R.string.record_audio_message);
        } else if (name.contains("CAMERA")) {
            return resource.getString(R.string.access_camera_message);
        }
        return "";
    }


    /**
     * Returns the short heading for a permission, using the same ordered substring tests. A name
     * that matches none gives an empty string rather than null.
     */
    public String getTitle(String name) {
        Resources resource = context.getResources();

        if (name.contains("READ_PHONE_STATE")) {
            return resource.getString(R.string.read_phone_title);
        } else if (name.contains("ACCESS_FINE_LOCATION")) {
            return resource.getString(R.string.location_shared);
        } else if (name.contains("READ_SMS")) {
            return resource.getString(R.string.read_sms_title);
        } else if (name.contains("WRITE_SMS")) {
            return resource.getString(R.string.write_sms_title);
        } else if (name.contains("SEND_SMS")) {
            return resource.getString(R.string.send_sms_title);
        } else if (name.contains("READ_HISTORY_BOOKMARKS")) {
            return resource.getString(R.string.read_history_title);
        } else if (name.contains("WRITE_HISTORY_BOOKMARKS")) {
            return resource.getString(R.string.write_history_title);
        } else if (name.contains("CALL_PHONE")) {
            return resource.getString(R.string.call_phone_title);
        } else if (name.contains("PROCESS_OUTGOING_CALLS")) {
            return resource.getString(R.string.outgoing_calls_title);
        } else if (name.contains("RECORD_AUDIO")) {
            return resource.getString(R.string.record_audio_title);
        } else if (name.contains("CAMERA")) {
            return resource.getString(R.string.access_camera_title);
        }
        return "";
    }

}
