/*
 * Base class for the tabbed fragments shown in MainActivity. When a fragment becomes visible to
 * the user, it writes its title into the activity's title view and records its id in a static
 * activeId shared by every subclass. refreshState(id) tells the activity about a problems-state
 * change only while that id is still the active one, so a hidden tab's refresh is ignored.
 * Visibility arrives through setUserVisibleHint, and onAttach repeats the same steps when the hint
 * came before an activity was available.
 */
package com.dalrotor.cleaner.security.antiviruspro.fragments;

import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalrotor.cleaner.security.antiviruspro.HunterApplication;
import com.dalrotor.cleaner.security.antiviruspro.activities.MainActivity;

public abstract class BaseHunterFragment extends Fragment {
    /**
     * Starts at -1, so refreshState notifies nothing until some fragment has become visible.
     */
    private static int activeId = -1;

    private boolean userVisible = false;

    protected abstract int getFragmentId();

    protected abstract String getTitle();

    protected MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    protected int getActiveId() {
        return activeId;
    }

    public boolean isUserVisible() {
        return userVisible;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MainActivity activity = getMainActivity();
        if (userVisible && activity != null) {
            activity.title.setText(getTitle());
            activeId = getFragmentId();
            refreshState(activeId);
        }
    }

    void refreshState(int id) {
        if (getActivity() == null) {
            return;
        }

        if (activeId == id) {
            ((MainActivity) getActivity()).onProblemsStateChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean v) {
        super.setUserVisibleHint(v);
        userVisible = v;

        MainActivity activity = getMainActivity();
        if (!v || activity == null) {
            return;
        }

        TextView title = activity.title;
        if (title == null) {
            return;
        }

        title.setText(getTitle());
        activeId = getFragmentId();
        refreshState(activeId);
    }

    protected HunterApplication getHunterApp() {
        // Call only while attached, since getActivity() returns null otherwise.
        return (HunterApplication) getActivity().getApplication();
    }
}
