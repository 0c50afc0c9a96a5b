/*
 * Checks where the splash screen sends the user: to sign-in when no token is stored, and to the
 * dashboard once one is saved.
 */
package com.syreno.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syreno.user.BackendTest;
import com.syreno.user.session.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SplashActivityTest extends BackendTest {

    /**
     * The splash screen finishes during setup, and the returned intent is the activity it started.
     */
    private Intent launch() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(controller.get().isFinishing());
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void opensSignInWithoutSessionAndDashboardWithOne() {
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());

        // A locally saved token is enough to route to the dashboard here.
        new SessionManager(context).saveToken("token");
        assertEquals(DashboardActivity.class.getName(), launch().getComponent().getClassName());
    }
}
