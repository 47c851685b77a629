/*
 * Covers RegistrationPage's register and login buttons and its start-up prefill. fill opens a
 * fresh page and types an email, a name and a password into it. Each test then presses a button,
 * runs idle and checks the toast, the AppUsers record, the user saved by CurrentUser and whether
 * MainPageListing was started. Accounts for the login tests are made with signUp and signed out
 * first, so the page itself has to sign in.
 */
package com.privefen.btsnewvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.privefen.btsnewvideos.Helper.CurrentUser;

import org.junit.Test;

import java.util.Map;

public class RegistrationTest extends AppTest {

    private RegistrationPage open() {
        return launch(RegistrationPage.class, new Intent(app, RegistrationPage.class));
    }

    private RegistrationPage fill(String email, String name, String password) {
        RegistrationPage page = open();
        // The email goes into the usernamRegister field.
        type(page, R.id.usernamRegister, email);
        type(page, R.id.namRegister, name);
        type(page, R.id.passwordRegister, password);
        return page;
    }

    @Test
    public void registerWritesTheUserAndOpensTheStoryList() {
        RegistrationPage page = fill("jin@example.com", "Jin", "secret1");
        page.findViewById(R.id.btnRegister).performClick();
        idle();

        assertEquals("Registration successful!", toast());
        String uid = FirebaseAuth.getInstance().getUid();
        // The user record is read from the same "AppUsers " key, trailing space included, that the
        // app writes to.
        Map<?, ?> user = (Map<?, ?>) read("AppUsers /" + uid);
        assertEquals("Jin", user.get("name"));
        assertEquals("jin@example.com", user.get("email"));
        assertEquals(uid, user.get("uid"));
        // A successful registration also saves the email and name locally through CurrentUser.
        assertEquals("jin@example.com", CurrentUser.getEmail(app));
        assertEquals("Jin", CurrentUser.getName(app));
        assertEquals(MainPageListing.class.getName(), started(page));
    }

    @Test
    public void registerRejectsEmptyFieldsAndATakenEmail() {
        // Each row is email, name, password and the expected toast; the fields are checked in the
        // order email, name, password, so one empty field is enough to get its message.
        String[][] cases = {
                {"", "Jin", "secret1", "Please enter email!!"},
                {"jin@example.com", "", "secret1", "Please enter name!!"},
                {"jin@example.com", "Jin", "", "Please enter password!!"},
                {"taken@example.com", "Jin", "secret1", "Registration failed!! Please enter another valid email"}};
        // The taken account is made first, then signed out, so registering with that email must
        // fail while nobody is signed in.
        signUp("taken@example.com", "other1");
        FirebaseAuth.getInstance().signOut();
        for (String[] c : cases) {
            RegistrationPage page = fill(c[0], c[1], c[2]);
            page.findViewById(R.id.btnRegister).performClick();
            idle();
            assertEquals(c[3], toast());
            // A rejected registration must not leave the page.
            assertNull(started(page));
        }
    }

    @Test
    public void loginReadsTheUserRecordBack() {
        String uid = signUp("rm@example.com", "secret2");
        FirebaseAuth.getInstance().signOut();
        // The record's name "RM" is stored, but the form below leaves the name field empty.
        seed("{'AppUsers ': {'" + uid + "': {'uid': '" + uid + "', 'name': 'RM', 'email': 'rm@example.com', 'password': 'secret2'}}}");
        RegistrationPage page = fill("rm@example.com", "", "secret2");
        page.findViewById(R.id.btnLoginPlease).performClick();
        idle();

        assertEquals("Login successful!!", toast());
        // On login the name comes from the stored record, not from the empty form field.
        assertEquals("RM", CurrentUser.getName(app));
        assertEquals(MainPageListing.class.getName(), started(page));
    }

    @Test
    public void loginWithoutARecordWritesItFromTheFields() {
        String uid = signUp("jk@example.com", "secret3");
        FirebaseAuth.getInstance().signOut();
        // No AppUsers record was seeded, so login has to write one from the typed fields.
        RegistrationPage page = fill("jk@example.com", "JK", "secret3");
        page.findViewById(R.id.btnLoginPlease).performClick();
        idle();

        assertEquals("JK", ((Map<?, ?>) read("AppUsers /" + uid)).get("name"));
        assertEquals("jk@example.com", CurrentUser.getEmail(app));
        assertEquals(MainPageListing.class.getName(), started(page));
    }

    @Test
    public void loginRejectsEmptyFieldsAndAWrongPassword() {
        signUp("v@example.com", "secret4");
        FirebaseAuth.getInstance().signOut();
        String[][] cases = {
                {"v@example.com", "", "Please Enter Email and Password"},
                {"v@example.com", "wrong", "Login failed!!"}};
        for (String[] c : cases) {
            RegistrationPage page = fill(c[0], "", c[1]);
            page.findViewById(R.id.btnLoginPlease).performClick();
            idle();
            assertEquals(c[2], toast());
            // After either failure nobody is signed in.
            assertNull(FirebaseAuth.getInstance().getCurrentUser());
        }
    }

    @Test
    public void startFillsTheFieldsFromTheSavedUser() {
        // Email and password saved by CurrentUser before the page opens must appear in the form on
        // start.
        CurrentUser.setEmail(app, "jimin@example.com");
        CurrentUser.setPassword(app, "secret5");
        RegistrationPage page = open();

        assertEquals("jimin@example.com", text(page, R.id.usernamRegister));
        assertEquals("secret5", text(page, R.id.passwordRegister));
    }
}
