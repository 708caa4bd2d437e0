/*
 * Shows one section of an explore catalogue, either as a list of training plans or as a grid of
 * coaches, under a shared header where the user picks the category, section and sort order.
 * onCreate reads the arguments written by newInstance. onCreateView builds the header, chooses
 * plans or coaches from showcoaches, and calls loadData. The repository requests that loadData
 * starts come back through onSuccess, which branches on their request code. Plans use either a
 * grid or a row adapter, chosen by layoutMode, and switching mode or section detaches and
 * reattaches the fragment so onCreateView rebuilds from the updated fields. After data or width
 * changes, calculateListHeight measures every item and reports the pixel total to the static
 * UpdateView caller.
 */
package com.dorderix.cody.view.fragments.training;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorderix.cody.R;
import com.dorderix.cody.model.Constants;
import com.dorderix.cody.model.apiRepo.CoachRepository;
import com.dorderix.cody.model.apiRepo.PlanRepo;
import com.dorderix.cody.model.cachRepo.CoachesCachedRepo;
import com.dorderix.cody.model.dataStructure.Coach;
import com.dorderix.cody.model.dataStructure.training.Plan;
import com.dorderix.cody.model.dataStructure.training.PlanCategory;
import com.dorderix.cody.model.dataStructure.training.PlanCategoryGroup;
import com.dorderix.cody.model.responses.CoachesResponse;
import com.dorderix.cody.view.activities.FragmentHelper;
import com.dorderix.cody.view.activities.ParentActivity;
import com.dorderix.cody.view.adapters.training.ExploreCategoryGridPlanAdapter;
import com.dorderix.cody.view.adapters.training.ExploreCategoryRowPlanAdapter;
import com.dorderix.cody.view.adapters.training.SeeAllCoachesAdapter;
import com.dorderix.cody.view.customviews.HeaderGridView;
import com.dorderix.cody.view.fragments.parentFrags.RequestsParentFragment;
import com.dorderix.cody.view.lib.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

/**
 * Popups opened from the header pass this fragment as their handler, so a chosen sort label or
 * section group comes back through selectItem.
 */
public class ExploreCategoryFragment extends RequestsParentFragment implements PopupListFragment.HandlePopUpSelection{

    private ImageButton backButton, actionBarUpImageView, rowsImageButton, gridImageButton;
    private String categoryTitle;
    private TextView chosenCategoryTextView, chosenSectionTextView, sortByTextView, sortTypeTextView;
    private RelativeLayout chooseCategoryLayout, chooseSectionLayout,toolbar, contentLayout, headerContainerLayout,sortingLayout;
    private HeaderGridView coachesGridView;
    private SeeAllCoachesAdapter coachesAdapter;
    private MySwipeRefreshLayout swipeLayout;
    private ExploreCategoryGridPlanAdapter gridPlansAdapter;
    private ExploreCategoryRowPlanAdapter rowPlansAdapter;
    private ListView plansListView;
    /**
     * plans is the list that sortPlans reorders in place and that both plan adapters are built
     * over. subscribedPlans stays null until the LOAD_USER_PLAN response arrives.
     */
    private List<Plan> plans, subscribedPlans;

    private ParentActivity mParentActivity;
    /**
     * updateLayoutParams receives the pixel height worked out by calculateListHeight.
     */
    public static interface UpdateView {
        void updateLayoutParams(int height);
        void showOverView();
    }
    /**
     * Static, so it is shared by every instance, and each newInstance call replaces it; height
     * reports from any instance go to the caller passed most recently.
     */
    private static UpdateView callerFragment;


    /**
     * Request codes; onSuccess uses them to tell apart the coach, user plan and category plan
     * responses.
     */
    private final int LOAD_CATEGORY_PLANS = 147;
    /**
     * A value of -1 makes loadData show currentGroup.groupPlans directly instead of requesting
     * category plans.
     */
    private int categoryId;
    private int coachId;
    /**
     * 0 means grid and 1 means rows. The fragment object outlives detach and attach, so the mode
     * survives the view rebuild that follows a toggle.
     */
    private int layoutMode = 0;
    /**
     * Index into allGroups; positions in the Sections popup are one higher.
     */
    private int currentSectionPosition;
    private int selectedCategoryPosition;
    private PlanCategory selectedCategory = null;
    private ArrayList<PlanCategory> dropDownCategories;
    private boolean showcoaches = false;
    /**
     * The three values below are recomputed by updateViewsWithScreenWidth for every width change.
     */
    private float planWidthDp = 0;
    private int numOfChildren = 0;
    private int planWidth = 0;


    private PlanCategoryGroup currentGroup;
    /**
     * Choices for the Sections popup: an optional Overview entry followed by allGroups.
     */
    private ArrayList<PlanCategoryGroup> result;
    private ArrayList<String> searchCriteria = null;
    /**
     * Holds the position chosen in the sort popup, which is compared against the three indices
     * below.
     */
    private int selectedSortingCriteria = 0;
    /**
     * These are not final because onCreateView swaps MOST_POPULAR and NEWEST for release groups to
     * match the order of that label array.
     */
    private int MOST_POPULAR = 0;
    private int NEWEST = 1;
    private int ALPHABETICAL = 2;

