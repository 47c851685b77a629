/*
 * Screen where a person registers an email and password account, signs in with an existing one, or
 * moves on to the Gsignin screen. Registering and logging in both go through FirebaseAuth
 * asynchronously, then through FirebaseCall to save or fetch a User record keyed by the auth uid.
 * Only when that second step reports success are email, password and name copied into CurrentUser
 * and MainPageListing opened. Each time the screen starts, the email and password held by
 * CurrentUser are written back into the form fields, so a returning user finds them filled in.
 */
package com.privefen.btsnewvideos;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.privefen.btsnewvideos.Helper.CurrentUser;
import com.privefen.btsnewvideos.Helper.FirebaseCall;
import com.privefen.btsnewvideos.Helper.Helper;
import com.privefen.btsnewvideos.Helper.Listener;
import com.privefen.btsnewvideos.Models.User;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.SignInButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.LoggingBehavior;
import com.facebook.FacebookSdk;

import com.facebook.appevents.AppEventsLogger;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class RegistrationPage extends AppCompatActivity {

    private static final String TAG = "exception";
    private FirebaseAuth mAuth;
    private FirebaseAuth gAuth;
    private Button btnRegister, BtnLoginPlease;
    private ProgressBar progressbar;
    private EditText emailTextView, passwordTextView, editText_name;
    private TextView termsnc;
    public GoogleSignInClient googleSignInClient;
    public SignInButton btSignin;
    public int resultCode = 100;
    public SharedPreferences sharedpreferences;
    /**
     * Name of the private preferences file opened in onCreate, onStart and after a successful
     * login.
     */
    public static final String SHARED_PREFS = "shared_prefs";
    public String email, password;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_registration_page);

        // DISPLAY_SHOW_CUSTOM replaces the other action bar display options, so only the custom
        // title layout set on the next line is shown.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.activity_title_bar);

        mAuth = FirebaseAuth.getInstance();

        emailTextView = findViewById(R.id.usernamRegister);
        editText_name = findViewById(R.id.namRegister);

        // When a user is already available the page hands off to MainPageListing, but finish()
        // does not end onCreate, so the views below are still looked up and wired.
        if(Helper.isUserAvailable()){
            startActivity(new Intent(this,MainPageListing.class));
            finish();
        }

        passwordTextView = findViewById(R.id.passwordRegister);
        btnRegister = findViewById(R.id.btnRegister);
        progressbar = findViewById(R.id.progressbar);
        BtnLoginPlease = findViewById(R.id.btnLoginPlease);
        btSignin = findViewById(R.id.bt_sign_in);
        termsnc = findViewById(R.id.termsnc);

        // LinkMovementMethod makes links inside the terms text respond to taps.
        termsnc.setMovementMethod(LinkMovementMethod.getInstance());

        sharedpreferences = getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // A key that was never saved yields null for these values.
        email = sharedpreferences.getString("EMAIL_KEY", null);
        password = sharedpreferences.getString("PASSWORD_KEY", null);

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any exception thrown while starting registration is printed and dropped, leaving
                // the screen as it was.
                try {
                    registerNewUser();

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        BtnLoginPlease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    loginUser();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
        // Google sign-in happens entirely in the Gsignin screen; this page only starts it.
        btSignin.setOnClickListener(v -> startActivity(new Intent(RegistrationPage.this, Gsignin.class)));
    }

    /**
     * Validates the form, creates the auth account, logs registration events, saves a User record
     * and, if that save succeeds, stores the values in CurrentUser and moves to MainPageListing.
     */
    private void registerNewUser()
    {


        String email, password, name;
        email = emailTextView.getText().toString();
        password = passwordTextView.getText().toString();
        name = editText_name.getText().toString();
        // Checks run email, name, password in that order and stop at the first empty field, so
        // only one message appears; with both email and name empty, only "Please enter email!!" is
        // shown. Text made only of spaces has nonzero length and passes.
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(getApplicationContext(),
                    "Please enter email!!",
                    Toast.LENGTH_LONG)
                    .show();
            return;
        }
        else if (TextUtils.isEmpty(name)) {
            Toast.makeText(getApplicationContext(),
                    "Please enter name!!",
                    Toast.LENGTH_LONG)
                    .show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(getApplicationContext(),
                    "Please enter password!!",
                    Toast.LENGTH_LONG)
                    .show();
            return;
        }

        // The bar stays visible until the create call completes, and both the success and failure
        // branches hide it again.
        progressbar.setVisibility(View.VISIBLE);
        // create the account with the entered email and password
        mAuth.createUserWithEmailAndPassword(email, password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {

                // A successful create also signs the new account in, so getCurrentUser() below
                // returns it and its uid becomes the key of the User record.
                if (task.isSuccessful()) {

                    Toast.makeText(getApplicationContext(), "Registration successful!", Toast.LENGTH_LONG).show();

                    final FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(RegistrationPage.this);
                    final AppEventsLogger logger = AppEventsLogger.newLogger(RegistrationPage.this);
                    // The same bundle is sent to both the Facebook and the Firebase analytics
                    // event.
                    final Bundle parameters = new Bundle();
                    parameters.putString("complete", "yeah");

                    //Sending the complete registration Goal to Facebook
                    logger.logEvent("fb_mobile_complete_registration", 1.0, parameters);

                    //Sending the complete registration Goal to Firebase
                    mFirebaseAnalytics.logEvent("completedregistration", parameters);

                    FacebookSdk.setIsDebugEnabled(false);
                    FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);

                    // registration was successful
                    progressbar.setVisibility(View.GONE);

                    // The captured name, email and password are the field values at the moment of
                    // the click, not any later edits.
                    FirebaseCall.setUser(new User(mAuth.getCurrentUser().getUid(), name, email, password), new Listener() {
                        @Override
                        public void onResponce(Object... data) {
                            // data[0] is a Boolean success flag; when it is false the page stays
                            // open without any message, and only onError shows text.
                            if ((Boolean) data[0]) {
                                CurrentUser.setEmail(RegistrationPage.this, email);
                                CurrentUser.setPassword(RegistrationPage.this, password);
                                CurrentUser.setName(RegistrationPage.this, name);


                                Intent i = new Intent(RegistrationPage.this, MainPageListing.class);
                                startActivity(i);
                                // finish() removes this page, so pressing back from
                                // MainPageListing does not return to the registration form.
                                finish();
                            }
                        }

                        @Override
                        public void onError(String message) {
                            Toast.makeText(RegistrationPage.this, message, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {

                    // registration failed
                    Toast.makeText(
                            getApplicationContext(),
                            "Registration failed!!"
                                    + " Please enter another valid email",
                            Toast.LENGTH_LONG)
                            .show();

                    // hide the progress bar
                    progressbar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onStart() {
        // Runs on every start, including a return from Gsignin, and overwrites whatever is in the
        // email and password fields with the values CurrentUser holds.
        super.onStart();

        if (sharedpreferences == null)
            Toast.makeText(this, "Please Enter Email and Password", Toast.LENGTH_SHORT).show();
        else {
            SharedPreferences.Editor editor = getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).edit();
            emailTextView.setText(CurrentUser.getEmail(this));
            passwordTextView.setText(CurrentUser.getPassword(this));

        }
    }


    /**
     * Signs in with the typed email and password, then loads the matching User record, or creates
     * one from the form if none exists, before opening MainPageListing.
     */
    private void loginUser() {
        // Only email and password are required here; the name field is not checked.
        if (TextUtils.isEmpty(emailTextView.getText().toString()) || TextUtils.isEmpty(passwordTextView.getText().toString())) {
            Toast.makeText(RegistrationPage.this, "Please Enter Email and Password", Toast.LENGTH_SHORT).show();

        } else {
            mAuth.signInWithEmailAndPassword(emailTextView.getText().toString(), passwordTextView.getText().toString())
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(Task<AuthResult> task) {

                            // Success leads into a second asynchronous lookup, so navigation waits
                            // for FirebaseCall as well as for sign-in.
                            if (task.isSuccessful()) {
                                Toast.makeText(getApplicationContext(),
                                        "Login successful!!",
                                        Toast.LENGTH_LONG)
                                        .show();
                                progressbar.setVisibility(View.GONE);

                                sharedpreferences = getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

                                // The uid of the account just signed in is the key for the stored
                                // User record.
                                FirebaseCall.getUser(mAuth.getCurrentUser().getUid(), new Listener() {
                                    @Override
                                    public void onResponce(Object... data) {
                                        // data[0] true means a record was found and data[1] holds
                                        // it; the stored values, not the typed ones, then go into
                                        // CurrentUser.
                                        if ((Boolean) data[0]) {
                                            User user = (User) data[1];
                                            CurrentUser.setPassword(RegistrationPage.this, user.getPassword());
                                            CurrentUser.setEmail(RegistrationPage.this, user.getEmail());
                                            CurrentUser.setName(RegistrationPage.this, user.getName());
                                            Intent i = new Intent(RegistrationPage.this, MainPageListing.class);
                                            // Unlike registration, no finish() follows, so this
                                            // page stays on the back stack behind MainPageListing.
                                            startActivity(i);
                                        } else {

                                            // With no stored record, one is built from the current
                                            // form text, and its name is whatever the name field
                                            // holds, even empty.
                                            FirebaseCall.setUser(new User(mAuth.getCurrentUser().getUid(), editText_name.getText().toString(), emailTextView.getText().toString(), passwordTextView.getText().toString()), new Listener() {
                                                @Override
                                                public void onResponce(Object... data) {
                                                    // As in registration, a false flag leaves the user
                                                    // on this page with no message.
                                                    if ((Boolean) data[0]) {
                                                        CurrentUser.setPassword(RegistrationPage.this, passwordTextView.getText().toString());
                                                        CurrentUser.setEmail(RegistrationPage.this, emailTextView.getText().toString());
                                                        CurrentUser.setName(RegistrationPage.this, editText_name.getText().toString());
                                                        Intent i = new Intent(RegistrationPage.this, MainPageListing.class);
                                                        startActivity(i);

                                                    }
                                                }

                                                @Override
                                                public void onError(String message) {
                                                    Toast.makeText(RegistrationPage.this, message, Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onError(String message) {
                                        Toast.makeText(RegistrationPage.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                // Shown for any sign-in failure; the progress bar is hidden on
                                // both branches.
                                Toast.makeText(
                                        getApplicationContext(),
                                        "Login failed!!",
                                        Toast.LENGTH_LONG)
                                        .show();
                                progressbar.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }
}
