/*
 * Shows a list of training plans one per row, each row a full-width card with cover image, title,
 * coaches, an expandable description and, when enabled at construction, a strip of extra details
 * (workout count, difficulty, member count). getView builds a row once and keeps a holder in the
 * view's tag; setPlanHolder sizes the card's info area from the screen metrics and applies fixed
 * styling, and bindPlanData fills the card for the plan at the row's position on every bind,
 * resetting state a recycled card may carry. A click opens the plan whose id is in the card's tag;
 * the context must be a ParentActivity.
 */
package com.dorderix.cody.view.adapters.training;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import at.blogc.android.views.ExpandableTextView;

import com.bumptech.glide.Glide;
import com.dorderix.cody.R;
import com.dorderix.cody.model.Constants;
import com.dorderix.cody.model.dataStructure.User;
import com.dorderix.cody.model.dataStructure.training.Difficulty;
import com.dorderix.cody.model.dataStructure.training.Plan;
import com.dorderix.cody.model.util.Router;
import com.dorderix.cody.view.activities.ParentActivity;
import com.dorderix.cody.view.lib.RoundedTransformation;

import java.util.HashMap;
import java.util.List;

public class ExploreCategoryRowPlanAdapter extends ArrayAdapter<Plan> {

    /**
     * Width-to-height ratio of the card's info area; the float literal widens to a double slightly
     * under 1.77.
     */
    private final double PLAN_ASPECT_RATIO = 1.77f;
    private List<Plan> data;
    /**
     * Subscribed plans keyed by planId; a later entry with the same id replaces an earlier one.
     */
    private HashMap<Integer, Plan> subscribedPlans;
    private int viewWidth = 0;
    private ParentActivity mParentActivity;
    //show plan details
    private boolean showPlanDetails = false;

    public ExploreCategoryRowPlanAdapter(@NonNull Context context, int resource, List<Plan> data,
                                         List<Plan> subscribedPlanList, boolean showPlanDetails) {
        // The list is kept only in the data field and not given to ArrayAdapter, so getCount is
        // overridden to report its size.
        super(context, resource);
        this.data = data;
        this.subscribedPlans = new HashMap<>();
        if (subscribedPlanList != null) {
            for (Plan plan : subscribedPlanList) {
                this.subscribedPlans.put(plan.planId, plan);
            }
        }
        this.showPlanDetails = showPlanDetails;
        // The cast throws ClassCastException for any other Context type.
        this.mParentActivity = (ParentActivity) context;
    }

    /**
     * Replaces the map whole; a null list empties it. The list is not notified, so rows already
     * shown are not rebound by this call.
     */
    public void updateSubscribedPlans(List<Plan> subscribedPlanList){
        HashMap<Integer, Plan> newSubscribedPlans = new HashMap<>();
        if (subscribedPlanList != null) {
            for (Plan plan : subscribedPlanList) {
                newSubscribedPlans.put(plan.planId, plan);
            }
        }
        this.subscribedPlans = newSubscribedPlans;
    }


    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        CategoryViewHolder categoryViewHolder;
        // Built only when no recycled view is offered; the container width taken from viewWidth
        // here stays with the view while it is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cell_category, parent, false);

            RelativeLayout categoryRelativeLayout = convertView.findViewById(R.id.categoryContainer);
            RelativeLayout.LayoutParams categoryParams = (RelativeLayout.LayoutParams) categoryRelativeLayout.getLayoutParams();
            categoryParams.width = viewWidth;
            categoryRelativeLayout.setLayoutParams(categoryParams);

            categoryViewHolder = new CategoryViewHolder();

            // category title
            categoryViewHolder.categoryTitle = convertView.findViewById(R.id.categoryTitleTextView);
            categoryViewHolder.categoryTitle.setTypeface(Constants.robotoRegularFont);
            categoryViewHolder.categoryTitle.setVisibility(View.GONE);

            // more image view
            categoryViewHolder.moreImageView = convertView.findViewById(R.id.moreImageView);
            categoryViewHolder.moreImageView.setVisibility(View.GONE);

            //separator
            categoryViewHolder.separator = convertView.findViewById(R.id.separator);
            categoryViewHolder.separator.setVisibility(View.GONE);

