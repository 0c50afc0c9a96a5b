/*
 * Exercises the dashboard's list of calls, which mixes stored local calls with backend calls ten
 * to a page. The tests cover its search, sort, date filter, menu actions, row clicks, connection
 * badge and default-dialer status card. Calls are seeded on the backend or through the local
 * repository. Rows are read as "number | state | note" strings through CallScreenTest, and each
 * launched screen is read as its short class name plus call id. One test holds the backend's store
 * lock so that an older search answers after a newer one, then checks that the newer results stay
 * on screen.
 */
package com.syreno.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.role.RoleManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syreno.user.R;
import com.syreno.user.db.CallEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stub.BackendStub;

public class DashboardActivityTest extends CallScreenTest {

    private DashboardActivity open() {
        // As the default dialer the status card is hidden and runs no endless pulse.
        shadowOf(context.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_DIALER);
        // setup() takes the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    private static String started(DashboardActivity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // Gives "short class name:call id", with 0 when the intent carries no id, as it does for
        // the menu targets.
        return next.getComponent().getShortClassName() + ":" + next.getIntExtra("extra_call_id", 0);
    }

    @Test
    public void listsLocalAndBackendCallsTenToAPageWithSearchAndSort() throws Exception {
        long now = System.currentTimeMillis();
        // Eleven backend calls an hour apart: +1555000101 is one hour old and +1555000111 eleven
        // hours old.
        for (int i = 1; i <= 11; i++) seedApi("+1555000" + (100 + i), now - i * 3_600_000L, "note " + i);
        // Thirty days old, so newest-first ordering puts the local call after all eleven backend
        // calls.
        long monthAgo = now - 30 * 86_400_000L;
        seedLocal("+1 555 0001", monthAgo, "local lead");

        DashboardActivity a = open();
        TextView meta = a.findViewById(R.id.pageMeta);
        RecyclerView list = a.findViewById(R.id.callRecycler);
        // Twelve calls at ten per page give two pages.
        await(() -> "Page 1 of 2".contentEquals(meta.getText()));
        // The backend's page 1 holds its ten newest calls; the eleventh is not fetched.
        List<String> page1 = rows(list);
        // Packs the size and the first and last rows into one list, so a failure shows all three
        // at once.
        assertEquals(List.of(10, "+1555000101 | Unassigned | note 1", "+1555000110 | Unassigned | note 10"),
                List.of(page1.size(), page1.get(0), page1.get(9)));

        a.findViewById(R.id.nextPageButton).performClick();
        await(() -> "Page 2 of 2".contentEquals(meta.getText()));
        // Page 2 holds only the month-old local call, not the eleventh backend call.
        assertEquals(List.of("+1 555 0001 | Unassigned | local lead"), rows(list));

        TextView search = a.findViewById(R.id.searchInput);
        // "lead" matches only the local call's note.
        search.setText("lead");
        await(() -> "Page 1 of 1".contentEquals(meta.getText()));
        assertEquals(List.of("+1 555 0001 | Unassigned | local lead"), rows(list));
        // A search keeps the stored calls that merely don't match it.
        assertEquals(11, (int) io(() -> dao().countAll()));
        // The digits 0105 appear only in +1555000105.
        search.setText("0105");
        await(() -> rows(list).equals(List.of("+1555000105 | Unassigned | note 5")));

        search.setText("");
        await(() -> "Page 1 of 2".contentEquals(meta.getText()));
        a.findViewById(R.id.filterButton).performClick();
        pick(1);
        // With this option the month-old local call comes first, so it orders the list oldest
        // first.
        await(() -> rows(list).toString().startsWith("[+1 555 0001 "));

        a.findViewById(R.id.filterButton).performClick();
        pick(2);
        // Option 2 opens a date picker; choosing the local call's day leaves a single page holding
        // only that call.
        pickDay(monthAgo);
        await(() -> "Page 1 of 1".contentEquals(meta.getText()));
        assertEquals(List.of("+1 555 0001 | Unassigned | local lead"), rows(list));

        // Opening a row passes the server id the local row received on upload.
        rowViews(list).get(0).performClick();
        int serverId = io(() -> dao().findByNormalizedNumber("+15550001")).serverId;
        assertEquals(".ui.CallDetailActivity:" + serverId, started(a));
    }

