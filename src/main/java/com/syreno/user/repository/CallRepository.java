/*
 * Keeps a local table of calls, one row per normalized phone number, in step with the device call
 * log, with calls reported from the screening path and with a remote call service. Device-side
 * writes go through mergeCall, which folds a repeat call into the existing row. loadPage pulls the
 * first remote page into the same rows, then pages the filtered list in memory. Background tasks
 * share one single-thread executor per instance, so ingest, uploads and SMS retries run in
 * submission order. loadPage, fetchUnassignedRemote and assignBulk instead block the calling
 * thread on the network. SharedPreferences hold the call-log import mark and the day of each
 * number's last auto reply.
 */
package com.syreno.user.repository;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.SmsManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.syreno.user.LeadUserApp;
import com.syreno.user.data.AutoResponderPreferences;
import com.syreno.user.db.CallDao;
import com.syreno.user.db.CallEntity;
import com.syreno.user.network.ApiClient;
import com.syreno.user.network.ApiService;
import com.syreno.user.network.dto.CallDto;
import com.syreno.user.network.dto.PagedResponse;
import com.syreno.user.util.NetworkStatus;
import com.syreno.user.util.TelephonyRequirements;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Response;

/**
 * CallRepository merges local call activity with remote data to avoid duplication.
 */
public class CallRepository {
    /**
     * Log tag shared by every log line in this class.
     */
    private static final String TAG = "CallRepository";

    /**
     * Sent by notifyChange through LocalBroadcastManager, so only receivers registered inside this
     * app process get it; the sync inside loadPage writes rows without sending it.
     */
    public static final String ACTION_CALLS_CHANGED = "com.syreno.user.ACTION_CALLS_CHANGED";

