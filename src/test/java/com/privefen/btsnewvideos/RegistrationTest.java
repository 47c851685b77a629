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
        Map<?, ?> user = (Map<?, ?>) read("AppUsers /" + uid);
        assertEquals("Jin", user.get("name"));
        assertEquals("jin@example.com", user.get("email"));
        assertEquals(uid, user.get("uid"));
        assertEquals("jin@example.com", CurrentUser.getEmail(app));
        assertEquals("Jin", CurrentUser.getName(app));
        assertEquals(MainPageListing.class.getName(), started(page));
    }
}
