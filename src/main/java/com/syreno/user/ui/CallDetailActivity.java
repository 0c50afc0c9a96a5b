/*
 * Shows one call loaded from the account API and lets the user change its status and note, assign
 * it or block it. Every network request runs on a new Thread, and most hand results back through
 * runOnUiThread. applyCall is the only place that stores a response in current; it also mirrors
 * the call into CallRepository and redraws the view. callId, callNumber, current, callers and
 * statuses are shared between those threads and the UI. When loading by id fails,
 * fallbackLoadByNumber looks the call up by its number and may replace callId.
 */
package com.syreno.user.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.syreno.user.R;
import com.syreno.user.databinding.ActivityCallDetailBinding;
import com.syreno.user.network.dto.CallDetailResponse;
import com.syreno.user.network.dto.CallDto;
import com.syreno.user.network.dto.CallTimelineDto;
import com.syreno.user.network.dto.CallerDto;
import com.syreno.user.network.dto.PagedResponse;
import com.syreno.user.network.dto.StatusDto;
import com.syreno.user.repository.AccountRepository;
import com.syreno.user.repository.CallRepository;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CallDetailActivity extends AppCompatActivity {

  /**
   * The caller must supply a positive call id, or the activity closes at once. The number is
   * optional and serves the fallback lookup and the contact-name default.
   */
  public static final String EXTRA_CALL_ID = "extra_call_id";
  public static final String EXTRA_CALL_NUMBER = "extra_call_number";

  private ActivityCallDetailBinding binding;
  private AccountRepository accountRepository;
  private CallRepository callRepository;

  /**
   * Starts from the intent but may be replaced by fallbackLoadByNumber, and all later status,
   * assign and block requests use the current value.
   */
  private int callId;
  private String callNumber;
  /**
   * Null until the first successful load; while it is null, submitStatus does nothing and
   * applySelectedStatus selects nothing.
   */
  private CallDetailResponse current;
  /**
   * Filled on a worker thread by loadCallers, and until then the assign dialog offers only
   * Auto-assign and Unassign.
   */
  private List<CallerDto> callers = new ArrayList<>();
  /**
   * Positions match the spinner's rows, so the spinner index read in submitStatus picks the
   * StatusDto at the same index.
   */
  private List<StatusDto> statuses = new ArrayList<>();

  private ArrayAdapter<String> statusAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ActivityCallDetailBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    accountRepository = new AccountRepository(this);
    callRepository = new CallRepository(this);

    callId = getIntent().getIntExtra(EXTRA_CALL_ID, -1);
    callNumber = getIntent().getStringExtra(EXTRA_CALL_NUMBER);
    if (callId <= 0) {
      finish();
      return;
    }

    binding.toolbar.setNavigationOnClickListener(v -> finish());
    binding.assignChip.setOnClickListener(v -> openAssignDialog());
    binding.saveStatusButton.setOnClickListener(v -> submitStatus());
    binding.autoAssignButton.setOnClickListener(v -> autoAssign());
    binding.blockButton.setOnClickListener(v -> confirmBlock());
    binding.refreshButton.setOnClickListener(v -> loadCall());

    // Call detail and callers load in parallel, and neither waits for the other.
    loadCall();
    loadCallers();
  }

  private void loadCall() {
    binding.loading.setVisibility(View.VISIBLE);
    new Thread(
            () -> {
              CallDetailResponse res;
              try {
                res = accountRepository.callDetail(callId);
                runOnUiThread(() -> applyCall(res));
              } catch (Exception e) {
                // Any exception from the id lookup switches to the number-based fallback, and the
                // loading indicator stays visible until that finishes.
                fallbackLoadByNumber();
              }
            })
        .start();
  }

  private void loadCallers() {
    new Thread(
            () -> {
              try {
                // A failure leaves the previous list in place, which is empty at first.
                callers = accountRepository.getCallersCached(false);
              } catch (Exception ignored) {
              }
            })
        .start();
  }

  private void loadStatuses() {
    new Thread(
            () -> {
              try {
                List<StatusDto> loaded = accountRepository.getStatusesCached(false);
                runOnUiThread(() -> applyStatuses(loaded));
              } catch (Exception ignored) {
                // If fetch fails, fall back to the call's current status only.
                if (current != null && current.data != null && current.data.status != null) {
                  List<StatusDto> single = new ArrayList<>();
                  single.add(current.data.status);
                  runOnUiThread(() -> applyStatuses(single));
                }
              }
            })
        .start();
  }

  /**
   * Hides the loading indicator even when the response carries no call, and in that case nothing
   * else changes.
   */
  private void applyCall(CallDetailResponse res) {
    current = res;
    binding.loading.setVisibility(View.GONE);
    CallDto call = res.data;
    if (call == null) return;
    // Mirrors the loaded call into the local repository before drawing it.
    callRepository.upsertFromDetail(call);
    // A status list sent with the call replaces any loaded one, while an empty or missing list
    // keeps what is already there.
    if (res.statuses != null && !res.statuses.isEmpty()) {
      applyStatuses(res.statuses);
    }
    String displayName =
        call.contact_name != null && !call.contact_name.isEmpty()
            ? call.contact_name
            : call.incoming_number;
    binding.toolbar.setTitle(displayName);
    binding.toolbar.setSubtitle(
        (call.contact_name != null && !call.contact_name.isEmpty())
            ? call.incoming_number
            : null);
    callNumber = call.incoming_number;
    binding.noteInput.setText(call.latest_note != null ? call.latest_note : "");
    // With statuses already loaded, only the selection is updated; otherwise loadStatuses fetches
    // them and applyStatuses selects afterwards. An empty list, including one left by a failed
    // load, triggers a new fetch on each applyCall.
    if (statusAdapter != null && !statuses.isEmpty()) {
      applySelectedStatus();
    } else {
      loadStatuses();
    }
    boolean isBlocked = call.is_blocked;
    // Label order is the assigned caller's name first, then Blocked, then Unassigned, so a blocked
    // call that has a caller still shows the caller.
    String assigned =
        call.assigned_caller != null
            ? call.assigned_caller.name
            : (isBlocked ? "Blocked" : "Unassigned");
    binding.assignChip.setText(assigned);
    binding.autoAssignButton.setVisibility(
        call.assigned_caller == null && !isBlocked ? View.VISIBLE : View.GONE);
    // Show a compact timeline if present
    if (res.timeline != null && !res.timeline.isEmpty()) {
      StringBuilder sb = new StringBuilder();
      // At most the first five timeline entries are shown. Each adds a "status • time" line plus a
      // line for its note if present, so two entries with one note give three lines, and trim
      // drops the final newline.
      for (int i = 0; i < Math.min(res.timeline.size(), 5); i++) {
        CallTimelineDto item = res.timeline.get(i);
        String when = item.created_at != null ? item.created_at : "";
        sb.append(item.status != null ? item.status.name : "").append(" • ").append(when).append("\n");
        if (item.note != null) {
          sb.append(item.note).append("\n");
        }
      }
      binding.timelineText.setText(sb.toString().trim());
      binding.timelineText.setVisibility(View.VISIBLE);
    } else {
      binding.timelineText.setVisibility(View.GONE);
    }
  }

  /**
   * Matches by status id, not by position, so the order of the status list does not matter. With
   * no match, the spinner keeps its previous selection.
   */
  private void applySelectedStatus() {
    if (current == null || current.data == null || statusAdapter == null) return;
    StatusDto currentStatus = current.data.status;
    if (currentStatus == null) return;
    for (int i = 0; i < statuses.size(); i++) {
      if (statuses.get(i).id == currentStatus.id) {
        binding.statusSpinner.setSelection(i);
        break;
      }
    }
  }

  private void applyStatuses(List<StatusDto> list) {
    // A null list becomes empty, which leaves the spinner with no rows.
    statuses = list != null ? list : new ArrayList<>();
    List<String> names = new ArrayList<>();
    for (StatusDto s : statuses) {
      names.add(s.name);
    }
    // A new adapter is built each time, so the spinner reflects the latest list, and
    // applySelectedStatus then restores the call's status.
    statusAdapter = new ArrayAdapter<>(this, R.layout.item_spinner_light, names);
    statusAdapter.setDropDownViewResource(R.layout.item_spinner_light_dropdown);
    binding.statusSpinner.setAdapter(statusAdapter);
    applySelectedStatus();
  }

  /**
   * Tries three routes in order: a first call id found for the number, then a search whose first
   * result becomes the call, then an error message.
   */
  private void fallbackLoadByNumber() {
    new Thread(
            () -> {
              Integer resolvedId = null;
              if (callNumber != null) {
                resolvedId = accountRepository.findFirstCallId(callNumber);
              }
              // A lookup that yields the same id goes to the search instead of reloading, because
              // reloading that id would fail and land here again in a loop.
              if (resolvedId != null && resolvedId != callId) {
                // Refresh with the correct call id
                callId = resolvedId;
                loadCall();
              } else if (callNumber != null) {
                try {
                  PagedResponse<CallDto> page = accountRepository.searchCalls(callNumber);
                  if (page != null && page.data != null && !page.data.isEmpty()) {
                    // A response is built from the first search result with an empty timeline,
                    // which hides the timeline view.
                    CallDetailResponse res = new CallDetailResponse();
                    res.data = page.data.get(0);
                    res.timeline = new ArrayList<>();
                    res.statuses = null; // reuse already-fetched statuses
                    // callId follows the found call, so later updates target it.
                    callId = res.data.id;
                    runOnUiThread(() -> applyCall(res));
                  } else {
                    runOnUiThread(
                        () -> {
                          binding.loading.setVisibility(View.GONE);
                          Snackbar.make(binding.getRoot(), "Unable to load call", Snackbar.LENGTH_LONG)
                              .show();
                        });
                  }
                } catch (Exception ex) {
                  runOnUiThread(
                      () -> {
                        binding.loading.setVisibility(View.GONE);
                        Snackbar.make(binding.getRoot(), "Unable to load call", Snackbar.LENGTH_LONG)
                            .show();
                      });
                }
              } else {
                runOnUiThread(
                    () -> {
                      binding.loading.setVisibility(View.GONE);
                      Snackbar.make(binding.getRoot(), "Unable to load call", Snackbar.LENGTH_LONG)
                          .show();
                    });
              }
            })
        .start();
  }

  private void submitStatus() {
    if (current == null || current.data == null) return;
    // -1 means no selection, and the range check also rejects an empty list.
    int selectedIndex = binding.statusSpinner.getSelectedItemPosition();
    if (selectedIndex < 0 || selectedIndex >= statuses.size()) {
      Snackbar.make(binding.getRoot(), "Select a status", Snackbar.LENGTH_SHORT).show();
      return;
    }
    int statusId = statuses.get(selectedIndex).id;
    // The note is trimmed, so input that is only whitespace is sent as an empty string.
    String note =
        binding.noteInput.getText() != null ? binding.noteInput.getText().toString().trim() : null;
    StatusDto selectedStatus = statuses.get(selectedIndex);
    String contactName =
        current.data != null && current.data.contact_name != null && !current.data.contact_name.isEmpty()
            ? current.data.contact_name
            : callNumber;
    String followUpAt = null;

    // Statuses that need a follow-up time get one an hour ahead, and the user cannot choose that
    // time on this screen.
    if (selectedStatus.require_follow_up_time) {
      // default to one hour from now
      followUpAt = isoNowPlusMinutes(60);
    }
    if (selectedStatus.require_contact_name) {
      if (contactName == null || contactName.isEmpty()) {
        contactName = callNumber; // fallback
      }
    }

    // Final copies let the worker lambda capture them.
    String contactNameFinal = contactName;
    String followUpAtFinal = followUpAt;
    binding.loading.setVisibility(View.VISIBLE);
    new Thread(
            () -> {
              try {
                CallDetailResponse res =
                    accountRepository.updateCallStatus(
                        callId, statusId, note, contactNameFinal, followUpAtFinal);
                runOnUiThread(
                    () -> {
                      Snackbar.make(binding.getRoot(), "Status updated", Snackbar.LENGTH_SHORT)
                          .show();
                      // The update's response is drawn through applyCall, which also hides the
                      // loading indicator.
                      applyCall(res);
                    });
              } catch (Exception e) {
                runOnUiThread(
                    () -> {
                      binding.loading.setVisibility(View.GONE);
                      Snackbar.make(binding.getRoot(), "Update failed", Snackbar.LENGTH_LONG).show();
                    });
              }
            })
        .start();
  }

  private String isoNowPlusMinutes(int minutes) {
    // Multiplying by a long constant keeps the product in long, so 60 minutes adds 3,600,000 ms.
    long futureMs = System.currentTimeMillis() + minutes * 60_000L;
    // XXX prints the offset as "+02:00", or "Z" for UTC. Locale.US keeps the digits ASCII, as
    // the server reads them.
    SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
    // Uses the device's time zone, so the printed offset matches local wall time.
    fmt.setTimeZone(TimeZone.getDefault());
    return fmt.format(new Date(futureMs));
  }

  private void openAssignDialog() {
    if (callers == null) callers = new ArrayList<>();
    // Dialog rows are two fixed actions followed by one row per caller. Row which maps to
    // callers.get(which - 2), so row 3 picks the second caller.
    List<String> options = new ArrayList<>();
    options.add("Auto-assign");
    options.add("Unassign");
    for (CallerDto c : callers) {
      options.add(c.name);
    }
    new MaterialAlertDialogBuilder(this)
        .setTitle("Assign caller")
        .setItems(
            options.toArray(new String[0]),
            (dialog, which) -> {
              if (which == 0) {
                autoAssign();
              } else if (which == 1) {
                // Unassign sends manual mode with a null caller id.
                manualAssign(null);
              } else {
                CallerDto chosen = callers.get(which - 2);
                manualAssign(chosen.id);
              }
            })
        .setNegativeButton(android.R.string.cancel, null)
        .show();
  }

  private void autoAssign() {
    binding.loading.setVisibility(View.VISIBLE);
    new Thread(
            () -> {
              try {
                // On success the whole call is reloaded rather than patched locally, so the chip
                // shows the server's choice.
                accountRepository.assignCall(callId, "auto", null);
                runOnUiThread(
                    () -> {
                      Snackbar.make(binding.getRoot(), "Auto-assigned", Snackbar.LENGTH_SHORT)
                          .show();
                      loadCall();
                    });
              } catch (Exception e) {
                runOnUiThread(
                    () -> {
                      binding.loading.setVisibility(View.GONE);
                      Snackbar.make(
                              binding.getRoot(), "Auto-assign failed", Snackbar.LENGTH_LONG)
                          .show();
                    });
              }
            })
        .start();
  }

  /**
   * Blocking runs only after the user confirms in this dialog.
   */
  private void confirmBlock() {
    new MaterialAlertDialogBuilder(this)
        .setTitle("Block this lead?")
        .setMessage("This will unassign and block further assignment for this number.")
        .setNegativeButton("Cancel", null)
        .setPositiveButton("Block", (d, w) -> blockCall())
        .show();
  }

  private void blockCall() {
    binding.loading.setVisibility(View.VISIBLE);
    new Thread(
            () -> {
              try {
                apiBlock();
                runOnUiThread(
                    () -> {
                      Snackbar.make(binding.getRoot(), "Lead blocked", Snackbar.LENGTH_SHORT)
                          .show();
                      // A blocked lead closes the detail screen instead of reloading it.
                      finish();
                    });
              } catch (Exception e) {
                runOnUiThread(
                    () -> {
                      binding.loading.setVisibility(View.GONE);
                      Snackbar.make(binding.getRoot(), "Block failed", Snackbar.LENGTH_LONG)
                          .show();
                    });
              }
            })
        .start();
  }

  private void apiBlock() throws Exception {
    accountRepository.blockCall(callId);
  }

  private void manualAssign(Integer callerId) {
    binding.loading.setVisibility(View.VISIBLE);
    new Thread(
            () -> {
              try {
                // A null callerId is what the Unassign row sends.
                accountRepository.assignCall(callId, "manual", callerId);
                runOnUiThread(
                    () -> {
                      Snackbar.make(binding.getRoot(), "Assigned", Snackbar.LENGTH_SHORT).show();
                      loadCall();
                    });
              } catch (Exception e) {
                runOnUiThread(
                    () -> {
                      binding.loading.setVisibility(View.GONE);
                      Snackbar.make(binding.getRoot(), "Assign failed", Snackbar.LENGTH_LONG)
                          .show();
                    });
              }
            })
        .start();
  }
}
