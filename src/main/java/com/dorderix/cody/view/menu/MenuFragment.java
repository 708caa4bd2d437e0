/*
 * Drives a menu screen whose rows open the profile, notifications, community feed, downloads,
 * settings and help, or start a log-out. Most rows put a target fragment in the static
 * ContentActivity.sCurrentFragment, start ContentActivity and pop the host's back stack so the
 * menu goes away. Settings waits and pops afterwards. onStart loads user info and builds the
 * cached target fragments. User updates from the superclass then decide whether the free-trial
 * banner shows and what its button says. Log-out passes through a confirm dialog and does its work
 * on an IO thread. Under request code LOG_OUT it ends by opening HomeActivity and finishing the
 * host.
 */
package com.dorderix.cody.view.menu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorderix.cody.AloMovesApplication;
import com.dorderix.cody.R;
import com.dorderix.cody.model.Constants;
import com.dorderix.cody.model.apiRepo.OAuthRepo;
import com.dorderix.cody.model.dataStructure.User;
import com.dorderix.cody.model.database.DownloadsContract;
import com.dorderix.cody.model.util.Analytics;
import com.dorderix.cody.model.util.Utility;
import com.dorderix.cody.model.util.sharedPref.SharedPrefInterface;
import com.dorderix.cody.view.activities.ConnectingViewModel;
import com.dorderix.cody.view.activities.ContentActivity;
import com.dorderix.cody.view.activities.FragmentHelper;
import com.dorderix.cody.view.activities.HomeActivity;
import com.dorderix.cody.view.activities.MainActivity;
import com.dorderix.cody.view.activities.ParentActivity;
import com.dorderix.cody.view.fragments.me.ProfileFragment;
import com.dorderix.cody.view.fragments.notification.NotificationFragment;
import com.dorderix.cody.view.fragments.parentFrags.RequestsParentFragment;
import com.dorderix.cody.view.fragments.subscription.FreeTrialDetailsFragment;
import com.dorderix.cody.view.fragments.usersAndFeed.FeedFragment;
import com.dorderix.cody.view.menu.downloads.DownloadsFragment;
import com.dorderix.cody.view.menu.settings.SettingsFragment;
import com.dorderix.cody.view.web.WebViewActivity;
import com.facebook.login.LoginManager;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

/**
 * Relies on RequestsParentFragment for the user field, the disposable bag, getObserver and the
 * request callbacks. Request codes 1234 (user info) and LOG_OUT tell its async results apart.
 */
public class MenuFragment extends RequestsParentFragment {

    private ImageButton backButton;
    private LinearLayout menuContainer;
    private RelativeLayout freeTrialLayout;
    private Button startFreeTrialButton;
    private TextView myProfileTextView;
    private TextView notificationsTextView;
    private ImageView notificationIndicator;
    private TextView communityTextView;
    private TextView downloadsTextView;
    private TextView settingsTextView;
    private TextView getHelpTextView;
    private TextView logOutTextView;
    private ProgressDialog loggingOutDialog;
    private ConnectingViewModel viewModel;
    private Context mContext;
    private FeedFragment mFeedFragment;
    private NotificationFragment mNotificationFragment;
    private ProfileFragment mProfileFragment;
    /**
     * This field is static, so it outlives any one instance. newInstance sets it to the caller when
     * the caller implements ResetNotifications, and clears it otherwise.
     */
    private static ResetNotifications callerFragment;
    /**
     * Request code that routes the log-out result to the LOG_OUT branches of preRequest and
     * onSuccess.
     */
    private final int LOG_OUT = 112;
    /**
     * Both dependencies come from Koin when the fragment is constructed, not when it attaches.
     */
    private SharedPrefInterface sharedPrefInterface = KoinJavaComponent.get(SharedPrefInterface.class);
    private OAuthRepo oAuthRepo = KoinJavaComponent.get(OAuthRepo.class);
    /**
     * Set when the settings row could not pop the menu because the parent manager had saved state.
     * onStart then does the pop, and onDestroy clears the flag.
     */
    private boolean shouldPopStack = false;

