/*
 * Lays out a list of playlists as a grid. Each list row holds numOfChildren playlist cells side by
 * side, and one extra footer row with an indeterminate spinner follows unless it is hidden. The
 * caller sets the cells per row, the column width and the row width before rows are drawn, and
 * getCount returns 0 while the cell count is 0. getView fills cell i of a row with the playlist at
 * index position × numOfChildren + i and hides cells past the end of the data. Tapping a cell
 * opens a PlaylistFragment through the hosting activity.
 */
package com.dorderix.cody.view.adapters.training;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.dorderix.cody.R;
import com.dorderix.cody.model.Constants;
import com.dorderix.cody.model.dataStructure.training.Plan;
import com.dorderix.cody.model.dataStructure.training.Playlist;
import com.dorderix.cody.model.util.Utility;
import com.dorderix.cody.view.activities.FragmentHelper;
import com.dorderix.cody.view.activities.ParentActivity;
import com.dorderix.cody.view.lib.RoundedTransformation;
import com.dorderix.cody.view.playlist.PlaylistFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExplorePlaylistsGridAdapter extends ArrayAdapter<Playlist> {
    private boolean mIsConnected;
    private ParentActivity mParentActivity;

    /**
     * View type values returned by getItemViewType: the footer is 0 and every data row is 1.
     */
    private final static int TYPE_FOOTER = 0;
    private final static int TYPE_ITEM = 1;

    /**
     * Ratio of cell image width to height; at 1 the image is square, so setColumnWidth(150) gives
     * a height of 150.
     */
    private final double PLAN_ASPECT_RATIO = 1;

    private List<Playlist> data;
    /**
     * Cells per row, kept as a float so that data.size() / numOfChildren divides in floating point
     * and Math.ceil can round a partial row up, e.g. 5 / 2f = 2.5, which gives 3 rows.
     */
    private float numOfChildren = 0;
    private int planWidth = 0;
    private int planHeight = 0;
    private int viewWidth = 0;

    private boolean hideFooter = false;

    private String categoryTitle = "";

    /**
     * Subscribed plans keyed by planId; updateSubscribedPlans replaces the whole map.
     */
    private HashMap<Integer, Plan> subscribedPlans;

    public ExplorePlaylistsGridAdapter(Context context, int textViewResourceId, List<Playlist> items) {
        super(context, textViewResourceId, items);
        data = items;
        subscribedPlans = new HashMap<>();
        mIsConnected = Utility.isConnected(context);
        // The context must be a ParentActivity or this cast throws ClassCastException when the
        // adapter is built.
        mParentActivity = (ParentActivity) context;
    }

    /**
     * Fills a new map and then swaps it in, so the field never holds a half-built map. A null list
     * leaves the map empty, and for a duplicate planId the later plan in the list wins.
     */
    public void updateSubscribedPlans(List<Plan> subscribedPlansList) {

        HashMap<Integer, Plan> map = new HashMap<Integer, Plan>();


        if(subscribedPlansList!=null)
            for(Plan plan: subscribedPlansList)
                map.put(plan.planId, plan);

        subscribedPlans = map;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == TYPE_ITEM) {
            View root;

            // A new row is inflated on every call and convertView is not used, so every cell
            // starts from the layout's defaults.
            root = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_category,
                    parent, false);
            RelativeLayout categoryContainer = (RelativeLayout) root.findViewById(R.id.categoryContainer);
            RelativeLayout.LayoutParams categoryParams = (RelativeLayout.LayoutParams) categoryContainer.getLayoutParams();
            // Row width comes from setViewWidth and is 0 until that has been called.
            categoryParams.width = viewWidth;
            categoryContainer.setLayoutParams(categoryParams);

            final CategoryViewHolder categoryViewHolder = new CategoryViewHolder();

            categoryViewHolder.categoryTitle = (TextView) root.findViewById(R.id.categoryTitleTextView);
            categoryViewHolder.categoryTitle.setTypeface(Constants.robotoRegularFont);
            // The title, more icon, separator and lower layout are hidden, so the row shows only
            // the cells added to the upper layout.
            categoryViewHolder.categoryTitle.setVisibility(View.GONE);

            categoryViewHolder.moreImageView = (ImageView) root.findViewById(R.id.moreImageView);
            categoryViewHolder.moreImageView.setVisibility(View.GONE);


            categoryViewHolder.separator = root.findViewById(R.id.separator);
            categoryViewHolder.separator.setVisibility(View.GONE);

            // Plans View
            LinearLayout upperPlanHolderRoot = (LinearLayout) root.findViewById(R.id.upperPlansLayout);
            categoryViewHolder.plansView = upperPlanHolderRoot;
            LinearLayout lowerPlanHolderRoot = (LinearLayout) root.findViewById(R.id.lowerPlansLayout);
            lowerPlanHolderRoot.setVisibility(View.GONE);
            categoryViewHolder.plansHolder = new ArrayList<>();
            for (int x = 0; x < numOfChildren; x++) {

                View planRoot = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cell_category_grid_plan, parent, false);
                PlanViewHolder planViewHolder = new PlanViewHolder();

                setPlanHolder(planViewHolder, planRoot);

                planViewHolder.planView = planRoot;
                upperPlanHolderRoot.addView(planRoot);
                LinearLayout.LayoutParams planParams = (LinearLayout.LayoutParams) planRoot.getLayoutParams();
                // A weight of 1 on every cell splits the row width evenly between them.
                planParams.weight = 1;
                // Density turns dp into pixels, e.g. 8dp at density 2.0 is 16px.
                float scale = getContext().getResources().getDisplayMetrics().density;
                // Even-index cells get an 8dp left margin and odd-index cells an 8dp right margin.
                // Cells in the last data row, at index ceil(size / n) - 1, also get a 60dp bottom
                // margin: with 5 items and 2 per row that is row 2.
                if ((x & 1) == 0) {
                    if (position == (int) Math.ceil(data.size() / numOfChildren) - 1) {
                        planParams.setMargins((int) (8 * scale), 0, 0, (int) (60 * scale));
                    } else {
                        planParams.setMargins((int) (8 * scale), 0, 0, 0);
                    }
                } else {
                    if (position == (int) Math.ceil(data.size() / numOfChildren) - 1) {
                        planParams.setMargins(0, 0, (int) (8 * scale), (int) (60 * scale));
                    } else {
                        planParams.setMargins(0, 0, (int) (8 * scale), 0);
                    }
                }
                planRoot.setLayoutParams(planParams);

                categoryViewHolder.plansHolder.add(planViewHolder);
            }

            // Index of this row's first playlist, e.g. row 2 with 2 per row starts at item 4.
            final int firstItem = (int) (position * numOfChildren);
            for (int i = 0; i < numOfChildren; i++) {
                final PlanViewHolder planHolder = categoryViewHolder.plansHolder.get(i);
                final int finalI = i;
                // Cells past the end of the data become INVISIBLE rather than GONE, so they keep
                // their weighted share and the remaining cells keep the column width. With 5
                // items, row 2 shows item 4 in cell 0 and leaves cell 1 invisible.
                if (firstItem + i < data.size()) {
                    bindPlanData(planHolder, data.get(firstItem + i));

                    // click listener
                    planHolder.planView.setTag(data.get(firstItem + i).uuId);
                    planHolder.planView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The playlist is read from the data list at click time, so that index
                            // must still be present when the cell is tapped.
                            PlaylistFragment fragment = PlaylistFragment.Companion.newInstance(null,data.get(firstItem + finalI));

                            Bundle args = new Bundle();
                            // String concatenation turns the tag into text; a null tag becomes
                            // "null".
                            args.putString("uuid", planHolder.planView.getTag() + "");
                            fragment.setArguments(args);

                            ((FragmentHelper) mParentActivity).addFragment(fragment, true,
                                    "PlaylistFragment");

                        }
                    });

                    planHolder.planView.setVisibility(View.VISIBLE);
                } else {
                    planHolder.planView.setVisibility(View.INVISIBLE);
                }
            }

            return root;
        } else {
            View root;
            // The footer row only shows a spinning progress bar, and this holder is not kept on
            // the view.
            final ProgressViewHolder progressHolder = new ProgressViewHolder();
            root = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_load_item,
                    parent, false);
            progressHolder.progressBar = (ProgressBar) root.findViewById(R.id.loadMoreProgressBar);
            progressHolder.progressBar.setIndeterminate(true);

            return root;
        }
    }

    /**
     * Looks up one cell's views, sizes the image to planWidth × planHeight and the title, coach
     * and purchased labels to planWidth, then sets fonts and spacing. Both sizes are 0 until
     * setColumnWidth has been called.
     */
    public void setPlanHolder(PlanViewHolder viewHolder, View root) {
        viewHolder.planCategory = (TextView) root.findViewById(R.id.series_category);
        viewHolder.planCategory.setTypeface(Constants.sArquitectaBold);

        viewHolder.planImageView = (ImageView) root.findViewById(R.id.series_image);
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) viewHolder.planImageView.getLayoutParams();
        imageParams.width = planWidth;
        imageParams.height = planHeight;
        viewHolder.planImageView.setLayoutParams(imageParams);

        viewHolder.planTitle = (TextView) root.findViewById(R.id.series_title);
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) viewHolder.planTitle.getLayoutParams();
        titleParams.width = planWidth;
        viewHolder.planTitle.setLayoutParams(titleParams);

        viewHolder.planCoachName = (TextView) root.findViewById(R.id.series_coach);
        RelativeLayout.LayoutParams coachParams = (RelativeLayout.LayoutParams) viewHolder.planCoachName.getLayoutParams();
        coachParams.width = planWidth;
        viewHolder.planCoachName.setLayoutParams(coachParams);


        viewHolder.priceBeforeSale = (TextView) root.findViewById(R.id.priceBeforeSale);
        viewHolder.priceAfterSale = (TextView) root.findViewById(R.id.priceAfterSale);

        viewHolder.purchased = (TextView) root.findViewById(R.id.purchasedTextView);
        RelativeLayout.LayoutParams purchasedParams = (RelativeLayout.LayoutParams) viewHolder.purchased.getLayoutParams();
        purchasedParams.width = planWidth;
        viewHolder.purchased.setLayoutParams(purchasedParams);

        viewHolder.saved = (TextView) root.findViewById(R.id.savedTextView);

        // OR-ing keeps the existing paint flags and adds strike-through to the pre-sale price.
        viewHolder.priceBeforeSale.setPaintFlags(viewHolder.priceBeforeSale.getPaintFlags() |
                Paint.STRIKE_THRU_TEXT_FLAG);

        viewHolder.planTitle.setTypeface(Constants.sArquitectaBlack);
        viewHolder.planCoachName.setTypeface(Constants.sArquitectaBold);
        // This label shows the follower count set in bindPlanData.
        viewHolder.planCoachName.setTextColor(ContextCompat.getColor(mParentActivity, R.color.unsave_text_color));
        viewHolder.priceBeforeSale.setTypeface(Constants.sArquitectaBook);
        viewHolder.priceAfterSale.setTypeface(Constants.sArquitectaBook);
        viewHolder.purchased.setTypeface(Constants.sArquitectaBold);
        viewHolder.saved.setTypeface(Constants.sArquitectaBook);

        viewHolder.planTitle.setLetterSpacing(0.03f);
        viewHolder.planCoachName.setLetterSpacing(0.00f);
        viewHolder.planCategory.setLetterSpacing(0.125f);
    }

    /**
     * Uses the cover photo URL as the image source when present, otherwise the first entry's video
     * thumbnail. With neither, the image view is left as inflated. Glide loads run only while the
     * activity is neither destroyed nor finishing.
     */
    public void bindPlanData(PlanViewHolder holder, Playlist playlist) {

        if (playlist.coverPhoto != null && playlist.coverPhoto.url != null) {

            if (!mParentActivity.isDestroyed() && !mParentActivity.isFinishing()) {
                if (!mParentActivity.isDestroyed() && !mParentActivity.isFinishing()) {
                    Glide.with(mParentActivity).load(playlist.coverPhoto.url)
                            .transform(new RoundedTransformation())
                            .fitCenter()
                            .into(holder.planImageView);
                }
            }

        } else if (playlist.firstEntry != null && playlist.firstEntry.videothumb != null) {
            if (!mParentActivity.isDestroyed() && !mParentActivity.isFinishing()) {
                Glide.with(mParentActivity).load(playlist.firstEntry.videothumb)
                        .transform(new RoundedTransformation())
                        .fitCenter()
                        .into(holder.planImageView);
            }
        }

        // A null title leaves the label's layout text in place.
        if(playlist.title!=null) {
            holder.planTitle.setText(playlist.title);
        }

        // Only counts above 1 take the plural, so 0 shows "0 follower" and 2 shows "2 followers".
        if(playlist.followerCount>1){
            holder.planCoachName.setText( playlist.followerCount + " followers");
        }
        else{
            holder.planCoachName.setText( playlist.followerCount + " follower");
        }



    }


    /**
     * Holds one cell's views; bindPlanData fills only the image, the title and the coach label.
     */
    private class PlanViewHolder {
        public TextView planCategory;
        public View planView;
        public ImageView planImageView;
        public TextView planTitle;
        public TextView planCoachName;
        public TextView priceBeforeSale;
        public TextView priceAfterSale;
        public TextView purchased;
        public TextView saved;


    }

    /**
     * The int is stored in the float field so the row-count divisions stay fractional.
     */
    public void setNumberOfChildren(int numberOfChildren) {
        numOfChildren = numberOfChildren;
    }

    public void setColumnWidth(int width) {
        planWidth = width;
        // Height is the width divided by the aspect ratio and rounded up; at ratio 1 it equals the
        // width.
        planHeight = (int) Math.ceil(width / PLAN_ASPECT_RATIO);
    }

    public void setViewWidth(int width) {
        viewWidth = width;

    }

    public void setCategoryTitle(String title) {
        categoryTitle = title;
    }

    private class CategoryViewHolder {
        public TextView categoryTitle;
        public ImageView moreImageView;
        public View separator;
        public LinearLayout plansView;
        public ArrayList<PlanViewHolder> plansHolder;
    }

    private class ProgressViewHolder {
        public ProgressBar progressBar;
    }

    /**
     * A row is the footer when its index equals the data row count. With 5 items and 2 per row:
     * 3 rows, so position 3 is the footer. Null
     * data counts as footer.
     */
    private boolean isPositionFooter(int position) {
        if (data == null) return true;
        // When the footer is shown, this position is getCount() - 1.
        return position == (int) Math.ceil(data.size() / numOfChildren);
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionFooter(position) ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports disabled, so the list does not handle row clicks itself; taps reach
        // only the listeners on each cell.
        return false;
    }

    @Override
    public int getCount() {
        // A null or empty list, or 0 cells per row, gives no rows and no footer.
        if (data == null || data.size() == 0 || numOfChildren == 0)
            return 0;

        if (hideFooter)
            return (int) Math.ceil(data.size() / numOfChildren);

        // One row is added after the data rows for the footer.
        return (int) Math.ceil(data.size() / numOfChildren) + 1;
    }

    public void setHideFooter(boolean hideFooter) {
        this.hideFooter = hideFooter;
    }

    public int getPlanHeight() {
        return planHeight;
    }

    public void setIsConnected(boolean isConnected) {
        mIsConnected = isConnected;
        // Redraws every row once the connection state changes.
        notifyDataSetChanged();
    }
}
