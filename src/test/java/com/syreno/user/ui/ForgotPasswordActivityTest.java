/*
 * Drives the password reset screen against the test backend. A malformed email is refused on its
 * field, and a valid one gets a code that the backend hands to the test. A reset is then tried
 * with bad fields, with a wrong code and with the right code, in that order. The last step checks
 * that only Ann's password changed and that the screen finishes after success.
 */
package com.syreno.user.ui;

import static com.syreno.user.ui.LoginActivityTest.clickAndAwaitToast;
import static com.syreno.user.ui.LoginActivityTest.email;
import static com.syreno.user.ui.LoginActivityTest.error;
import static com.syreno.user.ui.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syreno.user.BackendTest;
import com.syreno.user.R;
import com.syreno.user.repository.AccountRepository;
import com.syreno.user.session.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForgotPasswordActivityTest extends BackendTest {

    @Test
    public void resetsPasswordWithTheEmailedCode() {
        String ann = email("ann"), ben = email("ben");
        AccountRepository repo = new AccountRepository(context);
        repo.register("Ann", ann, "ann-pass1");
        repo.register("Ben", ben, "ben-pass1");
        SessionManager session = new SessionManager(context);
        // Starts with no session, so no earlier sign-in is stored on the device.
        session.clear();
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();

        type(activity, R.id.emailInput, "ann@");
        activity.findViewById(R.id.sendCodeButton).performClick();
        assertEquals("Enter a valid email", error(activity, R.id.emailLayout));
        type(activity, R.id.emailInput, ann);
        clickAndAwaitToast(activity, R.id.sendCodeButton, "We have emailed your password reset code.");
        String code = backend.resetCodeFor(ann);

        // Five digits, a seven-character password and a confirmation that differs from it trip all
        // three field checks on one click.
        type(activity, R.id.codeInput, "12345");
        type(activity, R.id.passwordInput, "7-chars");
        type(activity, R.id.confirmInput, "8-chars!");
        activity.findViewById(R.id.resetButton).performClick();
        assertEquals("Enter the 6-digit code", error(activity, R.id.codeLayout));
        assertEquals("Min 8 characters", error(activity, R.id.passwordLayout));
        assertEquals("Passwords do not match", error(activity, R.id.confirmLayout));

        // Swaps only the first digit to build a wrong code of the right length: "482913" becomes
        // "082913", and "039114" becomes "139114".
        type(activity, R.id.codeInput, (code.startsWith("0") ? "1" : "0") + code.substring(1));
        type(activity, R.id.passwordInput, "ann-new-pass");
        type(activity, R.id.confirmInput, "ann-new-pass");
        clickAndAwaitToast(activity, R.id.resetButton, "The reset code is invalid.");
        // A refused code keeps the screen open so the user can try again.
        assertFalse(activity.isFinishing());

        type(activity, R.id.codeInput, code);
        clickAndAwaitToast(activity, R.id.resetButton, "Password updated. Please sign in.");
        assertTrue(activity.isFinishing());

        // Ann's old password no longer works, while Ben's account is untouched.
        assertFalse(repo.login(ann, "ann-pass1").success);
        assertTrue(repo.login(ben, "ben-pass1").success);
        assertTrue(repo.login(ann, "ann-new-pass").success);
        assertEquals(ann, session.getUserEmail());
    }
}
