/*
 * Signs a user in with a Google account and then with Firebase. onCreate configures a
 * GoogleSignInClient that requests an ID token for the web client ID and the email, and the button
 * launches its sign-in intent under request code 100. onActivityResult rebuilds the sign-in result
 * from the returned intent's extras and wraps it in an already finished Task. On success it turns
 * the account's ID token into a Firebase credential. When Firebase sign-in succeeds,
 * MainPageListing starts and this activity finishes; a failure shows a toast with the exception
 * message.
 */
package com.privefen.btsnewvideos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.common.internal.ApiExceptionUtil;

import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.AuthCredential;

import com.google.android.gms.tasks.Task;

/**
 * Activity that signs in with a Google account, exchanges it for a Firebase credential, and opens
 * MainPageListing on success.
 */
public class Gsignin extends AppCompatActivity {

    private static final int REQ_ONE_TAP = 2;
    private boolean showOneTapUI = true;

    /**
     * Created in onCreate; its options decide what the returned account carries, including the ID
     * token that onActivityResult reads.
     */
    public GoogleSignInClient googleSignInClient;
    /**
     * Assigned near the end of onCreate, before the button can be pressed, so it is set by the
     * time onActivityResult runs.
     */
    public FirebaseAuth firebaseAuth;
    public SignInButton btSignIn;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Must match the request code passed to startActivityForResult in the button's click
        // handler.
        if (requestCode == 100) {
            // Read the sign-in result carried by the returned intent
            GoogleSignInResult signInResult;
            // A null intent, or one without an account, gives a result with no account, using the
            // intent's status or else Status.RESULT_INTERNAL_ERROR. When an account is present,
            // Status.RESULT_SUCCESS is used whatever status the intent holds.
            if (data == null) {
                signInResult = new GoogleSignInResult(null, Status.RESULT_INTERNAL_ERROR);
            } else {
                // Both extras are looked up by key and either may be absent; the branches below
                // decide the result from whichever are present.
                Status status = data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount resultAccount = data.getParcelableExtra("googleSignInAccount");
                if (resultAccount == null) {
                    signInResult = new GoogleSignInResult(null, status == null ? Status.RESULT_INTERNAL_ERROR : status);
                } else {
                    signInResult = new GoogleSignInResult(resultAccount, Status.RESULT_SUCCESS);
                }
            }

            GoogleSignInAccount signedInAccount = signInResult.getSignInAccount();
            Task<GoogleSignInAccount> signInTask;
            // The task succeeds only when getStatus().isSuccess() is true and an account exists.
            // Otherwise it fails with an exception built from the status.
            if (signInResult.getStatus().isSuccess() && signedInAccount != null) {
                signInTask = Tasks.forResult(signedInAccount);
            } else {
                signInTask = Tasks.forException(ApiExceptionUtil.fromStatus(signInResult.getStatus()));
            }
            // Tasks built by forResult or forException are already complete, so isSuccessful can
            // be read at once without waiting on a listener.
            if (signInTask.isSuccessful()) {
                // This toast reports only the Google step; the Firebase step below can still fail.
                displayToast("Google sign in successful");
                try {
                    // getResult can throw ApiException, which is caught below.
                    GoogleSignInAccount account = signInTask.getResult(ApiException.class);
                    if (account != null) {
                        // The ID token is requested by requestIdToken in onCreate's client
                        // options; no access token is passed.
                        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
                        // Passing this activity as the first argument scopes the completion
                        // listener to the activity's lifecycle.
                        firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this, new
                                OnCompleteListener<AuthResult>() {
                                    @Override
                                    public void onComplete(Task<AuthResult> task) {
                                        if (task.isSuccessful()) {
                                            // finish() then removes the sign-in screen, so the
                                            // user does not come back to it from MainPageListing.
                                            startActivity(new Intent(Gsignin.this, MainPageListing
                                                    .class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                            finish();
                                            displayToast("Firebase authentication successful");
                                            return;
                                        }
                                        // Reached when the Firebase sign-in does not succeed; the
                                        // activity stays open, so the button can be pressed again.
                                        displayToast("Authentication Failed :"
                                                + task.getException().getMessage());
                                    }
                                });
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                    signInTask.getException().getMessage();
                    // Log.e receives the exception message as its tag and the fixed text as its
                    // message.
                    Log.e(signInTask.getException().getMessage(), "This exception");
                }
            } else {
                signInTask.getException().getMessage();
            }
            // Logged for both outcomes. getException() is checked for null first because a successful
            // task may have no exception.
            if (signInTask.getException() != null) {
                Log.d(signInTask.getException().getMessage(), "This exception");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gsignin);
        this.btSignIn = findViewById(R.id.bt_sign_in);

        // The sign-in request options are built here but not kept
        BeginSignInRequest.PasswordRequestOptions signInOptions = BeginSignInRequest.PasswordRequestOptions.builder().setSupported(false).build();
        String webClientId = getString(R.string.default_web_client_id);
        BeginSignInRequest.GoogleIdTokenRequestOptions clientIdOptions = BeginSignInRequest.GoogleIdTokenRequestOptions.builder().setSupported(true).setServerClientId(webClientId).setFilterByAuthorizedAccounts(true).build();
        BeginSignInRequest.builder().setPasswordRequestOptions(signInOptions).setGoogleIdTokenRequestOptions(clientIdOptions).build();
        // DEFAULT_SIGN_IN extended with requestIdToken and requestEmail; the ID token is issued
        // for the same web client ID string resource read above.
        googleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(getString(R.string.default_web_client_id)).requestEmail().build());
        btSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleSignInClient client = googleSignInClient;
                Intent signInIntent = client.getSignInIntent();
                // The result returns to onActivityResult under code 100.
                startActivityForResult(signInIntent, 100);
            }
        });
        FirebaseAuth instance = FirebaseAuth.getInstance();
        this.firebaseAuth = instance;
        // A signed-in user starts MainPageListing, but this activity is not finished.
        if (instance.getCurrentUser() != null) {
            startActivity(new Intent(this, MainPageListing.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Short toast on the application context, used for both the Google and the Firebase outcomes.
     */
    private void displayToast(String s) {
        Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
    }
}
