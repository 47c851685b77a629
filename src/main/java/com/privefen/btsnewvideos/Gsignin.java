package com.privefen.btsnewvideos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import c4.f_2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;

import d4.l_2;

import f.g_2;

import h7.n_2;

import j4.p_2;

import k5.i_2;

/**
 * Activity that signs in with a Google account, exchanges it for a Firebase credential, and opens
 * Page1 on success.
 */
public class Gsignin extends g_2 {

    private static final int REQ_ONE_TAP = 2;
    private boolean showOneTapUI = true;

    public c4.a_2 googleSignInClient;
    public FirebaseAuth firebaseAuth;
    public SignInButton btSignIn;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 must match the request code in the sign-in button's startActivityForResult.
        if (requestCode == 100) {
            // Read the sign-in result carried by the returned intent
            c4.b_2 signInResult;
            // A null intent, or one without an account, gives a result with no account, using the
            // intent's status or else Status.t. When an account is present, Status.r is used
            // whatever status the intent holds.
            if (data == null) {
                signInResult = new c4.b_2(null, Status.t);
            } else {
                Status status = data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount resultAccount = data.getParcelableExtra("googleSignInAccount");
                if (resultAccount == null) {
                    signInResult = new c4.b_2(null, status == null ? Status.t : status);
                } else {
                    signInResult = new c4.b_2(resultAccount, Status.r);
                }
            }

            GoogleSignInAccount signedInAccount = signInResult.n;
            i_2<GoogleSignInAccount> signInTask;
            // The task succeeds only when m.M() is true and an account exists. Otherwise it fails
            // with an exception built from the status.
            if (signInResult.m.M() && signedInAccount != null) {
                signInTask = k5.l_2.e(signedInAccount);
            } else {
                signInTask = k5.l_2.d(f_2.a(signInResult.m));
            }
            if (signInTask.q()) {
                displayToast("Google sign in successful");
                try {
                    // n can throw h4.b_2, which is caught below.
                    GoogleSignInAccount account = signInTask.n(h4.b_2.class);
                    if (account != null) {
                        n_2 credential = new n_2(account.o, null);
                        firebaseAuth.d(credential).b(this, new
                                k5.d_2<Object>() {
                                    @Override
                                    public void onComplete(i_2<Object> task) {
                                        if (task.q()) {
                                            // finish() keeps this screen off the back stack. The
                                            // later toast uses the application context, so it
                                            // still shows.
                                            startActivity(new Intent(Gsignin.this, Page1
                                                    .class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                            finish();
                                            displayToast("Firebase authentication successful");
                                            return;
                                        }
                                        displayToast("Authentication Failed :"
                                                + task.l().getMessage());
                                    }
                                });
                    }
                } catch (h4.b_2 e) {
                    e.printStackTrace();
                    signInTask.l().getMessage();
                    Log.e(signInTask.l().getMessage(), "This exception");
                }
            } else {
                signInTask.l().getMessage();
            }
            // Logged for both outcomes. l() is checked for null first because a successful task
            // may have no exception.
            if (signInTask.l() != null) {
                Log.d(signInTask.l().getMessage(), "This exception");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gsignin);
        this.btSignIn = findViewById(R.id.bt_sign_in);

        // The sign-in request options are built here but not kept
        b4.a_2.b_2 signInOptions = new b4.a_2.b_2(false);
        new b4.a_2.a_3(false, null, null, true, null, null, false);
        String webClientId = getString(R.string.default_web_client_id);
        p_2.e(webClientId);
        b4.a_2.a_3 clientIdOptions = new b4.a_2.a_3(true, webClientId, null, true, null, null, false);
        new b4.a_2(signInOptions, clientIdOptions, null, false, 0);
        btSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                c4.a_2 client = googleSignInClient;
                Context context = client.a;
                // Example: mode 3 gives modeIndex 2 and the APPAUTH action, and mode 4 gives the
                // plain intent. Mode 0 throws a NullPointerException, and any other mode gets the
                // NO_IMPL action.
                int mode = client.b();
                int modeIndex = mode - 1;
                if (mode == 0) {
                    throw null;
                }
                Intent signInIntent;
                if (modeIndex != 2) {
                    if (modeIndex != 3) {
                        GoogleSignInOptions options = client.d;
                        l_2.a.a("getNoImplementationSignInIntent()");
                        signInIntent = l_2.a(context, options);
                        signInIntent.setAction("com.google.android.gms.auth.NO_IMPL");
                    } else {
                        signInIntent = l_2.a(context, client.d);
                    }
                } else {
                    GoogleSignInOptions options = client.d;
                    l_2.a.a("getFallbackSignInIntent()");
                    signInIntent = l_2.a(context, options);
                    signInIntent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                }
                startActivityForResult(signInIntent, 100);
            }
        });
        FirebaseAuth instance = FirebaseAuth.getInstance();
        this.firebaseAuth = instance;
        // A non-null f starts Page1, but this activity is not finished.
        if (instance.f != null) {
            startActivity(new Intent(this, Page1.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private void displayToast(String s) {
        Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
    }
}