            //plans view
            categoryViewHolder.plansView = convertView.findViewById(R.id.upperPlansLayout);
            LinearLayout lowerPlansView = convertView.findViewById(R.id.lowerPlansLayout);
            categoryViewHolder.allPlansView = convertView.findViewById(R.id.allPlansLayout);

            // The grid's upper and lower layouts are hidden and the single card goes into
            // allPlansLayout instead.
            categoryViewHolder.plansView.setVisibility(View.GONE);
            lowerPlansView.setVisibility(View.GONE);
            categoryViewHolder.allPlansView.setVisibility(View.VISIBLE);

            //inflate and create our plan view holders
            categoryViewHolder.planHolder = new PlanViewHolder();

            // Exactly one card per row.
            View planView = inflater.inflate(R.layout.cell_category_row_plan, parent, false);
            PlanViewHolder planHolder = new PlanViewHolder();
            setPlanHolder(planHolder, planView);
            planHolder.planView = planView;
            categoryViewHolder.allPlansView.addView(planView);
            categoryViewHolder.planHolder = planHolder;

            // The holder is stored in the tag so a recycled row skips inflation and view lookups.
            convertView.setTag(categoryViewHolder);
        } else {
            categoryViewHolder = (CategoryViewHolder) convertView.getTag();
        }

        // get the plan array index
        int index = position;
        PlanViewHolder planHolder =  categoryViewHolder.planHolder;
        // Row position maps straight to the plan index, with one plan per row.
        bindPlanData(planHolder, data.get(index));
        // The planId tag is what openPlanListener reads back on click.
        planHolder.planView.setTag(data.get(index).planId);
        planHolder.planView.setOnClickListener(openPlanListener);
        planHolder.planView.setVisibility(View.VISIBLE);


        return convertView;
    }

    /**
     * Runs once per card: caches its child views, sizes the info area, sets the details strip's
     * visibility from showPlanDetails, and applies fonts and letter spacing that do not depend on
     * the plan.
     */
    public void setPlanHolder(PlanViewHolder planHolder, View planView) {
        // category title
        planHolder.planCategory = planView.findViewById(R.id.series_category);
        planHolder.planCategory.setTypeface(Constants.sArquitectaBold);
        // get our plan image view
        planHolder.planImageView = planView.findViewById(R.id.series_image);
        //plan info layout height
        planHolder.planInfoLayout = planView.findViewById(R.id.planInfoLayout);
        DisplayMetrics dm = mParentActivity.getResources().getDisplayMetrics();
        // Screen width in dp, e.g. 1080px at density 3.0 gives 360dp.
        float dpWidth  = dm.widthPixels / dm.density;
        // on wide screens the width is limited by the screen height, capped at 720dp
        float planInfoWidthDp = (dpWidth >= 720
                ? Math.min((int) Math.ceil(mParentActivity.getResources().getConfiguration().screenHeightDp * 0.9), 720)
                : dpWidth);
        // The chosen dp width is converted back to pixels and the height derived from the aspect
        // ratio: on that 360dp phone, 1080px gives ceil(1080 / 1.77) = 611px. On a wide screen
        // 700dp tall, 90% gives 630dp; at 1000dp tall, 900dp is capped to 720dp.
        int planInfoWidth = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                planInfoWidthDp, getContext().getResources().getDisplayMetrics()));
        int planInfoHeight = (int) Math.ceil(planInfoWidth / PLAN_ASPECT_RATIO);
        FrameLayout.LayoutParams planInfolayoutParams = (FrameLayout.LayoutParams) planHolder.planInfoLayout.getLayoutParams();
        // Only the height is fixed; the width still fills the parent, so the computed width only
        // sets the proportions.
        planInfolayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        planInfolayoutParams.height = planInfoHeight;
        planHolder.planInfoLayout.setLayoutParams(planInfolayoutParams);
        //plan image
        planHolder.planImageView.getLayoutParams().width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        planHolder.planImageView.getLayoutParams().height = ConstraintLayout.LayoutParams.MATCH_PARENT;
        // the plan title text view
        planHolder.planTitle = planView.findViewById(R.id.series_title);
        // plan coach name
        planHolder.planCoachName = planView.findViewById(R.id.series_coach);
        // the plan description
        planHolder.planDescTextView = planView.findViewById(R.id.planDescTextView);
        planHolder.readMoreLayout = planView.findViewById(R.id.readMoreLayout);
        planHolder.readMoreTextView = planView.findViewById(R.id.readMoreTextView);
        // the plan details (videos num, popularity...)
        planHolder.planExtraDetailsLayout = planView.findViewById(R.id.extraInfoLayout);
        if(this.showPlanDetails)
        {
            planHolder.planExtraDetailsLayout.setVisibility(View.VISIBLE);
        }else{
            planHolder.planExtraDetailsLayout.setVisibility(View.GONE);
        }
        planHolder.numOfVideosTextView = planView.findViewById(R.id.numOfVideosTextView);
        planHolder.difficultyIcon = planView.findViewById(R.id.difficultyIcon);
        planHolder.difficultyTextView = planView.findViewById(R.id.difficultyTextView);
        planHolder.numOfViewsTextView = planView.findViewById(R.id.popularity);

        //set the font style
        planHolder.planTitle.setTypeface(Constants.sArquitectaBlack);
        planHolder.planCoachName.setTypeface(Constants.sProximaNova);
        planHolder.planDescTextView.setTypeface(Constants.sArquitectaBook);
        planHolder.readMoreTextView.setTypeface(Constants.sArquitectaBlack);
        planHolder.numOfVideosTextView.setTypeface(Constants.sArquitectaBook);
        planHolder.difficultyTextView.setTypeface(Constants.sArquitectaBook);
        planHolder.numOfViewsTextView.setTypeface(Constants.sArquitectaBook);

        //set letter spacing
        planHolder.planTitle.setLetterSpacing(0.02f);
        planHolder.planCoachName.setLetterSpacing((float) 0.0);
        planHolder.readMoreTextView.setLetterSpacing((float) 0.1);
    }

    /**
     * Fills one card from a plan on every bind and resets anything a recycled card may carry, such
     * as an expanded description or hidden difficulty views; a null category, title or description
     * shows as empty text.
     */
    public void bindPlanData(PlanViewHolder holder, Plan plan) {
        // plan category
        if (plan.primaryCategory != null && plan.primaryCategory.title != null && !plan.primaryCategory.title.equals("")) {
            holder.planCategory.setText(plan.primaryCategory.title);
        } else {
            holder.planCategory.setText("");
        }
        //plan image
        if (plan.coverImage != null && plan.coverImage.url != null) {
            // Glide will not start a load for a destroyed activity, so image loading is skipped
            // once the host is finishing or gone.
            if (!(mParentActivity.isDestroyed()) && !(mParentActivity.isFinishing())) {
                Glide.with(mParentActivity).load(plan.coverImage.url)
                        .transform(new RoundedTransformation()).into((holder.planImageView));
            }
        } else {
            // The old drawable is cleared first, and loading null then cancels any request still
            // pending for the plan this recycled card showed before.
            holder.planImageView.setImageDrawable(null);
            if (!(mParentActivity.isDestroyed()) && !(mParentActivity.isFinishing())) {
                Glide.with(mParentActivity).load((String) null).into(holder.planImageView);
            }
        }
        //plan title
        if (plan.title != null) {
            holder.planTitle.setText(plan.title);
        } else {
            holder.planTitle.setText("");
        }

        //plan coach name/s
        StringBuilder coachesName = new StringBuilder();
        if (plan.coaches != null) {
            for (int i = 0; i < plan.coaches.size(); ++i) {
                User coach = plan.coaches.get(i);
                if (coach.getName() != null && coach.getLastName() != null) {
                    // add & between
                    if (coachesName.length() > 0) {
                        coachesName.append(" & ");
                    }
                    coachesName.append(coach.getName() + " " + coach.getLastName());
                }
            }
            holder.planCoachName.setText(coachesName.toString());
        } else {
            holder.planCoachName.setText("");
        }
        //plan description
        holder.planDescTextView.collapse();
        holder.readMoreLayout.setVisibility(View.VISIBLE);
        if(plan.description != null){
            holder.planDescTextView.setText(plan.description);
            // Each bind installs a new listener tied to this holder; a tap expands the description
            // and hides the control, and the next bind collapses it again.
            holder.readMoreLayout.setOnClickListener(v -> {
                holder.planDescTextView.expand();
                holder.readMoreLayout.setVisibility(View.GONE);
            });
        } else {
            holder.planDescTextView.setText("");
            holder.readMoreLayout.setVisibility(View.GONE);
        }

        //plan videos num
        holder.numOfVideosTextView.setText(String.valueOf(plan.workoutsCount));
        //plan difficulty level
        String planDifficultyLevel = plan.difficultyLevel;
        // Both views are made visible first because an earlier plan in this recycled card may have
        // hidden them; the level string is compared with each Difficulty value in turn, and an
        // unmatched or null level hides the icon and its label.
        if (planDifficultyLevel != null) {
            holder.difficultyIcon.setVisibility(View.VISIBLE);
            holder.difficultyTextView.setVisibility(View.VISIBLE);
            if (planDifficultyLevel.equals(Difficulty.BEGINNER.getValue())) {
                holder.difficultyTextView.setText(mParentActivity.getResources().getString(R.string.beginner));
                holder.difficultyIcon.setImageDrawable(ContextCompat.getDrawable(mParentActivity, R.drawable.ic_beginner_1));

            } else if (planDifficultyLevel.equals(Difficulty.MODERATE.getValue())) {
                holder.difficultyTextView.setText(mParentActivity.getResources().getString(R.string.moderate));
                holder.difficultyIcon.setImageDrawable(ContextCompat.getDrawable(mParentActivity, R.drawable.ic_moderate_2));

            } else if (planDifficultyLevel.equals(Difficulty.INTERMEDIATE.getValue())) {
                holder.difficultyTextView.setText(mParentActivity.getResources().getString(R.string.intermediate));
                holder.difficultyIcon.setImageDrawable(ContextCompat.getDrawable(mParentActivity, R.drawable.ic_beginner_intermed_3));

            } else if (planDifficultyLevel.equals(Difficulty.ADVANCED.getValue())) {
                holder.difficultyTextView.setText(mParentActivity.getResources().getString(R.string.advanced));
                holder.difficultyIcon.setImageDrawable(ContextCompat.getDrawable(mParentActivity, R.drawable.ic_advanced_4));
            } else {
                holder.difficultyIcon.setVisibility(View.GONE);
                holder.difficultyTextView.setVisibility(View.GONE);
            }
        } else {
            holder.difficultyIcon.setVisibility(View.GONE);
            holder.difficultyTextView.setVisibility(View.GONE);
        }
        //plan popularity
        holder.numOfViewsTextView.setText(String.valueOf(plan.memberCount));
    }

    @Override
    public int getCount() {
        // One row per plan; an empty list gives no rows.
        return data.size();
    }

    public void setIsConnected() {
        // Only rebinds the visible rows; no connection state is kept here.
        notifyDataSetChanged();
    }

    public void setColumnWidth() { }

    /**
     * Read when a row is first inflated, so it must be set before the list renders.
     */
    public void setViewWidth(int planWidth) {
        this.viewWidth = planWidth;
    }

    public void setCategoryTitle() {
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows are not selectable as list items; the card's own click listener handles taps.
        return false;
    }

    /**
     * Cached views for one row; plansView stays hidden here, and the card lives in allPlansView.
     */
    private class CategoryViewHolder {
        public TextView categoryTitle;
        public LinearLayout plansView;
        public LinearLayout allPlansView;
        public PlanViewHolder planHolder;
        public View separator;
        public ImageView moreImageView;
    }

    /**
     * Cached views for one card; planView is the card root carrying the planId tag and the click
     * listener.
     */
    private class PlanViewHolder {
        public ImageView planImageView;
        public TextView planTitle;
        public TextView planCoachName;
        public TextView planCategory;
        //extra details
        public RelativeLayout planExtraDetailsLayout;
        public TextView numOfVideosTextView;
        public ImageView difficultyIcon;
        public TextView difficultyTextView;
        public TextView numOfViewsTextView;
        public View planView;
        //plan description layout
        public RelativeLayout readMoreLayout;
        public ExpandableTextView planDescTextView;
        public TextView readMoreTextView;
        //plan info layout
        public ConstraintLayout planInfoLayout;
    }

    /**
     * Unboxes the planId tag set in getView and asks the Router to open that plan from the hosting
     * activity.
     */
    View.OnClickListener openPlanListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int planId = (int) v.getTag();
            Router.getInstance().goToPlanView(mParentActivity, planId, true);
        }
    };
}
