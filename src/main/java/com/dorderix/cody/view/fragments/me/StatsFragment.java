/*
 * Shows a user's stats as a list with a bar-graph header. onCreateView inflates the list, attaches
 * the graph header and sizes it through updateViewSize. It then either reuses the adapter and data
 * kept from an earlier view or calls loadStatsData; the reply arrives in onSuccess, which builds
 * the StatsAdapter and fills the graph via bindGraphData. statsData and statsAdapter live on the
 * fragment rather than on its view, so a recreated view is refilled without a new request.
 * viewWidth is recomputed on configuration changes and pushed into the adapter.
 */
package com.dorderix.cody.view.fragments.me;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dorderix.cody.R;
import com.dorderix.cody.model.Constants;
import com.dorderix.cody.model.apiRepo.ProfileRepo;
import com.dorderix.cody.model.dataStructure.User;
import com.dorderix.cody.model.dataStructure.profileDS.StatsResponse;
import com.dorderix.cody.view.activities.ParentActivity;
import com.dorderix.cody.view.adapters.me.StatsAdapter;
import com.dorderix.cody.view.fragments.parentFrags.RequestsParentFragment;
import com.echo.holographlibrary.Bar;
import com.echo.holographlibrary.BarGraph;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.koin.java.KoinJavaComponent;

public class StatsFragment extends RequestsParentFragment {
    private User user;
    private ParentActivity mParentActivity;
    private StatsResponse statsData;
    private View graphContainer;
    private View graphHeaderView;
    private View whiteBackground;
    private StatsAdapter statsAdapter;
    private ListView statsListView;
    /**
     * Request code handed to getObserver and returned to onSuccess as requestCode.
     */
    private final int LOAD_STATS_DATA = 123;
    private int viewWidth;
    /**
     * Graph height is the view width divided by this; a 1080 px width gives ceil(1080 / 2.4) = 450
     * px.
     */
    private final float ASPECT_RATIO = 2.4f;
    private ProfileRepo profileRepo = KoinJavaComponent.get(ProfileRepo.class);