    public MenuFragment() {
    }

    /**
     * Builds the target fragments on the main thread, creating only those still null, so repeated
     * onStart calls reuse existing instances. The profile fragment needs a user, and until one
     * exists the profile entry does nothing.
     */
    private void initFragments() {
        final Completable fragmentCompletable = Completable.create(emitter -> {
            // Until a user is loaded the profile fragment stays null. The next onStart after
            // userUpdate builds it.
            if (user!= null && mProfileFragment == null) {
                mProfileFragment = ProfileFragment.newInstance(user, true, false);
            }
            if (mNotificationFragment == null) {
                 mNotificationFragment = new NotificationFragment();
            }
            if (mFeedFragment == null) {
                mFeedFragment = FeedFragment.newInstance(true);
            }
            // Assigned on every run, even when the feed fragment already existed.
            mFeedFragment.feedCacheName = "HomeFeedCache";
        });
        // subscribeOn(mainThread) runs the creation on the main thread. The disposable goes into
        // the superclass bag.
        getBag().add(fragmentCompletable.subscribeOn(AndroidSchedulers.mainThread()).subscribe());
    }

    public static MenuFragment newInstance(Fragment from) {
        MenuFragment fragment = new MenuFragment();
        // Stored statically, so the latest newInstance call decides where resetNotification
        // delegates for every instance.
        callerFragment = from instanceof ResetNotifications ? (ResetNotifications) from : null;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_menu, container, false);

        menuContainer = result.findViewById(R.id.menuContainer);
        menuContainer.animate().translationY(menuContainer.getHeight());

        backButton = result.findViewById(R.id.backButton);
        // Back, like most actions here, casts mContext, so the host activity must be a
        // ParentActivity.
        backButton.setOnClickListener(v -> {
            ((ParentActivity)mContext).onBackPressed();
        });

        freeTrialLayout = result.findViewById(R.id.freeTrialLayout);
        startFreeTrialButton = result.findViewById(R.id.startFreeTrialButton);
        myProfileTextView = result.findViewById(R.id.myProfileTextView);
        notificationsTextView = result.findViewById(R.id.notificationTextView);
        notificationIndicator = result.findViewById(R.id.notificationIndicatorImage);
        notificationIndicator.setVisibility(View.GONE);
        communityTextView = result.findViewById(R.id.communityTextView);
        downloadsTextView = result.findViewById(R.id.downloadsTextView);
        // Called before the remaining rows are looked up. It only touches startFreeTrialButton,
        // which is already found above.
        updateViewsWithScreen(getResources().getConfiguration());
        settingsTextView = result.findViewById(R.id.settingsTextView);
        getHelpTextView = result.findViewById(R.id.getHelpTextView);
        logOutTextView = result.findViewById(R.id.logoutTextView);

        startFreeTrialButton.setTypeface(Constants.sArquitectaBold);
        myProfileTextView.setTypeface(Constants.sArquitectaBold);
        notificationsTextView.setTypeface(Constants.sArquitectaBold);
        communityTextView.setTypeface(Constants.sArquitectaBold);
        downloadsTextView.setTypeface(Constants.sArquitectaBold);
        settingsTextView.setTypeface(Constants.sArquitectaBold);
        getHelpTextView.setTypeface(Constants.sArquitectaBold);
        logOutTextView.setTypeface(Constants.sArquitectaBold);

        // Initial banner state from isSubscriber alone. handleSubsViewVisibility later applies the
        // fuller rules and attaches the button's click action.
        if (user != null && user.isSubscriber()) {
            freeTrialLayout.setVisibility(View.GONE);
        } else {
            freeTrialLayout.setVisibility(View.VISIBLE);
        }

