/*
 * Hosts a setup wizard that shows one fragment per Step and drives it with shared Previous and
 * Next buttons. Step fragments reach the activity through SetupWizard to set button labels and
 * states, to ask for the next step, and to borrow the GoogleApiClient built in onCreate for Google
 * sign-in. The current step and pendingAuth are saved with the instance state, so a recreated
 * activity keeps its place. When an account is already connected, it shows the connected-account
 * screen outside the step sequence. A receiver for auth-permission broadcasts opens the permission
 * screen and, through pendingAuth, makes onResume retry device registration.
 */
package com.danikula.push2droid.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.danikula.push2droid.DeviceRegistrar;
import com.danikula.push2droid.NonFatalError;
import com.danikula.push2droid.R;
import com.danikula.push2droid.app.Settings;
import com.danikula.push2droid.ui.fragment.AccountFragment_;
import com.danikula.push2droid.ui.fragment.CongratsFragment_;
import com.danikula.push2droid.ui.fragment.ConnectedAccountFragment_;
import com.danikula.push2droid.ui.fragment.IntroFragment_;
import com.danikula.push2droid.ui.fragment.LaunchModeFragment_;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows setup wizard.
 *
 */
@OptionsMenu(R.menu.setup)
@EActivity(R.layout.activity_setup)
public class SetupActivity extends AppCompatActivity implements SetupWizard, GoogleApiClient.OnConnectionFailedListener {

    /**
     * The receiver below listens for this action from onCreate to onDestroy.
     */
    public static final String AUTH_PERMISSION_ACTION = "com.google.ctp.AUTH_PERMISSION";

    private static final Logger LOG = LoggerFactory.getLogger("App");

    private static final String SERVER_CLIENT_ID = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";

    /**
     * The account fragments register for this action to learn the outcome of device registration
     * or unregistration.
     */
    public static final String UPDATE_UI_ACTION = "com.google.ctp.UPDATE_UI";

    @ViewById
    Button nextButton;

    @ViewById
    CollapsingToolbarLayout toolbarLayout;

    @ViewById
    Toolbar toolbar;

    @ViewById
    Button previousButton;

    /**
     * Null until the first call to next(); onInjected and onBackClick both treat null as meaning
     * that no wizard step is shown.
     */
    @InstanceState
    Step step;

    /**
     * Set when an external permission screen is launched, then consumed once in onResume to retry
     * registration.
     */
    @InstanceState
    boolean pendingAuth;

    private GoogleApiClient googleApiClient;

    private final BroadcastReceiver mAuthPermissionReceiver = new AuthPermissionsBroadcastReceiver();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so permission broadcasts are caught for
        // the whole life of the activity, even while it is paused.
        registerReceiver(mAuthPermissionReceiver, new IntentFilter(AUTH_PERMISSION_ACTION));

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(SERVER_CLIENT_ID)
                .build();
        // enableAutoManage ties the client's connection to this activity's lifecycle and sends
        // connection failures to onConnectionFailed; onDestroy undoes it with stopAutoManage.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    @AfterViews
    void onInjected() {
        setSupportActionBar(toolbar);
        toolbarLayout.setTitle(getString(R.string.app_name));
        // A non-null step was restored from instance state, and the fragment manager has already
        // restored that step's fragment, so nothing is added again.
        if (step == null) {
            Settings settings = new Settings(this);
            if (settings.isConnected()) {
                // The connected screen is not a wizard step: the navigation buttons are hidden and
                // step stays null, so when that fragment later calls next() the wizard starts at
                // Intro.
                previousButton.setVisibility(View.INVISIBLE);
                nextButton.setVisibility(View.INVISIBLE);
                replaceFragment(false, Fragment.instantiate(this, ConnectedAccountFragment_.class.getName()));
            } else {
                next();
            }
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mAuthPermissionReceiver);
        googleApiClient.stopAutoManage(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first, so each permission screen causes only one retry. If
        // GCMRegistrar already holds a registration id, the device is registered with the server
        // directly; otherwise a new GCM registration is requested.
        if (pendingAuth) {
            pendingAuth = false;
            String registrationId = GCMRegistrar.getRegistrationId(this);
            if (!registrationId.equals("")) {
                DeviceRegistrar.registerWithServer(this, registrationId);
            } else {
                GCMRegistrar.register(this, DeviceRegistrar.SENDER_ID);
            }
        }
    }

    @OptionsItem
    void helpSelected() {
        Intent intent = new Intent(this, HelpActivity_.class);
        startActivity(intent);
    }

    @Override
    public void setupNavigationButton(int previousButtonTextId, int nextButtonTextId, boolean previousButtonEnabled, boolean nextButtonEnabled) {
        previousButton.setText(previousButtonTextId);
        nextButton.setText(nextButtonTextId);

        previousButton.setEnabled(previousButtonEnabled);
        nextButton.setEnabled(nextButtonEnabled);
    }

    /**
     * Moves to the next step of the setup wizard.
     */
    @Override
    public void next() {
        previousButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);

        boolean firstStep = step == null;
        // Example: from null the step becomes Intro; from Intro (ordinal 0) it becomes Account
        // (ordinal 1). No step follows Congrats, and onNextClick finishes the activity there
        // instead of calling this method.
        step = firstStep ? Step.Intro : Step.values()[step.ordinal() + 1];

        // The first fragment is shown without the forward animations; every later step uses them.
        replaceFragment(!firstStep, step.newFragment(this));
    }

