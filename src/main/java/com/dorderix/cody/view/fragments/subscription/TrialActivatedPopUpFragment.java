/*
 * Shows a popup confirming that a trial is active. It inflates the layout, applies fonts and
 * letter spacing to the three text views and the button, and closes when the button is tapped.
 * Closing goes through the host activity's onBackPressed, using the context stored by onAttach, so
 * the host must be a ParentActivity.
 */
package com.dorderix.cody.view.fragments.subscription;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorderix.cody.R;
import com.dorderix.cody.model.Constants;
import com.dorderix.cody.view.activities.ParentActivity;
import com.dorderix.cody.view.fragments.parentFrags.AbstractFragment;

public class TrialActivatedPopUpFragment extends AbstractFragment {

    private Context mContext;
    private TextView descriptionTextView,trialActivatedTextView,allCodyTextView;
    private Button letsGoButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_trial_activated_popup,container,false);
        initviews(view);
      return view;
    }

    private void initviews(View view) {
        initTextViews(view);
        initClicks();
        initLetterSpacing();
    }

    private void initClicks() {
        // Back handling is left to the host activity, so tapping the button behaves exactly like
        // pressing back.
        letsGoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ParentActivity parentActivity = (ParentActivity) mContext;
                parentActivity.onBackPressed();
            }
        });
    }

    /**
     * Letter spacing is in ems: 0.09 adds 9% of the text size between characters.
     */
    private void initLetterSpacing() {
        trialActivatedTextView.setLetterSpacing(0.09f);
        allCodyTextView.setLetterSpacing(0.09f);
        descriptionTextView.setLetterSpacing(0.05f);
        letsGoButton.setLetterSpacing(0.1f);
    }

    private void initTextViews(View view) {
        trialActivatedTextView=view.findViewById(R.id.trialActivatedTextView);
        trialActivatedTextView.setTypeface(Constants.sArquitectaBlack);
        allCodyTextView=view.findViewById(R.id.allOfCodyTextView);
        allCodyTextView.setTypeface(Constants.sArquitectaBlack);
        descriptionTextView=view.findViewById(R.id.descriptionTextView);
        descriptionTextView.setTypeface(Constants.sArquitecta);
        letsGoButton=view.findViewById(R.id.letsGoButton);
        letsGoButton.setTypeface(Constants.sArquitectaBlack);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    /**
     * Both overloads store the context, so mContext is set whichever one the framework invokes.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }
}