    private final Context context;
    private final CallDao callDao;
    private final ApiService apiService;
    /**
     * One worker thread, so a task queued from inside another task, such as tryUploadPending from
     * addPendingFromScreen, starts only after the current task ends.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private final LocalBroadcastManager broadcaster;
    private final AccountRepository accountRepository;

    public CallRepository(Context ctx) {
        // The application context is kept so the repository never holds on to an Activity passed
        // in as ctx.
        this.context = ctx.getApplicationContext();
        this.callDao = LeadUserApp.get().db().callDao();
        this.apiService = ApiClient.service();
        this.broadcaster = LocalBroadcastManager.getInstance(this.context);
        this.accountRepository = new AccountRepository(ctx);
        this.smsPrefs = ctx.getSharedPreferences("sms_guard", Context.MODE_PRIVATE);
    }

    /**
     * Imports missed and incoming calls from the device call log into the local database.
     */
    public void ingestDeviceCalls(int maxCallsToScan) {
        // The scan runs in the background and returns nothing; callers learn of new rows only
        // through the ACTION_CALLS_CHANGED broadcast.
        io.execute(() -> {
            Uri uri = CallLog.Calls.CONTENT_URI;
            String[] projection = {"number", "date", "type"};
            String sort = "date DESC";
            boolean insertedAny = false;
            SharedPreferences importPrefs = context.getSharedPreferences("call_log_import", Context.MODE_PRIVATE);
            // High-water mark of call-log dates already merged; 0 on first run means every
            // qualifying row is newer.
            long importedUntil = importPrefs.getLong("imported_until", 0L);
            long newest = importedUntil;
            // Columns are read by position below: 0 number, 1 date, 2 type; newest first, so the
            // cap keeps the most recent calls.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, sort)) {
                if (cursor == null) {
                    // A null cursor ends the task before the import mark is rewritten.
                    return;
                }
                int count = 0;
                // count grows only for merged rows, so skipped types and old rows do not use up
                // the cap; with a cap of 50 and three new missed calls, the whole log is read and
                // three rows are merged.
                while (cursor.moveToNext() && count < maxCallsToScan) {
                    int type = cursor.getInt(2);
                    // Only missed and incoming calls are imported
                    if (type != CallLog.Calls.MISSED_TYPE && type != CallLog.Calls.INCOMING_TYPE) {
                        continue;
                    }
                    String number = cursor.getString(0);
                    long date = cursor.getLong(1);
                    // Rows no newer than the newest one an earlier run imported are skipped, so a
                    // second run does not merge them again.
                    if (date <= importedUntil) {
                        continue;
                    }
                    // Incoming calls get the same note as missed ones; uploaded is false and
                    // mergeCall always returns true, so any merged row triggers the broadcast.
                    insertedAny |= mergeCall(number, date, "Missed call logged", false, false, null, null);
                    newest = Math.max(newest, date);
                    count++;
                }
            } catch (SecurityException e) {
                Log.w(TAG, "Missing call log permission, skipping ingest");
            }
            // Also runs after a SecurityException; newest then still equals importedUntil unless
            // rows were merged first, so the mark never moves backwards.
            importPrefs.edit().putLong("imported_until", newest).apply();
            if (insertedAny) {
                notifyChange();
            }
        });
    }

    /**
     * Read-only result of loadPage; page is the clamped index actually returned, which can differ
     * from the one requested.
     */
    public static final class PageResult {
        public final List<CallEntity> items;
        public final int total;
        public final int page;
        public final int totalPages;

        public PageResult(List<CallEntity> items, int total, int page, int totalPages) {
            this.items = items;
            this.total = total;
            this.page = page;
            this.totalPages = totalPages;
        }
    }

    /**
     * Only OLDEST changes anything in loadPage; NEWEST and DATE both keep the order the DAO
     * returns.
     */
    public enum SortMode { NEWEST, OLDEST, DATE }

    public PageResult loadPage(String query, SortMode sortMode, Long dayStart, Long dayEnd, int page, int perPage) {
        // The query is wrapped for a SQL LIKE match, and a null or blank query is passed as null.
        String normalizedQuery = (query == null || query.isBlank()) ? null : ("%" + query + "%");
        // Missing day bounds are passed to the DAO as 0.
        long ds = dayStart != null ? dayStart : 0L;
        long de = dayEnd != null ? dayEnd : 0L;

        // Load from local DB first
        List<CallEntity> all = callDao.filtered(normalizedQuery, ds, de);

        // Sync with the backend only when the first page is requested
        if (page == 0 && isOnline()) {
            try {
                // Only the first remote page is fetched, with the raw query text rather than the
                // wrapped pattern.
                Response<PagedResponse<CallDto>> res = apiService.calls(1, null, null, null, query, null).execute();
                if (res.isSuccessful() && res.body() != null && res.body().data != null) {
                    Set<Integer> remoteIds = new HashSet<>();
                    long minRemoteReceivedAt = Long.MAX_VALUE;
                    
                    for (CallDto d : res.body().data) {
                        // The response text depends only on whether the server reports an assigned
                        // caller.
                        String resp = d.assigned_caller == null ? "Unassigned" : "Assigned";
                        // Under the DAO's lock, as mergeCall, so a call merged meanwhile on
                        // another thread is not overwritten with this stale copy.
                        synchronized (callDao) {
                            // Try to find existing by serverId
                            CallEntity existing = callDao.findByServerId(d.id);
                            // Falling back to the normalized number links a row created locally by
                            // mergeCall, before its upload finished, to its server id instead of
                            // adding a second row.
                            if (existing == null) {
                                // Try to find by number (to upgrade local partial record)
                                existing = callDao.findByNormalizedNumber(normalizeNumber(d.incoming_number));
                            }
                        
                            // parseIso returns 0 on failure, so unparsable times never lower the
                            // earliest received time used for pruning.
                            long receivedMs = parseIso(d.received_at);
                            if (receivedMs > 0 && receivedMs < minRemoteReceivedAt) {
                                minRemoteReceivedAt = receivedMs;
                            }
                            remoteIds.add(d.id);

                            if (existing != null) {
                                existing.responseMessage = resp;
                                existing.uploaded = true;
                                existing.serverId = d.id;
                                existing.contactName = d.contact_name;
                                existing.note = d.latest_note;
                                existing.blocked = d.is_blocked;
                                // A missing server status keeps the status already stored.
                                existing.latestStatus = d.status != null ? d.status.name : existing.latestStatus;
                                // Keep the later of the local and server received times
                                if (receivedMs > 0) existing.receivedAt = Math.max(existing.receivedAt, receivedMs);
                                callDao.update(existing);
                            } else {
                                CallEntity e = new CallEntity();
                                e.serverId = d.id;
                                e.incomingNumber = d.incoming_number;
                                e.normalizedNumber = normalizeNumber(d.incoming_number);
                                e.contactName = d.contact_name;
                                e.receivedAt = receivedMs > 0 ? receivedMs : System.currentTimeMillis();
                                e.note = d.latest_note;
                                e.blocked = d.is_blocked;
                                e.uploaded = true;
                                e.callCount = 1; // We don't know history count from this list
                                e.responseMessage = resp;
                                e.latestStatus = d.status != null ? d.status.name : null;
                                callDao.insert(e);
                            }
                        }
                    }
                    
                    // Prune local records missing from the remote list within the fetched time range.
                    // A searched page lists only the matches, so it prunes nothing.
                    if (normalizedQuery == null && !remoteIds.isEmpty() && minRemoteReceivedAt != Long.MAX_VALUE) {
                        // Passes every server id seen on this page and the earliest parsed
                        // received time among them as the lower bound of the pruned range.
                        callDao.deleteMissingSince(new ArrayList<>(remoteIds), minRemoteReceivedAt);
                    }

                    // After sync, reload from DB to get the merged/updated state
                    all = callDao.filtered(normalizedQuery, ds, de);
                }
            } catch (Exception e) {
                // Continue with local data if sync fails
            }
        }

        if (sortMode == SortMode.OLDEST) {
            // Reverses whatever order callDao.filtered produced, after any reload from the sync.
            Collections.reverse(all);
        }

        int total = all.size();
        // At least one page even for an empty list; 45 rows at 20 per page give ceil(2.25) = 3
        // pages.
        int totalPages = Math.max(1, (int) Math.ceil(total / (double) perPage));
        // Out-of-range pages are clamped: page 5 of 3 becomes page 2, giving rows 40 to 44, and a
        // negative page becomes 0.
        int safePage = Math.min(Math.max(page, 0), totalPages - 1);
        int from = Math.min(safePage * perPage, total);
        int to = Math.min(from + perPage, total);
        // Copies the slice so the result does not stay a view backed by the full list.
        List<CallEntity> slice = new ArrayList<>(all.subList(from, to));
        return new PageResult(slice, total, safePage, totalPages);
    }

    public List<CallEntity> fetchUnassignedRemote(String date) {
        // Fetch from backend with unassigned=true
        try {
            // The same date is sent as both bounds to ask for a single day, with unassigned set to
            // true; the entities built below are returned but never stored.
            Response<PagedResponse<CallDto>> res = apiService.calls(1, null, date, date, null, true).execute();
            PagedResponse<CallDto> body = res.body();
            List<CallEntity> results = new ArrayList<>();
            // A failed response has a null body, so it yields an empty list just like a day with
            // no unassigned calls.
            if (body != null && body.data != null) {
                for (CallDto d : body.data) {
                    CallEntity e = new CallEntity();
                    e.serverId = d.id;
                    e.incomingNumber = d.incoming_number;
                    e.normalizedNumber = d.incoming_number;
                    e.contactName = d.contact_name;
                    e.receivedAt = parseIso(d.received_at);
                    e.note = d.latest_note;
                    e.blocked = d.is_blocked;
                    e.uploaded = true;
                    e.callCount = 1;
                    e.responseMessage = "Unassigned";
                    results.add(e);
                }
            }
            return results;
        } catch (Exception e) {
            // Any exception also yields an empty list, so callers cannot tell a failure from no
            // results.
            Log.e(TAG, "Failed to fetch unassigned", e);
            return new ArrayList<>();
        }
    }

    public boolean assignBulk(String mode, Integer callerId, List<Integer> callIds, boolean selectAll, String date) {
        Map<String, Object> body = new HashMap<>();
        body.put("mode", mode);
        if (callerId != null) body.put("caller_id", callerId);
        body.put("call_ids", callIds);
        body.put("select_all", selectAll);
        // A single date is sent as a one-day range through both bounds.
        if (date != null) {
            body.put("date_from", date);
            body.put("date_to", date);
        }

        try {
            // Blocks the calling thread; only IOException is caught, so other exceptions reach the
            // caller.
            Response<Map<String, Object>> res = apiService.assignCallsBulk(body).execute();
            if (res.isSuccessful()) {
                // Update local DB to reflect assignment immediately
                if (callIds != null && !callIds.isEmpty()) {
                    // Only manual mode without a caller counts as unassigning; every other
                    // successful mode marks the listed rows Assigned.
                    String newMsg = "manual".equals(mode) && callerId == null ? "Unassigned" : "Assigned";
                    callDao.updateResponseForServerIds(callIds, newMsg);
                    notifyChange();
                }
                // With select_all and no explicit ids the server applies the change, but local
                // rows stay as they are and no broadcast is sent until a later sync.
                return true;
            }
        } catch (IOException e) {
            Log.e(TAG, "assignBulk failed", e);
        }
        return false;
    }

    public void addPendingFromScreen(String phoneNumber, long timestamp, boolean smsAttempted) {
        // Same as the four-argument form with no custom note.
        addPendingFromScreen(phoneNumber, timestamp, smsAttempted, null);
    }

    public void addPendingFromScreen(String phoneNumber, long timestamp, boolean smsAttempted, String customNote) {
        io.execute(() -> {
            // Working hours are checked when the task runs, not at the call's timestamp.
            boolean withinHours = isWithinWorkingHours(context);
            // A non-empty custom note wins; otherwise the note records whether the reply went out,
            // and whether that was off hours.
            String note = customNote != null && !customNote.isEmpty() ? customNote : 
                         (smsAttempted
                             ? (withinHours ? "Auto reply sent" : "Auto reply sent (off hours)")
                             : "Auto reply pending");
            boolean mutated = mergeCall(phoneNumber, timestamp, note, false, smsAttempted, null, null);
            if (mutated) {
                notifyChange();
            }
            // Queues the upload behind this task, so the merged row is already stored when pending
            // uploads are read.
            tryUploadPending();
        });
    }

    public void tryUploadPending() {
        io.execute(() -> {
            if (!isOnline()) {
                return;
            }
            // The pending list is read once; rows added while this loop runs wait for the next
            // call.
            List<CallEntity> pending = callDao.pendingUploads();
            for (CallEntity entity : pending) {
                Map<String, Object> body = new HashMap<>();
                body.put("incoming_number", entity.incomingNumber);
                // Sent as local time with its offset, so the server sees the moment the call was
                // received, not when the upload happens.
                body.put("received_at", isoTimestamp(entity.receivedAt));
                body.put("note", entity.note);
                Map<String, Object> meta = new HashMap<>();
                meta.put("source", "android");
                meta.put("sms_sent", entity.smsSent);
                body.put("meta", meta);
                // Ensure off-hours calls are stored but do not auto-assign to callers. The hours
                // are those of the call, not of the upload.
                boolean withinHours = isWithinWorkingHours(context, entity.receivedAt);
                // Flags calls received outside working hours so the server stores them without
                // assigning them to a caller.
                if (!withinHours) body.put("skip_auto_assign", true);
                try {
                    Response<CallDto> response = apiService.createCall(body).execute();
                    if (response.isSuccessful() && response.body() != null) {
                        CallDto dto = response.body();
                        String newResponse = dto.assigned_caller == null ? "Unassigned" : "Assigned";
                        // Writes back the note and SMS flag as read at the start of this loop,
                        // together with the new server id and assignment text.
                        callDao.markUploaded(entity.id, dto.id, newResponse, entity.note, entity.smsSent);
                        notifyChange();
                    }
                } catch (IOException e) {
                    Log.e(TAG, "Upload failed", e);
                }
            }
        });
    }

    public List<CallEntity> getPendingUploads() {
        // Runs on the calling thread; the copy lets the caller change the list freely.
        return new ArrayList<>(callDao.pendingUploads());
    }

    public Integer resolveServerId(String phone) {
        // Null or empty numbers return null without asking AccountRepository.
        if (phone == null || phone.isEmpty()) return null;
        return accountRepository.findFirstCallId(phone);
    }

    public void updateServerId(long localId, int serverId) {
        // Runs on the calling thread and sends no change broadcast.
        callDao.updateServerId(localId, serverId);
    }

    public void retryPendingSms() {
        io.execute(() -> {
            // Without every telephony permission, or without being the default SMS app, the retry
            // silently does nothing.
            if (!TelephonyRequirements.hasAllPermissions(context)
                    || !TelephonyRequirements.isDefaultSmsApp(context)) {
                return;
            }
            List<CallEntity> pending = callDao.pendingSms();
            if (pending.isEmpty()) {
                return;
            }
            SmsManager smsManager = SmsManager.getDefault();
            boolean updated = false;
            for (CallEntity entity : pending) {
                if (entity.incomingNumber == null || entity.incomingNumber.isEmpty()) {
                    continue;
                }
                try {
                    // The template is picked per message from the current time, so a retry after
                    // hours sends the off-hours text.
                    String message = chooseTemplateForNow(context);
                    // divideMessage splits a long template into parts that are sent as one
                    // multipart message.
                    smsManager.sendMultipartTextMessage(entity.incomingNumber, null, smsManager.divideMessage(message), null, null);
                    // Records today for this number so hasSmsSentToday reports true for the rest
                    // of the local day.
                    markSmsSentToday(entity.incomingNumber);
                    String note = isWithinWorkingHours(context) ? "Auto reply sent" : "Auto reply sent (off hours)";
                    callDao.markSmsState(entity.id, true, note);
                    updated = true;
                } catch (Exception e) {
                    Log.e(TAG, "Retry SMS failed for " + entity.incomingNumber, e);
                }
            }
            if (updated) {
                notifyChange();
                // Uploads run after the SMS state is stored, so the server receives sms_sent as
                // true.
                tryUploadPending();
            }
        });
    }

    private void notifyChange() {
        Intent intent = new Intent(ACTION_CALLS_CHANGED);
        broadcaster.sendBroadcast(intent);
    }

    private boolean isOnline() {
        return NetworkStatus.hasActiveInternet(context);
    }

    private String isoTimestamp(long ts) {
        // Formats in the device's default time zone. XXX writes the offset, or Z when it is zero.
        // Locale.US keeps the digits ASCII whatever the device's language.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
        // A new formatter per call, since SimpleDateFormat instances cannot be shared between
        // threads.
        return sdf.format(new Date(ts));
    }

    private long parseIso(String ts) {
        // Null and unparsable strings both give 0; callers treat values up to 0 as unknown.
        if (ts == null) return 0L;
        String[] formats = {"yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss"};
        // The offset form is tried first; a string without an offset fails it and is read as UTC
        // by the second pattern.
        for (String format : formats) {
            try {
                SimpleDateFormat parser = new SimpleDateFormat(format, Locale.getDefault());
                if (!format.contains("XXX")) parser.setTimeZone(TimeZone.getTimeZone("UTC"));
                // parse reads only a matching prefix, so a value with fractional seconds fails the
                // first pattern, and the second reads it up to the seconds, as UTC, ignoring what
                // follows.
                return parser.parse(ts).getTime();
            } catch (Exception ignore) {
            }
        }
        return 0L;
    }

    // SMS-per-day tracking using SharedPreferences
    private final SharedPreferences smsPrefs;

    public void upsertFromDetail(CallDto dto) {
        // A null detail or server id 0 is ignored before anything is queued.
        if (dto == null || dto.id == 0) return;
        io.execute(() -> {
            // Matched by server id alone, unlike the loadPage sync, which also tries the number.
            CallEntity existing = callDao.findByServerId(dto.id);
            String resp = dto.assigned_caller == null ? "Unassigned" : "Assigned";
            long receivedMs = parseIso(dto.received_at);
            if (existing != null) {
                existing.incomingNumber = dto.incoming_number;
                existing.normalizedNumber = normalizeNumber(dto.incoming_number);
                existing.contactName = dto.contact_name;
                // An unparsable time or a missing note keeps the stored value, but the contact
                // name and blocked flag are always overwritten.
                existing.receivedAt = receivedMs > 0 ? receivedMs : existing.receivedAt;
                existing.note = dto.latest_note != null ? dto.latest_note : existing.note;
                existing.latestStatus = dto.status != null ? dto.status.name : existing.latestStatus;
                existing.responseMessage = resp;
                existing.uploaded = true;
                existing.blocked = dto.is_blocked;
                callDao.update(existing);
            } else {
                CallEntity e = new CallEntity();
                e.serverId = dto.id;
                e.incomingNumber = dto.incoming_number;
                e.normalizedNumber = normalizeNumber(dto.incoming_number);
                e.contactName = dto.contact_name;
                e.receivedAt = receivedMs > 0 ? receivedMs : System.currentTimeMillis();
                e.note = dto.latest_note;
                e.blocked = dto.is_blocked;
                e.latestStatus = dto.status != null ? dto.status.name : null;
                e.responseMessage = resp;
                e.uploaded = true;
                callDao.insert(e);
            }
            // Broadcasts after every upsert, whether the row changed or not.
            notifyChange();
        });
    }

    // Helper methods for per-day SMS guard
    private long startOfDay(long ts) {
        // Midnight of ts in the default time zone, so 15:30 maps to 00:00 of the same local day.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ts);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public boolean hasSmsSentToday(String number) {
        if (number == null || number.isEmpty()) return false;
        // The stored value is the start of the day of the last send, so comparing it to today's
        // start is true only for a send since local midnight; a mark made yesterday stores
        // yesterday's midnight and fails.
        long start = startOfDay(System.currentTimeMillis());
        // Keyed by normalized number, so differently formatted forms of one number share a single
        // daily limit.
        String key = "sms:" + normalizeNumber(number);
        long stored = smsPrefs.getLong(key, 0L);
        return stored >= start;
    }

    public void markSmsSentToday(String number) {
        if (number == null || number.isEmpty()) return;
        long start = startOfDay(System.currentTimeMillis());
        String key = "sms:" + normalizeNumber(number);
        // Stores midnight rather than the exact time, which is all hasSmsSentToday compares.
        smsPrefs.edit().putLong(key, start).apply();
    }

    private boolean mergeCall(String number,
                              long receivedAt,
                              String note,
                              boolean uploaded,
                              boolean smsSent,
                              Integer serverId,
                              String latestStatus) {
        // The read and the write stay together under the DAO's lock, which every repository
        // instance shares with loadPage's sync.
        synchronized (callDao) {
            // Calls with no number all normalize to the same value and so merge into one row.
            String normalized = normalizeNumber(number);
            CallEntity existing = callDao.findByNormalizedNumber(normalized);
            if (existing != null) {
                // A stored count below 1 counts as one earlier call: 0 becomes 2, 3 becomes 4.
                existing.callCount = Math.max(1, existing.callCount) + 1;
                // The row keeps the latest call time, so an older call merged late does not move
                // it back.
                existing.receivedAt = Math.max(existing.receivedAt, receivedAt);
                existing.incomingNumber = number != null ? number : existing.incomingNumber;
                existing.normalizedNumber = normalized;
                existing.note = note != null ? note : existing.note;
                // smsSent only turns on here; a later call without an SMS does not clear it.
                existing.smsSent = existing.smsSent || smsSent;
                // uploaded is overwritten with the argument; both callers here pass false.
                existing.uploaded = uploaded;
                existing.latestStatus = latestStatus != null ? latestStatus : existing.latestStatus;
                if (serverId != null) {
                    existing.serverId = serverId;
                }
                callDao.update(existing);
                // Both branches return true, so callers cannot tell an update from an insert.
                return true;
            } else {
                CallEntity entity = new CallEntity();
                entity.incomingNumber = number;
                entity.normalizedNumber = normalized;
                entity.receivedAt = receivedAt;
                entity.smsSent = smsSent;
                entity.uploaded = uploaded;
                entity.note = note;
                entity.latestStatus = latestStatus;
                entity.callCount = 1;
                if (serverId != null) {
                    entity.serverId = serverId;
                }
                callDao.insert(entity);
                return true;
            }
        }
    }

    public static String normalizeNumber(String raw) {
        // Null and blank numbers map to the shared key unknown.
        if (raw == null) return "unknown";
        String normalized = raw.trim();
        if (normalized.isEmpty()) return "unknown";
        // Keeps only digits and plus signs: " +44 20-7946 " becomes "+44207946"; a number made
        // only of letters becomes an empty string, not unknown.
        return normalized.replaceAll("[^0-9+]", "");
    }

    /**
     * With working hours disabled the check below is always true, so the normal template is used.
     */
    private String chooseTemplateForNow(Context ctx) {
        // If working hours enabled and outside range, use off-hours template
        return isWithinWorkingHours(ctx)
                ? AutoResponderPreferences.getMessageTemplate(ctx)
                : AutoResponderPreferences.getOffHoursTemplate(ctx);
    }

    public boolean isWithinWorkingHours(Context ctx) {
        // Checks the current moment against the configured working hours.
        return isWithinWorkingHours(ctx, System.currentTimeMillis());
    }

    /**
     * The same check for the local time of day at the given moment.
     */
    private boolean isWithinWorkingHours(Context ctx, long atMillis) {
        // Disabled hours, empty bounds, and bounds that fail to parse all count as inside working
        // hours.
        if (!AutoResponderPreferences.isWorkingHoursEnabled(ctx)) return true;
        String s = AutoResponderPreferences.getWorkingStart(ctx);
        String e = AutoResponderPreferences.getWorkingEnd(ctx);
        if (s.isEmpty() || e.isEmpty()) return true;
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(atMillis);
        // The clones carry the date of atMillis, so the hours are compared on that same day.
        Calendar start = (Calendar) now.clone();
        Calendar end = (Calendar) now.clone();
        try {
        // Bounds are read as H:mm; a bound without a colon throws on the missing part and is
        // treated as inside hours.
        String[] sp = s.split(":");
        String[] ep = e.split(":");
        start.set(Calendar.HOUR_OF_DAY, Integer.parseInt(sp[0]));
        start.set(Calendar.MINUTE, Integer.parseInt(sp[1]));
        start.set(Calendar.SECOND, 0); start.set(Calendar.MILLISECOND, 0);
        end.set(Calendar.HOUR_OF_DAY, Integer.parseInt(ep[0]));
        end.set(Calendar.MINUTE, Integer.parseInt(ep[1]));
        end.set(Calendar.SECOND, 0); end.set(Calendar.MILLISECOND, 0);
        } catch (Exception ex) { return true; }
        // Bounds are strict: for 09:00 to 17:00 a call at exactly 09:00:00.000 is outside. When
        // end is before start the window runs overnight, so with 22:00 to 06:00, 23:00 and 05:00
        // are inside and 12:00 is not.
        if (start.equals(end)) return true; // same time -> always working
        // Handle overnight window (start > end, e.g., 22:00 -> 06:00)
        if (end.before(start)) {
            // In range if now > start OR now < end
            return now.after(start) || now.before(end);
        }
        // Normal window (start < end)
        return now.after(start) && now.before(end);
    }
}
