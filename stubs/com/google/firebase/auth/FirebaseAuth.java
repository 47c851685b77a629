// Stand-in for the Firebase Auth SDK class of the same name (com.google.firebase:firebase-auth),
// which no registry here serves. Written from the app's calls: accounts in memory, no server.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The accounts of the current FirebaseApp: email ones (email -> uid and password) and Google ones
 * (ID token -> uid). Tasks complete on the main thread; the check and the sign-in happen then.
 */
public class FirebaseAuth {
    private static final String UID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static FirebaseAuth current;

    private final FirebaseApp app;
    private final Map<String, String[]> emailAccounts = new HashMap<>(); // email -> {uid, password}
    private final Map<String, String> googleAccounts = new HashMap<>(); // ID token -> uid
    private final Set<String> uids = new HashSet<>();
    /**
     * Held only in memory, so it is lost with this instance; the real SDK persists the signed-in
     * user across restarts.
     */
    private FirebaseUser currentUser;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseAuth getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (current == null || current.app != app) {
            current = new FirebaseAuth(app);
        }
        return current;
    }

    /** The signed-in user, or null. */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** The signed-in user's uid, or null. */
    public synchronized String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    /** Makes the account and signs it in; fails when the email is registered already. */
    public Task<AuthResult> createUserWithEmailAndPassword(final String email, final String password) {
        // Accepts any email and any non-empty password; the real service rejects malformed emails
        // and passwords under six characters.
        checkNotEmpty(email, password);
        return complete(() -> {
            String key = email.toLowerCase(Locale.ROOT);
            if (emailAccounts.containsKey(key)) {
                // The real SDK throws FirebaseAuthUserCollisionException, a subclass, here.
                throw new FirebaseException("The email address is already in use by another account.");
            }
            String uid = newUid();
            emailAccounts.put(key, new String[] {uid, password});
            return uid;
        });
    }

    /** Signs in; fails for an unknown email or a wrong password. */
    public Task<AuthResult> signInWithEmailAndPassword(final String email, final String password) {
        checkNotEmpty(email, password);
        return complete(() -> {
            String[] account = emailAccounts.get(email.toLowerCase(Locale.ROOT));
            if (account == null) {
                // The real SDK reports failed sign-ins with FirebaseAuthException subclasses, not
                // a plain FirebaseException.
                throw new FirebaseException("There is no user record corresponding to this identifier."
                        + " The user may have been deleted.");
            }
            if (!account[1].equals(password)) {
                throw new FirebaseException("The password is invalid or the user does not have a password.");
            }
            return account[0];
        });
    }

    /** Signs in the account of a GoogleAuthProvider credential's token, made on its first use. */
    public Task<AuthResult> signInWithCredential(final AuthCredential credential) {
        if (credential == null) throw new NullPointerException("credential");
        return complete(() -> {
            // Accounts are keyed by the token string, so a fresh ID token for the same Google
            // account makes a new uid; the real service matches the account that the token names.
            String uid = googleAccounts.get(credential.token);
            if (uid == null) {
                uid = newUid();
                googleAccounts.put(credential.token, uid);
            }
            return uid;
        });
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    private interface SignIn {
        /** Returns the uid to sign in, or throws why not. */
        String run() throws FirebaseException;
    }

    private Task<AuthResult> complete(final SignIn signIn) {
        final TaskCompletionSource<AuthResult> result = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            final FirebaseUser user;
            synchronized (FirebaseAuth.this) {
                try {
                    user = new FirebaseUser(signIn.run());
                } catch (FirebaseException e) {
                    result.setException(e);
                    return;
                }
                currentUser = user;
            }
            result.setResult(new AuthResult() {
                @Override
                public FirebaseUser getUser() {
                    return user;
                }
            });
        });
        return result.getTask();
    }

    private String newUid() {
        StringBuilder uid = new StringBuilder();
        do {
            uid.setLength(0);
            for (int i = 0; i < 28; i++) uid.append(UID_CHARS.charAt(RANDOM.nextInt(UID_CHARS.length())));
        } while (!uids.add(uid.toString()));
        return uid.toString();
    }

    private static void checkNotEmpty(String email, String password) {
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
    }
}
