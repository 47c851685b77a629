// Stand-in for the Firebase Auth SDK interface of the same name (com.google.firebase:firebase-auth),
// which no registry here serves.
package com.google.firebase.auth;

/** The result of a successful sign-in. */
public interface AuthResult {
    /**
     * The real interface also has getAdditionalUserInfo and getCredential.
     */
    FirebaseUser getUser();
}