    /** A thread whose stack runs through both methods, given as "class.method", or null. */
    private static Thread threadIn(String outer, String inner) {
        // Scans every live thread's stack. StackTraceElement prints frames as
        // "com.syreno.user.repository.CallRepository.loadPage(CallRepository.java:…)", so
        // contains("CallRepository.loadPage(") matches without the package prefix.
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            String stack = Arrays.toString(e.getValue());
            if (stack.contains(outer + "(") && stack.contains(inner + "(")) return e.getKey();
        }
        return null;
    }

    @Test
    public void anOlderSearchAnsweredLastDoesNotReplaceTheNewerOne() throws Exception {
        long now = System.currentTimeMillis();
        seedLocal("+1 555 0700", now, "alpha lead");
        seedLocal("+1 555 0800", now - 60_000L, "beta lead");
        DashboardActivity a = open();
        RecyclerView list = a.findViewById(R.id.callRecycler);
        TextView badge = a.findViewById(R.id.connectionLabel);
        await(() -> rows(list).size() == 2 && "Online".contentEquals(badge.getText()));
        TextView search = a.findViewById(R.id.searchInput);
        // store is private, so reflection fetches the object whose monitor the test takes below.
        Field store = BackendStub.class.getDeclaredField("store");
        store.setAccessible(true);
        Thread older;
        // While the test holds the stand-in's store, the backend answers nothing.
        synchronized (store.get(backend)) {
            search.setText("alpha");
            // Waits until the "alpha" search is stuck inside an HTTP call, proving it is in flight
            // before the newer search starts.
            await(() -> threadIn("CallRepository.loadPage", "OkHttpCall.execute") != null);
            older = threadIn("CallRepository.loadPage", "OkHttpCall.execute");
            // Offline, the newer search reads only the stored calls and answers first.
            offline();
            search.setText("beta");
            // Waits while still holding the lock, so the newer result is on screen before the
            // older request can finish.
            await(() -> rows(list).equals(List.of("+1 555 0800 | Unassigned | beta lead")));
        }
        // Releasing the lock lets the older request complete; join waits up to ten seconds for its
        // thread, then idle runs whatever it posted to the main thread.
        older.join(10_000);
        shadowOf(Looper.getMainLooper()).idle();
        // The list still shows the beta result, so the older answer was dropped.
        assertEquals(List.of("+1 555 0800 | Unassigned | beta lead"), rows(list));
    }

    @Test
    public void offlineRowWithoutServerIdOpensDetailByItsNumber() throws Exception {
        long now = System.currentTimeMillis();
        // The backend already knows +1 555 0200 from an hour earlier, but not +1 555 0300.
        int known = seedApi("+1 555 0200", now - 3_600_000L, "").id;
        offline();
        repo.addPendingFromScreen("+1 555 0200", now, true);
        repo.addPendingFromScreen("+1 555 0300", now - 60_000L, false);
        await(() -> io(() -> dao().pendingUploads().size()) == 2);

        DashboardActivity a = open();
        RecyclerView list = a.findViewById(R.id.callRecycler);
        TextView badge = a.findViewById(R.id.connectionLabel);
        await(() -> "No internet".contentEquals(badge.getText()) && rows(list).size() == 2);
        // Both rows are still pending, so they read Upload failed; the note follows the SMS flag
        // passed: true gives Auto reply sent, false Auto reply pending.
        assertEquals(List.of("+1 555 0200 | Upload failed | Auto reply sent",
                "+1 555 0300 | Upload failed | Auto reply pending"), rows(list));

        // The row has no server id of its own, yet the click finds the backend call seeded earlier
        // by its number and stores that id on the row.
        rowViews(list).get(0).performClick();
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(".ui.CallDetailActivity:" + known, started(a));
        assertEquals(known, (int) io(() -> dao().findByNormalizedNumber("+15550200")).serverId);
        // A number the backend doesn't know yet opens nothing.
        rowViews(list).get(1).performClick();
        await(() -> "Syncing this call. Refresh once uploaded to manage it.".equals(ShadowToast.getTextOfLatestToast()));
        // A toast replaces navigation, and no activity is started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void menuRetriesUploadsRefreshesAndOpensUploadAndUnassigned() throws Exception {
        long now = System.currentTimeMillis();
        offline();
        // This overload also stores a note with the pending call.
        repo.addPendingFromScreen("+1 555 0400", now, true, "call after 5");
        repo.addPendingFromScreen("+1 555 0500", now - 60_000L, false);
        await(() -> io(() -> dao().pendingUploads().size()) == 2);
        DashboardActivity a = open();
        RecyclerView list = a.findViewById(R.id.callRecycler);
        await(() -> rows(list).size() == 2);

        goOnline();
        a.findViewById(R.id.menuButton).performClick();
        // Back online, menu option 1 retries the pending uploads.
        pick(1);
        // After upload both rows read Unassigned; the first keeps its own note and the second
        // still shows the pending-reply note.
        await(() -> rows(list).equals(List.of("+1 555 0400 | Unassigned | call after 5",
                "+1 555 0500 | Unassigned | Auto reply pending")));
        // The upload keeps each row's own note and SMS flag, so only the unsent reply is still due.
        List<CallEntity> unsent = io(() -> dao().pendingSms());
        assertEquals(1, unsent.size());
        assertEquals("+15550500", unsent.get(0).normalizedNumber);
        assertEquals("Auto reply pending", backendCall(unsent.get(0).serverId).latest_note);

        // Seeded one second in the future, so after a refresh it sorts to the top.
        seedApi("+1 555 0600", now + 1_000L, "from the web");
        a.findViewById(R.id.menuButton).performClick();
        // Menu option 0 refreshes from the backend, bringing the new call into the list.
        pick(0);
        await(() -> rows(list).size() == 3 && rows(list).get(0).equals("+1 555 0600 | Unassigned | from the web"));

        a.findViewById(R.id.menuButton).performClick();
        pick(2);
        // Options 2 and 3 open the upload and unassigned screens without a call id.
        assertEquals(".ui.UploadActivity:0", started(a));
        a.findViewById(R.id.menuButton).performClick();
        pick(3);
        assertEquals(".ui.UnassignedActivity:0", started(a));
    }

    /** Not shown, so with frames held the status card's endless pulse never runs. */
    private static DashboardActivity openHeld() {
        return Robolectric.buildActivity(DashboardActivity.class).create().start().resume().get();
    }

    @Test
    public void statusCardOpensSettingsUntilDefaultDialerAndBadgeTellsApiOffline() {
        // Frames stay held for the rest of the test, which keeps the visible card's animation from
        // running.
        ShadowChoreographer.setPaused(true);
        String api = System.getProperty("leaduser.api_base_url");
        // Points the API at loopback port 1, where the connection fails, so the badge must report
        // API offline; the finally block restores the previous value.
        System.setProperty("leaduser.api_base_url", "http://127.0.0.1:1/");
        DashboardActivity a;
        try {
            a = openHeld();
            TextView badge = a.findViewById(R.id.connectionLabel);
            await(() -> "API offline".contentEquals(badge.getText()));
        } finally {
            System.setProperty("leaduser.api_base_url", api);
        }
        View card = a.findViewById(R.id.statusCard);
        // Without the dialer role, the card is shown with a warning and opens the settings screen.
        assertEquals(View.VISIBLE, card.getVisibility());
        assertTrue(((TextView) a.findViewById(R.id.dialerWarning)).getText().toString()
                .startsWith("Lead User is not your default phone app"));
        card.performClick();
        assertEquals(".ui.SettingsActivity:0", started(a));

        // With the role granted and the URL restored, a second launch hides the card and the badge
        // reads Online.
        shadowOf(context.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_DIALER);
        DashboardActivity dialer = openHeld();
        TextView badge = dialer.findViewById(R.id.connectionLabel);
        await(() -> "Online".contentEquals(badge.getText()));
        assertEquals(View.GONE, dialer.findViewById(R.id.statusCard).getVisibility());
    }
}
