/*
 * Checks that two services in the app answer the respond-via-message intent, each requiring
 * SEND_RESPOND_VIA_MESSAGE. When started, each one returns START_NOT_STICKY, stops itself with the
 * start id it was given and sends no SMS.
 */
package com.syreno.user.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.syreno.user.BackendTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class HeadlessSmsSendServiceTest extends BackendTest {

    @Test
    public void bothRespondViaMessageServicesStopWithoutSending() {
        Intent reply = new Intent(TelephonyManager.ACTION_RESPOND_VIA_MESSAGE, Uri.parse("smsto:+15550101"));
        List<ResolveInfo> found = context.getPackageManager()
                .queryIntentServices(new Intent(reply).setPackage(context.getPackageName()), 0);
        // Exactly two services match, and the loop checks that each one carries the permission.
        assertEquals(2, found.size());
        for (ResolveInfo info : found) {
            assertEquals(Manifest.permission.SEND_RESPOND_VIA_MESSAGE, info.serviceInfo.permission);
        }

        for (Class<? extends Service> type : List.of(HeadlessSmsSendService.class, RespondViaMessageService.class)) {
            Service service = Robolectric.buildService(type, reply).create().get();
            // Start id 7 must come back from getStopSelfId, so each service stops only that start
            // request.
            assertEquals(Service.START_NOT_STICKY, service.onStartCommand(reply, 0, 7));
            assertTrue(shadowOf(service).isStoppedBySelf());
            assertEquals(7, shadowOf(service).getStopSelfId());
        }
        // Checked once after both services ran, so neither of them sent a text.
        assertNull(takeSms());
    }
}
