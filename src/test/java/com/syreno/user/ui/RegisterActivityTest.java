/*
 * Runs the sign-up screen through three invalid forms, an email that is already registered and
 * finally a fresh account. It then checks that the screen opens the dashboard and stores the new
 * account's session.
 */
package com.syreno.user.ui;

import static com.syreno.user.ui.LoginActivityTest.clickAndAwaitToast;
import static com.syreno.user.ui.LoginActivityTest.email;
import static com.syreno.user.ui.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.syreno.user.BackendTest;
import com.syreno.user.R;
import com.syreno.user.repository.AccountRepository;
import com.syreno.user.session.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends BackendTest {

    @Test
    public void createsAccountSignsInAndOpensDashboard() throws Exception {
        String ann = email("ann"), cara = email("cara");
        AccountRepository repo = new AccountRepository(context);
        // Ann's address is registered up front so it can be reused to trigger the taken-email
        // refusal.
        repo.register("Ann", ann, "ann-pass1");
        SessionManager session = new SessionManager(context);
        session.clear();
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();

        // Each row holds a name, an email, a password and the toast expected for that mistake.
        String[][] mistakes = {
                {"", cara, "cara-pass", "Enter a name"},
                {"Cara", "cara@", "cara-pass", "Enter a valid email"},
                {"Cara", cara, "7-chars", "Password must be at least 8 characters"}};
        for (String[] m : mistakes) {
            type(activity, R.id.nameInput, m[0]);
            type(activity, R.id.registerEmailInput, m[1]);
            type(activity, R.id.registerPasswordInput, m[2]);
            activity.findViewById(R.id.registerButton).performClick();
            // These toasts come from local checks, so they are read right after the click without
            // waiting.
            assertEquals(m[3], ShadowToast.getTextOfLatestToast());
        }
        // The name field still holds "Cara" from the last mistake row.
        type(activity, R.id.registerEmailInput, ann);
        type(activity, R.id.registerPasswordInput, "cara-pass");
        clickAndAwaitToast(activity, R.id.registerButton, "The email has already been taken.");
        // A refused registration stores no token.
        assertNull(session.getToken());

        type(activity, R.id.registerEmailInput, cara);
        activity.findViewById(R.id.registerButton).performClick();
        // Registration runs in the background, and the screen finishes only once it has signed in.
        await(activity::isFinishing);
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(cara, session.getLoginEmail());
        assertEquals("Cara", session.getUserName());
        // The stored token is the new account's on the backend.
        assertEquals(cara, repo.fetchProfile().email);
    }
}
