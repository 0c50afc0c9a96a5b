/*
 * Drives the upload screen with Robolectric on top of BackendTest, whose context and await it
 * uses, after registering a fresh account before each test. One test opens the upload screen from
 * the dashboard menu, uploads a three-number CSV and waits for a new dashboard to list those
 * numbers. The other checks the status text for no pick, an empty file and a file that is gone by
 * upload time. The helpers answer the picker with a file URI, write temporary CSV files and read
 * the status label and the list rows.
 */
package com.syreno.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.syreno.user.BackendTest;
import com.syreno.user.R;
import com.syreno.user.repository.AccountRepository;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

public class UploadActivityTest extends BackendTest {

    @Before
    public void signIn() {
        // The nanoTime suffix gives each run its own email address, so registering never reuses an
        // address from an earlier test.
        new AccountRepository(context).register("Uploader", "upload-" + System.nanoTime() + "@example.com", "secret123");
    }

    private static String status(Activity activity) {
        return ((TextView) activity.findViewById(R.id.statusLabel)).getText().toString();
    }

    /** Picks the file as the document picker would return it. */
    private static void pick(Activity activity, File file) {
        activity.findViewById(R.id.pickFileButton).performClick();
        // The button must start the picker for a result, or getNextStartedActivityForResult has
        // nothing to return and the answer below cannot be delivered.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertTrue(picker.getType().startsWith("text/"));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The file name label showing the name proves the activity handled the result before the
        // test goes on.
        assertEquals(file.getName(), ((TextView) activity.findViewById(R.id.fileName)).getText().toString());
    }

    private static File csv(String text) throws Exception {
        File file = File.createTempFile("leads", ".csv");
        Files.writeString(file.toPath(), text);
        return file;
    }

    /**
     * Only child views that are laid out are read, so rows off screen are missed; the set also
     * ignores order and duplicates.
     */
    private static Set<String> rows(RecyclerView list) {
        Set<String> texts = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.numberText)).getText().toString());
        }
        return texts;
    }

    @Test
    @Config(qualifiers = "h1200dp") // tall enough for every row of the list
    public void uploadsPickedCsvFromDashboardMenuAndListsItsCalls() throws Exception {
        // As the default dialer the dashboard runs no endless pulse, which would keep the looper busy.
        shadowOf(context.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_DIALER);
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.menuButton).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 2 is the third menu entry, which the next lines expect to start UploadActivity.
        menu.getListView().performItemClick(null, 2, 2);
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(UploadActivity.class.getName(), open.getComponent().getClassName());

        Activity upload = Robolectric.buildActivity(UploadActivity.class, open).setup().get();
        // The header line plus three numbers without names must give three calls, so the header is
        // not counted.
        pick(upload, csv("phone,name\n+15550001001\n+15550001002\n+15550001003\n"));
        upload.findViewById(R.id.uploadButton).performClick();
        // The upload finishes in the background, so the status is polled rather than read at once.
        await(() -> status(upload).equals("Imported 3 calls"));

        // A new dashboard is built so that its list is loaded after the import.
        RecyclerView list = Robolectric.buildActivity(DashboardActivity.class).setup().get().findViewById(R.id.callRecycler);
        await(() -> rows(list).equals(Set.of("+15550001001", "+15550001002", "+15550001003")));
    }

    @Test
    public void reportsMissingPickEmptyFileAndUnreadableFile() throws Exception {
        Activity upload = Robolectric.buildActivity(UploadActivity.class).setup().get();
        upload.findViewById(R.id.uploadButton).performClick();
        // With no file picked, the status is set at once, with no await.
        assertEquals(upload.getString(R.string.upload_pick_csv), status(upload));

        pick(upload, csv(""));
        upload.findViewById(R.id.uploadButton).performClick();
        await(() -> status(upload).equals("The file has no rows to import."));

        File gone = csv("+15550001004\n");
        pick(upload, gone);
        // Deleting after the pick leaves a URI whose file is gone, so reading it at upload time
        // fails.
        assertTrue(gone.delete());
        upload.findViewById(R.id.uploadButton).performClick();
        await(() -> status(upload).startsWith("Upload failed: "));

        upload.findViewById(R.id.closeButton).performClick();
        assertTrue(upload.isFinishing());
    }
}
