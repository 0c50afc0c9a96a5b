/*
 * Exercises the settings screen against the test backend. Each test starts from a freshly
 * registered account with two callers, Ann and Bob, and an open screen whose caller list already
 * shows both rows. The private helpers read views by id and list rows by their visible child
 * index. They also grab the latest dialog, press its buttons and search the view tree for a shown
 * string so that Snackbars can be found. The tests cover the blocking shield with its role and
 * permission prompts, the reply templates, working hours, the caller list states, the caller
 * dialogs, the support contacts and sign-out.
 */
package com.syreno.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.TimePickerDialog;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.syreno.user.BackendTest;
import com.syreno.user.R;
import com.syreno.user.data.AutoResponderPreferences;
import com.syreno.user.network.ApiClient;
import com.syreno.user.network.dto.CallerDto;
import com.syreno.user.repository.AccountRepository;
import com.syreno.user.repository.CallRepository;
import com.syreno.user.session.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SettingsActivityTest extends BackendTest {
    private AccountRepository repo;
    private String email;
    /**
     * Kept so a test can pause and resume the same screen, which the shield test uses to make the
     * screen see newly held roles.
     */
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity activity;

    @Before
    public void openWithTwoCallers() throws IOException {
        repo = new AccountRepository(context);
        // A fresh address per test keeps each test's callers and settings apart on the shared
        // backend.
        email = "settings-" + System.nanoTime() + "@example.com";
        assertTrue(repo.register("Sam", email, "secret123").success);
        repo.createCaller("Ann", "+1 555 0101");
        repo.createCaller("Bob", "+1 555 0102");
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        activity = controller.get();
        // Caller rows load in the background, so each test starts only once both rows are bound.
        await(() -> list().getChildCount() == 2);
    }

    /**
     * The return type is inferred from the assignment, so callers get the view type they need
     * without a cast.
     */
    private <T extends View> T v(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private RecyclerView list() {
        return v(R.id.callersList);
    }

    /**
     * The row is an index among the RecyclerView's attached children, so it only reaches rows that
     * are currently laid out.
     */
    private String rowText(int row, int id) {
        return ((TextView) list().getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Clicking a row opens its detail dialog, which then becomes the latest dialog.
     */
    private AlertDialog openRow(int row) {
        list().getChildAt(row).performClick();
        return dialog();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** AlertDialog buttons run their listeners through the main looper. */
    private static void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the body text of a standard AlertDialog message.
     */
    private static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Whether a TextView under root shows the string (Snackbars are added inside the screen's views). */
    private boolean shows(View root, int res) {
        // Checks the view itself first and then its children depth-first, stopping at the first
        // match.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(activity.getString(res))) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), res)) return true;
            }
        }
        return false;
    }

    /**
     * Reads the role requested by the next activity started for a result; the shadow hands out
     * each started intent once.
     */
    private String roleAsked() {
        return shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra(Intent.EXTRA_ROLE_NAME);
    }

    @Test
    public void toolbarBackClosesTheScreen() {
        ArrayList<View> back = new ArrayList<>();
        // The navigation button is found through its "Back" content description.
        v(R.id.settingsToolbar).findViewsWithText(back, "Back", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        back.get(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shieldStoresAutoBlockOnlyAsDefaultDialerAndAsksForWhatAutoReplyNeeds() {
        CompoundButton shield = v(R.id.autoBlockSwitch);
        View root = v(R.id.settingsRoot);
        // Stored while no reply could be sent.
        new CallRepository(context).addPendingFromScreen("+15550111", System.currentTimeMillis(), false);
        await(() -> row("+15550111") != null);
        // Without the dialer role, the first click leaves the switch off and stores nothing, and a
        // dialog explains why the role is needed instead.
        assertEquals(activity.getString(R.string.status_not_default), text(R.id.toggleSecondary));
        shield.performClick();
        assertFalse(shield.isChecked());
        assertFalse(AutoResponderPreferences.isAutoBlockEnabled(context));
        assertEquals(activity.getString(R.string.dialog_message_dialer), message(dialog()));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Confirming the dialog asks the system for the dialer role.
        assertEquals(RoleManager.ROLE_DIALER, roleAsked());

        // Back from the role screen as the default dialer.
        shadowOf(context.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_DIALER);
        // Pausing and resuming makes the screen see the newly held role.
        controller.pause().resume();
        assertEquals(activity.getString(R.string.status_default), text(R.id.toggleSecondary));
        shield.performClick();
        assertTrue(shield.isChecked());
        assertTrue(AutoResponderPreferences.isAutoBlockEnabled(context));
        assertEquals(activity.getString(R.string.toggle_on_status), text(R.id.toggleStatus));
        await(() -> shows(root, R.string.snack_shield_enabled));
        // With the shield on, the screen goes on to ask for what auto-reply needs, starting with
        // runtime permissions that include SEND_SMS.
        assertEquals(activity.getString(R.string.dialog_message_permission), message(dialog()));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertTrue(List.of(asked.requestedPermissions).contains(Manifest.permission.SEND_SMS));
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        // The result is delivered by hand; new int[n] is filled with PERMISSION_GRANTED, whose
        // value is 0, so each permission reads as granted.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        assertEquals(activity.getString(R.string.dialog_message_sms_role), message(dialog()));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(RoleManager.ROLE_SMS, roleAsked());
        // The permissions alone are not enough: the pending reply stays unsent until the SMS role
        // is held.
        assertFalse(row("+15550111").smsSent);

        // Back from the role screen as the default SMS app: the pending reply goes out.
        shadowOf(context.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_SMS);
        controller.pause().resume();
        // After the screen resumes with the SMS role, the pending reply goes out and the row is
        // marked as sent.
        await(() -> row("+15550111").smsSent);
        assertEquals("+15550111", takeSms().getDestinationAddress());

        shield.performClick();
        assertFalse(AutoResponderPreferences.isAutoBlockEnabled(context));
        assertEquals(activity.getString(R.string.toggle_off_status), text(R.id.toggleStatus));
        await(() -> shows(root, R.string.snack_shield_disabled));
    }

    @Test
    public void emptyTemplateIsRefusedOnItsFieldAndSavedOnesReachPreferencesAndBackend() throws IOException {
        // The field starts from the locally stored template.
        assertEquals(AutoResponderPreferences.getMessageTemplate(context), text(R.id.templateInput));
        // Changed on the server by another session: the screen reads it back when it opens.
        assertTrue(new AccountRepository(context).updateTemplate("Hi from the web"));
        // A second screen is opened so that its start-up fetch picks up the server-side change.
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        EditText inHours = v(R.id.templateInput);
        EditText offHours = v(R.id.offHoursTemplateInput);
        await(() -> "Hi from the web".equals(inHours.getText().toString()));
        assertEquals("Hi from the web", AutoResponderPreferences.getMessageTemplate(context));
        // Whitespace alone counts as empty, and the refusal also keeps the valid off-hours text
        // from being saved.
        inHours.setText("  ");
        offHours.setText("Closed, back at nine");
        v(R.id.saveTemplateButton).performClick();
        assertEquals("Enter a message", ((TextInputLayout) v(R.id.templateLayout)).getError());
        assertNull(((TextInputLayout) v(R.id.offHoursTemplateLayout)).getError());
        assertFalse(AutoResponderPreferences.getOffHoursTemplate(context).startsWith("Closed"));

        inHours.setText("Thanks, we call back soon");
        v(R.id.saveTemplateButton).performClick();
        // The button is disabled while the save runs, so its re-enabling means the request has
        // finished.
        await(() -> v(R.id.saveTemplateButton).isEnabled());
        assertEquals("Thanks, we call back soon", AutoResponderPreferences.getMessageTemplate(context));
        assertEquals("Closed, back at nine", AutoResponderPreferences.getOffHoursTemplate(context));
        assertEquals("Thanks, we call back soon", repo.fetchProfile().sms_template);
    }

    /**
     * Opens the field's time picker, sets the time and confirms, then idles the main looper so the
     * picked value reaches the field.
     */
    private void pick(int field, int hour, int minute) {
        v(field).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedWorkingHoursAreStoredAsHmmAndSent() {
        // The switch is turned on first so the hours are saved as enabled.
        v(R.id.workingHoursSwitch).performClick();
        pick(R.id.startTimeField, 7, 5);
        pick(R.id.endTimeField, 18, 30);
        // Hours are shown without a leading zero and minutes with two digits: 7 and 5 give "7:05",
        // and 18 and 30 give "18:30".
        assertEquals("7:05", text(R.id.startTimeField));
        v(R.id.saveWorkingHoursButton).performClick();
        await(() -> v(R.id.saveWorkingHoursButton).isEnabled());
        assertTrue(AutoResponderPreferences.isWorkingHoursEnabled(context));
        assertEquals("7:05", AutoResponderPreferences.getWorkingStart(context));
        assertEquals("18:30", AutoResponderPreferences.getWorkingEnd(context));
        // The backend reports the enabled flag, the start and the end in one string.
        assertEquals("true 7:05-18:30", backend.workingHoursOf(email));
    }

    @Test
    public void callerListShowsEmptyAndErrorStatesAndRetryAndRefreshFetchAgain() throws IOException {
        assertEquals("Ann", rowText(0, R.id.callerName));
        assertEquals("+1 555 0102", rowText(1, R.id.callerPhone));
        assertEquals(View.GONE, v(R.id.callersEmpty).getVisibility());
        // Changed on the server behind the app's cache, so only a forced fetch sees it.
        for (CallerDto c : repo.getCallersCached(true)) ApiClient.service().deleteCaller(c.id).execute();
        v(R.id.refreshCallersButton).performClick();
        // The loading indicator shows as soon as the refresh starts.
        assertEquals(View.VISIBLE, v(R.id.callerLoadingIndicator).getVisibility());
        await(() -> v(R.id.callersEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list().getVisibility());
        assertEquals(View.GONE, v(R.id.callerLoadingIndicator).getVisibility());

        SessionManager session = new SessionManager(context);
        String token = session.getToken();
        // An invalid token makes the next fetch fail, which shows the error state and the retry
        // button instead of the empty state.
        session.saveToken("expired");
        v(R.id.refreshCallersButton).performClick();
        await(() -> v(R.id.callerRetryButton).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, v(R.id.callersError).getVisibility());
        assertEquals(View.GONE, v(R.id.callersEmpty).getVisibility());

        // With the real token back and one new caller on the server, retry must fetch again and
        // replace the error with a one-row list.
        session.saveToken(token);
        ApiClient.service().createCaller(Map.of("name", "Cy", "phone", "+1 555 0103")).execute();
        v(R.id.callerRetryButton).performClick();
        await(() -> list().getVisibility() == View.VISIBLE && list().getChildCount() == 1);
        assertEquals("Cy", rowText(0, R.id.callerName));
        assertEquals(View.GONE, v(R.id.callersError).getVisibility());
        assertEquals(View.GONE, v(R.id.callerRetryButton).getVisibility());
    }

    @Test
    public void createCallerNeedsNameAndPhoneAndAddsTheNewCaller() throws IOException {
        v(R.id.createCallerButton).performClick();
        AlertDialog d = dialog();
        ((EditText) d.findViewById(R.id.dialogCallerPhoneInput)).setText("+1 555 0103");
        // Pressing positive with no name keeps the dialog open, flags only the name field and
        // leaves the phone field clear.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(d.isShowing());
        assertEquals("Required", ((TextInputLayout) d.findViewById(R.id.dialogCallerNameLayout)).getError());
        assertNull(((TextInputLayout) d.findViewById(R.id.dialogCallerPhoneLayout)).getError());

        ((EditText) d.findViewById(R.id.dialogCallerNameInput)).setText("Cy");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(d.isShowing());
        // The new caller appears as a third row in the first position, a Snackbar confirms it, and
        // the backend has it too.
        await(() -> list().getChildCount() == 3);
        assertEquals("Cy", rowText(0, R.id.callerName));
        assertTrue(shows(v(R.id.settingsRoot), R.string.caller_modal_success));
        assertTrue(repo.getCallersCached(true).stream().anyMatch(c -> "Cy".equals(c.name) && "+1 555 0103".equals(c.phone)));
    }

    @Test
    public void callerDetailIsReadOnlyUntilEditAndSaveSendsTheChanges() throws IOException {
        AlertDialog d = openRow(0);
        EditText name = d.findViewById(R.id.callerNameInput);
        CompoundButton active = d.findViewById(R.id.callerActiveSwitch);
        assertEquals("Ann", name.getText().toString());
        // The detail dialog opens read-only: the fields and the active switch are disabled, and
        // Save stays hidden until Edit is pressed.
        assertFalse(name.isEnabled());
        assertFalse(active.isEnabled());
        assertEquals(View.GONE, d.findViewById(R.id.callerDialogSave).getVisibility());

        d.findViewById(R.id.callerDialogEdit).performClick();
        assertTrue(name.isEnabled());
        name.setText("");
        // An empty name keeps the dialog open with an error on the name field.
        d.findViewById(R.id.callerDialogSave).performClick();
        assertTrue(d.isShowing());
        assertEquals("Required", ((TextInputLayout) d.findViewById(R.id.callerNameLayout)).getError());

        name.setText("Ann Lee");
        ((EditText) d.findViewById(R.id.callerPhoneInput)).setText("+1 555 0199");
        ((EditText) d.findViewById(R.id.callerPasswordInput)).setText("newpass1");
        // One click turns the active switch off, so the saved row shows as inactive.
        active.performClick();
        d.findViewById(R.id.callerDialogSave).performClick();
        assertFalse(d.isShowing());
        await(() -> list().getChildCount() == 2 && "Ann Lee".equals(rowText(0, R.id.callerName)));
        assertEquals(activity.getString(R.string.caller_status_inactive), rowText(0, R.id.callerStatus));
        CallerDto ann = repo.getCallersCached(true).get(0);
        assertEquals("+1 555 0199", ann.phone);
        assertFalse(ann.active);
        // The backend returns the new password as plain_password.
        assertEquals("newpass1", ann.plain_password);
    }

    @Test
    public void deleteAsksFirstThenRemovesTheCaller() throws IOException {
        AlertDialog detail = openRow(1);
        detail.findViewById(R.id.callerDialogDelete).performClick();
        // Delete asks for confirmation first, and declining keeps the detail dialog open.
        assertEquals(activity.getString(R.string.caller_delete_confirm), message(dialog()));
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(detail.isShowing());

        detail.findViewById(R.id.callerDialogDelete).performClick();
        // Confirming closes the detail dialog and removes Bob, the second row, which leaves only
        // Ann.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(detail.isShowing());
        await(() -> list().getChildCount() == 1);
        assertEquals("Ann", rowText(0, R.id.callerName));
        List<CallerDto> left = repo.getCallersCached(true);
        assertEquals(1, left.size());
        assertEquals("Ann", left.get(0).name);
    }

    @Test
    public void shareNeedsWhatsAppAndSendsPhoneAndPasswordToTheCallersChat() throws IOException {
        // Ann's password as the backend holds it, which the shared text is expected to carry.
        String password = repo.getCallersCached(true).get(0).plain_password;
        AlertDialog d = openRow(0);
        View share = d.findViewById(R.id.callerDialogShare);
        share.performClick();
        // With no WhatsApp activity installed, the message appears inside the dialog's own window
        // and nothing is started.
        await(() -> shows(d.getWindow().getDecorView(), R.string.share_no_whatsapp));
        assertNull(shadowOf(activity).getNextStartedActivity());

        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Conversation");
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        pm.addActivityIfNotPresent(whatsApp);
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("https");
        // A WhatsApp activity that handles https links is enough for the share to go through.
        pm.addIntentFilterForActivity(whatsApp, links);
        share.performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        // Only the digits of the phone form the chat path, so "+1 555 0101" gives "15550101"; the
        // text carries the phone and the password on two lines.
        assertEquals("/15550101", sent.getData().getPath());
        assertEquals("Phone: +1 555 0101\nPassword: " + password, sent.getData().getQueryParameter("text"));

        d.findViewById(R.id.callerDialogCancel).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void supportShowsTheBackendContacts() {
        // The contacts come from the backend, so the field is awaited.
        await(() -> "support@example.com".equals(text(R.id.supportEmail)));
        assertEquals("+10000000000", text(R.id.supportPhone));
    }

    @Test
    public void signOutEndsTheSessionAndOpensSignInOnAClearedStackAndDropsTheSharedCaches() throws IOException {
        // The id of the first status while signed in, to compare with what the next account sees.
        int firstStatus = repo.getStatusesCached(true).get(0).id;
        SessionManager session = new SessionManager(context);
        String token = session.getToken();
        v(R.id.logoutButton).performClick();
        await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Only the new-task and clear-task bits are checked, so other flags may also be set.
        assertEquals(flags, next.getFlags() & flags);
        assertNull(session.getToken());
        // The backend dropped the token too.
        session.saveToken(token);
        // fetchProfile sends the restored token, and it must fail with IOException.
        assertThrows(IOException.class, repo::fetchProfile);

        // A second account, with no callers yet, sees its own lists without a refresh.
        assertTrue(repo.register("Kim", "second-" + email, "secret123").success);
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        await(() -> v(R.id.callersEmpty).getVisibility() == View.VISIBLE);
        // The statuses have a different id from the first account's, so the status cache was
        // dropped on sign-out.
        assertTrue(repo.statuses().get(0).id != firstStatus);
    }
}
