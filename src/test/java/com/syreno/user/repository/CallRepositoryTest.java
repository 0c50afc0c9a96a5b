/*
 * Drives CallRepository through screened calls and call-log imports, then reads the results from
 * the local database, the SMS shadow and the backend. Its background work finishes on its own
 * threads, so each check first waits with await. Where a step has no visible effect, a later
 * queued call that does leave a visible mark shows that the step has run.
 */
package com.syreno.user.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.role.RoleManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.telecom.Call;

import com.syreno.user.PhoneJobTest;
import com.syreno.user.data.AutoResponderPreferences;
import com.syreno.user.db.CallDao;
import com.syreno.user.db.CallEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;

public class CallRepositoryTest extends PhoneJobTest {

    @Test
    public void retriesPendingRepliesOnceTheSmsRoleIsHeld() throws Exception {
        // Without the SMS role, screened calls are rejected and kept with the reply pending.
        AutoResponderPreferences.setAutoBlockEnabled(context, true);
        // The dialer role alone lets calls be screened but, without the SMS role, no reply can be
        // sent.
        hold(RoleManager.ROLE_DIALER);
        screen("+15550101", Call.Details.DIRECTION_INCOMING);
        // Each call is awaited until uploaded so that both rows and their server records exist
        // before the retry.
        await(() -> row("+15550101") != null && row("+15550101").uploaded);
        screen("+15550202", Call.Details.DIRECTION_INCOMING);
        await(() -> row("+15550202") != null && row("+15550202").uploaded);
        assertEquals("Auto reply pending", row("+15550101").note);

        CallRepository repository = new CallRepository(context);
        repository.retryPendingSms();
        // Queued behind the retry, so once it shows, the retry has run and sent nothing.
        repository.addPendingFromScreen("+15550101", System.currentTimeMillis(), false);
        // A second screen of the same number merges into its row, so the count goes from 1 to 2.
        await(() -> row("+15550101").callCount == 2);
        assertNull(takeSms());
        assertFalse(row("+15550101").smsSent);

        // The SMS role is added, and the permissions are granted again.
        hold(RoleManager.ROLE_SMS);
        repository.retryPendingSms();
        // Waits until no row is left with its reply pending, that is, until both retried replies
        // have been sent.
        await(() -> db(CallDao::pendingSms).isEmpty());
        // Sent newest first, so the older call's number is texted last.
        assertEquals("+15550202", takeSms().getDestinationAddress());
        assertTrue(row("+15550101").smsSent && row("+15550202").smsSent);

        // The retry counts as today's reply to that number.
        screen("+15550101", Call.Details.DIRECTION_INCOMING);
        // No second SMS goes out, because the retry already texted this number today.
        assertNull(takeSms());
        await(() -> "SMS already sent today".equals(row("+15550101").note) && row("+15550101").uploaded);
        // The backend lists calls newest first, so entry 0 is the call just screened, and its meta
        // shows that an SMS was sent.
        assertEquals(true, serverCalls().get(0).meta.get("sms_sent"));
    }

    @Test
    public void importsUpToTheLimitOfMissedAndIncomingCallsFromTheCallLog() {
        long now = System.currentTimeMillis();
        // The first number is the formatted form of +15550101, so after normalizing it falls in
        // the same row as the third.
        Object[][] rows = {
                {"+1 555-0101", now, CallLog.Calls.MISSED_TYPE},
                {"+15550303", now - 1000, CallLog.Calls.OUTGOING_TYPE},
                {"+15550101", now - 2000, CallLog.Calls.INCOMING_TYPE},
                {"+15550202", now - 3000, CallLog.Calls.INCOMING_TYPE},
                {"+15550404", now - 4000, CallLog.Calls.MISSED_TYPE}};
        // The provider ignores the projection, selection and sort order and returns the rows in
        // the order listed, newest first.
        ShadowContentResolver.registerProviderInternal(CallLog.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor log = new MatrixCursor(new String[] {"number", "date", "type"});
                for (Object[] row : rows) log.addRow(row);
                return log;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });

        CallRepository repository = new CallRepository(context);
        // With a limit of 3 and the outgoing call not counted, the accepted rows are missed +1
        // 555-0101, incoming +15550101 and incoming +15550202. These merge into two numbers, and
        // +15550404 is never reached.
        repository.ingestDeviceCalls(3);
        await(() -> row("+15550202") != null);
        CallEntity repeated = row("+15550101");
        assertEquals(2, repeated.callCount);
        // The merged row keeps the time of its newest entry, the missed call at now, not now -
        // 2000.
        assertEquals(now, repeated.receivedAt);
        assertEquals("Missed call logged", repeated.note);
        // Imported rows are stored only on the device: they are not uploaded and get no SMS.
        assertFalse(repeated.uploaded || repeated.smsSent);
        // The outgoing call is skipped, and the limit is reached before the oldest missed call.
        assertEquals(2, (int) db(CallDao::countAll));
        assertNull(row("+15550404"));

        // A second run over the same rows merges none of them again; the screened call queued
        // behind it shows that it has run.
        repository.ingestDeviceCalls(3);
        repository.addPendingFromScreen("+15550505", now, false);
        await(() -> row("+15550505") != null);
        assertEquals(2, row("+15550101").callCount);
        assertEquals(1, row("+15550202").callCount);
    }
}