    @Override
    public GoogleApiClient provideGoogleApi() {
        return googleApiClient;
    }

    /**
     * Every replacement, including the first, goes on the back stack with the pop animations set,
     * so onBackClick can undo one step with popBackStack. onNextClick uses the "stepFragment" tag
     * to find the visible step.
     */
    private void replaceFragment(boolean nextStep, Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(
                        nextStep ? R.anim.fragment_slide_left_enter : 0,
                        nextStep ? R.anim.fragment_slide_left_exit : 0,
                        R.anim.fragment_slide_right_enter,
                        R.anim.fragment_slide_right_exit)
                .replace(R.id.containerFrame, fragment, "stepFragment")
                .addToBackStack(null)
                .commit();
    }

    @Click(R.id.previousButton)
    void onBackClick() {
        // Going back from Intro, or when no step is shown, leaves the wizard. Otherwise step moves
        // back one ordinal to match the fragment that popBackStack restores, for example
        // LaunchMode (2) back to Account (1).
        boolean finishActivity = step == Step.Intro || step == null;
        if (finishActivity) {
            finish();
        } else {
            step = Step.values()[step.ordinal() - 1];
            getSupportFragmentManager().popBackStack();
        }
    }

    @Click(R.id.nextButton)
    void onNextClick() {
        Fragment stepFragment = getSupportFragmentManager().findFragmentByTag("stepFragment");
        // A step fragment that implements View.OnClickListener handles Next itself and must call
        // next() when it is done. Other steps advance directly, except Congrats, where Next
        // finishes the wizard.
        if (stepFragment instanceof View.OnClickListener) {
            ((View.OnClickListener) stepFragment).onClick(nextButton);
        } else if (step == Step.Congrats) {
            finish();
        } else {
            next();
        }
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so the system never pops the back stack on its own. Back works only
        // when the current step has Previous enabled, and it then follows the same path as that
        // button.
        if (previousButton.isEnabled()) {
            onBackClick();
        }
    }

    /**
     * Steps of the setup wizard.
     */
    protected enum Step {
        /**
         * Declaration order is the wizard order, because next() and onBackClick move by ordinal;
         * reordering or inserting constants changes the flow.
         */
        Intro(IntroFragment_.class), Account(AccountFragment_.class), LaunchMode(LaunchModeFragment_.class), Congrats(CongratsFragment_.class);

        private final Class<? extends Fragment> fragmentClass;

        Step(Class<? extends Fragment> fragmentClass) {
            this.fragmentClass = fragmentClass;
        }

        /**
         * Creates a new fragment instance each time a step is entered.
         */
        public Fragment newFragment(Context context) {
            return Fragment.instantiate(context, fragmentClass.getName());
        }
    }

    /**
     * Intercepts authorization requests and starts the authorization activity.
     */
    private class AuthPermissionsBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The nested intent is launched only if it resolves to an activity in another package.
            final Bundle bundle = intent.getBundleExtra("AccountManagerBundle");
            if (bundle != null) {
                final Object extra = bundle.get("intent");
                if (extra instanceof Intent) {
                    final Intent authIntent = (Intent) extra;
                    ComponentName component = authIntent.resolveActivity(getPackageManager());
                    if (component != null && !getPackageName().equals(component.getPackageName())) {
                        // Clears every URI grant flag, so the launched activity gets no URI
                        // permissions from this app.
                        authIntent.setFlags(authIntent.getFlags()
                                & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                        // Set before launching, so that onResume retries registration when the
                        // user returns.
                        pendingAuth = true;
                        startActivity(authIntent);
                    }
                }
            }
        }

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // The error is logged with a NonFatalError attached, and the user sees only the generic
        // connect error.
        LOG.error(String.format("Error connecting to Google Play services: %s, status code: %s, result: %s", connectionResult.getErrorMessage(), connectionResult.getErrorCode(), connectionResult), new NonFatalError());
        Toast.makeText(this, R.string.connect_error_text, Toast.LENGTH_LONG).show();
    }

}
