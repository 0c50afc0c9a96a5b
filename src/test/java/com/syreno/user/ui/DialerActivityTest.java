/*
 * Checks that the app's dialer activity handles ACTION_DIAL both bare and with a tel: number. It
 * must show the number without its scheme, forward the same DIAL intent data when asked and finish
 * when closed.
 */
package com.syreno.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.syreno.user.BackendTest;
import com.syreno.user.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DialerActivityTest extends BackendTest {

    private String handlerOf(Intent intent) {
        // Limiting the intent to the app's own package makes resolution return this app's handler
        // rather than any other dialer on the device.
        intent.setPackage(context.getPackageName());
        return context.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    @Test
    public void showsTheDialedNumberForwardsItAndCloses() {
        // The default phone app must take DIAL both bare and with a tel: number.
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+15550101"));
        assertEquals(DialerActivity.class.getName(), handlerOf(new Intent(Intent.ACTION_DIAL)));
        assertEquals(DialerActivity.class.getName(), handlerOf(new Intent(dial)));

        DialerActivity activity = Robolectric.buildActivity(DialerActivity.class, dial).setup().get();
        // The tel: scheme is dropped from the number shown.
        assertEquals("+15550101", ((TextView) activity.findViewById(R.id.dialerNumber)).getText().toString());
        activity.findViewById(R.id.dialerForwardButton).performClick();
        Intent forwarded = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, forwarded.getAction());
        // The forwarded intent keeps both the DIAL action and the original tel: data unchanged.
        assertEquals(dial.getData(), forwarded.getData());
        activity.findViewById(R.id.dialerCloseButton).performClick();
        // The close button finishes the activity rather than just hiding it.
        assertTrue(activity.isFinishing());
    }
}
