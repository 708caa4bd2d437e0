/*
 * Runs the sign-up screen: it builds the form, reads and checks the name, email and password
 * fields, and passes a valid UserSignup to a helper LoginFragment for the request. A Facebook path
 * registers a callback on the application's shared callback manager, asks for the email
 * permission, then fetches the user's profile and hands it to a fresh LoginFragment's login. The
 * ViewHolder is filled once in onCreateView and read later by signUp and updateViewSize, so
 * neither may run before the view exists. The inherited static Utility.sDisableFragmentAnimations
 * flag links the login-link handler to onCreateAnimation, which consumes it once.
 */
package com.dorderix.cody.view.fragments.userInfo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.dorderix.cody.AloMovesApplication;
import com.dorderix.cody.R;
import com.dorderix.cody.model.Constants;
import com.dorderix.cody.model.dataStructure.login.FBUserLogin;
import com.dorderix.cody.model.dataStructure.login.UserSignup;
import com.dorderix.cody.model.util.EmailValidator;
import com.dorderix.cody.model.util.Utility;
import com.dorderix.cody.view.activities.HomeActivity;
import com.dorderix.cody.view.fragments.parentFrags.RequestsParentFragment;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class SignupFragment extends RequestsParentFragment {

    /**
     * Set in onAttach and used by every click handler, the Facebook flow and the sign-up toasts.
     */
    private HomeActivity mParentActivity;
    private Context mContext;
    private RelativeLayout containerLayout;
    private TextView mGetStartedForFreeTextView;
    private ViewHolder viewHolder;
    private ImageButton mBackImageButton;
    protected ProgressDialog fbLoginProgressDialog;
    /**
     * Makes showFbDialog skip showing a dialog on its first call after the view is built;
     * onCreateView resets it to false.
     */
    private boolean canDisplayLoading=false;
    /**
     * Used only as a helper that sends the sign-up request: it is initialised and called here but
     * never added to the fragment manager, and onDestroy clears its data.
     */
    private LoginFragment loginFragment = new LoginFragment();

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate( R.layout.fragment_signup, container, false);
        mBackImageButton = (ImageButton)view.findViewById( R.id.backButton);
        mBackImageButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mParentActivity.onBackPressed();
            }
        });

        whiteBackground = view.findViewById( R.id.whiteBackground);

        containerLayout = (RelativeLayout) view.findViewById(R.id.containerLayout);
        mGetStartedForFreeTextView = (TextView)view.findViewById( R.id.getStartedForFreeTextView);

        viewHolder = new ViewHolder();
        viewHolder.signUpWithFacebookLayout = (RelativeLayout)view.findViewById( R.id.facebookSignUpLayout);
        // The Facebook row starts hidden, so facebookSignUp runs only if this layout is made
        // visible and then tapped.
        viewHolder.signUpWithFacebookLayout.setVisibility( View.GONE);
        viewHolder.signUpWithFacebookTextView = (TextView)view.findViewById( R.id.signupWithFacebookTextView);
        canDisplayLoading = false;
        viewHolder.signUpWithFacebookLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                facebookSignUp();
            }
        });
        viewHolder.firstNameInputLayout = (TextInputLayout)view.findViewById( R.id.firstnameTextInput);
        viewHolder.firstNameSignupEditText = (EditText)view.findViewById( R.id.firstnameEditText);
        viewHolder.lastNameInputLayout = (TextInputLayout)view.findViewById( R.id.lastnameTextInput);
        viewHolder.lastNameSignupEditText = (EditText)view.findViewById( R.id.lastnameEditText);
        viewHolder.emailInputLayout = (TextInputLayout)view.findViewById( R.id.emailTextInput);
        viewHolder.emailSignupEditText = (EditText)view.findViewById( R.id.emailSignupEditText);
        viewHolder.passwordInputLayout = (TextInputLayout)view.findViewById( R.id.passwordTextInput);
        viewHolder.passwordSignupEditText = (EditText)view.findViewById( R.id.passwordSignupEditText);

        viewHolder.getStartedButton = (Button)view.findViewById( R.id.getStartedButton);
        viewHolder.alreadyHaveAccountTextView = (TextView)view.findViewById( R.id.alreadyHaveAccountTextView);
        viewHolder.loginLayout = (RelativeLayout)view.findViewById( R.id.loginLayout);
        viewHolder.loginTextView = (TextView)view.findViewById( R.id.loginTextView);
        viewHolder.signupContainer = view.findViewById(R.id.signupContainer);

        String loginText = getResources().getString(R.string.login);
        final SpannableString spannableLogin = new SpannableString(loginText);
        // The underline covers the whole login string, from index 0 to its length.
        spannableLogin.setSpan(new UnderlineSpan(), 0, loginText.length(), 0);

        viewHolder.loginTextView.setText(spannableLogin);

        // Must run after containerLayout and viewHolder.signupContainer are assigned, since
        // updateViewSize changes their layout params.
        updateViewSize( getResources().getConfiguration());

        mGetStartedForFreeTextView.setTypeface( Constants.sArquitectaBlack);
        viewHolder.firstNameInputLayout.setTypeface( Constants.sArquitectaMedium);
        viewHolder.firstNameSignupEditText.setTypeface( Constants.sArquitectaMedium);
        viewHolder.lastNameInputLayout.setTypeface( Constants.sArquitectaMedium);
        viewHolder.lastNameSignupEditText.setTypeface( Constants.sArquitectaMedium);
        viewHolder.emailInputLayout.setTypeface( Constants.sArquitectaMedium);
        viewHolder.emailSignupEditText.setTypeface( Constants.sArquitectaMedium);
        viewHolder.passwordInputLayout.setTypeface( Constants.sArquitectaMedium);
        viewHolder.passwordSignupEditText.setTypeface( Constants.sArquitectaMedium);
        viewHolder.passwordSignupEditText.setOnEditorActionListener( new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Fires on an Enter key-down from a hardware keyboard or on the soft keyboard's
                // Done action; returning false lets the default editor handling carry on as well.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN) || actionId == EditorInfo.IME_ACTION_DONE) {
                    signUp();
                }

                return false;
            }
        });
        viewHolder.getStartedButton.setTypeface( Constants.sArquitectaBold);
        viewHolder.alreadyHaveAccountTextView.setTypeface( Constants.sArquitectaBook);
        viewHolder.loginTextView.setTypeface( Constants.sArquitectaBook);

        viewHolder.getStartedButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUp();
            }
        });

        viewHolder.loginLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loop uses the back-stack count at each check and raises the animation flag
                // before each pop, so onCreateAnimation shows left_out instead of the usual
                // transition for what is popped.
                for (int i=0; i < mParentActivity.getSupportFragmentManager().getBackStackEntryCount(); i++) {
                    Utility.sDisableFragmentAnimations = true;
                    mParentActivity.getSupportFragmentManager().popBackStack();
                }

                // After the stack is cleared, OnBoardingFragment is opened and LoginFragment
                // replaces it at once with slide animations, leaving OnBoardingFragment beneath it
                // on the back stack.
                mParentActivity.openFragment(new OnBoardingFragment(), false);

                FragmentTransaction fragmentTransaction = mParentActivity.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);

                LoginFragment fragment = new LoginFragment();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.addToBackStack(null);
                // commitAllowingStateLoss does not throw if the activity's state has already been
                // saved, but the transaction can be lost if the activity is later restored.
                fragmentTransaction.commitAllowingStateLoss();
            }
        });

        openKeyboard( viewHolder.firstNameSignupEditText);

        screenName = "Sign Up 1 View";

        mGetStartedForFreeTextView.setLetterSpacing( 0.1f);
        viewHolder.getStartedButton.setLetterSpacing( 0.12f);
        return view;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        // The flag is used once: the first animation request after it is set gets left_out, and
        // every path clears it, so later transitions fall back to the default.
        if (Utility.sDisableFragmentAnimations){
            Animation returnVal = AnimationUtils.loadAnimation(mParentActivity, R.anim.left_out);

            Utility.sDisableFragmentAnimations = false;
            return returnVal;

        }
        Utility.sDisableFragmentAnimations = false;

        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * Registers the result callback before starting the login, because the outcome reaches the app
     * only through the callback manager that the activity feeds.
     */
    private void facebookSignUp(){
        LoginManager.getInstance().registerCallback( AloMovesApplication.Companion.getCallbackManager(), new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                // showFbDialog works as a toggle: it dismisses a showing dialog, else shows a new
                // one if canDisplayLoading is set, else only sets the flag. On its first call
                // after onCreateView it only sets the flag; on a later call a new dialog appears
                // and the check below dismisses it at once.
                showFbDialog();
                Timber.d("show fb dialog >>>>>>>>>>> success");
                if( fbLoginProgressDialog != null && fbLoginProgressDialog.isShowing()) {
                    fbLoginProgressDialog.dismiss();
                    fbLoginProgressDialog = null;
                }

                final FBUserLogin fbUserLogin = new FBUserLogin();
                // User id, token and expiry are copied from the granted access token before the
                // Graph request, so fbUserLogin holds them whatever the profile request returns.
                fbUserLogin.fbUserId = loginResult.getAccessToken().getUserId();
                fbUserLogin.fbToken = loginResult.getAccessToken().getToken();
                fbUserLogin.fbTokenExpirationDate = loginResult.getAccessToken().getExpires();

                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                // Getting FB User Data

                                if (object != null) {
                                    try {
                                        // If the profile has no email, or the response object is
                                        // null, username stays unset and login is still called
                                        // with the partial fbUserLogin.
                                        fbUserLogin.username = object.getString("email");
                                    } catch (JSONException e) {
                                    }
                                }

                                LoginFragment fragment = new LoginFragment();
                                // A new LoginFragment is built per result and given only the
                                // activity, unlike the sign-up path, which also passes the request
                                // bag and view.
                                fragment.init(mParentActivity);
                                fragment.login( object, fbUserLogin, true);
                            }
                        });

                Bundle parameters = new Bundle();
                // The comma-separated list asks the Graph API to return just these profile fields
                // to onCompleted.
                parameters.putString("fields", "first_name, last_name, email, gender");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onError(FacebookException e) {
                showFbDialog();
                if( fbLoginProgressDialog != null && fbLoginProgressDialog.isShowing()) {
                    fbLoginProgressDialog.dismiss();
                    fbLoginProgressDialog = null;
                }
            }

            @Override
            public void onCancel() {
                showFbDialog();
                if( fbLoginProgressDialog != null && fbLoginProgressDialog.isShowing()) {
                    fbLoginProgressDialog.dismiss();
                    fbLoginProgressDialog = null;
                }
            }

            private void showFbDialog(){
                Timber.d("show fb dialog >>>>>>>>>>> 1");
                if( fbLoginProgressDialog != null && fbLoginProgressDialog.isShowing()) {
                    fbLoginProgressDialog.dismiss();
                    fbLoginProgressDialog = null;
                }else{
                    if( canDisplayLoading) {
                        fbLoginProgressDialog = Utility.newDarkProgressDialog( mParentActivity, "Loading...");
                        fbLoginProgressDialog.show();
                    }else{
                        canDisplayLoading = true;
                    }
                }
            }
        });

        // Only the email read permission is requested; the result comes back to the callback
        // registered above.
        LoginManager.getInstance().logInWithReadPermissions( mParentActivity, Arrays.asList("email"));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means this fragment can only be attached to a HomeActivity; any other host
        // throws ClassCastException here.
        mParentActivity = (HomeActivity)context;
        mContext = context;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the widths on rotation or size change, as onCreateView does for the first
        // layout.
        updateViewSize( newConfig);
    }

    /**
     * Calls the inherited updateViewsWithScreenWidth first, then sets both containers to the
     * inherited screenWidth cast to int (for example 411.4 becomes 411). The casts require
     * containerLayout to sit in a FrameLayout and signupContainer in a RelativeLayout, else
     * ClassCastException.
     */
    private void updateViewSize( Configuration newConfig){
        updateViewsWithScreenWidth( newConfig);

        FrameLayout.LayoutParams fLayoutParams = (FrameLayout.LayoutParams)containerLayout.getLayoutParams();
        fLayoutParams.width = (int)screenWidth;
        containerLayout.setLayoutParams( fLayoutParams);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)viewHolder.signupContainer.getLayoutParams();
        lp.width = (int)screenWidth;
        viewHolder.signupContainer.setLayoutParams( lp);
    }

    /**
     * Holds the views looked up in onCreateView; its fields stay null until that runs.
     */
    class ViewHolder {

        public RelativeLayout signUpWithFacebookLayout;
        public TextView signUpWithFacebookTextView;
        public TextInputLayout firstNameInputLayout;
        public EditText firstNameSignupEditText;
        public TextInputLayout lastNameInputLayout;
        public EditText lastNameSignupEditText;
        public TextInputLayout emailInputLayout;
        public EditText emailSignupEditText;
        public TextInputLayout passwordInputLayout;
        public EditText passwordSignupEditText;

        public Button getStartedButton;

        public TextView alreadyHaveAccountTextView;
        public RelativeLayout loginLayout;
        public TextView loginTextView;
        public View signupContainer;
    }

    /**
     * Reads the fields in order and stops at the first empty one, so later fields are never read.
     * For example, a first name of "Ann" with an empty last name sets anyFieldEmpty, leaves
     * lastName, email and password unset, and shows the "Not all fields" toast. Checks then run in
     * order: empty fields, password length, email format; only if all pass is the request handed
     * to loginFragment.
     */
    protected void signUp(){

        // The keyboard is closed first so a toast or the request result is not hidden behind it.
        closeKeyboardIfOpened();
        final UserSignup userSignup = new UserSignup();

        boolean anyFieldEmpty = false;

        if( viewHolder.firstNameSignupEditText != null && viewHolder.firstNameSignupEditText.getText().length() > 0){
            userSignup.firstName = viewHolder.firstNameSignupEditText.getText().toString();
        }else{
            anyFieldEmpty = true;
        }

        if( !anyFieldEmpty && viewHolder.lastNameSignupEditText != null && viewHolder.lastNameSignupEditText.getText().length() > 0){
            userSignup.lastName = viewHolder.lastNameSignupEditText.getText().toString();
        }else{
            anyFieldEmpty = true;
        }

        if( !anyFieldEmpty && viewHolder.emailSignupEditText != null && viewHolder.emailSignupEditText.getText().length() > 0){
            userSignup.email = viewHolder.emailSignupEditText.getText().toString();
            userSignup.email = userSignup.email.replace( " ", "");  // remove spaces if are any
            userSignup.username = userSignup.email;
        }else{
            anyFieldEmpty = true;
        }

        if( !anyFieldEmpty && viewHolder.passwordSignupEditText != null && viewHolder.passwordSignupEditText.getText().length() > 0){
            userSignup.password = viewHolder.passwordSignupEditText.getText().toString();
        }else{
            anyFieldEmpty = true;
        }

        EmailValidator emailValidator = new EmailValidator();

        if( anyFieldEmpty){
            Toast.makeText( mParentActivity, "Not all fields were entered", Toast.LENGTH_SHORT).show();
            return;
        }

        // The length check runs on the raw text: "abc12" has 5 characters and is rejected, and
        // "abc123" passes.
        if( userSignup.password.length() < 6){
            Toast.makeText( mParentActivity, "Password has to be at least 6 characters long", Toast.LENGTH_SHORT).show();
            return;
        }

        if( !emailValidator.validate( userSignup.email)){
            Toast.makeText( mParentActivity, "Email has to be valid", Toast.LENGTH_SHORT).show();
            return;
        }

        // The helper is given the activity, the request bag and this view before each sign-up; a
        // new tap calls init again on the same instance.
        loginFragment.init( mParentActivity, getReqBag(), getView());
        loginFragment.signUp( userSignup);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the status bar is shown again when returning to this screen.
        mParentActivity.showStatusBar();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper's data is cleared before the Facebook callback is removed from the shared
        // manager that facebookSignUp registered it on.
        loginFragment.clearData();
        LoginManager.getInstance().unregisterCallback( AloMovesApplication.Companion.getCallbackManager());
    }

    /**
     * Left empty: this fragment holds no loaded data of its own, and the helper is cleared in
     * onDestroy.
     */
    @Override
    public void clearData() {

    }

    /**
     * Left empty: the form needs no data loaded in advance.
     */
    @Override
    public void loadData() {

    }
}
