/*
 * Drives the unassigned-calls screen, built on the shared call-screen test setup, through bulk
 * assignment. Three calls are seeded on the backend, and one more is stored only locally as a
 * pending upload. The test then checks the list, the refusal of an empty selection, a bulk action
 * on two selected rows, the day filter and select-all against both the backend and the local rows.
 */
package com.syreno.user.ui;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.syreno.user.R;
import com.syreno.user.network.dto.CallDto;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class UnassignedActivityTest extends CallScreenTest {

    /**
     * Opens the bulk dialog, picks the assignee and the status by spinner position, and confirms.
     */
    private static void applyBulk(UnassignedActivity a, int assign, int status) {
        a.findViewById(R.id.bulkActionButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.assignSpinner)).setSelection(assign);
        ((Spinner) dialog.findViewById(R.id.statusSpinner)).setSelection(status);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void bulkAssignsSelectedOrAllCallsOfADay() throws Exception {
        long now = System.currentTimeMillis();
        int a1 = seedLocal("+1 555 1001", now - 3_000L, "first").serverId;
        int b = seedLocal("+1 555 1002", now - 2_000L, "second").serverId;
        int c = seedLocal("+1 555 1003", now - 1_000L, "third").serverId;
        offline();
        repo.addPendingFromScreen("+1 555 1004", now, false);
        // The offline row must be queued as a pending upload before the screen opens.
        await(() -> io(() -> dao().pendingUploads().size()) == 1);
        // Stays offline: the screen reads the backend without a network check, and the row's queued
        // upload attempt, which may still run, must not find the device online.
        int ann = account.createCaller("Ann", "+1 555 0901").id;
        account.getCallersCached(true);
        // Forced fetches, so the caches include the new caller and the current statuses.
        account.getStatusesCached(true);

        UnassignedActivity a = Robolectric.buildActivity(UnassignedActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.unassignedList);
        await(() -> rows(list).size() == 4);
        // The rows run newest first, with the pending upload on top.
        assertEquals(List.of("+1 555 1004 | Upload failed | Auto reply pending", "+1 555 1003 | Unassigned | third",
                "+1 555 1002 | Unassigned | second", "+1 555 1001 | Unassigned | first"), rows(list));
        a.findViewById(R.id.bulkActionButton).performClick();
        // A bulk action with nothing selected is refused with a message.
        await(() -> shows(a, "Select at least one call"));

        // Rows 1 and 2 are the calls ending in 1003 and 1002, that is c and b.
        rowViews(list).get(1).performClick();
        rowViews(list).get(2).performClick();
        // "Ann" after Auto-assign and Unassign; "Interested" after No status change and New.
        applyBulk(a, 2, 2);
        // Assigned calls drop out of the list.
        await(() -> rows(list).size() == 2);
        assertEquals(List.of("+1 555 1004 | Upload failed | Auto reply pending", "+1 555 1001 | Unassigned | first"), rows(list));
        for (int id : new int[] {b, c}) {
            CallDto call = backendCall(id);
            assertEquals(ann, call.assigned_caller.id);
            assertEquals("Interested", call.status.name);
            assertEquals("Assigned", io(() -> dao().findByServerId(id)).responseMessage);
        }
        // The unselected call keeps its local message.
        assertEquals("Unassigned", io(() -> dao().findByServerId(a1)).responseMessage);

        // The day filters the backend's calls only; pending uploads always show.
        a.findViewById(R.id.dateFilter).performClick();
        // Three days back, no backend call matches, which leaves only the pending upload.
        pickDay(now - 3 * 86_400_000L);
        await(() -> rows(list).size() == 1);
        a.findViewById(R.id.dateFilter).performClick();
        pickDay(now);
        await(() -> rows(list).size() == 2);
        a.findViewById(R.id.selectAllCheckbox).performClick();
        // Select-all and then the first option in both spinners assign a1 to Ann with status New,
        // after which one row remains.
        applyBulk(a, 0, 0);
        await(() -> rows(list).size() == 1);
        assertEquals(ann, backendCall(a1).assigned_caller.id);
        assertEquals("New", backendCall(a1).status.name);
    }
}
