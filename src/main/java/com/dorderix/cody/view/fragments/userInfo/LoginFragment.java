/*
 * Runs the login screen. The user signs in with a username and password or with Facebook, the
 * credentials go through the OAuth repository, and the user is routed onward once their details
 * load. Each request is tagged with an integer ID and subscribed through getObserver, and this
 * class overrides the parent's preRequest, onSuccess, onFail and onComplete hooks to chain the
 * steps. A login or sign-up success loads user info; once that completes, the fragment either
 * restarts MainActivity or fetches survey progress, which then routes to the survey or to home.
 * When a login that carried a Facebook profile object fails, a Facebook sign-up runs instead,
 * which first downloads and uploads the profile picture. The context field comes from an init
 * overload or from onAttach, and most methods cast it to HomeActivity, so any other host throws
 * ClassCastException.
 */
package com.dorderix.cody.view.fragments.userInfo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.autofill.AutofillManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorderix.cody.AloMovesApplication;
import com.dorderix.cody.R;
import com.dorderix.cody.di.MainComponentKt;
import com.dorderix.cody.model.Constants;
import com.dorderix.cody.model.api.response.UploadImageResponse;
import com.dorderix.cody.model.apiRepo.ImageRepo;
import com.dorderix.cody.model.apiRepo.OAuthRepo;
import com.dorderix.cody.model.apiRepo.SurveyRepo;
import com.dorderix.cody.model.cachRepo.UserCache;
import com.dorderix.cody.model.dataStructure.SurveyProgressResponse;
import com.dorderix.cody.model.dataStructure.User;
import com.dorderix.cody.model.dataStructure.login.FBUserLogin;
import com.dorderix.cody.model.dataStructure.login.FBUserSignup;
import com.dorderix.cody.model.dataStructure.login.UserLogin;
import com.dorderix.cody.model.dataStructure.login.UserSignup;
import com.dorderix.cody.model.util.Analytics;
import com.dorderix.cody.model.util.Router;
import com.dorderix.cody.model.util.Utility;
import com.dorderix.cody.view.activities.HomeActivity;
import com.dorderix.cody.view.activities.MainActivity;
import com.dorderix.cody.view.fragments.parentFrags.RequestsParentFragment;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class LoginFragment extends RequestsParentFragment {

    /**
     * Request tag IDs. Each one is passed to getObserver and matched again in preRequest,
     * onSuccess, onFail and onComplete to decide the next step.
     */
    private final int IMAGE_UPLOAD = 123;
    private final int SIGN_UP_REQUEST = 124;
    private final int LOGIN_REQUEST = 125;
    private final int LOAD_USER_DETAIL = 126;
    private static final int SURVEY_PROGRESS = 128;

    private boolean isSplashScreen = false;
    /**
     * Gates the Facebook progress dialog in showFbDialog. It is reset to false on every
     * onCreateView and after a Facebook error or cancel, so the next showFbDialog call only sets
     * it to true and shows nothing.
     */
    private boolean canDisplayLoading = false;
    private View loginContainer;
    private UserCache userCache;
    private ImageButton backButton;
    private TextView welcomeBackText;
    private TextInputLayout usernameInputLayout;
    private EditText usernameText;
    private TextInputLayout passwordInputLayout;
    private EditText passwordText;
    private OAuthRepo oAuthRepo;
    private ImageRepo  imageRepo;
    private SurveyRepo surveyRepo;
    /**
     * Set back to null whenever it is dismissed, so a non-null value that is showing means a
     * Facebook dialog is currently up.
     */
    protected ProgressDialog fbLoginProgressDialog;
    /**
     * The pending Facebook sign-up built by facebookSignUp. Its imageURL is filled by a successful
     * IMAGE_UPLOAD, or set to an empty string on failure, before signUpUser sends it.
     */
    public FBUserSignup currentFBUserSignup;
    /**
     * When true, onComplete for LOAD_USER_DETAIL takes the survey/home route even if
     * MainActivity.isLoggedIn is already set.
     */
    private boolean isAutoLogin;
    private RelativeLayout facebookLoginLayout;
    private TextView facebookLoginText;
    private RelativeLayout signUpLayout;
    /**
     * Snapshot of both fields taken when the autofill UI appears; the autofill callback compares
     * it with the fields after the UI hides.
     */
    private String userName;
    private String password;
    private TextView newToAlomovesText;
    private TextView signUpTextView;
    private TextView orTextView;
    private Context context;
    private RelativeLayout containerLayout;
    /**
     * Credentials for the next login request. login() replaces it with Facebook data and a sign-up
     * success replaces it with the server's UserSignup. Whether it is an FBUserLogin decides the
     * analytics event and the error toast.
     */
    private UserLogin userLogin;
    /**
     * The most recent sign-up sent. onFail uses its type to choose the failure toast.
     */
    private UserSignup userSignUp;
    private AutofillManager.AutofillCallback autofillCallback;

    /**
     * Resolves the repositories from Koin in the constructor, so they exist before onCreate sends
     * the client token request.
     */
    public LoginFragment() {
        oAuthRepo = KoinJavaComponent.<OAuthRepo>get(OAuthRepo.class);
        userCache = KoinJavaComponent.<UserCache>get(UserCache.class);
        imageRepo = KoinJavaComponent.<ImageRepo>get(ImageRepo.class);
        surveyRepo = KoinJavaComponent.<SurveyRepo>get(SurveyRepo.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /***
         * request for a client token from the server whenever the login fragment is created
         */
        requestClientToken();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_login, container, false);

        // When the autofill UI is shown, the current field text is stored. 500 ms after it hides,
        // tryLogin runs only if both fields differ from that snapshot. Example: the snapshot is
        // "a"/"b" and a saved entry fills "x"/"y", so login starts; if only the password changed,
        // nothing happens.
        autofillCallback =
                new AutofillManager.AutofillCallback() {
                    @Override
                    public void onAutofillEvent(View view, int event) {
                        super.onAutofillEvent(view, event);

                        if (event == AutofillManager.AutofillCallback.EVENT_INPUT_SHOWN) {
                            userName = usernameText.getText().toString();
                            password = passwordText.getText().toString();
                        } else if (event == AutofillManager.AutofillCallback.EVENT_INPUT_HIDDEN) {
                            // The comparison is posted to run 500 ms after the hidden event, not
                            // checked at the moment of the event.
                            passwordText.postDelayed(() -> {
                                if (!userName
                                        .equals(usernameText.getText().toString()) &&
                                        !password.equals(passwordText.getText().toString())) {
                                    tryLogin();
                                }
                            }, 500);
                        }
                    }
                };
        // Uses the context field, so init or onAttach must have run before the view is created.
        // The callback is unregistered in onDestroyView.
        context.getSystemService(AutofillManager.class).registerCallback(autofillCallback);

        // Reset on every new view, so the first showFbDialog call after it only sets the flag.
        canDisplayLoading = false;
        // Stored in the inherited whiteBackground field.
        whiteBackground = view.findViewById(R.id.whiteBackground);
        containerLayout = view.findViewById(R.id.containerLayout);
        backButton = view.findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) context).onBackPressed();
            }
        });

        facebookLoginLayout = view.findViewById(R.id.facebookLoginLayout);
        facebookLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                facebookLogin();
            }
        });
        facebookLoginText = view.findViewById(R.id.loginWithFacebookTextView);

        TextView loginButton = view.findViewById(R.id.loginButton);
        TextView forgotPassword = view.findViewById(R.id.forgotPassword);
        welcomeBackText = view.findViewById(R.id.welcomeBackTextView);
        orTextView = view.findViewById(R.id.orTextView);
        usernameInputLayout = view.findViewById(R.id.usernameTextInput);
        usernameText = view.findViewById(R.id.edit_username);
        passwordInputLayout = view.findViewById(R.id.passwordTextInput);
        passwordText = view.findViewById(R.id.edit_password);
        loginContainer = view.findViewById(R.id.loginContainer);
        newToAlomovesText = view.findViewById(R.id.newToAloTextView);
        signUpLayout = view.findViewById(R.id.signUpLayout);
        signUpTextView = view.findViewById(R.id.signUpTextView);

        // Underlines the whole sign-up label, from index 0 to the string's length.
        String tempSignUp = getResources().getString(R.string.sign_up);
        SpannableString spanSignUp = new SpannableString(tempSignUp);
        spanSignUp.setSpan(new UnderlineSpan(), 0, tempSignUp.length(), 0);
        signUpTextView.setText(spanSignUp);

        /***
         * Change all the views according to the screen size
         */
        updateScreenSize(getResources().getConfiguration());

        /***
         * Set the specific fonts throughout the view
         */
        welcomeBackText.setTypeface(Constants.sArquitectaBlack);
        facebookLoginText.setTypeface(Constants.sArquitectaBold);
        orTextView.setTypeface(Constants.sArquitectaMedium);
        usernameInputLayout.setTypeface(Constants.sArquitectaMedium);
        usernameText.setTypeface(Constants.sArquitectaMedium);
        passwordInputLayout.setTypeface(Constants.sArquitectaMedium);
        passwordText.setTypeface(Constants.sArquitectaMedium);
        forgotPassword.setTypeface(Constants.sArquitectaBook);
        loginButton.setTypeface(Constants.sArquitectaBold);
        newToAlomovesText.setTypeface(Constants.sArquitectaBook);
        signUpTextView.setTypeface(Constants.sArquitectaBook);

        /***
         * To handle the on editor click event for the password text view
         */
        passwordText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Logs in on a hardware Enter key-down or on the keyboard's Done action. Returning
                // false leaves the event unconsumed, so the editor's default handling still runs.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        && event.getAction() == KeyEvent.ACTION_DOWN) ||
                        (actionId == EditorInfo.IME_ACTION_DONE)) loginUser();
                return false;
            }
        });

        /***
         * To handle the login button button event
         */
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginUser();
            }
        });

        /***
         * To handle the forgot password event to reset the password for any specific username
         */
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the typed username so the reset screen can be prefilled. An empty field
                // passes null, which opens a plain ResetPasswordFragment.
                if ((usernameText != null) && (usernameText.getText() != null) && (usernameText.getText().length() > 0))
                    openResetFragmentView(usernameText.getText().toString());
                else
                    openResetFragmentView(null);
            }
        });

        /***
         * To handle the sign up event to redirect the user to signup fragment
         */
        signUpLayout.setOnClickListener(new View.OnClickListener() {
            // Pops each back-stack entry with the static animation flag set, so onCreateAnimation
            // plays left_out once and then clears it. OnBoardingFragment is then opened at the
            // base and SignupFragment is pushed above it, so Back from sign-up returns to
            // on-boarding.
            @Override
            public void onClick(View v) {
                /***
                 * finish all the fragments in the stack
                 */
                for (int i = 0; i < ((HomeActivity) context).getSupportFragmentManager().getBackStackEntryCount(); ++i) {
                    /***
                     * Disable animations as we don't want the fade effect while we jump from
                     * current stack to start of stack
                     */
                    Utility.sDisableFragmentAnimations = true;
                    ((HomeActivity) context).getSupportFragmentManager().popBackStack();
                }

                /***
                 * open the on-boarding fragment at the bottom of the stack
                 */
                ((HomeActivity) context).openFragment(new OnBoardingFragment(), false);

                /***
                 * Open the signup fragment on top of the on-boarding fragment
                 */
                FragmentManager fragmentManager  = ((HomeActivity) context).getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in,
                        R.anim.right_out);
                transaction.replace(R.id.content_frame, new SignupFragment());
                transaction.addToBackStack(null);
                // commitAllowingStateLoss lets the transaction commit even after the activity has
                // saved its state; the transaction may then be lost if that state is restored.
                transaction.commitAllowingStateLoss();
            }
        });

        /***
         * Automatically open the keyboard for the user to start typing
         */
        openKeyboard(usernameText);

        /***
         * Screen flow tracking for mobile analytics
         */
        screenName = "Log In View";

        // Letter spacing is in ems, so 0.1f adds a tenth of the text size between letters.
        welcomeBackText.setLetterSpacing(0.1f);
        facebookLoginText.setLetterSpacing(0.12f);
        loginButton.setLetterSpacing(0.12f);

        return view;
    }

    /**
     * Every public init overload routes through this one to store the context and the login data.
     */
    private void init(Context inContext, UserLogin inlogin) {
        context = inContext;
        userLogin = inlogin;
    }

    /**
     * Starts from a fresh UserLogin, turns auto-login off and clears MainActivity.isLoggedIn. The
     * Facebook Graph callback calls this just before login(), which then replaces userLogin again.
     */
    public void init(HomeActivity homeActivity) {
        init(homeActivity, new UserLogin());

        isAutoLogin = false;
        MainActivity.isLoggedIn = false;
    }

    /**
     * Also hands whiteBackground to setMView and adds this fragment's request bag to the caller's
     * bag, so disposing the caller's bag also disposes these requests.
     */
    public void init(HomeActivity homeActivity, CompositeDisposable reqBag, View whiteBackground) {
        init(homeActivity, new UserLogin());

        isAutoLogin = false;
        MainActivity.isLoggedIn = false;
        setMView(whiteBackground);
        reqBag.add(getReqBag());
    }

    public void init(Context inContext, UserLogin inlogin, boolean inIsAutoLoign) {
        init(inContext, inlogin);
        isAutoLogin = inIsAutoLoign;
    }

    /**
     * Stores the splash flag, then delegates; the order doesn't matter because the delegate does
     * not touch isSplashScreen.
     */
    public void init(Context inContext, UserLogin inlogin, boolean inIsAutoLoign, boolean inIsSplashScreen) {
        isSplashScreen = inIsSplashScreen;
        init(inContext, inlogin, inIsAutoLoign);
    }

    /**
     * Used by autofill. It submits only when both fields are non-empty and stays silent otherwise,
     * whereas loginUser shows an error toast for empty input.
     */
    private void tryLogin() {
        if (usernameText.getText().length() > 0 && passwordText.length() > 0) {
            loginUser();
        }
    }

    /***
     * When fragment animations are disabled, the left out animation is used instead
     * of the default one and the flag is reset
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // The flag is static and shared between fragments, and both branches clear it, so it
        // affects only the next animation created. While it is set, left_out is returned for both
        // enter and exit.
        int animationResource = R.anim.left_out;
        if (Utility.sDisableFragmentAnimations) {
            Animation animation = AnimationUtils.loadAnimation(context, animationResource);
            Utility.sDisableFragmentAnimations = false;
            return animation;
        }
        Utility.sDisableFragmentAnimations = false;
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /***
     * Validate the user input and request the api to log the user in
     */
    private void loginUser() {
        // hide keyboard
        closeKeyboardIfOpened();

        // A login object is created if none was supplied through init.
        if (userLogin == null) userLogin = new UserLogin();
        userLogin.username = usernameText.getText().toString();
        userLogin.username = userLogin.username.replace(" ","");
        userLogin.password = passwordText.getText().toString();
        // Both values come from toString, so the real check is that neither is empty. An empty
        // field shows the error toast instead of sending a request.
        if (userLogin.username != null && userLogin.username.length() > 0  &&
                this.userLogin.password != null && this.userLogin.password.length() > 0) {
            startLogin();
        } else {
            displayLoginError();
        }
    }

    /**
     * Registers a callback on the application's shared Facebook callback manager on each click,
     * then starts a Facebook login that asks only for the email read permission.
     */
    private void facebookLogin() {
        /***
         * Register callback to handle the case where login success or failure happens or
         * login is canceled
         */
        LoginManager.getInstance().registerCallback(
                AloMovesApplication.Companion.getCallbackManager(),
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // showFbDialog dismisses a dialog that is showing. Otherwise it shows a
                        // new one if canDisplayLoading is set, or else only sets
                        // canDisplayLoading. The block after it dismisses any dialog still
                        // showing.
                        showFbDialog();
                        if (fbLoginProgressDialog != null && fbLoginProgressDialog.isShowing()) {
                            fbLoginProgressDialog.dismiss();
                            fbLoginProgressDialog = null;
                        }
                        // The Facebook login data is built from the access token: user ID, token
                        // string and expiry Date.
                        final FBUserLogin loginData = new FBUserLogin();
                        loginData.fbUserId = loginResult.getAccessToken().getUserId();
                        loginData.fbToken = loginResult.getAccessToken().getToken();
                        loginData.fbTokenExpirationDate = loginResult.getAccessToken().getExpires();

                        // The profile email, when present, becomes the username; a missing email
                        // leaves it unset and prints the exception. init then resets the state,
                        // and login sends the data with the profile object, so a login error turns
                        // into a Facebook sign-up.
                        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                                (object, response) -> {
                                    if (object != null) {
                                        try {
                                            loginData.username = object.getString("email");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    init((HomeActivity) context);
                                    login(object, loginData, false);
                                });

                        Bundle parameters = new Bundle();
                        // These are the profile fields facebookSignUp later reads by the keys
                        // first_name, last_name, email and gender.
                        parameters.putString("fields", "first_name, last_name, email, gender");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        showFbDialog();
                        if (fbLoginProgressDialog != null && fbLoginProgressDialog.isShowing()) {
                            fbLoginProgressDialog.dismiss();
                            fbLoginProgressDialog = null;
                        }
                        // Clearing the flag means the next attempt's first showFbDialog call only
                        // sets it again.
                        canDisplayLoading = false;
                    }

                    @Override
                    public void onCancel() {
                        showFbDialog();
                        if (fbLoginProgressDialog != null && fbLoginProgressDialog.isShowing()) {
                            fbLoginProgressDialog.dismiss();
                            fbLoginProgressDialog = null;
                        }
                        canDisplayLoading = false;
                    }

                    private void showFbDialog() {
                        Timber.d("show fb dialog >>>>>>>>>>> 1");
                        if (fbLoginProgressDialog != null && fbLoginProgressDialog.isShowing()) {
                            fbLoginProgressDialog.dismiss();
                            fbLoginProgressDialog = null;
                        } else if (canDisplayLoading) {
                            fbLoginProgressDialog = Utility.newDarkProgressDialog(context, "Loading...");
                            fbLoginProgressDialog.show();
                        } else
                            canDisplayLoading = true;
                    }
                }
        );

        // The Facebook SDK needs an Activity here, hence the cast of the context.
        LoginManager.getInstance().logInWithReadPermissions(((HomeActivity) context), Arrays.asList("email"));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateScreenSize(newConfig);
    }

    /***
     * Method to change the views according to the screen size
     */
    private void updateScreenSize(Configuration newConfig) {
        // we'll call super class version as we need to update the frame as well here
        super.updateViewsWithScreenWidth(newConfig);
        // screenWidth is set by the parent's updateViewsWithScreenWidth; the int cast drops any
        // fraction, e.g. 411.4 becomes 411.
        int width = (int) screenWidth;

        // The casts require containerLayout to sit in a FrameLayout and loginContainer in a
        // RelativeLayout; any other parent throws ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) containerLayout.getLayoutParams();
        params.width = width;
        containerLayout.setLayoutParams(params);

        RelativeLayout.LayoutParams loginParams = (RelativeLayout.LayoutParams) loginContainer.getLayoutParams();
        loginParams.width = width;
        loginContainer.setLayoutParams(loginParams);
    }

    /**
     * Replaces the content frame and adds a back-stack entry, so Back returns to this login
     * screen. executePendingTransactions runs the replacement right away instead of later.
     */
    protected void openResetFragmentView(String username) {
        ResetPasswordFragment newFrag;
        if (username != null)
            newFrag = ResetPasswordFragment.newInstance(username);
        else
            newFrag = new ResetPasswordFragment();

        /*
        * If user wishes to go back against password reset fragment then user gets
        * redirected back to the login fragment
        * */
        FragmentManager fragmentManager  = ((HomeActivity) context).getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in,
                R.anim.right_out);
        transaction.replace(R.id.content_frame, newFrag);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * Sends the current userLogin with no profile object, so a failure shows the login error
     * toast.
     */
    public void startLogin() {
        requestLogin(null, false);
    }

    /**
     * Replaces the stored credentials before requesting. Passing a profile object makes a failed
     * login fall back to facebookSignUp.
     */
    public void login(JSONObject object, UserLogin loginData, boolean isAutoLogin) {
        userLogin = loginData;
        requestLogin(object, isAutoLogin);
    }

    public void signUp(UserSignup userSignup) {
        signUpUser(userSignup);
    }

    private void requestLogin(JSONObject object, boolean isAutoLogin) {
        // doOnError runs before the observer from getObserver sees the error and does not swallow
        // it, so the LOGIN_REQUEST failure hooks still run after the fallback. The fallback signs
        // up when a profile object is present and shows an error toast otherwise.
        oAuthRepo.requestLogin(userLogin).doOnError(error -> {
            if (object != null)
                facebookSignUp(object, userLogin);
            else
                displayLoginError();
        }).subscribe(getObserver(LOGIN_REQUEST, context));
    }

    @Override
    protected void preRequest(int tagID) {
        super.preRequest(tagID);
        // Every tag except LOAD_USER_DETAIL shows the progress dialog. showProgressDialog reuses
        // an existing dialog, and LOAD_USER_DETAIL completion closes it.
        if (tagID != LOAD_USER_DETAIL)
            showProgressDialog();
    }

    @Override
    protected <T> Boolean onSuccess(T data, int tagId) {
        // Stores the uploaded image URL; the sign-up itself starts in onComplete for IMAGE_UPLOAD.
        if (tagId == IMAGE_UPLOAD) {
            UploadImageResponse res = (UploadImageResponse) data;
            currentFBUserSignup.imageURL = res.getImageUrl();
        } else if (tagId == SIGN_UP_REQUEST) {
            // The sign-up response is kept as the login data, which compiles because UserSignup is
            // a UserLogin, and then user info is loaded.
            userLogin = (UserSignup) data;
            Analytics.sendEvent("Signed Up");
            loadUser();
        } else if (tagId == LOGIN_REQUEST) {
            // The analytics event depends on whether the credentials came from Facebook; both
            // branches then load user info.
            if (userLogin instanceof FBUserLogin) Analytics.sendEvent("Signed In with Facebook");
            else Analytics.sendEvent("Signed in with Email");
            loadUser();
        } else if (tagId == LOAD_USER_DETAIL) {
            User currentUser = (User) data;
            Analytics.identifyHeapUser(currentUser.getEmail(), currentUser.getUserID());
        } else if (tagId == SURVEY_PROGRESS) {
            closeDialog();
            ((FragmentActivity) context).finishAffinity();
            onDestroy();
            // The survey-progress response decides between the survey screen and home.
            if (((SurveyProgressResponse) data).needToTakeSurvey()) {
                Router.getInstance().goToSurvey(context);
            } else {
                Router.getInstance().goToHome(context);
            }
        }

        // The parent's return value is always the one passed back, whatever the tag.
        return super.onSuccess(data, tagId);
    }

    @Override
    protected void onFail(Throwable th, int tagId, Context outContext) {
        super.onFail(th, tagId, outContext);
        // Any failure clears the pending Facebook image URL. Only a sign-up failure shows a toast,
        // and its text depends on whether that sign-up came from Facebook.
        if (currentFBUserSignup != null) currentFBUserSignup.imageURL = "";
        if (tagId == SIGN_UP_REQUEST) {
            if (userSignUp instanceof FBUserSignup)
                Toast.makeText(outContext, "Not able to sign up with Facebook", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(outContext, "Not able to sign up. Please check form and try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onComplete(int tagId) {
        super.onComplete(tagId);
        // The Facebook sign-up starts only once the image upload completes, after onSuccess has
        // stored the URL.
        if (tagId == IMAGE_UPLOAD) signUpUser(currentFBUserSignup);
        // Once user info has loaded, nothing else happens unless the cache holds a user. An
        // already logged-in, non-auto login restarts MainActivity. Otherwise survey progress is
        // fetched and routed in onSuccess, or, in a test environment, the user goes straight home.
        // isLoggedIn is set on both paths.
        if (tagId == LOAD_USER_DETAIL) {
            closeDialog();
            if (userCache.isUserExist()) {
                if (!isAutoLogin && MainActivity.isLoggedIn) {
                    context.startActivity(new Intent(context, MainActivity.class));
                    ((FragmentActivity) context).finishAffinity();
                    onDestroy();
                } else {
                    if (!MainComponentKt.isTestEnvironment()) {
                        surveyRepo.getSurveyProgress().subscribe(getObserver(SURVEY_PROGRESS, context));
                    } else
                        Router.getInstance().goToHome(context);
                }
                MainActivity.isLoggedIn = true;
            }
        }
    }

    /**
     * Creates a dialog only when none is held and a context is set, and skips it while the host
     * activity is finishing. The cast requires the context to be an Activity.
     */
    private void showProgressDialog() {
        if (progressDialog == null && context != null) {
            if (((Activity)context).isFinishing()) {
                return;
            }
            progressDialog = Utility.newLightProgressDialog(context, "Loading...");
            progressDialog.show();
        }
    }

    /**
     * Setting the field to null lets the next showProgressDialog create a fresh dialog.
     */
    private void closeDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onCompleteError(int tagID) {
        super.onCompleteError(tagID);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Records the sign-up so onFail can choose the right toast, then sends it tagged
     * SIGN_UP_REQUEST.
     */
    private void signUpUser(UserSignup userSignUp) {
        this.userSignUp = userSignUp;
        oAuthRepo.createUser(userSignUp).subscribe(getObserver(SIGN_UP_REQUEST, context));
    }

    /**
     * Runs only for Facebook credentials with a profile object. Each profile field is read in its
     * own try, so a missing key logs the error and leaves just that field unset.
     */
    public void facebookSignUp(JSONObject object, UserLogin userLogin) {
        if (userLogin instanceof FBUserLogin && object != null) {
            FBUserSignup signUp = new FBUserSignup();
            signUp.username = ((FBUserLogin) userLogin).username;
            signUp.fbUserId = ((FBUserLogin) userLogin).fbUserId;
            signUp.fbToken = ((FBUserLogin) userLogin).fbToken;
            signUp.fbTokenExpirationDate = ((FBUserLogin) userLogin).fbTokenExpirationDate;
            try {
                signUp.firstName = object.getString("first_name");
            } catch (JSONException e) {
                Timber.e(e);
            }

            try {
                signUp.lastName = object.getString("last_name");
            } catch (JSONException e) {
                Timber.e(e);
            }

            try {
                signUp.email = object.getString("email");
            } catch (JSONException e) {
                Timber.e(e);
            }

            String gender = null;
            try {
                gender = object.getString("gender");
            } catch (JSONException e) {
                Timber.e(e);
            }
            // Gender mapping ignores case: "male" gives 1, "female" or "Female" gives 2, any other
            // string gives 0, and a missing value leaves the default.
            if (gender != null) {
                if (gender.equalsIgnoreCase("male")) {
                    signUp.gender = 1;
                } else if (gender.equalsIgnoreCase("female")) {
                    signUp.gender = 2;
                } else {
                    signUp.gender = 0;
                }
            }
            Analytics.sendEvent("Signed In with Facebook");
            currentFBUserSignup = signUp;
            // With redirect set to false, the Graph API returns JSON holding data.url instead of
            // the image itself; the picture is requested at 640 by 640.
            Bundle pictureParams = new Bundle();
            pictureParams.putBoolean("redirect", false);
            pictureParams.putString("height", "640");
            pictureParams.putString("width", "640");

            // Uses the SDK's current access token rather than the token from the login result.
            GraphRequest pictureRequest = new GraphRequest(
                    AccessToken.getCurrentAccessToken(), "/me/picture", pictureParams,
                    HttpMethod.GET,
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            String url;
                            try {
                                // Glide downloads the picture to a file, which is uploaded under
                                // IMAGE_UPLOAD. Any parse error, such as a missing data or url
                                // key, or a failed download, signs up with an empty image URL
                                // instead.
                                url = response.getJSONObject().getJSONObject("data").getString("url");
                                Glide.with(context).downloadOnly().load(url).into(new CustomTarget<File>() {
                                    @Override
                                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                        imageRepo.uploadImage(resource).subscribe(getObserver(IMAGE_UPLOAD, context));
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        currentFBUserSignup.imageURL = "";
                                        signUpUser(currentFBUserSignup);
                                    }
                                });
                            } catch (Exception e) {
                                currentFBUserSignup.imageURL = "";
                                signUpUser(currentFBUserSignup);
                            }
                        }
                    }
            );
            pictureRequest.executeAsync();
        }
    }

    /**
     * The result is handled under LOAD_USER_DETAIL, which both login and sign-up success lead to.
     */
    private void loadUser() {
        oAuthRepo.requestUserInfo().subscribe(getObserver(LOAD_USER_DETAIL, context));
    }


    /**
     * Both the token and any error are discarded. The subscription is added to the request bag so
     * it is disposed along with the others.
     */
    private void requestClientToken() {
        getReqBag().add(oAuthRepo.requestToken().subscribe((tokenResponse, throwable) -> {}));
    }

    /**
     * Shows nothing when no context is set. The message depends on whether the last credentials
     * came from Facebook.
     */
    public void displayLoginError() {
        if (context != null && context.getResources() != null) {
            if (userLogin instanceof FBUserLogin)
                Toast.makeText(context, context.getResources().getString(R.string.fb_login_error), Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(context, context.getResources().getString(R.string.login_error_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * There is no data for this screen to load.
     */
    @Override
    public void loadData() {

    }

    /**
     * Releases the view handed to setMView.
     */
    @Override
    public void clearData() {
        setMView(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) context).showStatusBar();
        ((HomeActivity) context).getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        ((HomeActivity) context).getWindow().setStatusBarColor(
                ContextCompat.getColor(context, R.color.header_bg_color));
    }

    @Override
    public void onPause() {
        super.onPause();

        ((HomeActivity) context).getWindow().getDecorView().setSystemUiVisibility(0);
        ((HomeActivity) context).getWindow().setStatusBarColor(
                ContextCompat.getColor(context, R.color.black));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (autofillCallback != null) {
            context.getSystemService(AutofillManager.class).unregisterCallback(autofillCallback);
            autofillCallback = null;
        }
        LoginManager.getInstance().unregisterCallback(AloMovesApplication.Companion.getCallbackManager());
    }

    @Override
    public void onAttach(@NonNull Context inContext) {
        super.onAttach(inContext);
        context = inContext;
    }
}
