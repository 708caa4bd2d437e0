/*
 * Shows a list of training plans as a grid: each list row holds numOfChildren plan cells side by
 * side, row position p starts at plan p*numOfChildren, and getCount reports the rounded-up number
 * of rows. getView reads setNumberOfChildren, setColumnWidth and setViewWidth when it inflates a
 * row, so they must be set before the list first renders, and a recycled row keeps the sizes it
 * was built with. setPlanHolder sizes and styles each cell once, bindPlanData fills it on every
 * bind, and a click opens the plan whose id sits in the cell's tag.
 */
package com.dorderix.cody.view.adapters.training;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.dorderix.cody.R;
import com.dorderix.cody.model.Constants;
import com.dorderix.cody.model.dataStructure.User;
import com.dorderix.cody.model.dataStructure.training.Plan;
import com.dorderix.cody.model.util.Router;
import com.dorderix.cody.model.util.Utility;
import com.dorderix.cody.view.activities.ParentActivity;
import com.dorderix.cody.view.lib.RoundedTransformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExploreCategoryGridPlanAdapter extends ArrayAdapter<Plan> {

    /**
     * Width-to-height ratio of plan images; the float literal is widened to double, so the stored
     * value is a hair under 1.77.
     */
    private final double PLAN_ASPECT_RATIO = 1.77f;
    private List<Plan> data;
    /**
     * Subscribed plans keyed by planId for quick lookup while binding; when two entries share an
     * id, the later one wins.
     */
    private HashMap<Integer, Plan> subscribedPlans;
    /**
     * Plans per row, held as a float so getCount and getView divide and multiply without integer
     * truncation; zero means no rows.
     */
    private float numOfChildren = 0;
    /**
     * Pixel size of each plan image, set together by setColumnWidth, with planHeight derived from
     * planWidth.
     */
    private int planWidth = 0;
    private int planHeight = 0;
    /**
     * Pixel width given to each row's category container when the row is inflated.
     */
    private int viewWidth = 0;
    private ParentActivity mParentActivity;
    private boolean mIsConnected;
    private String categoryTitle = "";

    public ExploreCategoryGridPlanAdapter(@NonNull Context context, int resource, List<Plan> data,
                                          List<Plan> subscribedPlanList) {
        // The list is also handed to ArrayAdapter, but counting and indexing here go through the
        // data field, with rows rather than plans.
        super(context, resource, data);
        this.data = data;

        this.subscribedPlans = new HashMap<>();
        if (subscribedPlanList != null) {
            for (Plan plan : subscribedPlanList) {
                this.subscribedPlans.put(plan.planId, plan);
            }
        }
        this.mIsConnected = Utility.isConnected(context);
        // The cast throws ClassCastException for any other Context, so the adapter must be built
        // from a ParentActivity, which also hosts image loads and routing.
        this.mParentActivity = (ParentActivity) context;
    }

    /**
     * Swaps in a freshly built map rather than editing the old one; a null list empties it. It
     * does not notify the list, so rows already on screen change only when they are next bound.
     */
    public void updateSubscribedPlans(List<Plan> subscribedPlanList){
        HashMap<Integer, Plan> subscribedPlansNew = new HashMap<>();
        if (subscribedPlanList != null) {
            for (Plan plan : subscribedPlanList) {
                subscribedPlansNew.put(plan.planId, plan);
            }
        }
        this.subscribedPlans = subscribedPlansNew;
    }

    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        final CategoryViewHolder categoryViewHolder;
        // A new row is built only when no recycled view is offered; the width and number of cells
        // chosen here stay with that view while it is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cell_category, parent, false);

            //category width
            RelativeLayout categoryRel = convertView.findViewById(R.id.categoryContainer);
            RelativeLayout.LayoutParams categoryParams = (RelativeLayout.LayoutParams) categoryRel.getLayoutParams();
            categoryParams.width = viewWidth;
            categoryRel.setLayoutParams(categoryParams);

            // The category header parts (title, more icon, separator) and the lower plans layout
            // are hidden, so a row shows only its plan cells.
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
            lowerPlansView.setVisibility(View.GONE);
            //inflate and create our plan view holders
            categoryViewHolder.plansHolder = new ArrayList<>();
            for (int i = 0; i < numOfChildren; i++) {
                View planView = inflater.inflate(R.layout.cell_category_grid_plan, parent, false);
                PlanViewHolder planHolder = new PlanViewHolder();
                setPlanHolder(planHolder, planView);

                planHolder.planView = planView;

                categoryViewHolder.plansView.addView(planView);

                //set our LayoutParams
                LinearLayout.LayoutParams planParams = (LinearLayout.LayoutParams) planView.getLayoutParams();
                // Equal weights split the upper layout's width evenly among the cells.
                planParams.weight = 1;

                float scale = getContext().getResources().getDisplayMetrics().density;
                // Even-indexed cells get an 8dp left margin and odd ones an 8dp right margin, so
                // with two per row the pair is inset from both row edges; at density 2.0 each
                // margin is 16px.
                if ((i & 1) == 0) {
                    planParams.setMargins((int) (8 * scale), 0, 0, 0);
                } else {
                    planParams.setMargins(0, 0, (int) (8 * scale), 0);
                }
                planView.setLayoutParams(planParams);
                categoryViewHolder.plansHolder.add(planHolder);
            }
            // The holder rides on the view's tag so a recycled row skips inflation and every
            // findViewById.
            convertView.setTag(categoryViewHolder);
        } else {
            categoryViewHolder = (CategoryViewHolder) convertView.getTag();
        }
        // get the plan array index
        int j = (int) (position * numOfChildren);
        //bind each plan
        for (int i = 0; i < numOfChildren; i++) {

            PlanViewHolder planHolder = categoryViewHolder.plansHolder.get(i);
            // Slots past the end of the list become INVISIBLE rather than GONE so they keep their
            // space and the other cells keep their width; 5 plans at 2 per row leave the second
            // slot of row 2 empty.
            if (j + i < data.size()) {
                bindPlanData(planHolder, data.get(j + i));
                // The planId tag is what openPlanListener reads back on click.
                planHolder.planView.setTag(data.get(j + i).planId);
                planHolder.planView.setOnClickListener(openPlanListener);
                planHolder.planView.setVisibility(View.VISIBLE);
            } else {
                planHolder.planView.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Runs once per inflated cell: caches its child views, sizes the image to planWidth by
     * planHeight and the text views to planWidth, and applies fonts and letter spacing that do not
     * depend on the plan.
     */
    public void setPlanHolder(PlanViewHolder planHolder, View planView) {
        // category title
        planHolder.planCategory = planView.findViewById(R.id.series_category);
        planHolder.planCategory.setTypeface(Constants.sArquitectaBold);
        // get our plan image view
        planHolder.planImageView = planView.findViewById(R.id.series_image);
        RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) planHolder.planImageView.getLayoutParams();
        imageLayoutParams.width = planWidth;
        imageLayoutParams.height = planHeight;
        planHolder.planImageView.setLayoutParams(imageLayoutParams);
        // the plan title text view
        planHolder.planTitle = planView.findViewById(R.id.series_title);
        RelativeLayout.LayoutParams planTitleImageLayoutParams = (RelativeLayout.LayoutParams) planHolder.planTitle.getLayoutParams();
        planTitleImageLayoutParams.width = planWidth;
        planHolder.planTitle.setLayoutParams(planTitleImageLayoutParams);
        // plan coach name
        planHolder.planCoachName = planView.findViewById(R.id.series_coach);
        RelativeLayout.LayoutParams coachLayoutParams = (RelativeLayout.LayoutParams) planHolder.planCoachName.getLayoutParams();
        coachLayoutParams.width = planWidth;
        planHolder.planCoachName.setLayoutParams(coachLayoutParams);
        // the plan price
        planHolder.priceBeforeSale = planView.findViewById(R.id.priceBeforeSale);
        planHolder.priceAfterSale = planView.findViewById(R.id.priceAfterSale);
        // the plan free/purchased
        planHolder.purchased = planView.findViewById(R.id.purchasedTextView);
        RelativeLayout.LayoutParams purchasedLayoutParams = (RelativeLayout.LayoutParams) planHolder.purchased.getLayoutParams();
        purchasedLayoutParams.width = planWidth;
        planHolder.purchased.setLayoutParams(purchasedLayoutParams);
        planHolder.saved = planView.findViewById(R.id.savedTextView);

        //set the strike through text view
        planHolder.priceBeforeSale.setPaintFlags(planHolder.priceBeforeSale.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        //set the font style
        planHolder.planTitle.setTypeface(Constants.sArquitectaBlack);
        planHolder.planCoachName.setTypeface(Constants.sArquitectaBook);
        planHolder.priceBeforeSale.setTypeface(Constants.sArquitectaBook);
        planHolder.priceAfterSale.setTypeface(Constants.sArquitectaBook);
        planHolder.purchased.setTypeface(Constants.sArquitectaBold);
        planHolder.saved.setTypeface(Constants.sArquitectaBook);

        //set letter spacing
        planHolder.planTitle.setLetterSpacing(0.03f);
        planHolder.planCoachName.setLetterSpacing((float) 0.0);
        planHolder.planCategory.setLetterSpacing((float) 0.125);
    }

    /**
     * Fills one cell from a plan, resetting each field it sets so a recycled cell shows nothing
     * from its previous plan; a missing category or title gives empty text.
     */
    public void bindPlanData(PlanViewHolder holder, Plan plan) {
        // plan category
        if (plan.primaryCategory != null && plan.primaryCategory.title != null && !plan.primaryCategory.title.equals("")){
            holder.planCategory.setText(plan.primaryCategory.title);
        } else {
            holder.planCategory.setText("");
        }
        //plan image
        if (plan.coverImage != null && plan.coverImage.url != null) {
            // Glide will not start a load for a destroyed activity, so loads are skipped once the
            // host is finishing or gone.
            if(!(mParentActivity.isDestroyed())&&!(mParentActivity.isFinishing()))
            {
                Glide.with(mParentActivity).load(plan.coverImage.url)
                        .transform(new RoundedTransformation()).into((holder.planImageView));
            }
        } else {
            if(!(mParentActivity.isDestroyed())&&!(mParentActivity.isFinishing()))
            {
                // Loading null cancels any request still pending for the plan that last used this
                // recycled cell, and the drawable is then cleared whatever the activity state.
                Glide.with(mParentActivity).load((String) null).into(holder.planImageView);
            }
            holder.planImageView.setImageDrawable(null);
        }
        //plan title
        if (plan.title != null) {
            holder.planTitle.setText(plan.title);
        } else {
            holder.planTitle.setText("");
        }
        holder.priceBeforeSale.setVisibility(View.GONE);
        holder.priceAfterSale.setVisibility(View.GONE);
        holder.purchased.setVisibility(View.GONE);
        holder.saved.setVisibility(View.GONE);

        if (subscribedPlans.containsKey(plan.planId)) {
            holder.priceBeforeSale.setVisibility(View.GONE);
            holder.priceAfterSale.setVisibility(View.GONE);
            holder.purchased.setVisibility(View.GONE);
            holder.saved.setVisibility(View.GONE);
            if (subscribedPlans.get(plan.planId).getSubscription() != null &&
                    subscribedPlans.get(plan.planId).getSubscription().usedMembershipSubscription) {
                holder.saved.setVisibility(View.GONE);
                holder.purchased.setVisibility(View.GONE);
            } else {
                holder.saved.setVisibility(View.GONE);
                holder.purchased.setVisibility(View.GONE);
            }
        } else {
            holder.saved.setVisibility(View.GONE);
            holder.purchased.setVisibility(View.GONE);
        }
        //plan coach name/s
        String coachesName = "";
        if (plan.coaches != null) {
            for (int i = 0; i < plan.coaches.size(); ++i) {
                User coach = plan.coaches.get(i);
                if (coach.getName() != null && coach.getLastName() != null) {
                    // add & between
                    if (!coachesName.isEmpty()) {
                        coachesName += " & ";
                    }
                    coachesName += coach.getName() + " " + coach.getLastName();
                }
            }
            holder.planCoachName.setText(coachesName);
        } else {
            holder.planCoachName.setText("");
        }
    }

    @Override
    public int getCount() {
        // Divides as float and rounds up so a partly filled last row still counts: 5 plans at 2
        // per row give ceil(2.5) = 3 rows. The zero check keeps a division by zero from yielding
        // infinity.
        if (numOfChildren != 0) {
            return (int) Math.ceil(data.size() / numOfChildren);
        }
        return 0;
    }

    /**
     * Stores the flag and rebinds the visible rows through notifyDataSetChanged.
     */
    public void setIsConnected(boolean isConnected) {
        this.mIsConnected = isConnected;
        notifyDataSetChanged();
    }

    /**
     * Read by getCount and getView; a row view keeps the number of cells it was inflated with.
     */
    public void setNumberOfChildren(int numOfChildren) {
        this.numOfChildren = numOfChildren;
    }

    public void setColumnWidth(int planWidth) {
        this.planWidth = planWidth;
        // Height follows from the aspect ratio, rounded up: a 300px column gives ceil(300 / 1.77)
        // = 170px images. Only cells inflated afterwards pick up the new size.
        planHeight = (int) Math.ceil(planWidth / PLAN_ASPECT_RATIO);
    }

    public void setViewWidth(int planWidth) {
        this.viewWidth = planWidth;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    @Override
    public boolean isEnabled(int position) {
        // No row is selectable as a whole; taps reach plans only through each cell's own listener.
        return false;
    }

    /**
     * Cached views for one row, stored in the row view's tag.
     */
    private class CategoryViewHolder {
        public TextView categoryTitle;
        public LinearLayout plansView;
        public ArrayList<PlanViewHolder> plansHolder;
        public View separator;
        public ImageView moreImageView;
    }

    /**
     * Cached views for one plan cell; planView is the cell root that carries the planId tag and
     * the click listener.
     */
    private class PlanViewHolder {
        public ImageView planImageView;
        public TextView planTitle;
        public TextView planCoachName;
        public TextView priceAfterSale;
        public TextView priceBeforeSale;
        public TextView purchased;
        public TextView saved;
        public TextView planCategory;
        public View planView;
    }

    /**
     * One listener shared by all cells; it unboxes the planId tag set in getView and opens that
     * plan through the Router from the hosting activity.
     */
    View.OnClickListener openPlanListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int planId = (int) v.getTag();
            Router.getInstance().goToPlanView(mParentActivity, planId, true);
        }
    };
}
