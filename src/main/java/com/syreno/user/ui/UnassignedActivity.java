/*
 * Lists calls for bulk assignment: the repository's pending uploads plus the server's unassigned
 * calls, optionally filtered by a chosen date. Users select calls by server id, then a dialog
 * picks an assignment mode or caller and an optional status to apply to every selected id at once.
 * List and metadata loads run on background threads and hand their results back with
 * runOnUiThread; callers and statuses for the dialog are fetched once, at creation.
 * selectedServerIds is the shared selection: it is handed to the adapter and changed by row taps,
 * the select-all checkbox and applyBulk.
 */
package com.syreno.user.ui;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.syreno.user.R;
import com.syreno.user.databinding.ActivityUnassignedBinding;
import com.syreno.user.db.CallEntity;
import com.syreno.user.network.dto.CallerDto;
import com.syreno.user.network.dto.StatusDto;
import com.syreno.user.repository.AccountRepository;
import com.syreno.user.repository.CallRepository;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class UnassignedActivity extends AppCompatActivity {

    private ActivityUnassignedBinding binding;
    private CallRepository callRepository;
    private AccountRepository accountRepository;
    private CallLogAdapter adapter;
    /**
     * Holds server ids rather than entities, so calls without a serverId cannot be selected; the
     * same set instance is given to the adapter, so it is changed in place and never replaced.
     */
    private final Set<Integer> selectedServerIds = new HashSet<>();
    /**
     * Null means no date filter; otherwise a yyyy-MM-dd string from the date picker, passed to the
     * remote fetch and to assignBulk.
     */
    private String selectedDate = null;
    /**
     * Filled asynchronously by loadMeta; until then the bulk dialog lists only its fixed options.
     */
    private List<CallerDto> callers = new ArrayList<>();
    private List<StatusDto> statuses = new ArrayList<>();
    /**
     * The last loaded list, used by select-all and by toggleSelection's count of selectable rows.
     */
    private List<CallEntity> currentItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityUnassignedBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        callRepository = new CallRepository(this);
        accountRepository = new AccountRepository(this);

        binding.toolbar.setNavigationOnClickListener(v -> finish());

        // The click callback receives the tapped call; toggleSelection ignores a call whose
        // serverId is null.
        adapter = new CallLogAdapter(this, call -> toggleSelection(call.serverId));
        adapter.enableSelection(selectedServerIds);
        binding.unassignedList.setLayoutManager(new LinearLayoutManager(this));
        binding.unassignedList.setAdapter(adapter);

        binding.retryUploadsButton.setOnClickListener(v -> {
            callRepository.tryUploadPending();
            loadPending();
        });
        binding.bulkActionButton.setOnClickListener(v -> openBulkDialog());
        // Checking selects every row that has a server id, replacing any partial selection;
        // unchecking clears them all, and notifyDataSetChanged redraws the rows from the shared
        // set.
        binding.selectAllCheckbox.setOnCheckedChangeListener((btn, checked) -> {
            if (checked) {
                selectedServerIds.clear();
                for (CallEntity c : currentItems) {
                    if (c.serverId != null) {
                        selectedServerIds.add(c.serverId);
                    }
                }
            } else {
                selectedServerIds.clear();
            }
            adapter.notifyDataSetChanged();
            updateSelectionUi();
        });
        binding.dateFilter.setOnClickListener(v -> openDatePicker());

        loadPending();
        loadMeta();
    }

    private void loadPending() {
        binding.loading.setVisibility(View.VISIBLE);
        new Thread(() -> {
            List<CallEntity> pending = callRepository.getPendingUploads();
            // Pull live unassigned data from server too so users can see unassigned calls
            List<CallEntity> remoteUnassigned = callRepository.fetchUnassignedRemote(selectedDate);
            // Local pending calls come first, followed by the remote unassigned ones; the empty
            // state shows only when both are empty.
            pending.addAll(remoteUnassigned);
            currentItems = pending;
            runOnUiThread(() -> {
                binding.loading.setVisibility(View.GONE);
                adapter.submit(pending);
                boolean empty = pending == null || pending.isEmpty();
                binding.emptyState.setVisibility(empty ? View.VISIBLE : View.GONE);
                binding.unassignedList.setVisibility(empty ? View.GONE : View.VISIBLE);
                updateSelectionUi();
            });
        }).start();
    }

    /**
     * Callers and statuses load on two independent threads; a failure keeps the previous list,
     * empty at first, and shows a snackbar.
     */
    private void loadMeta() {
        new Thread(() -> {
            try { callers = accountRepository.getCallersCached(false); } catch (Exception e) { showError("Unable to load callers"); }
        }).start();
        new Thread(() -> {
            try { statuses = accountRepository.getStatusesCached(false); } catch (Exception e) { showError("Unable to load statuses"); }
        }).start();
    }

    private void showError(String message) {
        runOnUiThread(() -> Snackbar.make(binding.getRoot(), message, Snackbar.LENGTH_LONG).show());
    }

    private void toggleSelection(Integer serverId) {
        if (serverId == null) return;
        if (selectedServerIds.contains(serverId)) {
            selectedServerIds.remove(serverId);
        } else {
            selectedServerIds.add(serverId);
        }
        // Counts the rows that have a server id; for example, with 3 selectable rows and 3 ids
        // selected the checkbox is checked, and with 0 selectable rows it stays unchecked.
        int selectable = 0;
        for (CallEntity c : currentItems) {
            if (c.serverId != null) {
                selectable++;
            }
        }
        // The listener is detached before setChecked and reattached after, because setChecked
        // would otherwise fire it and clear or refill the selection just edited.
        binding.selectAllCheckbox.setOnCheckedChangeListener(null);
        binding.selectAllCheckbox.setChecked(selectedServerIds.size() == selectable && selectable > 0);
        binding.selectAllCheckbox.setOnCheckedChangeListener((btn, checked) -> {
            if (checked) {
                selectedServerIds.clear();
                for (CallEntity c : currentItems) {
                    if (c.serverId != null) {
                        selectedServerIds.add(c.serverId);
                    }
                }
            } else {
                selectedServerIds.clear();
            }
            adapter.notifyDataSetChanged();
            updateSelectionUi();
        });
        updateSelectionUi();
    }

    private void updateSelectionUi() {
        selectedServerIds.size();
    }

    private void openDatePicker() {
        Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            // DatePickerDialog months start at 0, so month + 1 turns 0 into 01; Locale.US keeps
            // ASCII digits in the yyyy-MM-dd text.
            selectedDate = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
            binding.dateFilter.setText(selectedDate);
            loadPending();
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Cancelling the picker clears the filter and reloads, so dismissing it works as choosing
        // any date.
        dialog.setOnCancelListener(d -> {
            selectedDate = null;
            binding.dateFilter.setText("Any date");
            loadPending();
        });
        dialog.show();
    }

    private void openBulkDialog() {
        if (selectedServerIds.isEmpty()) {
            Snackbar.make(binding.getRoot(), "Select at least one call", Snackbar.LENGTH_SHORT).show();
            return;
        }
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_bulk_actions, null);
        Spinner assignSpinner = dialogView.findViewById(R.id.assignSpinner);
        Spinner statusSpinner = dialogView.findViewById(R.id.statusSpinner);
        List<String> assignOptions = new ArrayList<>();
        // The assign spinner has two fixed entries, so position p maps to callers index p - 2; the
        // status spinner has one fixed entry, an offset of 1.
        assignOptions.add("Auto-assign");
        assignOptions.add("Unassign");
        for (CallerDto c : callers) {
            assignOptions.add(c.name);
        }
        ArrayAdapter<String> assignAdapter = new ArrayAdapter<>(this, R.layout.item_spinner_dark, assignOptions);
        assignAdapter.setDropDownViewResource(R.layout.item_spinner_dark_dropdown);
        assignSpinner.setAdapter(assignAdapter);

        List<String> statusOptions = new ArrayList<>();
        statusOptions.add("No status change");
        for (StatusDto s : statuses) {
            statusOptions.add(s.name);
        }
        ArrayAdapter<String> statusAdapter = new ArrayAdapter<>(this, R.layout.item_spinner_dark, statusOptions);
        statusAdapter.setDropDownViewResource(R.layout.item_spinner_dark_dropdown);
        statusSpinner.setAdapter(statusAdapter);

        TextView summary = dialogView.findViewById(R.id.selectionSummary);
        summary.setText(selectedServerIds.size() + " selected");

        new MaterialAlertDialogBuilder(this, R.style.ThemeOverlay_LeadUser_Dialog)
                .setTitle("Bulk actions")
                .setView(dialogView)
                .setPositiveButton("Apply", (dialog, which) -> {
                    int assignIndex = assignSpinner.getSelectedItemPosition();
                    String mode;
                    Integer callerId = null;
                    // Position 0 sends auto; position 1 sends manual with no caller id, which is
                    // how Unassign is sent; for example, position 4 picks callers.get(2).
                    if (assignIndex == 0) {
                        mode = "auto";
                    } else if (assignIndex == 1) {
                        mode = "manual";
                        callerId = null;
                    } else {
                        mode = "manual";
                        CallerDto chosen = callers.get(assignIndex - 2);
                        callerId = chosen.id;
                    }
                    Integer statusId = null;
                    int statusIndex = statusSpinner.getSelectedItemPosition();
                    // Position 0 means no status change; the upper bound keeps the index inside
                    // the current statuses list.
                    if (statusIndex > 0 && statusIndex - 1 < statuses.size()) {
                        statusId = statuses.get(statusIndex - 1).id;
                    }
                    applyBulk(mode, callerId, statusId);
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void applyBulk(String mode, Integer callerId, Integer statusId) {
        binding.loading.setVisibility(View.VISIBLE);
        // Copied on the main thread, where taps change the selection.
        List<Integer> ids = new ArrayList<>(selectedServerIds);
        new Thread(() -> {
            // Assignment goes out as one call for all ids; statuses are then updated one id at a
            // time, and only if that call succeeded.
            boolean assigned = callRepository.assignBulk(mode, callerId, ids, false, selectedDate);
            List<Integer> statusFailures = new ArrayList<>();
            if (statusId != null && assigned) {
                // Each status update is tried separately, so one failure does not stop the rest;
                // failed ids are collected and only whether there were any is reported.
                for (Integer id : ids) {
                    try {
                        accountRepository.updateCallStatus(id, statusId, null, null, null);
                    } catch (Exception e) {
                        statusFailures.add(id);
                    }
                }
            }
            runOnUiThread(() -> {
                binding.loading.setVisibility(View.GONE);
                if (!assigned) {
                    // Nothing changed, so the selection stays for another try.
                    showError("Bulk update failed");
                } else {
                    if (!statusFailures.isEmpty()) showError("Some statuses were not updated");
                    // After a successful assignment the selection is cleared and select-all is
                    // unchecked; if it was checked, its listener runs and refreshes the adapter.
                    selectedServerIds.clear();
                    binding.selectAllCheckbox.setChecked(false);
                }
                // The list reloads whether or not the update succeeded, so it reflects what the
                // repository now returns.
                loadPending();
            });
        }).start();
    }
}
