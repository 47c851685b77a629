// Stand-in for the Firebase Auth SDK class of the same name (com.google.firebase:firebase-auth),
// which no registry here serves.
package com.google.firebase.auth;

/** Makes credentials from a Google sign-in. */
public class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    /** A credential for the account of idToken (or of accessToken when there is no ID token). */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        if (idToken == null && accessToken == null) {
            throw new IllegalArgumentException("Must specify an idToken or an accessToken.");
        }
        // Drops accessToken when idToken is given; the real credential keeps both.
        String token = idToken != null ? "id:" + idToken : "access:" + accessToken;
        return new AuthCredential(token) {
        };
    }
}
