/*
 * Checks that screened calls stored while offline are uploaded once connectivity changes, whether
 * the change arrives as a system broadcast or is handed straight to the receiver. The first upload
 * runs off hours and leaves both calls unassigned. After the working-hours setting is disabled, a
 * later upload is assigned to the caller created at the start. goOffline strips the active
 * network's capabilities; going online, off hours and polling come from PhoneJobTest.
 */
package com.syreno.user.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.syreno.user.PhoneJobTest;
import com.syreno.user.data.AutoResponderPreferences;
import com.syreno.user.db.CallDao;
import com.syreno.user.network.ApiClient;
import com.syreno.user.network.dto.CallDto;
import com.syreno.user.repository.CallRepository;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.List;
import java.util.Map;

public class ConnectivityReceiverTest extends PhoneJobTest {

    private void goOffline() {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        // Empty capabilities leave the active network without internet, so the uploads stay
        // pending.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
    }

    @Test
    public void uploadsPendingCallsWhenConnectivityChanges() throws Exception {
        // A caller must exist on the backend before any call can be auto-assigned later in the
        // test.
        assertTrue(ApiClient.service().createCaller(Map.of("name", "Ann", "phone", "+15559999")).execute().isSuccessful());
        goOffline();
        CallRepository repository = new CallRepository(context);
        long now = System.currentTimeMillis();
        repository.addPendingFromScreen("+15550101", now - 2000, true);
        repository.addPendingFromScreen("+15550202", now - 1000, false);
        // Three screenings but only two numbers: the second call from +15550101 merges into the
        // first one's row, which is why two pending uploads are expected.
        repository.addPendingFromScreen("+15550101", now, true);
        await(() -> row("+15550202") != null);
        assertEquals(2, db(CallDao::pendingUploads).size());

        // Off hours, the calls are stored on the backend but not auto-assigned.
        offHours();
        goOnline();
        // A system broadcast, which must reach the app's receiver to start the upload.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> db(CallDao::pendingUploads).isEmpty());
        List<CallDto> server = serverCalls();
        // One backend call per local row, not per screening.
        assertEquals(2, server.size());
        assertEquals("+15550101", server.get(0).incoming_number);
        // The merged row's flag is true because both of its screenings passed true; +15550202
        // passed false.
        assertEquals(true, server.get(0).meta.get("sms_sent"));
        assertEquals(false, server.get(1).meta.get("sms_sent"));
        assertNull(server.get(0).assigned_caller);
        assertNull(server.get(1).assigned_caller);
        // After upload, the local row holds the id the server assigned.
        assertEquals(server.get(0).id, (int) row("+15550101").serverId);
        assertEquals("Unassigned", row("+15550101").responseMessage);

        // In working hours, the next upload goes to a caller.
        AutoResponderPreferences.setWorkingHoursEnabled(context, false);
        goOffline();
        repository.addPendingFromScreen("+15550303", now, false);
        await(() -> row("+15550303") != null);
        goOnline();
        // This time the receiver is invoked directly instead of through a broadcast.
        new ConnectivityReceiver().onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> row("+15550303").uploaded);
        // Index 0 is the newest upload, +15550303.
        assertNotNull(serverCalls().get(0).assigned_caller);
        assertEquals("Assigned", row("+15550303").responseMessage);
    }
}