    private ArrayList<PlanCategoryGroup> allGroups;
    private ArrayList<Coach> allCoaches;

    private final int COACH_REQUEST = 145;
    private final int LOAD_USER_PLAN = 146;

    private boolean showOverview;

    /**
     * Koin lazy injection: each repository is resolved on its first getValue call.
     */
    private Lazy<CoachesCachedRepo> coachesCachedRepo = KoinJavaComponent.<CoachesCachedRepo>inject(CoachesCachedRepo.class);
    private Lazy<CoachRepository> coachRepository = KoinJavaComponent.<CoachRepository>inject(CoachRepository.class);
    private Lazy<PlanRepo> planRepo = KoinJavaComponent.<PlanRepo>inject(PlanRepo.class);
    /**
     * Everything except the caller fragment goes into the argument bundle so that onCreate can
     * read it back. f must implement UpdateView, or the cast throws a ClassCastException.
     */
    public static ExploreCategoryFragment  newInstance(PlanCategory selectedCategory, ArrayList<PlanCategoryGroup> allGroups, int categoryId, int sectionPosition, int coachId, String categoryTitle, ArrayList<PlanCategory> dropdownCategories,int selectedPosition, Fragment f, PlanCategoryGroup planCategoryGroup, List<Coach> coaches, boolean showcoaches, boolean showOverview) {
        callerFragment = (UpdateView) f;
        ExploreCategoryFragment exploreCategoryFragment = new ExploreCategoryFragment();

        Bundle args = new Bundle();
        args.putInt("category_id", categoryId);
        args.putInt("coach_id", coachId);
        args.putSerializable("current_group", planCategoryGroup);
        args.putInt("section_position", sectionPosition);
        args.putString("title", categoryTitle);
        // The list must really be an ArrayList, or this cast throws a ClassCastException.
        args.putParcelableArrayList("coaches", (ArrayList<? extends Parcelable>) coaches);
        args.putParcelableArrayList("all_groups", allGroups);
        args.putBoolean("show_coaches", showcoaches);
        args.putSerializable("selected_category", selectedCategory);
        args.putParcelableArrayList("dropdown_categories", dropdownCategories);
        args.putInt("selected_category_position", selectedPosition);
        args.putBoolean("show_overview", showOverview);
        exploreCategoryFragment.setArguments(args);

        return exploreCategoryFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys must match those written in newInstance. getArguments is only filled when the
        // fragment is built through newInstance.
        Bundle bundle = getArguments();
        categoryId = bundle.getInt("category_id");
        coachId = bundle.getInt("coach_id");
        categoryTitle = bundle.getString("title");
        currentGroup = (PlanCategoryGroup) bundle.getSerializable("current_group");
        currentSectionPosition = bundle.getInt("section_position");
        showcoaches = bundle.getBoolean("show_coaches");
        allCoaches = bundle.getParcelableArrayList("coaches");
        allGroups = bundle.getParcelableArrayList("all_groups");
        selectedCategory = (PlanCategory) bundle.getSerializable("selected_category");
        dropDownCategories = bundle.getParcelableArrayList("dropdown_categories");
        selectedCategoryPosition = bundle.getInt("selected_category_position");
        showOverview = bundle.getBoolean("show_overview");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_explore_category, container, false);


        // With no selected category, the action bar shows the all categories label instead of a
        // category title.
        if(selectedCategory == null) {
            loadActionBar(root, getResources().getString(R.string.all_categories), null);
        } else {
            loadActionBar(root, selectedCategory.title, null);
        }
        toolbar  = root.findViewById(R.id.topBar);

        backButton = root.findViewById(R.id.backImageButton);
        backButton.setOnClickListener(v -> mParentActivity.onBackPressed());

        actionBarUpImageView = root.findViewById(R.id.actionBarUpImageView);
        actionBarUpImageView.setOnClickListener(v -> mParentActivity.onBackPressed());

        View seperator = root.findViewById(R.id.horizontalSeparator);
        seperator.setVisibility(View.GONE);

        // Inflate header view for coaches and plans
        LayoutInflater inflater2 = (LayoutInflater) mParentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; it is attached further down as the header of either
        // plansListView or coachesGridView.
        View headerView = inflater2.inflate(R.layout.header_explore_category, null, false);
        headerContainerLayout = headerView.findViewById(R.id.headerContainerLayout);

