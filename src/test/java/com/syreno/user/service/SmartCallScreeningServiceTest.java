/*
 * Drives the call screening service through two tests. In the first, with auto-block enabled and
 * the dialer and SMS roles held, an incoming call is rejected silently but still logged, gets one
 * auto-reply text and is recorded as an uploaded row; a second call from the same number that day
 * is rejected without another text. The second test checks the manifest binding, and that outgoing
 * calls, calls without the dialer role and calls with auto-block off are all let through without a
 * text. Roles, screening, SMS capture, local rows and backend reads go through helpers inherited
 * from PhoneJobTest.
 */
package com.syreno.user.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.role.RoleManager;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.telecom.Call;
import android.telecom.CallScreeningService;
import android.telecom.CallScreeningService.CallResponse;

import com.syreno.user.PhoneJobTest;
import com.syreno.user.data.AutoResponderPreferences;
import com.syreno.user.network.dto.CallDto;

import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager.TextMultipartParams;

import java.util.List;

public class SmartCallScreeningServiceTest extends PhoneJobTest {

    @Test
    public void rejectsIncomingCallsAndRepliesOnceADayPerNumber() throws Exception {
        // The preference and both roles are set before screening; the second test shows that
        // losing the dialer role or the preference makes the service allow the call.
        AutoResponderPreferences.setAutoBlockEnabled(context, true);
        hold(RoleManager.ROLE_DIALER, RoleManager.ROLE_SMS);

        CallResponse response = screen("+15550101", Call.Details.DIRECTION_INCOMING);
        // The call is disallowed and rejected, silenced and kept out of notifications, yet the
        // next assertion requires it to stay in the call log.
        assertTrue(response.getDisallowCall() && response.getRejectCall());
        assertTrue(response.getSilenceCall() && response.getSkipNotification());
        assertFalse(response.getSkipCallLog());
        TextMultipartParams sms = takeSms();
        assertEquals("+15550101", sms.getDestinationAddress());
        // The text is exactly the stored template, sent as a single part.
        assertEquals(List.of(AutoResponderPreferences.getMessageTemplate(context)), sms.getParts());
        // Upload happens asynchronously, so the test polls until the local row exists and is
        // marked uploaded.
        await(() -> row("+15550101") != null && row("+15550101").uploaded);

        // A template longer than one SMS goes out whole, in parts.
        offHours();
        // The text is long enough to need two SMS parts, and joining the parts must give it back
        // unchanged.
        String offHoursText = "Thanks for calling Lead User. Our office is closed right now; we open at nine"
                + " tomorrow morning and one of our agents will call you back first thing. Reply STOP to opt out.";
        AutoResponderPreferences.setOffHoursTemplate(context, offHoursText);
        screen("+15550202", Call.Details.DIRECTION_INCOMING);
        sms = takeSms();
        assertEquals("+15550202", sms.getDestinationAddress());
        assertEquals(2, sms.getParts().size());
        assertEquals(offHoursText, String.join("", sms.getParts()));
        await(() -> row("+15550202") != null && row("+15550202").uploaded);

        // The repeat is rejected and recorded, but not texted again today.
        screen("+15550101", Call.Details.DIRECTION_INCOMING);
        // The repeat call was screened, yet no text was captured for it.
        assertNull(takeSms());
        // The repeat raises the existing row's call count to 2 instead of adding a row, and the
        // row must be uploaded again.
        await(() -> row("+15550101").callCount == 2 && row("+15550101").uploaded);
        assertEquals("SMS already sent today", row("+15550101").note);
        // smsSent stays true from the first reply, while the note records why no new text went
        // out.
        assertTrue(row("+15550101").smsSent);
        assertEquals("Auto reply sent (off hours)", row("+15550202").note);

        // The backend holds one call per screening, newest first: index 0 is the repeat from
        // +15550101, index 1 the off-hours call and index 2 the first call. Locally the two calls
        // from +15550101 share one row.
        List<CallDto> server = serverCalls();
        assertEquals(3, server.size());
        assertEquals("SMS already sent today", server.get(0).latest_note);
        assertEquals("+15550202", server.get(1).incoming_number);
        assertEquals("Auto reply sent", server.get(2).latest_note);
        // The flag travels to the backend inside the meta map, not as a field of its own.
        assertEquals(true, server.get(0).meta.get("sms_sent"));
    }

    @Test
    public void isBoundByTelecomAndAllowsOutgoingOrUnshieldedCalls() {
        // Resolves the screening service inside the app's own package by the CallScreeningService
        // action, showing it is declared and requires the system's bind permission.
        ServiceInfo info = context.getPackageManager().resolveService(
                new Intent(CallScreeningService.SERVICE_INTERFACE).setPackage(context.getPackageName()), 0).serviceInfo;
        assertEquals(SmartCallScreeningService.class.getName(), info.name);
        assertEquals(Manifest.permission.BIND_SCREENING_SERVICE, info.permission);

        AutoResponderPreferences.setAutoBlockEnabled(context, true);
        hold(RoleManager.ROLE_DIALER, RoleManager.ROLE_SMS);
        // An outgoing call passes even with every condition for blocking met.
        assertFalse(screen("+15550101", Call.Details.DIRECTION_OUTGOING).getDisallowCall());
        // Removing only the dialer role is enough to let an incoming call through.
        shadowOf(context.getSystemService(RoleManager.class)).removeHeldRole(RoleManager.ROLE_DIALER);
        assertFalse(screen("+15550101", Call.Details.DIRECTION_INCOMING).getDisallowCall());
        // Restores the role, so the next check isolates the auto-block preference.
        hold(RoleManager.ROLE_DIALER);
        AutoResponderPreferences.setAutoBlockEnabled(context, false);
        assertFalse(screen("+15550101", Call.Details.DIRECTION_INCOMING).getDisallowCall());
        // None of the three allowed calls produced a text.
        assertNull(takeSms());
    }
}
