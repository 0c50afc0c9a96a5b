package com.syreno.user.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.syreno.user.BackendTest;
import com.syreno.user.LeadUserApp;
import com.syreno.user.R;
import com.syreno.user.db.CallDao;
import com.syreno.user.db.CallEntity;
import com.syreno.user.network.ApiClient;
import com.syreno.user.network.dto.CallDto;
import com.syreno.user.repository.AccountRepository;
import com.syreno.user.repository.CallRepository;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

/** A signed-in account of its own, with helpers to seed calls and read the call screens. */
abstract class CallScreenTest extends BackendTest {
    protected AccountRepository account;
    protected CallRepository repo;

    @Before
    public void signIn() {
        account = new AccountRepository(context);
        // The callers and statuses caches are static and would still hold another test's account.
        account.invalidateCallersCache();
        account.invalidateStatusesCache();
        account.register("Tess", "calls-" + System.nanoTime() + "@example.com", "password1");
        repo = new CallRepository(context);
    }

    /** Room refuses queries on the main thread. */
    protected static <T> T io(Supplier<T> query) {
        return CompletableFuture.supplyAsync(query).join();
    }

    protected static CallDao dao() {
        return LeadUserApp.get().db().callDao();
    }

    protected static CallDto seedApi(String number, long receivedAt, String note) throws Exception {
        return ApiClient.service().createCall(Map.of("incoming_number", number,
                "received_at", Instant.ofEpochSecond(receivedAt / 1000).toString(), "note", note)).execute().body();
    }

    protected static CallDto backendCall(int id) throws Exception {
        return ApiClient.service().callDetail(id).execute().body().data;
    }

    /** Stores a screened call through the app and waits until it is uploaded. */
    protected CallEntity seedLocal(String number, long receivedAt, String note) {
        repo.addPendingFromScreen(number, receivedAt, false, note);
        String normalized = CallRepository.normalizeNumber(number);
        await(() -> io(() -> {
            CallEntity row = dao().findByNormalizedNumber(normalized);
            return row != null && row.uploaded;
        }));
        return io(() -> dao().findByNormalizedNumber(normalized));
    }

    protected void offline() {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
    }

    /** Lays the list out tall enough to bind every row. */
    protected static List<View> rowViews(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** Each row as "primary line | state | note". */
    protected static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (View row : rowViews(list)) {
            out.add(((TextView) row.findViewById(R.id.numberText)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.uploadStateText)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.noteText)).getText());
        }
        return out;
    }

    /** True when a TextView in the window shows this text (a Snackbar, say). */
    protected static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Picks an entry of the latest list dialog (menu, sort or assign). */
    protected static void pick(int position) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, position, position);
    }

    /** Sets the latest date picker to the day of millis and confirms it. */
    protected static void pickDay(long millis) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