        startFreeTrialButton.setLetterSpacing(0.1f);
        myProfileTextView.setLetterSpacing(0.18f);
        notificationsTextView.setLetterSpacing(0.18f);
        communityTextView.setLetterSpacing(0.18f);
        downloadsTextView.setLetterSpacing(0.18f);
        settingsTextView.setLetterSpacing(0.18f);
        getHelpTextView.setLetterSpacing(0.18f);
        logOutTextView.setLetterSpacing(0.18f);

        myProfileTextView.setOnClickListener(v -> {
            popBackStack();
            // The fragment is handed over through a static field rather than the intent. It is
            // assigned even when null, but the activity starts only when the fragment exists.
            ContentActivity.sCurrentFragment = mProfileFragment;
            Intent intent = new Intent(mContext, ContentActivity.class);
            if (mProfileFragment != null) {
                startActivity(intent, null);
            }
        });

        ((View)notificationsTextView.getParent()).setOnClickListener(v -> {
            popBackStack();
            ContentActivity.sCurrentFragment = mNotificationFragment;
            Intent intent = new Intent(mContext, ContentActivity.class);
            if (mNotificationFragment != null) {
                startActivity(intent, null);
            }

            // reset notification indicator
            resetNotification();

        });

        communityTextView.setOnClickListener(v -> {
            // The tap is ignored, and the menu stays, unless the feed fragment is built and
            // MainActivity.isLoggedIn is true.
            if (mFeedFragment != null && MainActivity.isLoggedIn) {
                popBackStack();
                ContentActivity.sCurrentFragment = mFeedFragment;
                Intent intent = new Intent(mContext, ContentActivity.class);
                if (mFeedFragment != null) {
                    startActivity(intent, null);
                }
            }
        });

        downloadsTextView.setOnClickListener(v -> {
            popBackStack();
            // A fresh DownloadsFragment on each tap, unlike the cached targets.
            ContentActivity.sCurrentFragment = new DownloadsFragment();
            Intent intent = new Intent(getContext(), ContentActivity.class);
            startActivity(intent, null);
        });

