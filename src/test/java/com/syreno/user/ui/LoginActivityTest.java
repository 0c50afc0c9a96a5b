/*
 * Checks the sign-in screen and holds the shared helpers that the other screen tests import:
 * unique addresses, typing into fields, reading field errors and clicking until a given toast
 * appears. One test signs in with a different account than the saved email and follows the token
 * through to the dashboard, the preferences and the backend's call list. The other walks through
 * field checks, a server refusal, an offline device and an unreachable API.
 */
package com.syreno.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.provider.CallLog;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.syreno.user.BackendTest;
import com.syreno.user.R;
import com.syreno.user.data.AutoResponderPreferences;
import com.syreno.user.network.dto.CallDto;
import com.syreno.user.repository.AccountRepository;
import com.syreno.user.session.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

public class LoginActivityTest extends BackendTest {

    /**
     * The nanoTime suffix gives each call a new address, so repeated runs against the same backend
     * don't hit an email that is already taken.
     */
    static String email(String name) {
        return name + "-" + System.nanoTime() + "@example.com";
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Returns null when the layout shows no error.
     */
    static CharSequence error(Activity a, int id) {
        return ((TextInputLayout) a.findViewById(id)).getError();
    }

    /**
     * The toast may come from a background request, so the check is repeated through await rather
     * than made once after the click.
     */
    static void clickAndAwaitToast(Activity a, int id, String toast) {
        a.findViewById(id).performClick();
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Wraps the checked IOException so the call can sit inside an await condition.
     */
    private static List<CallDto> remoteCalls(AccountRepository repo) {
        try {
            return repo.searchCalls("5550001").data;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void signsInWithAnotherAccountThanTheSavedOne() {
        AccountRepository repo = new AccountRepository(context);
        SessionManager session = new SessionManager(context);
        String ann = email("ann"), ben = email("ben");
        repo.register("Ann", ann, "ann-pass1");
        repo.register("Ben", ben, "ben-pass1");
        repo.updateTemplate("Ben will call back");
        session.clear();
        session.saveLogin(ann);
        // Fakes one call-log row; type 3 is a missed call in CallLog.Calls, and the number
        // contains the digits that remoteCalls searches for.
        RoboCursor log = new RoboCursor();
        log.setColumnNames(List.of("number", "date", "type"));
        log.setResults(new Object[][] {{"+15550001", System.currentTimeMillis(), 3}});
        shadowOf(context.getContentResolver()).setCursor(CallLog.Calls.CONTENT_URI, log);

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The saved login email is prefilled, but the password field starts empty.
        assertEquals(ann, String.valueOf(((TextView) activity.findViewById(R.id.emailInput)).getText()));
        assertEquals("", String.valueOf(((TextView) activity.findViewById(R.id.passwordInput)).getText()));
        type(activity, R.id.emailInput, ben);
        type(activity, R.id.passwordInput, "ben-pass1");
        activity.findViewById(R.id.loginButton).performClick();
        // Sign-in runs in the background, so the test waits for the screen to finish.
        await(activity::isFinishing);

        assertEquals(DashboardActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Ben", session.getUserName());
        assertEquals(ben, session.getLoginEmail());
        // The password is not kept on the device; the token stands for the login.
        assertFalse(context.getSharedPreferences("lead_user_session", 0).getAll().containsValue("ben-pass1"));
        assertEquals("Ben will call back", AutoResponderPreferences.getMessageTemplate(context));
        // The stored token is Ben's on the backend, and the call log row got there through it.
        await(() -> remoteCalls(repo).size() == 1);
        assertEquals("+15550001", remoteCalls(repo).get(0).incoming_number);
    }

    @Test
    public void checksFieldsAndShowsRefusalAndConnectionMessages() {
        String ann = email("ann");
        new AccountRepository(context).register("Ann", ann, "ann-pass1");
        SessionManager session = new SessionManager(context);
        session.clear();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        type(activity, R.id.emailInput, "ann@");
        type(activity, R.id.passwordInput, "abc");
        activity.findViewById(R.id.loginButton).performClick();
        assertEquals("Enter a valid work email", error(activity, R.id.emailLayout));
        assertEquals("Password too short", error(activity, R.id.passwordLayout));
        // Both field errors stop the click before any request, so the loading indicator never
        // appears.
        assertEquals(View.GONE, activity.findViewById(R.id.loadingIndicator).getVisibility());

        type(activity, R.id.emailInput, ann);
        type(activity, R.id.passwordInput, "wrong-pass");
        clickAndAwaitToast(activity, R.id.loginButton, "These credentials do not match our records.");
        // The refusal comes from the server, and a valid email clears the earlier field error.
        assertNull(error(activity, R.id.emailLayout));

        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        // Empty network capabilities make the active network look offline to the screen.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        clickAndAwaitToast(activity, R.id.loginButton, "No internet connection");

        goOnline();
        String url = System.getProperty("leaduser.api_base_url");
        // Port 1 on the loopback address has no server, so the request fails to connect; the
        // finally block restores the base URL so that later requests reach the test backend.
        System.setProperty("leaduser.api_base_url", "http://127.0.0.1:1/api/v1/");
        try {
            clickAndAwaitToast(activity, R.id.loginButton, "API is unreachable right now");
        } finally {
            System.setProperty("leaduser.api_base_url", url);
        }
        // None of the failed attempts stored a token or closed the screen.
        assertNull(session.getToken());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.forgotPasswordButton).performClick();
        assertEquals(ForgotPasswordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