        // A group whose title contains "Releases" uses its own label array with newest first.
        // Swapping the indices keeps each label position tied to the matching sort, so position 0
        // means NEWEST there and MOST_POPULAR elsewhere.
        if (currentGroup != null && currentGroup.title.contains("Releases")) {
            searchCriteria = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.new_release_searching_criteria)));

            NEWEST = 0;
            MOST_POPULAR = 1;
        } else {
            searchCriteria = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.searching_criteria)));

            MOST_POPULAR = 0;
            NEWEST = 1;
        }




        // Set click listener for sorting layout and texview that displays selected criteria
        sortingLayout = headerView.findViewById(R.id.sortingLayout);

        sortByTextView = headerView.findViewById(R.id.sortByTextView);
        sortByTextView.setTypeface(Constants.sArquitectaBold);


        sortTypeTextView = headerView.findViewById(R.id.sortTypeTextView);
        sortTypeTextView.setTypeface(Constants.sArquitectaBold);
        // Opens the sort popup with the current choice highlighted; the chosen label comes back to
        // selectItem as a String.
        sortingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FragmentHelper) mParentActivity).addPopUpFragment(PopupListFragment.newInstance(searchCriteria, selectedSortingCriteria, ExploreCategoryFragment.this, "Sort", false), true, "PopupListFragment");
            }
        });

        // The selected index is also the index of its label, so with the default 0 the first entry
        // of searchCriteria is shown.
        if (selectedSortingCriteria == MOST_POPULAR) {
            sortTypeTextView.setText(searchCriteria.get(MOST_POPULAR));
        } else if (selectedSortingCriteria == NEWEST) {
            sortTypeTextView.setText(searchCriteria.get(NEWEST));
        } else if (selectedSortingCriteria == ALPHABETICAL) {
            sortTypeTextView.setText(searchCriteria.get(ALPHABETICAL));
        }

        // Set the layout mode either grid or rows
        gridImageButton = headerView.findViewById(R.id.gridImageButton);
        rowsImageButton = headerView.findViewById(R.id.rowsImageButton);

        // Only highlights the button for the current mode; the click handlers further down change
        // the mode.
        if (layoutMode == 0) {
            gridImageButton.setSelected(true);
        } else if (layoutMode == 1) {
            rowsImageButton.setSelected(true);
        }

        //Initiate listview and adapter
        plansListView = root.findViewById(R.id.explorePlansListView);
        // Hidden until the showcoaches check below decides which of the two views to show.
        plansListView.setVisibility(View.GONE);

        gridImageButton.setVisibility(View.GONE);
        rowsImageButton.setVisibility(View.GONE);



        whiteBackground = root.findViewById(R.id.whiteBackground);

        contentLayout = root.findViewById(R.id.contentLayout);
        coachesGridView = root.findViewById(R.id.coachesGridView);



        // This must come after headerContainerLayout and coachesGridView are found, because it
        // resizes both. It also sets planWidth and numOfChildren, which initiateGridAdapter reads
        // next.
        updateViewsWithScreenWidth(getResources().getConfiguration());

        // On first creation both adapters are still null, so these calls do nothing and loadData
        // creates the adapter. After a mode toggle they rebind an adapter that already exists and
        // has plans.
        if (layoutMode == 0) {
            initiateGridAdapter();
        } else if (layoutMode == 1) {
            initiateRowAdapter();
        }

        swipeLayout = root.findViewById(R.id.swipeLayout);
        swipeLayout.setVisibility(View.GONE);
        swipeLayout.setColorScheme(R.color.black, R.color.swipe_second_color, R.color.black, R.color.swipe_second_color);
        swipeLayout.setOnRefreshListener(new MySwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh reruns the whole load, including the user plans request.
                loadData();
            }
        });

        // Runs on every view creation, so each detach and attach also reloads data.
        loadData();

        screenName = "Explore - Category View";

        // The header goes above the plans list in plan mode. In coach mode it goes above the coach
        // grid, with the section title row hidden.
        if (!showcoaches) {
            plansListView.addHeaderView(headerView, null, false);
        } else {
            RelativeLayout sectionTitleLayout = headerView.findViewById(R.id.sectionTitleLayout);
            sectionTitleLayout.setVisibility(View.GONE);


            coachesGridView.addHeaderView(headerView);
        }

        coachesGridView.setVisibility(View.GONE);


        // A new coach adapter is built over allCoaches each time the view is created; onSuccess
        // refills that same list in place.
        coachesAdapter = new SeeAllCoachesAdapter(mParentActivity, allCoaches);
        coachesAdapter.setColumnWidth(screenWidth);

        if (!showcoaches) {
            swipeLayout.setVisibility(View.VISIBLE);
            plansListView.setVisibility(View.VISIBLE);
            coachesGridView.setVisibility(View.GONE);

            gridImageButton.setVisibility(View.VISIBLE);
            // Switches to grid mode and rebinds, then detaches and reattaches the fragment so that
            // onCreateView runs again with layoutMode 0.
            gridImageButton.setOnClickListener(v -> {

                gridImageButton.setSelected(true);
                rowsImageButton.setSelected(false);
                layoutMode = 0;
                initiateGridAdapter();

                getFragmentManager()
                        .beginTransaction()
                        .detach(ExploreCategoryFragment.this)
                        .attach(ExploreCategoryFragment.this)
                        .commit();

            });

            rowsImageButton.setVisibility(View.VISIBLE);
            // Same as the grid toggle, but for the row layout with layoutMode 1.
            rowsImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gridImageButton.setSelected(false);
                    rowsImageButton.setSelected(true);
                    layoutMode = 1;
                    initiateRowAdapter();

                    getFragmentManager()
                            .beginTransaction()
                            .detach(ExploreCategoryFragment.this)
                            .attach(ExploreCategoryFragment.this)
                            .commit();
                }
            });
        } else {
            // Coach mode binds the coach grid and changes the toolbar title to the instructors
            // string.
            coachesGridView.setVisibility(View.VISIBLE);
            coachesGridView.setEnabled(true);
            //---------------- Initialize Grid View/Adapter----------------//
            coachesAdapter.setColumnWidth(screenWidth);
            coachesGridView.setAdapter(coachesAdapter);
            coachesAdapter.notifyDataSetChanged();

            TextView textView = toolbar.findViewById(R.id.actionBarTitleTextView);
            textView.setText(R.string.instructors);
        }

        chosenCategoryTextView = headerView.findViewById(R.id.chosenCategoryText);
        chosenCategoryTextView.setTypeface(Constants.sArquitectaBold);

        // The category title goes only to the adapter of the current mode; the row adapter's
        // setter takes no argument.
        if (selectedCategory != null) {
            chosenCategoryTextView.setText(selectedCategory.title);

            if (layoutMode == 0) {
                if (gridPlansAdapter != null) {
                    gridPlansAdapter.setCategoryTitle(selectedCategory.title);
                }
            } else if (layoutMode == 1) {
                if (rowPlansAdapter != null) {
                    rowPlansAdapter.setCategoryTitle();
                }
            }


        } else {
            chosenCategoryTextView.setText(getResources().getString(R.string.all_categories));
        }

        chooseCategoryLayout = headerView.findViewById(R.id.chooseCategoryLayout);
        // Opens the Styles popup over dropDownCategories, highlighting selectedCategoryPosition.
        chooseCategoryLayout.setOnClickListener(v -> ((FragmentHelper) mParentActivity).addPopUpFragment(PopupListFragment.newInstance(dropDownCategories, selectedCategoryPosition, ExploreCategoryFragment.this, "Styles", false), true, "PopupListFragment"));

        chosenSectionTextView = headerView.findViewById(R.id.chosenSectionText);
        chosenSectionTextView.setTypeface(Constants.sArquitectaBold);
        // currentGroup has to be non-null here, because its title is read without a check.
        chosenSectionTextView.setText(currentGroup.title);

        // Set up result array that list the Overview option if shown for current category
        result = new ArrayList<PlanCategoryGroup>();

        // The Overview entry uses the overview string for both slug and title. It sits at index 0,
        // which selectItem handles by going back.
        if (showOverview) {
            PlanCategoryGroup planCategoryGroup = new PlanCategoryGroup();
            planCategoryGroup.slug = getResources().getString(R.string.overview);
            planCategoryGroup.title = getResources().getString(R.string.overview);

            result.add(planCategoryGroup);
        }

        // allGroups has to be non-null here.
        result.addAll(allGroups);

        // Set click listener for choose section layout
        chooseSectionLayout = headerView.findViewById(R.id.chooseSectionLayout);
        // The popup highlight is currentSectionPosition plus one. For example, with the Overview
        // entry present and currentSectionPosition 2, position 3 (allGroups[2]) is highlighted,
        // and selectItem subtracts one again.
        chooseSectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FragmentHelper) mParentActivity).addPopUpFragment(PopupListFragment.newInstance(result, currentSectionPosition + 1, ExploreCategoryFragment.this, "Sections", false), true, "PopupListFragment");
            }
        });

        // Sends a first height to the caller using whichever adapter already exists; it returns
        // early if there is none.
        calculateListHeight();

        chosenSectionTextView.setLetterSpacing(0.05f);
        sortByTextView.setLetterSpacing(0.14f);
        sortTypeTextView.setLetterSpacing(0.14f);
        return root;
    }

    /**
     * Sorts plans in place and then notifies only the adapter of the current layoutMode. It does
     * nothing while plans is null.
     */
    private void sortPlans(int selectedCriteria) {
        if (plans != null) {
            if (selectedCriteria == MOST_POPULAR) {

                Collections.sort(plans, new Comparator<Plan>() {
                    @Override
                    public int compare(Plan o1, Plan o2) {
                        // Descending by score, so a plan scoring 4.5 comes before one scoring 3.0.
                        return Double.compare(o2.score, o1.score);
                    }
                });
            } else if (selectedCriteria == NEWEST) {
                Collections.sort(plans, new Comparator<Plan>() {
                    @Override
                    public int compare(Plan o1, Plan o2) {

                        // When both plans have a created-at string, they are ordered by
                        // releaseDate with the latest first; any pair missing one is reported as
                        // equal.
                        if(o1.getCreatedAtStr() != null && o2.getCreatedAtStr() != null){
                            return o2.releaseDate.compareTo(o1.releaseDate);
                        }
                        return 0;
                    }
                });
            } else if (selectedCriteria == ALPHABETICAL) {
                Collections.sort(plans, new Comparator<Plan>() {
                    @Override
                    public int compare(Plan o1, Plan o2) {
                        // String.compareTo is case-sensitive, so "Zen" sorts before "abs"; a pair
                        // with a null title counts as equal.
                        if (o1.title != null && o2.title != null) {
                            return o1.title.compareTo(o2.title);
                        }
                        return 0;
                    }
                });
            }

            if (layoutMode == 0 && gridPlansAdapter != null) {
                gridPlansAdapter.notifyDataSetChanged();
            } else if (layoutMode == 1 && rowPlansAdapter != null) {
                rowPlansAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same approach as sortPlans for allCoaches. The coach adapter, when present, gets the column
     * width again and is notified whatever the criteria.
     */
    private void sortCoaches(int selectedCriteria) {
        if (allCoaches != null) {
            if (selectedCriteria == MOST_POPULAR) {

                Collections.sort(allCoaches, new Comparator<Coach>() {
                    @Override
                    public int compare(Coach o1, Coach o2) {
                        // Descending by coachRank.
                        return Double.compare(o2.coachRank, o1.coachRank);
                    }
                });
            } else if (selectedCriteria == NEWEST) {
                Collections.sort(allCoaches, new Comparator<Coach>() {
                    @Override
                    public int compare(Coach o1, Coach o2) {
                        if(o1.createdAtString != null && o2.createdAtString != null){
                            // Compares the raw strings with the later value first, so the order
                            // follows characters rather than parsed dates.
                            return o2.createdAtString.compareTo(o1.createdAtString);
                        }

                        return 0;
                    }
                });
            } else if (selectedCriteria == ALPHABETICAL) {
                Collections.sort(allCoaches, new Comparator<Coach>() {
                    @Override
                    public int compare(Coach o1, Coach o2) {
                        // Sorts by first name, a space, then last name, case-sensitively. Every
                        // coach needs a non-null user here.
                        String coachName1 = o1.user.getName()+" "+o1.user.getLastName();
                        String coachName2 = o2.user.getName()+" "+o2.user.getLastName();

                        return coachName1.compareTo(coachName2);
                    }
                });
            }

            if (coachesAdapter != null) {
                coachesAdapter.setColumnWidth(screenWidth);
                coachesAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Rebinds the grid adapter only when it exists and plans is non-empty; otherwise the current
     * binding is left unchanged. It pushes the current column count and widths before binding,
     * then reports the new height.
     */
    private void initiateGridAdapter() {
        if (gridPlansAdapter != null && plans != null && plans.size() > 0) {
            gridPlansAdapter.setNumberOfChildren(numOfChildren);
            gridPlansAdapter.setColumnWidth(planWidth);
            gridPlansAdapter.setViewWidth((int) Math.ceil(screenWidth));
            gridPlansAdapter.setCategoryTitle(categoryTitle);

            plansListView.setAdapter(gridPlansAdapter);
            gridPlansAdapter.notifyDataSetChanged();
            calculateListHeight();
        }
    }

    /**
     * Row counterpart of initiateGridAdapter, under the same conditions.
     */
    private void initiateRowAdapter() {
        if (rowPlansAdapter != null && plans != null && plans.size() > 0) {
            rowPlansAdapter.setColumnWidth();
            rowPlansAdapter.setViewWidth((int) Math.ceil(screenWidth));
            rowPlansAdapter.setCategoryTitle();

            plansListView.setAdapter(rowPlansAdapter);
            rowPlansAdapter.notifyDataSetChanged();
            calculateListHeight();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mParentActivity = (ParentActivity) context;
    }


    @Override
    public void onDestroyView() {
        // Stops this fragment's pending requests before the view is torn down, because their
        // results update views.
        stopAllAsyncTask();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateViewsWithScreenWidth(newConfig);
        if (layoutMode == 0) {
            if (gridPlansAdapter != null) {
                gridPlansAdapter.setNumberOfChildren(numOfChildren);
                gridPlansAdapter.setColumnWidth(planWidth);
                gridPlansAdapter.setViewWidth((int) Math.ceil(screenWidth));
                gridPlansAdapter.setCategoryTitle(categoryTitle);
                calculateListHeight();
            }
            if (plansListView != null) {
                plansListView.setAdapter(gridPlansAdapter);
                calculateListHeight();
            }
        } else if (layoutMode == 1) {
            if (rowPlansAdapter != null) {
                rowPlansAdapter.setColumnWidth();
                rowPlansAdapter.setViewWidth((int) Math.ceil(screenWidth));
                rowPlansAdapter.setCategoryTitle();
            }
            if (plansListView != null) {
                plansListView.setAdapter(rowPlansAdapter);
            }
        }
    }

    @Override
    protected void updateViewsWithScreenWidth(Configuration newConfig) {
        super.updateViewsWithScreenWidth(newConfig);
        // Two columns share the width after 46 dp is taken off. At 360 dp and density 2,
        // planWidthDp is (360 - 46) / 2 = 157, planWidth is 314 px, and 720 / 314 gives
        // numOfChildren 2.
        planWidthDp = (screenWidthDP - 46) / 2;
        // Converts the dp column width to pixels using the display density, rounding up.
        planWidth = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, planWidthDp, getResources().getDisplayMetrics()));
        numOfChildren = (int) (screenWidth / planWidth);
        // Removes columns until the leftover width, split over numOfChildren + 1 gaps, is at least
        // 6 px. At 720 px the gaps are (720 - 628) / 3 ≈ 30.7, so 2 columns stay. At 640 px they
        // are 12 / 3 = 4, so it drops to 1.
        while (((screenWidth - (planWidth * numOfChildren)) / (numOfChildren + 1)) < 6) {
            numOfChildren--;
        }

        //Update header view layout params
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerContainerLayout.getLayoutParams();
        params.width = (int) Math.ceil(screenWidth);
        headerContainerLayout.setLayoutParams(params);

        ViewGroup.LayoutParams coachesGridViewLayoutParams = coachesGridView.getLayoutParams();
        coachesGridViewLayoutParams.width = (int) Math.ceil(screenWidth);
        coachesGridView.setLayoutParams(coachesGridViewLayoutParams);
    }

    @Override
    public void loadData() {
        Timber.d(categoryId +" <coach<< "+coachId);
        // User plans are requested on every load so that adapters can mark subscribed plans.
        loadUserPlans();
        if (!showcoaches) {
            // For categoryId -1 the plans come from the group already passed in, so no category
            // request is made. The first call creates the adapter for the current mode, and later
            // calls only notify it and re-measure.
            if (categoryId == -1) {
                plans = currentGroup.groupPlans;

                if (layoutMode == 0) {
                    if (gridPlansAdapter == null && plans != null) {
                        gridPlansAdapter = new ExploreCategoryGridPlanAdapter(mParentActivity, android.R.layout.simple_list_item_1, plans, subscribedPlans);
                        gridPlansAdapter.setNumberOfChildren(numOfChildren);
                        gridPlansAdapter.setColumnWidth(planWidth);
                        gridPlansAdapter.setViewWidth((int) Math.ceil(screenWidth));
                        gridPlansAdapter.setCategoryTitle(categoryTitle);

                        plansListView.setAdapter(gridPlansAdapter);

                        // A selected category's title replaces categoryTitle on the grid adapter.
                        if (selectedCategory != null) {
                            gridPlansAdapter.setCategoryTitle(selectedCategory.title);
                        }

                        calculateListHeight();
                    } else if (gridPlansAdapter != null) {
                        gridPlansAdapter.notifyDataSetChanged();
                        calculateListHeight();
                    }
                } else if (layoutMode == 1) {
                    if (rowPlansAdapter == null && plans != null) {
                        rowPlansAdapter = new ExploreCategoryRowPlanAdapter(mParentActivity, android.R.layout.simple_list_item_1, plans, subscribedPlans, true);
                        rowPlansAdapter.setColumnWidth();
                        rowPlansAdapter.setViewWidth((int) Math.ceil(screenWidth));
                        rowPlansAdapter.setCategoryTitle();

                        plansListView.setAdapter(rowPlansAdapter);

                        if (selectedCategory != null) {
                            rowPlansAdapter.setCategoryTitle();
                        }
                        calculateListHeight();
                    } else if (rowPlansAdapter != null) {
                        rowPlansAdapter.notifyDataSetChanged();
                        calculateListHeight();
                    }
                }
            } else {
                // The category plan results come back to onSuccess under LOAD_CATEGORY_PLANS.
                loadCategoryPlans();
            }
        } else {
            // Both the cached and the network coach requests report under COACH_REQUEST, so each
            // response that arrives replaces the contents of allCoaches.
            loadCachedCoaches();
            getCoaches();
        }
    }

    private void loadCachedCoaches() {

        // The subscription is added to getBag and preRequest runs before any result arrives.
        // Results, errors and completion are passed on tagged with COACH_REQUEST.
        coachesCachedRepo.getValue().getJavaCachedCoaches()
                .doOnSubscribe(disposable -> {
                    getBag().add(disposable);
                    preRequest(COACH_REQUEST);
                })
                .subscribe(response -> onSuccess(response, COACH_REQUEST),
                        e -> onFail(e, COACH_REQUEST, getContext()),
                        () -> onComplete(COACH_REQUEST));
    }

    private void getCoaches() {
        // Without a category it fetches all coaches; otherwise it fetches the category's coaches,
        // passing the id as a string.
        if (selectedCategory == null) {
            coachRepository.getValue().getJavaCoaches()
                    .subscribe(getObserver(COACH_REQUEST, getContext()));
        } else {
            coachRepository.getValue().getCategoryCoaches(""+selectedCategory.id)
                    .subscribe(getObserver(COACH_REQUEST, getContext()));
        }
    }

    private void loadCategoryPlans() {
        // Uses 0 as the id when no category is selected, and sends the slug of the current group.
        int categoryId = selectedCategory != null ? selectedCategory.id : 0;

        planRepo.getValue().requestCategoryFromBoth(categoryId, currentGroup.slug)
                .subscribe(getObserverFollowable(LOAD_CATEGORY_PLANS, getContext()));
    }

    private void loadUserPlans() {

        planRepo.getValue().requestUserPlansFromBoth()
                .subscribe(getObserverFollowable(LOAD_USER_PLAN, getContext()));
    }

    /**
     * Asks the current adapter for each item view, measures it, adds up the heights and passes the
     * pixel total to callerFragment. It returns without reporting when the adapter for the current
     * mode is null.
     */
    public void calculateListHeight() {
        if (showcoaches) {
            if (coachesAdapter == null) {
                return;
            }

            // An UNSPECIFIED spec carrying the view's current width is used both as layout width
            // and as measure width, so the items are not held to a fixed width.
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(coachesGridView.getWidth(), View.MeasureSpec.UNSPECIFIED);
            int totalHeight = 0;
            View view = null;
            for (int i = 0; i < coachesAdapter.getCount(); i++) {
                // Here each item view is created fresh; the plan loops pass the previous view back
                // instead.
                view = coachesAdapter.getView(i, null, coachesGridView);

                // Layout params are set only on the view for the first item.
                if (i == 0)
                    view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                // Each coach adds a third of its measured height.
                totalHeight += (view.getMeasuredHeight() / 3);
            }

            float scale = getResources().getDisplayMetrics().density;

            int height = totalHeight + (coachesGridView.getHorizontalSpacing() * (coachesAdapter.getCount() - 1));
            // Removes 70 dp and 75 dp and adds 24 dp, scaled by density. For example, 9 coaches at
            // 300 px give 900, plus 8 × 10 px spacing makes 980, and at density 2 that becomes 980
            // − 140 − 150 + 48 = 738.
            int layotHeight = (int) (height - (70 * scale) - (75 * scale) + (24*scale));

            if (callerFragment != null) {
                callerFragment.updateLayoutParams(layotHeight);
            }
        } else {
            if (layoutMode == 0) {
                if (gridPlansAdapter == null) {
                    return;
                }

                int desiredWidth = View.MeasureSpec.makeMeasureSpec(plansListView.getWidth(), View.MeasureSpec.UNSPECIFIED);
                int totalHeight = 0;
                View view = null;
                for (int i = 0; i < gridPlansAdapter.getCount(); i++) {
                    view = gridPlansAdapter.getView(i, view, plansListView);

                    if (i == 0)
                        view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

                    view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                    totalHeight += view.getMeasuredHeight();
                }

                // Adds one divider per gap between items: three 400 px items with a 2 px divider
                // give 1204.
                int height = totalHeight + (plansListView.getDividerHeight() * (gridPlansAdapter.getCount() - 1));

                if (callerFragment != null) {
                    callerFragment.updateLayoutParams(height);
                }
            } else if (layoutMode == 1) {
                if (rowPlansAdapter == null) {
                    return;
                }

                int desiredWidth = View.MeasureSpec.makeMeasureSpec(plansListView.getWidth(), View.MeasureSpec.UNSPECIFIED);
                int totalHeight = 0;
                View view = null;
                for (int i = 0; i < rowPlansAdapter.getCount(); i++) {
                    view = rowPlansAdapter.getView(i, view, plansListView);

                    if (i == 0)
                        view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

                    view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                    totalHeight += view.getMeasuredHeight();
                }

                int height = totalHeight + (plansListView.getDividerHeight() * (rowPlansAdapter.getCount() - 1));

                if (callerFragment != null) {
                    callerFragment.updateLayoutParams(height);
                }
            }

        }
    }

    @Override
    protected <T> Boolean onSuccess(T data, int request) {

        if (request == COACH_REQUEST) {
            CoachesResponse coachesResponse = (CoachesResponse) data;
            if (coachesResponse.coaches != null) {
                // Refilled in place so that the list given to coachesAdapter stays the same
                // object, then re-sorted by the current criteria.
                allCoaches.clear();
                allCoaches.addAll(coachesResponse.coaches);
                sortCoaches(selectedSortingCriteria);
            }
        } else if (request == LOAD_USER_PLAN) {
            // Only the adapter of the current mode receives the new subscribed list here; a newly
            // built adapter is given subscribedPlans in its constructor.
            subscribedPlans = (ArrayList<Plan>) data;
            if (layoutMode == 0) {
                if (gridPlansAdapter != null) {
                    gridPlansAdapter.updateSubscribedPlans(subscribedPlans);
                    gridPlansAdapter.notifyDataSetChanged();
                }
            } else if (layoutMode == 1) {
                if(rowPlansAdapter!= null){
                    rowPlansAdapter.updateSubscribedPlans(subscribedPlans);
                    rowPlansAdapter.notifyDataSetChanged();
                }
            }

        }else if (request == LOAD_CATEGORY_PLANS) {
            List<Plan> dataRecievedT = (ArrayList<Plan>) data;
            // The first response becomes plans. Later ones clear and refill that same list, which
            // keeps the object handed to the adapter constructors.
            if (plans == null) {
                plans = dataRecievedT;
            } else {
                plans.clear();
                plans.addAll(dataRecievedT);
            }

            if (layoutMode == 0) {
                // The first response creates the adapter for the current mode. Whether it is new
                // or not, plans are then sorted by the current criteria and the height is reported
                // again.
                if (gridPlansAdapter == null && plans != null) {
                    gridPlansAdapter = new ExploreCategoryGridPlanAdapter(mParentActivity, android.R.layout.simple_list_item_1, plans, subscribedPlans);
                    gridPlansAdapter.setNumberOfChildren(numOfChildren);
                    gridPlansAdapter.setColumnWidth(planWidth);
                    gridPlansAdapter.setViewWidth((int) Math.ceil(screenWidth));
                    gridPlansAdapter.setCategoryTitle(categoryTitle);

                    plansListView.setAdapter(gridPlansAdapter);

                    if (selectedCategory != null) {
                        gridPlansAdapter.setCategoryTitle(selectedCategory.title);
                    }
                    sortPlans(selectedSortingCriteria);
                    calculateListHeight();
                } else {
                    sortPlans(selectedSortingCriteria);
                    calculateListHeight();
                }
            } else if (layoutMode == 1) {
                if(rowPlansAdapter == null && plans != null){
                    rowPlansAdapter = new ExploreCategoryRowPlanAdapter(mParentActivity, android.R.layout.simple_list_item_1, plans, subscribedPlans, true);
                    rowPlansAdapter.setColumnWidth();
                    rowPlansAdapter.setViewWidth((int) Math.ceil(screenWidth));
                    rowPlansAdapter.setCategoryTitle();

                    plansListView.setAdapter(rowPlansAdapter);

                    if(selectedCategory != null){
                        rowPlansAdapter.setCategoryTitle();
                    }
                    sortPlans(selectedSortingCriteria);
                    calculateListHeight();
                }else{
                    sortPlans(selectedSortingCriteria);
                    calculateListHeight();
                }

            }
        }
        return super.onSuccess(data, request);
    }
    @Override
    public void clearData() {

    }

    @Override
    public void selectItem(int position, Object object) {
        if(object instanceof PlanCategoryGroup){
            // When categoryId is -1 with a category selected, or when there is no category and no
            // Overview entry, only the section label changes and nothing reloads.
            if ((categoryId == -1 && selectedCategory != null) || (selectedCategory == null && !showOverview)) {
                chosenSectionTextView.setText(((PlanCategoryGroup) object).title);
            } else {
                currentGroup = (PlanCategoryGroup) object;
                chosenSectionTextView.setText(currentGroup.title);

                // Position 0 (the Overview entry when it was added) leaves this screen.
                if (position == 0) {
                    mParentActivity.onBackPressed();
                }  else if (currentGroup.slug != null && !currentGroup.slug.equalsIgnoreCase("coaches")) {
                    currentSectionPosition = position - 1;

                    loadData();
                    showcoaches = false;

                    if (layoutMode == 0) {
                        if (gridPlansAdapter != null) {
                            gridPlansAdapter.notifyDataSetChanged();
                            calculateListHeight();
                        }
                    } else if (layoutMode == 1) {
                        if(rowPlansAdapter != null){
                            rowPlansAdapter.notifyDataSetChanged();
                            calculateListHeight();
                        }
                    }


                    // Detaching and reattaching rebuilds the view so that the header and lists
                    // reflect the new section.
                    getFragmentManager()
                            .beginTransaction()
                            .detach(ExploreCategoryFragment.this)
                            .attach(ExploreCategoryFragment.this)
                            .commit();

                } else {
                    // The coaches section, or one with a null slug, switches to coach mode, and
                    // the rebuilt view then shows the coach grid.
                    showcoaches = true;
                    currentSectionPosition = position - 1;

                    getFragmentManager()
                            .beginTransaction()
                            .detach(ExploreCategoryFragment.this)
                            .attach(ExploreCategoryFragment.this)
                            .commit();
                }
            }

        }else if(object instanceof String){
            // The popup position becomes the sort criteria directly, since labels and criteria
            // share indices. Both lists are re-sorted; each sort does nothing while its list is
            // null.
            sortTypeTextView.setText((String) object);

            selectedSortingCriteria = position;

            sortPlans(selectedSortingCriteria);
            sortCoaches(selectedSortingCriteria);
        }
    }

    @Override
    public void unselectItem(int position, Object object) {

    }

    @Override
    public void popupClosed() {

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (this.getFragmentManager() != null && this.getFragmentManager().getFragments().contains(this))
            super.onSaveInstanceState(bundle);
    }
}