    /**
     * The user travels in the arguments Bundle, so onCreate can read it back after the framework
     * recreates the fragment.
     */
    public static StatsFragment getInstace(User user) {
        StatsFragment frag = new StatsFragment();
        Bundle args = new Bundle();
        args.putParcelable("user", user);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            user = getArguments().getParcelable("user");
        }
    }

    @Override
    public void onDestroyView() {
        // onSuccess writes into statsListView and the graph header, so requests are stopped while
        // those views still belong to this fragment.
        stopAllAsyncTask();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stats, container, false);
        statsListView = view.findViewById(R.id.statsListView);
        whiteBackground = view.findViewById(R.id.whiteBackground);
        // mParentActivity is already set here because onAttach runs before onCreateView.
        LayoutInflater headerInflater = (LayoutInflater) mParentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        graphHeaderView = headerInflater.inflate(R.layout.header_graph, null, false);
        graphContainer = graphHeaderView.findViewById(R.id.graphHeaderContainer);
        // The header is added before any setAdapter call below, as older ListView versions require
        // headers to be added first.
        statsListView.addHeaderView(graphHeaderView);
        // Sizing touches graphContainer, graphHeaderView and whiteBackground, so it runs only
        // after all three have been found.
        updateViewSize(getResources().getConfiguration());
        if (statsData != null)
            bindGraphData(graphHeaderView, statsData.graphs.allTitle, statsData.graphs.all);
        // A kept adapter means data was already loaded for an earlier view; only a fresh fragment
        // triggers a request.
        if (statsAdapter != null) {
            statsAdapter.setViewWidth(viewWidth);
            statsListView.setAdapter(statsAdapter);
        } else
            loadStatsData();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mParentActivity = (ParentActivity) context;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateViewSize(newConfig);
        if (statsAdapter != null)
            statsAdapter.setViewWidth(viewWidth);
    }

    /**
     * Picks viewWidth and applies it to the graph container and the white background, with the
     * graph height following ASPECT_RATIO. Screens narrower than 720dp use the full pixel width.
     * Wider ones use 90% of the screen height in dp, capped at 720dp, then converted to pixels: an
     * 800x600dp screen gives ceil(540) = 540dp, which at density 2 is 1080 px and a 450 px tall
     * graph.
     */
    private void updateViewSize(Configuration newConfig) {
        int screenWidthDp = newConfig.screenWidthDp;
        viewWidth = getResources().getDisplayMetrics().widthPixels;
        if (screenWidthDp >= 720) {
            // On wide screens, limit the width to 90% of the screen height, at most 720dp
            int ninetyPercentHeight = (int) Math.ceil(newConfig.screenHeightDp * 0.9);
            int maxHeight = Math.min(ninetyPercentHeight, 720);
            viewWidth = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxHeight, getResources().getDisplayMetrics()));
        }
        int height = (int) Math.ceil(viewWidth / ASPECT_RATIO);
        LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) graphContainer.getLayoutParams();
        containerParams.width = viewWidth;
        graphContainer.setLayoutParams(containerParams);
        View graphView=graphHeaderView.findViewById(R.id.graph);
        FrameLayout.LayoutParams graphViewParam = (FrameLayout.LayoutParams) graphView.getLayoutParams();
        graphViewParam.height = height;
        graphView.setLayoutParams(graphViewParam);

        RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) whiteBackground.getLayoutParams();
        bgParams.width = viewWidth;
        whiteBackground.setLayoutParams(bgParams);
    }

    private void loadStatsData() {
        // Requires user from the arguments; its ID is sent as a string and the reply comes back
        // through onSuccess tagged with LOAD_STATS_DATA.
        profileRepo.requestStatsData(user.getUserID() + "")
                .subscribe(getObserver(LOAD_STATS_DATA, getContext()));
    }

    @Override
    protected <T> Boolean onSuccess(T model, int requestCode) {
        // The cast relies on LOAD_STATS_DATA being the only request this fragment issues.
        statsData = (StatsResponse) model;
        statsAdapter = new StatsAdapter(mParentActivity, R.layout.cell_stats, statsData.stats.all);
        statsAdapter.setViewWidth(viewWidth);
        statsListView.setAdapter(statsAdapter);
        bindGraphData(graphHeaderView, statsData.graphs.allTitle, statsData.graphs.all);
        return super.onSuccess(model, requestCode);
    }

    /**
     * Sets the header title and adds one black bar per map entry, in the map's iteration order.
     * Each key is two MM/dd/yy dates joined by a hyphen and is relabelled as MMM dd; in an English
     * locale, 01/05/20-01/11/20 becomes Jan 05-Jan 11. The Integer value serves as both the bar
     * height and its text. Any exception, such as a key that fails to parse, ends the call before
     * setBars, leaving the graph's bars as they were.
     */
    private void bindGraphData(View graphHeaderView, String title, Map<String, Integer> graphData) {
        try {
            TextView graphTitleLabelId = graphHeaderView.findViewById(R.id.graphTitle);
            BarGraph graph = graphHeaderView.findViewById(R.id.graph);
            graphTitleLabelId.setText(title);
            graphTitleLabelId.setTypeface(Constants.sArquitectaMedium);
            ArrayList<Bar> points = new ArrayList<>();
            SimpleDateFormat originalFormat = new SimpleDateFormat("MM/dd/yy");
            SimpleDateFormat targetFormat = new SimpleDateFormat("MMM dd");
            Iterator it = graphData.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();
                Bar d = new Bar();
                d.setColor(ContextCompat.getColor(mParentActivity, R.color.black));
                d.setValueColor(Color.BLACK);
                d.setLabelColor(0xff4a4a4a);
                // date label
                String mDate = (String) pair.getKey();
                String[] dates = mDate.split("-");
                // start date formatter
                Date date = originalFormat.parse(dates[0]);
                String firstDate = targetFormat.format(date);
                // end date formatter
                Date date1 = originalFormat.parse(dates[1]);
                String secondDate = targetFormat.format(date1);

                d.setName(firstDate + "-" + secondDate);
                d.setValue((Integer) pair.getValue());
                d.setValueString(pair.getValue() + "");

                points.add(d);
            }
            // Popups are turned off before all bars are handed over in a single setBars call.
            graph.setShowPopup(false);
            graph.setBars(points);
        } catch (Exception ignored) {
        }
    }
}
