/*
 * Splits one list of problems into two sticky-header sections, app problems in section 0 and
 * system problems in section 1, and binds each row to a label, an icon and a risk level. The
 * constructor fills both section lists once through ProblemFilter. After that, removeThreat
 * changes them and tells the SectioningAdapter which section row went away. Row clicks go to the
 * ProblemListener set through setClickListener. The listener is read at click time, so it may be
 * set or replaced after rows are bound.
 */
package com.dalrotor.cleaner.security.antiviruspro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalrotor.cleaner.security.antiviruspro.R;
import com.dalrotor.cleaner.security.antiviruspro.model.Problem;
import com.dalrotor.cleaner.security.antiviruspro.model.Problem.ProblemType;
import com.dalrotor.cleaner.security.antiviruspro.interfaces.ProblemListener;
import com.dalrotor.cleaner.security.antiviruspro.problem.AppProblem;
import com.dalrotor.cleaner.security.antiviruspro.problem.BaseProblem;
import com.dalrotor.cleaner.security.antiviruspro.util.FontUtils;
import com.dalrotor.cleaner.security.antiviruspro.util.ProblemFilter;
import com.dalrotor.cleaner.security.antiviruspro.util.Utils;

import org.zakariya.stickyheaders.SectioningAdapter;

import java.util.ArrayList;

public class ThreatAdapter extends SectioningAdapter {

    /**
     * Section 0 rows, in the order ProblemFilter adds them. onBindItemViewHolder treats each one
     * as an AppProblem.
     */
    ArrayList<Problem> appItems;
    /**
     * Section 1 rows. Each one is bound as a BaseProblem.
     */
    ArrayList<Problem> systemItems;

    Context context;
    /**
     * Overwritten on every section 0 bind. It holds the wrapper for the most recently bound app
     * row, not a selection.
     */
    ThreatItem currentItem;
    /**
     * Null until setClickListener is called. Row clicks do nothing while it is null.
     */
    private ProblemListener listener = null;

    public ThreatAdapter(Context context, ArrayList<Problem> problems) {
        this.context = context;
        appItems = new ArrayList<Problem>();
        ProblemFilter.collectAppProblems(problems, appItems);

        systemItems = new ArrayList<Problem>();
        ProblemFilter.collectSystemProblems(problems, systemItems);
    }

    /**
     * The row index is looked up before removing, because once the problem is removed the same
     * indexOf would no longer find it. The problem type picks the section: AppProblem goes to 0
     * and SystemProblem to 1, the same numbering getNumberOfItemsInSection uses. Removal goes by
     * equals, so the first matching entry is the one removed.
     */
    public void removeThreat(Problem problem) {
        if (problem.getType() == ProblemType.AppProblem) {
            int itemIndex = appItems.indexOf(problem);
            appItems.remove(problem);
            notifySectionItemRemoved(0, itemIndex);
        }
        if (problem.getType() == ProblemType.SystemProblem) {
            int itemIndex = systemItems.indexOf(problem);
            systemItems.remove(problem);
            notifySectionItemRemoved(1, itemIndex);
        }
    }

    public void setClickListener(ProblemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getNumberOfSections() {
        // Fixed at two. The header and item binders switch on these same section numbers.
        return 2;
    }

    @Override
    public int getNumberOfItemsInSection(int section) {
        switch (section) {
            case 0:
                return appItems.size();
            case 1:
                return systemItems.size();
        }
        // Any other section number has no rows.
        return 0;
    }

    @Override
    public boolean doesSectionHaveHeader(int section) {
        // Both sections always show a header, even when their list is empty.
        return true;
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        View v = li.inflate(R.layout.item_threats_header, parent, false);
        return new ThreatHeaderViewHolder(v);
    }

    @Override
    public ThreatViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        View v = li.inflate(R.layout.item_scan_result, parent, false);
        return new ThreatViewHolder(v);
    }

    public class ThreatViewHolder extends ItemViewHolder {
        public TextView titleView;
        public TextView detailView;
        public ImageView icon;
        public LinearLayout containerView;

        public ThreatViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.iv_item_icon_app);
            titleView = itemView.findViewById(R.id.tv_item_result_title);
            detailView = itemView.findViewById(R.id.tv_item_result_detail);
            containerView = itemView.findViewById(R.id.rl_item_view);
            // Runs once per holder when it is created, so the typeface is not reapplied on each
            // bind.
            FontUtils.applyCustomTypeface(context, titleView);
            FontUtils.applyCustomTypeface(context, detailView);
        }
    }

    public class ThreatHeaderViewHolder extends HeaderViewHolder {
        TextView titleView;

        public ThreatHeaderViewHolder(View v) {
            super(v);
            titleView = itemView.findViewById(R.id.tv_header);
            FontUtils.applyCustomTypeface(context, titleView);
        }
    }



    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder headerViewHolder, int section, int headerType) {
        ThreatHeaderViewHolder holder = (ThreatHeaderViewHolder) headerViewHolder;
        // Section 0 is labelled with the application string and section 1 with the system string.
        // Any other number leaves the header text as it was.
        switch (section) {
            case 0:{
                holder.titleView.setText(context.getString(R.string.application));
                break;
            }
            case 1:{
                holder.titleView.setText(context.getString(R.string.system));
                break;
            }
            default:
                return;
        }
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder viewHolder, final int section, int itemIndex, int itemType) {

        final ThreatViewHolder holder = (ThreatViewHolder) viewHolder;
        switch (section) {
            case 0:{

                // Wraps the row so asAppThreat can check its class. An entry here that is not an
                // AppProblem throws ClassCastException.
                currentItem = new ThreatItem(appItems.get(itemIndex));

                final AppProblem appProblem = currentItem.asAppThreat();

                // Label and icon are looked up through Utils from the package name, not stored on
                // the problem.
                holder.titleView.setText(Utils.getAppLabel(context, appProblem.getPackageName()));
                holder.icon.setImageDrawable(Utils.getAppIcon(context, appProblem.getPackageName()));

                // Anything not high risk is shown as medium risk. This view has no lower level.
                if (appProblem.isHighRisk()) {
                    holder.detailView.setTextColor(ContextCompat.getColor(context, R.color.HighRiskColor));
                    holder.detailView.setText(R.string.high_risk);
                } else {
                    holder.detailView.setTextColor(ContextCompat.getColor(context, R.color.MediumRiskColor));
                    holder.detailView.setText(R.string.medium_risk);
                }


                // A new listener replaces the old one on each bind, so a reused container always
                // reports the problem it now shows. The problem and the icon view are captured as
                // final locals for the callback.
                holder.containerView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onProblemClick(appProblem, holder.icon, context);
                        }
                    }
                });
                break;

            }
            case 1:{
                // System rows take their summary text and icon from the problem itself, not from a
                // package lookup.
                final BaseProblem threat = new ThreatItem(systemItems.get(itemIndex)).asThreat();

                holder.titleView.setText(threat.getSummary(context));
                holder.icon.setImageDrawable(threat.getIcon(context));

                if (threat.isHighRisk()) {
                    holder.detailView.setTextColor(ContextCompat.getColor(context, R.color.HighRiskColor));
                    holder.detailView.setText(R.string.high_risk);
                } else {
                    holder.detailView.setTextColor(ContextCompat.getColor(context, R.color.MediumRiskColor));
                    holder.detailView.setText(R.string.medium_risk);
                }

                holder.containerView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onProblemClick(threat, holder.icon, context);
                        }
                    }
                });

                break;
            }
            default:
                return;
        }
    }

}
