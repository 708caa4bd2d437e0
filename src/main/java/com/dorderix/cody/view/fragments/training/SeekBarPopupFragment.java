/*
 * Shows a duration range popup that edits a FilterObject. newInstance keeps that object in a
 * static field. The seekbar's final-value listener writes the chosen range into its slugName and
 * displayName, and onResume reads slugName back to restore the thumbs and the label. Both paths
 * toggle a clear button found in the container's parent view, enabling it whenever a range is
 * stored in slugName. With no FilterObject, onResume closes the popup through the host's
 * onBackPressed.
 */
package com.dorderix.cody.view.fragments.training;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderix.cody.AloMovesApplication;
import com.dorderix.cody.R;
import com.dorderix.cody.model.Constants;
import com.dorderix.cody.model.dataStructure.training.FilterObject;
import com.dorderix.cody.view.activities.ConnectingViewModel;
import com.dorderix.cody.view.activities.RequestParentActivity;
import com.dorderix.cody.view.customviews.BubbleThumbRangeSeekbar;
import com.dorderix.cody.view.fragments.parentFrags.RequestsParentFragment;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

public class SeekBarPopupFragment extends RequestsParentFragment {

    private RelativeLayout backgroundLayout;
    private ImageButton closeImageButton;
    private TextView titleTextView, selectedRangeTextView,maxValueTextView,minValueTextView;
    private BubbleThumbRangeSeekbar rangeSeekbar;
    private ConnectingViewModel connectingViewModel;
    /**
     * Static, so it is shared by every instance; the listener changes the caller's object directly
     * rather than returning a value.
     */
    private static FilterObject selectedObject;
    private String owner;
    private Context mContext;
    private Button clear;

    /**
     * owner goes into the arguments Bundle, while the FilterObject is kept only in the static
     * field.
     */
    public static SeekBarPopupFragment newInstance(String owner, FilterObject filterObject) {
        SeekBarPopupFragment fragment = new SeekBarPopupFragment();
        selectedObject = filterObject;
        Bundle args = new Bundle();
        args.putString("owner", owner);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The clear button lives in the view that holds container, so this fragment must be added
        // to a container whose parent has R.id.clearButton.
        View parent = (View) container.getParent();
        clear = parent.findViewById(R.id.clearButton);
        View view = inflater.inflate(R.layout.fragment_seekbar_popup, container, false);
        owner = getArguments().getString("owner");
        connectingViewModel = AloMovesApplication.getInstance().getConnectingViewModel();
        init(view);
        return view;
    }

    private void init(View view) {
        backgroundLayout = view.findViewById(R.id.backgroundLayout);
        closeImageButton = view.findViewById(R.id.closeImageButton);

        titleTextView = view.findViewById(R.id.titleTextView);
        titleTextView.setTypeface(Constants.sArquitectaBold);
        titleTextView.setText(getResources().getString(R.string.duration));

        selectedRangeTextView = view.findViewById(R.id.selectedRangeTextView);
        selectedRangeTextView.setTypeface(Constants.sArquitectaBold);
        selectedRangeTextView.setText(getResources().getString(R.string.all_durations));

        rangeSeekbar = view.findViewById(R.id.rangeSeekbar);
        rangeSeekbar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number minValue, Number maxValue) {
                if (selectedObject != null) {
                    // 0 to 90 is treated as the full range: slugName is emptied and the clear
                    // button disabled, matching the all-durations label.
                    if (minValue.intValue() == 0 && maxValue.intValue() == 90) {
                        clear.setEnabled(false);
                        selectedObject.slugName = "";
                        selectedRangeTextView.setText(getResources().getString(R.string.all_durations));
                    } else {
                        clear.setEnabled(true);
                        // Both numbers are inserted as strings into the duration_range resource
                        // format.
                        String durationString= String.format( getResources().getString(R.string.duration_range),
                                ""+ minValue.intValue(), ""+ maxValue.intValue());
                        selectedObject.displayName = durationString;
                        // slugName holds the range as min-max, for example 15-45 for a 15 to 45
                        // selection, the same form that onResume splits on the hyphen.
                        selectedObject.slugName = minValue.intValue() + "-" + maxValue.intValue();
                        selectedRangeTextView.setText(durationString);
                    }

                }
            }
        });
        minValueTextView = view.findViewById(R.id.minValueTextView);
        minValueTextView.setTypeface(Constants.sArquitectaBold);

        maxValueTextView = view.findViewById(R.id.maxValueTextView);
        maxValueTextView.setTypeface(Constants.sArquitectaBold);


        titleTextView.setLetterSpacing(0.1f);
        selectedRangeTextView.setLetterSpacing(0.1f);
        minValueTextView.setLetterSpacing(0.1f);
        maxValueTextView.setLetterSpacing(0.1f);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (selectedObject != null) {
            // A stored range such as 15-45 is split into 15 and 45, parsed as floats and applied
            // as the seekbar's start values. It is then shown with the same duration_range format
            // the listener uses.
            if (selectedObject.slugName != null && !selectedObject.slugName.equals("")) {
                String[] separatedRange = selectedObject.slugName.split("-");
                rangeSeekbar.setMinStartValue(Float.parseFloat(separatedRange[0])).apply();
                rangeSeekbar.setMaxStartValue(Float.parseFloat(separatedRange[1])).apply();
                String rangeHint= String.format( getResources().getString(R.string.duration_range),
                        separatedRange[0], separatedRange[1]);
                selectedRangeTextView.setText(rangeHint);
                clear.setEnabled(true);
            } else
                clear.setEnabled(false);
        } else {
            // Without a FilterObject there is nothing to edit, so the popup closes itself through
            // the host, which must be a RequestParentActivity.
            if (mContext != null) {
                RequestParentActivity parentActivity = (RequestParentActivity) mContext;
                parentActivity.onBackPressed();
            }
        }
    }

    /**
     * Declares a single callback for setting the clear button's enabled state.
     */
    public interface UpdateView {
        void updateClearButtonState(boolean enable);
    }

}
