/*
 * Shows one stored problem and sends the user's chosen action back to the hosting
 * ScanningActivity. The problem arrives as a JSON string in the arguments, is rebuilt in
 * onCreateView, and then decides which icon, title, warnings and buttons appear. Uninstall goes
 * through the system uninstaller and returns in onActivityResult. Fix sets fixStarted so that
 * onResume asks the activity to re-check the problem. Ignore asks for confirmation and then calls
 * ignoreProblem. Every action path casts requireActivity() to ScanningActivity, so the fragment
 * must be hosted there.
 */
package com.dalrotor.cleaner.security.antiviruspro.problems.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dalrotor.cleaner.security.antiviruspro.R;
import com.dalrotor.cleaner.security.antiviruspro.adapter.WarningAdapter;
import com.dalrotor.cleaner.security.antiviruspro.model.Problem;
import com.dalrotor.cleaner.security.antiviruspro.problem.BaseProblem;
import com.dalrotor.cleaner.security.antiviruspro.problem.ProblemJsonFactory;
import com.dalrotor.cleaner.security.antiviruspro.problems.activities.ScanningActivity;
import com.dalrotor.cleaner.security.antiviruspro.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Details of one problem, shown inside ScanningActivity: its icon, title and warnings, and the
 * actions that fit it. An app problem can be uninstalled, a system problem fixed, and an ignorable
 * one put on the whitelist.
 */
public class ResloveProblemDetailsFragment extends Fragment {

    /**
     * onActivityResult matches on this code, so results for other requests do not trigger a
     * re-check.
     */
    private static final int REQUEST_UNINSTALL = 41231;

    /**
     * The view fields are package-private so the binding class can assign them; they stay null
     * until onCreateView binds the layout.
     */
    ImageView iconView;

    TextView titleView;

    RecyclerView warningsView;

    Button btUninstall;

    Button btFix;

    Button btIgnore;

    /**
     * Null until onCreateView runs; all three click handlers read it, and they can only fire once
     * the view exists.
     */
    private Problem problem;

    /**
     * Set when the fix opened another screen; the problem is checked again on return.
     */
    private boolean fixStarted = false;

    /**
     * The problem travels as its JSON, so the fragment can be rebuilt from its arguments.
     */
    public static ResloveProblemDetailsFragment newInstance(Problem problem) {
        Bundle args = new Bundle();
        try {
            // A problem that cannot be serialized fails here, when the fragment is created, rather
            // than later when the view is built.
            args.putString("problem", problem.toJson().toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        ResloveProblemDetailsFragment fragment = new ResloveProblemDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_problem_details, container, false);
        // Binding must happen before any of the view fields below are touched.
        ButterKnife.bind(this, rootView);
        try {
            // The problem is rebuilt from the arguments each time the view is created, so after
            // re-creation the field holds a fresh object equal in content. The later casts to
            // BaseProblem rely on the object this factory returns.
            problem = new ProblemJsonFactory().fromJson(new JSONObject(requireArguments().getString("problem")));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }

        // For an AppProblem the icon and label come from the installed package. Every other type
        // is cast to BaseProblem for its own icon and summary, so a non-app problem that is not a
        // BaseProblem would throw here.
        boolean isApp = problem.getType() == Problem.ProblemType.AppProblem;
        if (isApp) {
            iconView.setImageDrawable(Utils.getAppIcon(requireContext(), problem.getPackageName()));
            titleView.setText(Utils.getAppLabel(requireContext(), problem.getPackageName()));
        } else {
            BaseProblem threat = (BaseProblem) problem;
            iconView.setImageDrawable(threat.getIcon(requireContext()));
            titleView.setText(threat.getSummary(requireContext()));
        }
        warningsView.setLayoutManager(new LinearLayoutManager(requireContext()));
        warningsView.setAdapter(new WarningAdapter(requireContext(), problem));

        // Exactly one of Uninstall and Fix is shown, depending on the type; Ignore is decided
        // separately. For example, an ignorable app problem shows Uninstall and Ignore.
        btUninstall.setVisibility(isApp ? View.VISIBLE : View.GONE);
        btFix.setVisibility(isApp ? View.GONE : View.VISIBLE);
        btIgnore.setVisibility(problem.isIgnorable() ? View.VISIBLE : View.GONE);
        return rootView;
    }

    /**
     * The system uninstaller reports back through onActivityResult.
     */
    public void onUninstallClicked() {
        Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
        intent.setData(Uri.parse("package:" + problem.getPackageName()));
        // The uninstaller is asked to report back. The result is not checked for success, so a
        // cancelled uninstall also leads to checkResolved, which decides whether the problem is
        // gone.
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        startActivityForResult(intent, REQUEST_UNINSTALL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not read; ScanningActivity.checkResolved works out whether the app was
        // actually removed.
        if (requestCode == REQUEST_UNINSTALL) {
            ((ScanningActivity) requireActivity()).checkResolved(problem);
        }
    }

    public void onFixClicked() {
        // The flag is set before fix runs, so that when fix leaves for another screen, the
        // onResume on return performs the re-check.
        fixStarted = true;
        ((BaseProblem) problem).fix(requireActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the check, so each fix click causes at most one re-check.
        if (fixStarted) {
            fixStarted = false;
            ((ScanningActivity) requireActivity()).checkResolved(problem);
        }
    }

    public void onIgnoreClicked() {
        // The confirmation text uses the title already on screen, so app and system problems are
        // named the way the user sees them.
        Utils.showConfirmDialog(requireContext(), getString(R.string.ignore_confirm, titleView.getText()),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((ScanningActivity) requireActivity()).ignoreProblem(problem);
                    }
                });
    }
}