        settingsTextView.setOnClickListener(v -> {
            // A no-argument Handler binds to the current thread's looper, which is the main thread
            // inside a click callback. Both delayed steps therefore run on the UI thread.
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                ContentActivity.sCurrentFragment = new SettingsFragment();
                Intent intent = new Intent(mContext, ContentActivity.class);
                startActivity(intent, null);

                // 600 ms after the settings screen starts, the menu is popped at once unless the
                // parent manager has saved its state. Otherwise shouldPopStack defers the pop to
                // the next onStart. popBackStack itself does nothing while this fragment's own
                // state is saved.
                handler.postDelayed(() -> {
                    if (!getParentFragmentManager().isStateSaved()) {
                        popBackStack();
                    } else {
                        shouldPopStack = true;
                    }
                }, 600);
            }, Constants.RIPPLE_DELAYED);
        });

        getHelpTextView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            // The help address and the app name go to WebViewActivity as extras.
            intent.putExtra("url", "https://help.example/category/170-android");
            intent.putExtra("title", getString(R.string.app_name));
            popBackStack();
            startActivity(intent);
        });

        logOutTextView.setOnClickListener(v -> {
            // The dialog needs a loaded user because openAlertView reads the user's ID.
            if (user != null) {
                openAlertView();
            }
        });

        // Application-wide view model. resetNotification uses it when no caller fragment is set.
        viewModel = ((AloMovesApplication)mContext.getApplicationContext()).getConnectingViewModel();
        handleNotifications();

        return result;
    }

    public void popBackStack() {
        // Skipped once this fragment's state is saved, because popping the activity's manager
        // after onSaveInstanceState throws IllegalStateException.
        if (!isStateSaved()) {
            ((ParentActivity)mContext).getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Order: request user info, build target fragments, then do any pop deferred by the
        // settings row.
        loadUser();
        initFragments();
        if (shouldPopStack) popBackStack();
    }

    @Override
    public void userUpdate(User user) {
        super.userUpdate(user);
        // Refreshes the banner for each user the superclass delivers. It also stores that user for
        // the profile and log-out paths.
        handleSubsViewVisibility(user);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void loadUser() {
        // The result goes to the observer for code 1234. onSuccess here has no case for it, so
        // only the superclass handles it.
        oAuthRepo.requestUserInfo().subscribe(getObserver(1234, getContext()));
    }

    /**
     * On screens 720dp wide or more, the button is sized from the height instead of spanning the
     * display. Example: 800x600dp at density 2 gives ceil(600*0.9)=540dp, under the 720 cap, so
     * 1080px. Narrower screens use the display width in pixels.
     */
    private void updateViewsWithScreen(Configuration newConfig) {
        int xDps = newConfig.screenWidthDp;
        int toolbarWidth = getResources().getDisplayMetrics().widthPixels;
        // This variable holds a width in dp, which applyDimension turns into pixels.
        int widthPixels = newConfig.screenWidthDp;

        if(xDps >= 720) {
            widthPixels = Math.min((int) Math.ceil(newConfig.screenHeightDp * 0.9), 720);
            toolbarWidth = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthPixels, getResources().getDisplayMetrics()));
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) startFreeTrialButton.getLayoutParams();
        params.width = toolbarWidth;
        // setMargins takes pixels, so the side margins are 100px whatever the density.
        params.setMargins(100, 0, 100, 0);
        startFreeTrialButton.setLayoutParams(params);
    }

    private void handleSubsViewVisibility(User user) {
        this.user = user;
        // The banner shows only for a user with activateSubscription who is not a subscriber. Null
        // users, users without that flag, and subscribers get it hidden.
        if (user != null && user.isActivateSubscription()) {
            if (!user.isSubscriber()) {
                // Both trial states open the same FreeTrialDetailsFragment after popping the menu.
                // Only the button text differs: start for unused trials, reactivate for used ones.
                if (!user.isUsedTrial()) {
                    // IF DIDN'T ACTIVATE TRIAL BEFORE
                    freeTrialLayout.setVisibility(View.VISIBLE);
                    startFreeTrialButton.setText(getResources().getString(R.string.start_your_free_trial));
                    startFreeTrialButton.setOnClickListener(view -> {
                        popBackStack();
                        ((FragmentHelper)mContext).addFragment(new FreeTrialDetailsFragment(), true, "freeTrialDetailsFragment");
                    });
                } else {
                    freeTrialLayout.setVisibility(View.VISIBLE);
                    // IF HE ACTIVATED TRIAL BEFORE
                    startFreeTrialButton.setText(getResources().getString(R.string.reactivate_membership));
                    startFreeTrialButton.setOnClickListener(view -> {
                        popBackStack();
                        ((FragmentHelper)mContext).addFragment(new FreeTrialDetailsFragment(), true, "freeTrialDetailsFragment");
                    });
                }
            } else {
                freeTrialLayout.setVisibility(View.GONE);
            }
        } else {
            freeTrialLayout.setVisibility(View.GONE);
        }
    }

    private void handleNotifications() {
        // The host may offer no notification stream, and then the indicator stays hidden as set in
        // onCreateView.
        if (((ParentActivity)mContext).getNotificationResult() != null) {
            getBag().add(((ParentActivity)mContext).getNotificationResult().subscribe(result -> {
                // Zero or negative counts hide the dot. Errors are only logged at debug level, and
                // completion changes nothing.
                if (result > 0) {
                    notificationIndicator.setVisibility(View.VISIBLE);
                } else {
                    notificationIndicator.setVisibility(View.GONE);
                }
            }, throwable -> {
                Timber.d(throwable, "handleNotifications");
            }, () -> {
            }));
        }
    }

    public void resetNotification() {
        notificationIndicator.setVisibility(View.GONE);
        // When the menu was opened from a ResetNotifications fragment, the reset goes there.
        // Otherwise an event is pushed into the view model's reset subject.
        if (callerFragment != null) {
            callerFragment.resetNotifications();
        } else {
            viewModel.getResetNotifications().onNext(new Object());
        }
    }

    public void openAlertView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        CharSequence options[] = new CharSequence[] {"Log out and delete downloaded files", "Log out and leave downloaded files", "Keep"};
        DownloadsContract downloadsContract = new DownloadsContract();
        // The delete choice is offered only when the user has stored downloads.
        if (downloadsContract.getDownloadsDataSorted(user.getUserID()).size() > 0) {
            // Index 2 ("Keep") has no case, so it just closes the dialog without logging out.
            builder.setItems(options, (dialog, which) -> {
                switch (which) {
                    case 0:
                        logout(true);
                        break;
                    case 1:
                        logout(false);
                        break;
                }
            });
        } else {
            // With no downloads there is nothing to delete, so the single option keeps files.
            builder.setItems(new String[] {"Log out"}, (dialog, which) -> {
                logout(false);
            });
        }
        builder.setTitle("Are you sure you want to log out?");
        builder.show();
    }

    private void startLogOut(boolean clearDownloads) {
        Single.create(emitter -> {
            // The global logged-in flag drops first, before any cleanup, so the community row
            // stops opening the feed.
            MainActivity.isLoggedIn = false;

            // Falls back to ID 0 if the user became null after the dialog opened.
            int userId = user != null? user.getUserID() : 0;

            // delete downloaded files
            if (clearDownloads) {
                DownloadsContract downloadsContract = new DownloadsContract();
                downloadsContract.deleteAllUserDownloads(userId);
            }

            // Clears stored preferences, then signs out of the Facebook SDK.
            sharedPrefInterface.clearForLogOut();

            LoginManager.getInstance().logOut();

            // The emitted object is a placeholder. Only the success signal matters to onSuccess.
            emitter.onSuccess(new Object());
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getObserver(LOG_OUT, getContext()));
    }

    @Override
    protected void preRequest(int requestCode) {
        super.preRequest(requestCode);

        switch (requestCode) {
            case LOG_OUT :
                // The log-out progress dialog appears here and is dismissed in onSuccess. Other
                // codes get only the superclass behaviour.
                loggingOutDialog = Utility.newLightProgressDialog(mContext, "Logging out...");
                loggingOutDialog.show();
                break;
        }
    }

    @Override
    protected Boolean onSuccess(Object result, int requestCode) {
        switch (requestCode) {

            case LOG_OUT :
                // Analytics identity is reset before the UI is torn down.
                Analytics.resetHeapUserIdentity();

                if (loggingOutDialog != null && loggingOutDialog.isShowing()) {
                    loggingOutDialog.dismiss();
                    loggingOutDialog = null;
                }
                ((FragmentHelper)mContext).clearData();
                // After the host clears its data, a new HomeActivity starts and the current
                // activity finishes. The host must also be a FragmentHelper and a
                // FragmentActivity.
                Intent intent = new Intent(mContext , HomeActivity.class);
                startActivity(intent);
                ((FragmentActivity)mContext).finish();
                break;
        }
        // Every request code, including user info, still reaches the superclass.
        return super.onSuccess(result, requestCode);
    }

    @Override
    protected void onComplete(int requestCode) {
        super.onComplete(requestCode);
    }

    //region public methods =================================================================

    public void logout(boolean clearDownloads) {
        // Entry point for both dialog choices. true also deletes the user's downloaded files.
        startLogOut(clearDownloads);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the casts to the host activity types used by the click handlers and callbacks.
        mContext = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the cached target fragments so a new instance builds its own in initFragments.
        stopAllAsyncTask();
        shouldPopStack = false;
        mNotificationFragment = null;
        mProfileFragment = null;
        mFeedFragment = null;
    }

    /**
     * Implemented by a fragment that opens the menu and wants to clear its own notification state
     * when the notifications row is tapped.
     */
    public interface ResetNotifications {
        void resetNotifications();
    }
    //endregion
}
