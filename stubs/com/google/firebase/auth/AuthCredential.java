// Stand-in for the Firebase Auth SDK class of the same name (com.google.firebase:firebase-auth),
// which no registry here serves.
package com.google.firebase.auth;

/** A proof of identity for FirebaseAuth.signInWithCredential; made by GoogleAuthProvider. */
public abstract class AuthCredential {
    /** Identifies the account: the same token signs in the same account. */
    final String token;

    /**
     * The real class also declares getProvider and getSignInMethod.
     */
    AuthCredential(String token) {
        this.token = token;
    }
}
