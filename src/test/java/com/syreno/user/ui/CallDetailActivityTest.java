/*
 * Opens the call detail screen for seeded calls and drives its controls against the backend. One
 * test saves a Call back status, which needs a follow-up time, and a Converted status, which needs
 * a contact name, then checks both the backend and the local row. Another assigns, auto-assigns,
 * unassigns and finally blocks a call. The third shows that an unknown id falls back to a lookup
 * by number, and that a failed lookup shows an error. Seeding, backend reads and the
 * off-main-thread database helper come from CallScreenTest.
 */
package com.syreno.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.appbar.MaterialToolbar;
import com.syreno.user.R;
import com.syreno.user.db.CallEntity;
import com.syreno.user.network.dto.CallDto;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

public class CallDetailActivityTest extends CallScreenTest {

    /**
     * Passes the id and number extras the screen reads; setup() runs the activity through to
     * resumed.
     */
    private CallDetailActivity open(int id, String number) {
        Intent intent = new Intent(context, CallDetailActivity.class)
                .putExtra("extra_call_id", id).putExtra("extra_call_number", number);
        return Robolectric.buildActivity(CallDetailActivity.class, intent).setup().get();
    }

    private static void awaitTitle(CallDetailActivity a, String title) {
        MaterialToolbar toolbar = a.findViewById(R.id.toolbar);
        // The title is set and loading is hidden only once the call has been fetched, so later
        // assertions see the loaded state.
        await(() -> title.contentEquals(toolbar.getTitle()) && a.findViewById(R.id.loading).getVisibility() == View.GONE);
    }

    @Test
    public void showsCallWithTimelineAndSavesStatusesWithFollowUpAndContactName() throws Exception {
        String number = "+1 (555) 010-2000";
        CallEntity local = seedLocal(number, System.currentTimeMillis(), "first call");
        // seedLocal waits for the upload, so serverId is already set here.
        CallDetailActivity a = open(local.serverId, number);
        awaitTitle(a, number);
        Spinner status = a.findViewById(R.id.statusSpinner);
        TextView note = a.findViewById(R.id.noteInput);
        // Five statuses once loaded; the indexes used below rely on their order: 2 is Call back
        // and 3 is Converted.
        await(() -> status.getCount() == 5);
        assertEquals("New", status.getSelectedItem());
        assertEquals("first call", note.getText().toString());
        // The timeline shows the status, a bullet and one token without spaces, then the note on
        // the next line.
        assertTrue(((TextView) a.findViewById(R.id.timelineText)).getText().toString().matches("New • \\S+\nfirst call"));

        // "Call back" needs a follow-up time, which the server reads in ASCII digits whatever the
        // device's language.
        status.setSelection(2);
        note.setText("ring after lunch");
        Locale locale = Locale.getDefault();
        // Arabic (Egypt) formats numbers with Arabic-Indic digits by default, so a follow-up time
        // formatted in the default locale would not be ASCII.
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        try {
            a.findViewById(R.id.saveStatusButton).performClick();
        } finally {
            // Restores the locale even if the click throws, so later tests format normally.
            Locale.setDefault(locale);
        }
        await(() -> shows(a, "Status updated"));
        CallDto saved = backendCall(local.serverId);
        assertEquals("Call back", saved.status.name);
        assertEquals("ring after lunch", saved.latest_note);
        // Only the presence of a follow-up time is checked, not its value.
        assertNotNull(saved.meta.get("follow_up_at"));
        // Stored under the normalized number, so later calls from it still merge into the row.
        await(() -> "Call back".equals(io(() -> dao().findByServerId(local.serverId)).latestStatus));
        // The number was seeded as "+1 (555) 010-2000"; the row keeps only the leading plus and
        // the digits.
        assertEquals("+15550102000", io(() -> dao().findByServerId(local.serverId)).normalizedNumber);

        // "Converted" needs a contact name; the number stands in for a missing one.
        status.setSelection(3);
        // No contact name has been entered at this point.
        a.findViewById(R.id.saveStatusButton).performClick();
        MaterialToolbar toolbar = a.findViewById(R.id.toolbar);
        // The toolbar subtitle shows the contact name, which here is the raw number.
        await(() -> number.equals(String.valueOf(toolbar.getSubtitle())));
        assertEquals(number, backendCall(local.serverId).contact_name);
        assertEquals("Converted", backendCall(local.serverId).status.name);
    }

    @Test
    public void assignsAutoAssignsUnassignsThenBlocksOnceConfirmed() throws Exception {
        // Seeded directly on the backend, so no local row exists until the screen loads the call.
        int id = seedApi("+1 555 0600", System.currentTimeMillis(), "").id;
        account.createCaller("Ann", "+1 555 0901");
        account.createCaller("Bob", "+1 555 0902");
        // Refreshes the cached callers so the two new callers can be auto-assigned and picked.
        account.getCallersCached(true);
        CallDetailActivity a = open(id, "+1 555 0600");
        awaitTitle(a, "+1 555 0600");
        TextView chip = a.findViewById(R.id.assignChip);
        View auto = a.findViewById(R.id.autoAssignButton);
        assertEquals("Unassigned", chip.getText().toString());

        auto.performClick();
        // Auto-assign chose Ann, and the auto-assign button hides once the call has a caller.
        await(() -> "Ann".contentEquals(chip.getText()));
        assertEquals(View.GONE, auto.getVisibility());
        assertEquals("Ann", backendCall(id).assigned_caller.name);

        chip.performClick();
        // In the assign dialog this test uses position 3 for Bob and, further down, position 1 for
        // no caller.
        pick(3);
        await(() -> "Bob".contentEquals(chip.getText()));
        assertEquals("Bob", backendCall(id).assigned_caller.name);
        // The local row's response message follows the assignment.
        await(() -> "Assigned".equals(io(() -> dao().findByServerId(id)).responseMessage));

        chip.performClick();
        pick(1);
        // Unassigning brings the auto-assign button back.
        await(() -> "Unassigned".contentEquals(chip.getText()) && auto.getVisibility() == View.VISIBLE);
        assertNull(backendCall(id).assigned_caller);
        await(() -> "Unassigned".equals(io(() -> dao().findByServerId(id)).responseMessage));

        a.findViewById(R.id.blockButton).performClick();
        // Clicking block alone changes nothing on the backend until the dialog is confirmed.
        assertFalse(backendCall(id).is_blocked);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the block closes the screen.
        await(a::isFinishing);
        assertTrue(backendCall(id).is_blocked);
    }

    @Test
    public void unknownIdFallsBackToTheCallFoundByNumber() throws Exception {
        int id = seedApi("+1 555 0800", System.currentTimeMillis(), "from csv").id;
        // Id 99999 matches no call, so the screen finds the call by the number extra instead.
        CallDetailActivity a = open(99_999, "+1 555 0800");
        awaitTitle(a, "+1 555 0800");
        TextView note = a.findViewById(R.id.noteInput);
        assertEquals("from csv", note.getText().toString());
        // Later changes go to the call that was found.
        note.setText("found it");
        a.findViewById(R.id.saveStatusButton).performClick();
        await(() -> shows(a, "Status updated"));
        assertEquals("found it", backendCall(id).latest_note);

        // Here neither the id nor the number matches any call.
        CallDetailActivity missing = open(99_999, "+1 555 0999");
        await(() -> shows(missing, "Unable to load call"));
        // The loading indicator is hidden after the failure as well.
        assertEquals(View.GONE, missing.findViewById(R.id.loading).getVisibility());
    }
}
